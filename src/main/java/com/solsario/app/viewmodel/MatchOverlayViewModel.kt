package com.solsario.app.viewmodel

import com.solsario.shared.core.usecase.MatchState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** The one view model behind the overlay window and the lobby window. */
class MatchOverlayViewModel {
    private val state = MutableStateFlow(MatchOverlayUiState())
    val uiState: StateFlow<MatchOverlayUiState> = state.asStateFlow()

    fun dispatch(intent: MatchOverlayIntent) {
        when (intent) {
            MatchOverlayIntent.ToggleBuildCard -> state.update { it.copy(showBuildCardOnDemand = !it.showBuildCardOnDemand) }
            MatchOverlayIntent.RegisterLastOrComplete -> state.update { it.copy(primaryStrategyShown = true) }
            is MatchOverlayIntent.DismissRoleAdvice -> state.update { it.copy(dismissedAdviceIds = it.dismissedAdviceIds + intent.id) }
            else -> {}
        }
    }

    /** Takes the match state that the coaching service reports. */
    fun onMatchState(matchState: MatchState) {
        state.update { it.copy(matchState = matchState) }
    }
}
