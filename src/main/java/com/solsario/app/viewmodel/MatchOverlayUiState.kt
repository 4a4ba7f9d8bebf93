package com.solsario.app.viewmodel

import com.solsario.shared.core.config.Language
import com.solsario.shared.core.update.UpdateState
import com.solsario.shared.core.usecase.MatchState

/** What the overlay window and the lobby window draw. */
data class MatchOverlayUiState(
    val matchState: MatchState = MatchState.NoMatch,
    val dismissedAdviceIds: Set<String> = emptySet(),
    val primaryStrategyShown: Boolean = false,
    val showBuildCardOnDemand: Boolean = false,
    val isCoachingActive: Boolean = false,
    val betaCheckState: BetaCheckState = BetaCheckState.Loading,
    val betaErrorDismissed: Boolean = false,
    val dailyCoachingSec: Int = 0,
    val dailyCapSec: Int = 30 * 60,
    val language: Language = Language.DEFAULT,
    val showPostSessionRating: Boolean = false,
    val sessionRated: Boolean = false,
    val sessionFeedbackText: String = "",
    val itemizationRatingDraft: Int? = null,
    val adviceRatingDraft: Int? = null,
    val updateState: UpdateState = UpdateState.Idle,
) {
    /** Coaching is on and no match has started yet. */
    val isSearching: Boolean get() = isCoachingActive && matchState !is MatchState.Active
}
