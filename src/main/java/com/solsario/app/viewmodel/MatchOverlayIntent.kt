package com.solsario.app.viewmodel

/** Everything the overlay and the lobby ask of [MatchOverlayViewModel]. */
sealed interface MatchOverlayIntent {
    data object ToggleBuildCard : MatchOverlayIntent
    data object RegisterLastOrComplete : MatchOverlayIntent
    data class DismissRoleAdvice(val id: String) : MatchOverlayIntent
}
