/*
 * Starts the desktop app: a Koin module builds one MatchOverlayViewModel from JVM system-property
 * settings, each falling back to a file under the user's home, and main then opens two windows
 * that draw from that model's uiState. The lobby window gets state fields one by one and sends
 * actions back through dispatch and the model's named callbacks, while the overlay gets the whole
 * state and dispatch. Closing either window ends the application.
 */
package com.solsario.app

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import com.solsario.app.screens.LobbyScreen
import com.solsario.app.viewmodel.MatchOverlayViewModel
import com.solsario.shared.core.i18n.StringsProvider
import com.solsario.shared.core.update.AppUpdater
import com.solsario.shared.core.voice.VoiceManager
import com.solsario.stubs.BetaAccessService
import com.solsario.stubs.FeedbackService
import com.solsario.stubs.MatchStateFeed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.context.startKoin
import org.koin.dsl.module
import java.nio.file.Path

/** A setting: the JVM system property [name], or [default] when it is not set. */
private fun setting(name: String, default: String) = System.getProperty(name) ?: default

/**
 * Each file setting below falls back to a path in this folder; for example, a missing
 * punch.usageFile gives daily-usage.txt here.
 */
private val home: Path = Path.of(System.getProperty("user.home"), ".punch")

fun main() {
    val koin = startKoin {
        modules(
            module {
                single { StringsProvider() }
                single { VoiceManager() }
                // Both StringsProvider lookups return the one singleton, and its lobby_version
                // entry becomes AppUpdater's second argument. dailyCapSec defaults to 1800
                // seconds, which is 30 minutes, and a non-numeric property makes toInt throw, so
                // the view model is not built. The SupervisorJob keeps one failed coroutine from
                // cancelling the others.
                single {
                    MatchOverlayViewModel(
                        strings = get(),
                        checkBeta = BetaAccessService()::isApproved,
                        readMatchState = MatchStateFeed(Path.of(setting("punch.matchStateFile", "$home/match-state.json")))::read,
                        sendFeedback = FeedbackService(Path.of(setting("punch.feedbackFile", "$home/feedback.jsonl")))::submit,
                        updater = AppUpdater(
                            setting("punch.updateUrl", home.resolve("update/manifest.json").toUri().toString()),
                            get<StringsProvider>().get("lobby_version"),
                        ),
                        usageFile = Path.of(setting("punch.usageFile", "$home/daily-usage.txt")),
                        dailyCapSec = setting("punch.dailyCapSec", "1800").toInt(),
                        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
                    )
                }
            },
        )
    }.koin
    // Resolved once before the windows open, so both windows share this one instance.
    val viewModel = koin.get<MatchOverlayViewModel>()

    application {
        // Collected at application level, so both windows redraw from the same value on each
        // emission.
        val ui by viewModel.uiState.collectAsState()
        // Closing the lobby exits the whole application, not just this window.
        Window(onCloseRequest = ::exitApplication, title = "Punch", state = rememberWindowState(width = 520.dp, height = 820.dp)) {
            LobbyScreen(
                dispatch = viewModel::dispatch,
                isCoachingActive = ui.isCoachingActive,
                isSearching = ui.isSearching,
                betaCheckState = ui.betaCheckState,
                betaErrorDismissed = ui.betaErrorDismissed,
                dailyCoachingSec = ui.dailyCoachingSec,
                dailyCapSec = ui.dailyCapSec,
                onStopCoaching = viewModel::stopCoaching,
                language = ui.language,
                showPostSessionRating = ui.showPostSessionRating,
                sessionRated = ui.sessionRated,
                sessionFeedbackText = ui.sessionFeedbackText,
                itemizationRatingDraft = ui.itemizationRatingDraft,
                adviceRatingDraft = ui.adviceRatingDraft,
                onRateItemization = viewModel::rateItemization,
                onRateAdvice = viewModel::rateAdvice,
                onSubmitSurvey = viewModel::submitSurvey,
                onSkipSurvey = viewModel::skipSurvey,
                onFeedbackTextChange = viewModel::changeFeedbackText,
                onLanguageChange = viewModel::setLanguage,
                updateState = ui.updateState,
            )
        }
        // The overlay takes focus only while the pointer is on its build toggle, so the game keeps it otherwise.
        var overlayFocusable by remember { mutableStateOf(false) }
        // Pinned to the screen's top-right corner, frameless, see-through and kept above other
        // windows; its close request also ends the app.
        Window(
            onCloseRequest = ::exitApplication,
            title = "Punch overlay",
            state = rememberWindowState(position = WindowPosition(Alignment.TopEnd), width = 400.dp, height = 720.dp),
            undecorated = true,
            transparent = true,
            alwaysOnTop = true,
            focusable = overlayFocusable,
        ) {
            // The last argument is the callback the overlay uses to switch its own focusability on
            // and off.
            OverlayContent(ui, viewModel::dispatch) { overlayFocusable = it }
        }
    }
}
