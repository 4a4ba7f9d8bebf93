/*
 * Declares the closed set of requests that screens send to the view model, and the four outcomes
 * of the beta check. Because the interface is sealed, the view model's dispatch `when` covers
 * every intent without an else branch.
 */
package com.solsario.app.viewmodel

/** Everything the overlay and the lobby ask of [MatchOverlayViewModel]. */
sealed interface MatchOverlayIntent {
    data object ToggleBuildCard : MatchOverlayIntent
    data object RegisterLastOrComplete : MatchOverlayIntent
    data class DismissRoleAdvice(val id: String) : MatchOverlayIntent
    data object StartCoaching : MatchOverlayIntent
    data object RetryBetaCheck : MatchOverlayIntent
    data object DismissBetaError : MatchOverlayIntent
    data object DownloadUpdate : MatchOverlayIntent
    data object RetryUpdate : MatchOverlayIntent
}

/** The answer of the beta-access check. */
enum class BetaCheckState { Loading, Approved, Denied, Error }
