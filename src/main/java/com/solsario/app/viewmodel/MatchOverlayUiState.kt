package com.solsario.app.viewmodel

import com.solsario.shared.core.usecase.MatchState

/** What the overlay window draws. */
data class MatchOverlayUiState(
    val matchState: MatchState = MatchState.NoMatch,
    val dismissedAdviceIds: Set<String> = emptySet(),
    val primaryStrategyShown: Boolean = false,
    val showBuildCardOnDemand: Boolean = false,
)
