/*
 * Keeps the overlay's and the lobby's UI state in one MutableStateFlow, which every method changes
 * through update with copy and which is exposed read-only as uiState. Intents arrive through
 * dispatch. The beta check, the update check and the coaching poll all run as coroutines on the
 * handed-in scope. Once coaching has started, a loop polls the match state and counts each
 * active-match second into the usage file, stopping at the cap. Stopping decides whether the
 * survey appears, and submitting or skipping it marks the session rated.
 */
package com.solsario.app.viewmodel

import co.touchlab.kermit.Logger
import com.solsario.shared.core.config.Language
import com.solsario.shared.core.i18n.StringsProvider
import com.solsario.shared.core.update.AppUpdater
import com.solsario.shared.core.update.UpdateState
import com.solsario.shared.core.usecase.MatchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.nio.file.Files
import java.nio.file.Path
import java.time.LocalDate

/**
 * The one view model behind the overlay window and the lobby window.
 *
 * [checkBeta] asks the beta-access service, [readMatchState] the coaching service (each second
 * while coaching is on), [sendFeedback] hands a rated session on. Today's coaching time is kept in
 * [usageFile] as "date seconds", so a restart keeps it; at [dailyCapSec] coaching stops for the day.
 */
class MatchOverlayViewModel(
    private val strings: StringsProvider,
    private val checkBeta: suspend () -> Boolean,
    private val readMatchState: () -> MatchState,
    private val sendFeedback: (itemizationRating: Int, adviceRating: Int, text: String) -> Unit,
    private val updater: AppUpdater,
    private val usageFile: Path,
    dailyCapSec: Int,
    private val scope: CoroutineScope,
    private val today: () -> LocalDate = LocalDate::now,
) {
    private val log = Logger.withTag("MatchOverlayViewModel")
    /**
     * The initial state already holds today's usage read from the file, so the lobby shows the
     * count right after a restart. A missing file gives 0.
     */
    private val state = MutableStateFlow(MatchOverlayUiState(dailyCapSec = dailyCapSec, dailyCoachingSec = usageToday()))
    val uiState: StateFlow<MatchOverlayUiState> = state.asStateFlow()
    /**
     * This holds the polling job while coaching runs. It is non-null exactly between a successful
     * startCoaching and stopCoaching, and startCoaching refuses to start while it is set.
     */
    private var coaching: Job? = null
    private var sessionSawMatch = false

    init {
        // Copies every updater state into updateState for as long as the scope lives, so the
        // lobby's update cards follow check, download and install.
        scope.launch { updater.state.collect { update -> state.update { it.copy(updateState = update) } } }
        // One update check runs at start-up; later checks come only through RetryUpdate.
        scope.launch { updater.check() }
        // The beta check starts at construction, so the lobby opens in Loading.
        runBetaCheck()
    }

    fun dispatch(intent: MatchOverlayIntent) {
        when (intent) {
            MatchOverlayIntent.ToggleBuildCard -> state.update { it.copy(showBuildCardOnDemand = !it.showBuildCardOnDemand) }
            MatchOverlayIntent.RegisterLastOrComplete -> state.update { it.copy(primaryStrategyShown = true) }
            is MatchOverlayIntent.DismissRoleAdvice -> state.update { it.copy(dismissedAdviceIds = it.dismissedAdviceIds + intent.id) }
            MatchOverlayIntent.StartCoaching -> startCoaching()
            MatchOverlayIntent.RetryBetaCheck -> runBetaCheck()
            MatchOverlayIntent.DismissBetaError -> state.update { it.copy(betaErrorDismissed = true) }
            // This does nothing when the last check found no newer version, because download
            // returns without a manifest.
            MatchOverlayIntent.DownloadUpdate -> scope.launch { updater.download() }
            // The manifest is read again first, and the download starts only if the state is
            // Available afterwards. A failed check therefore leaves Error("network") and downloads
            // nothing.
            MatchOverlayIntent.RetryUpdate -> scope.launch {
                updater.check()
                if (updater.state.value is UpdateState.Available) updater.download()
            }
        }
    }

    /** Takes the match state that the coaching service reports. */
    fun onMatchState(matchState: MatchState) {
        // sessionSawMatch latches true on any Active report and is reset only when coaching
        // starts. Later NoMatch reports do not clear it.
        if (matchState is MatchState.Active) sessionSawMatch = true
        state.update { it.copy(matchState = matchState) }
    }

    /** Stops coaching; after a session that saw a match, the survey is shown. */
    fun stopCoaching() {
        // Cancelling ends the poll loop. Clearing the field lets startCoaching run again.
        coaching?.cancel()
        coaching = null
        // matchState goes back to NoMatch so the overlay clears. The survey opens only if this
        // session saw a match, and sessionRated is left unchanged.
        state.update {
            it.copy(
                isCoachingActive = false,
                matchState = MatchState.NoMatch,
                showPostSessionRating = sessionSawMatch,
            )
        }
    }

    fun setLanguage(language: Language) {
        // The string table is switched before the state's language changes, so the redraw that the
        // new language triggers already reads the new texts.
        strings.setLanguage(language)
        state.update { it.copy(language = language) }
    }

    /**
     * Rating drafts are only stored here, with no range check; nothing is sent until submitSurvey.
     */
    fun rateItemization(rating: Int) = state.update { it.copy(itemizationRatingDraft = rating) }

    fun rateAdvice(rating: Int) = state.update { it.copy(adviceRatingDraft = rating) }

    fun changeFeedbackText(text: String) = state.update { it.copy(sessionFeedbackText = text) }

    /** Hands both ratings and the text to the feedback service; it needs both ratings, as the Submit button does. */
    fun submitSurvey() {
        val current = state.value
        // If either draft is still null, the method returns without sending anything and
        // sessionRated stays false.
        val itemization = current.itemizationRatingDraft ?: return
        val advice = current.adviceRatingDraft ?: return
        // The feedback text may be empty; it is sent as it stands.
        sendFeedback(itemization, advice, current.sessionFeedbackText)
        state.update { it.copy(sessionRated = true) }
    }

    /**
     * Skipping marks the session rated without sending anything.
     */
    fun skipSurvey() = state.update { it.copy(sessionRated = true) }

    private fun runBetaCheck() {
        // Loading is set and the dismissed flag cleared before launching. A retry after a
        // dismissed error therefore shows the spinner again.
        state.update { it.copy(betaCheckState = BetaCheckState.Loading, betaErrorDismissed = false) }
        scope.launch {
            // true maps to Approved and false to Denied. Any throw is logged and becomes Error.
            val answer = runCatching { checkBeta() }
                .onFailure { log.w("Beta check failed: ${it.message}") }
                .map { approved -> if (approved) BetaCheckState.Approved else BetaCheckState.Denied }
                .getOrDefault(BetaCheckState.Error)
            state.update { it.copy(betaCheckState = answer) }
        }
    }

    /** Starts coaching behind the beta check, unless today's cap is used up. */
    private fun startCoaching() {
        val usage = usageToday()
        // Coaching starts only if the check is Approved, no job is running, and today's usage is
        // under the cap. For example, with a cap of 1800 and a usage of 1800, the method returns
        // at once.
        if (state.value.betaCheckState != BetaCheckState.Approved || coaching != null || usage >= state.value.dailyCapSec) return
        sessionSawMatch = false
        // Every per-session field is reset here. dailyCoachingSec is refreshed from the file, so
        // after a date change it shows 0.
        state.update {
            it.copy(
                isCoachingActive = true,
                matchState = MatchState.NoMatch,
                dismissedAdviceIds = emptySet(),
                primaryStrategyShown = false,
                showBuildCardOnDemand = false,
                dailyCoachingSec = usage,
                showPostSessionRating = false,
                sessionRated = false,
                sessionFeedbackText = "",
                itemizationRatingDraft = null,
                adviceRatingDraft = null,
            )
        }
        // Each pass reads the match state, waits a second, then counts that second only if the
        // match is still Active after the wait. A throwing readMatchState is logged and the loop
        // goes on. The loop ends only when stopCoaching cancels it.
        coaching = scope.launch {
            while (true) {
                runCatching(readMatchState).onSuccess(::onMatchState).onFailure { log.w("No match state: ${it.message}") }
                delay(1_000)
                // countSecond may call stopCoaching from inside this job. The cancel then takes
                // effect at the next delay.
                if (state.value.matchState is MatchState.Active) countSecond()
            }
        }
    }

    /**
     * Reads, adds one and writes back on every counted second, so the file holds a single line:
     * today()'s date and the count. Because usageToday returns 0 for another day's line, the first
     * second of a new day writes 1.
     */
    private fun countSecond() {
        val seconds = usageToday() + 1
        // The parent directories are created on each write, so a usage path whose folders do not
        // exist yet still works.
        Files.createDirectories(usageFile.toAbsolutePath().parent)
        Files.writeString(usageFile, "${today()} $seconds")
        state.update { it.copy(dailyCoachingSec = seconds) }
        // With a cap of 1800, the write of 1800 stops coaching, and startCoaching refuses for the
        // rest of that day.
        if (seconds >= state.value.dailyCapSec) stopCoaching()
    }

    private fun usageToday(): Int {
        if (!Files.exists(usageFile)) return 0
        // The content is expected to be exactly one date, a space and a number of seconds.
        val (date, seconds) = Files.readString(usageFile).trim().split(" ")
        // A line from an earlier date counts as 0, so usage resets at the first read after the day
        // changes.
        return if (date == today().toString()) seconds.toInt() else 0
    }
}
