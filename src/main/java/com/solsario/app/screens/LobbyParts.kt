/*
 * Builds the lobby's pieces as composable lambdas, so the screen body can pass them as slot
 * content to a dialog, cards, AnimatedContent and AnimatedVisibility. Each lambda captures its
 * strings, colours, shared MutableState and the intent dispatcher when it is built. Buttons never
 * reach the view model directly. They either flip a shared MutableState (the stop dialog, the
 * volume), call a handed-in callback, or send a MatchOverlayIntent through dispatch. Stopping
 * takes two steps: the stop button only sets showStopDialog, and only the dialog's confirm button
 * clears it and calls onStopCoaching. All texts are StringsProvider keys, so a language switch
 * redraws them.
 */
package com.solsario.app.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solsario.app.viewmodel.BetaCheckState
import com.solsario.app.viewmodel.MatchOverlayIntent
import com.solsario.shared.core.config.Language
import com.solsario.shared.core.i18n.StringsProvider
import com.solsario.shared.core.update.UpdateState
import com.solsario.shared.core.voice.VoiceManager

/*
 * The parts that LobbyScreenBody hands to its dialog, cards, AnimatedContent and legal toggle as
 * composable content. Colours arrive packed in a Long, as the body holds them.
 */

/** Runs LobbyScreenBody on the current composer with LobbyScreen's arguments, a null taking LobbyScreen's default. */
@Composable
internal fun LobbyScreenContent(
    showStopDialog: MutableState<Boolean>,
    onStopCoaching: (() -> Unit)?,
    stringsProvider: StringsProvider,
    stopRed: Color,
    accent: Color,
    showPostSessionRating: Boolean,
    sessionRated: Boolean,
    isCoachingActive: Boolean,
    isSearching: Boolean,
    betaCheckState: BetaCheckState?,
    updateState: UpdateState?,
    surface: Color,
    sessionFeedbackText: String?,
    onFeedbackTextChange: ((String) -> Unit)?,
    itemizationRatingDraft: Int?,
    onRateItemization: ((Int) -> Unit)?,
    adviceRatingDraft: Int?,
    onRateAdvice: ((Int) -> Unit)?,
    onSubmitSurvey: (() -> Unit)?,
    onSkipSurvey: (() -> Unit)?,
    dailyCoachingSec: Int,
    dailyCapSec: Int,
    betaErrorDismissed: Boolean,
    dispatch: (MatchOverlayIntent) -> Unit,
    language: Language?,
    onLanguageChange: ((Language) -> Unit)?,
    voiceManager: VoiceManager,
    volume: MutableState<Float>,
    legalExpanded: MutableState<Boolean>,
) {
    // Every nullable callback becomes a no-op lambda. Nullable states fall back to
    // BetaCheckState.Loading, UpdateState.Idle, an empty feedback text and Language.DEFAULT, so
    // the body never gets null there. The two rating drafts are the exception and stay nullable.
    // The three Color arguments are packed into Longs before the call.
    LobbyScreenBody(
        showStopDialog, onStopCoaching ?: {}, stringsProvider, stopRed.packed(), accent.packed(),
        showPostSessionRating, sessionRated, isCoachingActive, isSearching, betaCheckState ?: BetaCheckState.Loading,
        updateState ?: UpdateState.Idle, surface.packed(), sessionFeedbackText ?: "", onFeedbackTextChange ?: {},
        itemizationRatingDraft, onRateItemization ?: {}, adviceRatingDraft, onRateAdvice ?: {}, onSubmitSurvey ?: {},
        onSkipSurvey ?: {}, dailyCoachingSec, dailyCapSec, betaErrorDismissed, dispatch, language ?: Language.DEFAULT,
        onLanguageChange ?: {}, voiceManager, volume, legalExpanded,
    ).invoke(currentComposer, 0)
}

/**
 * The confirm button clears showStopDialog before calling onStopCoaching, so one click both closes
 * the dialog and stops coaching.
 */
internal fun LobbyStopConfirmText(
    onStopCoaching: () -> Unit,
    showStopDialog: MutableState<Boolean>,
    strings: StringsProvider,
    stopRed: Long,
): @Composable () -> Unit = {
    TextButton(onClick = {
        showStopDialog.value = false
        onStopCoaching()
    }) {
        // The confirm text uses stopRed, the same colour as the StopButton that opened the dialog.
        Text(strings.get("lobby_stop_confirm"), color = stopRed.color())
    }
}

/**
 * Cancel only clears showStopDialog; coaching keeps running and no callback is called.
 */
internal fun LobbyStopDismissButton(
    showStopDialog: MutableState<Boolean>,
    strings: StringsProvider,
    accent: Long,
): @Composable () -> Unit = {
    TextButton(onClick = { showStopDialog.value = false }) {
        Text(strings.get("lobby_stop_cancel"), color = accent.color())
    }
}

/**
 * The title is drawn in full white, while the dialog's text below is drawn at 80 % alpha as the
 * secondary line.
 */
internal fun LobbyStopTitle(strings: StringsProvider): @Composable () -> Unit = {
    Text(strings.get("lobby_stop_title"), color = Color.White)
}

internal fun LobbyStopText(strings: StringsProvider): @Composable () -> Unit = {
    Text(strings.get("lobby_stop_text"), color = Color.White.copy(alpha = 0.8f))
}

/** A stop button that only opens the confirm dialog; the dialog's own button stops coaching. */
@Composable
private fun StopButton(strings: StringsProvider, stopRed: Long, showStopDialog: MutableState<Boolean>) {
    // The button only opens the dialog by setting showStopDialog. Both the searching card and the
    // active card use it, so they share one dialog.
    Button(
        onClick = { showStopDialog.value = true },
        colors = ButtonDefaults.buttonColors(containerColor = stopRed.color(), contentColor = Color.White),
    ) {
        Text(strings.get("lobby_stop"))
    }
}

/**
 * This card shows a spinner, a label and the stop button in one row, spaced 12 dp apart.
 */
internal fun LobbySearchingCard(
    stopRed: Long,
    strings: StringsProvider,
    showStopDialog: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        // Inside the Row, weight(1f) gives the label all the width the spinner and button leave,
        // which keeps the button at the right edge.
        Text(strings.get("lobby_searching"), modifier = Modifier.weight(1f), color = Color.White)
        StopButton(strings, stopRed, showStopDialog)
    }
}

/**
 * Turns seconds into minutes and zero-padded seconds. For example, 1805 gives 1805 / 60 = 30 and
 * 1805 % 60 = 5, so "30:05". Minutes are not wrapped into hours, so 3725 gives "62:05".
 */
private fun Int.asClock() = "%d:%02d".format(this / 60, this % 60)

/**
 * The card stacks the coaching title, today's usage as text, a usage bar and the stop button, with
 * 8 dp between them.
 */
internal fun LobbyActiveCard(
    strings: StringsProvider,
    stopRed: Long,
    dailyCoachingSec: Int,
    dailyCapSec: Int,
    accent: Long,
    showStopDialog: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(strings.get("lobby_coaching_active"), color = Color.White, style = MaterialTheme.typography.titleSmall)
        // Today's use against the daily cap, as time and as a bar.
        Text(
            strings.get("lobby_daily_usage", dailyCoachingSec.asClock(), dailyCapSec.asClock()),
            color = Color.White.copy(alpha = 0.8f),
            style = MaterialTheme.typography.bodySmall,
        )
        // The ratio is clamped to 0..1. For example, 900 of 1800 s gives 0.5, and 2000 of 1800 s
        // gives 1. A cap of zero or less shows a full bar rather than dividing by it.
        LinearProgressIndicator(
            progress = { if (dailyCapSec > 0) (dailyCoachingSec.toFloat() / dailyCapSec).coerceIn(0f, 1f) else 1f },
            modifier = Modifier.fillMaxWidth(),
            color = accent.color(),
        )
        StopButton(strings, stopRed, showStopDialog)
    }
}

/**
 * This card is for UpdateState.Available. Its Download button sends DownloadUpdate, and
 * MatchOverlayViewModel turns that into updater.download() on its scope.
 */
internal fun LobbyAvailableUpdate(
    strings: StringsProvider,
    update: UpdateState.Available,
    dispatch: (MatchOverlayIntent) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The version goes into the update_available text as a format argument.
        Text(strings.get("update_available", update.version), modifier = Modifier.weight(1f), color = Color.White)
        Button(onClick = { dispatch(MatchOverlayIntent.DownloadUpdate) }) { Text(strings.get("update_download")) }
    }
}

/**
 * While downloading, the progress shows both as a whole percentage and as a bar.
 */
internal fun LobbyDownloadingUpdate(
    strings: StringsProvider,
    update: UpdateState.Downloading,
): @Composable ColumnScope.() -> Unit = {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // toInt truncates, so a progress of 0.427 reads as 42.
        Text(strings.get("update_downloading", (update.progress * 100).toInt()), color = Color.White)
        LinearProgressIndicator(progress = { update.progress }, modifier = Modifier.fillMaxWidth())
    }
}

/**
 * No progress is known while the installer runs. The bar gets no progress value, so it draws as
 * indeterminate.
 */
internal fun LobbyInstallingUpdate(strings: StringsProvider): @Composable ColumnScope.() -> Unit = {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(strings.get("update_installing"), color = Color.White)
        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
    }
}

/**
 * errorKey is used directly as the string key; a key with no text comes back from
 * StringsProvider.get as the key itself.
 */
internal fun LobbyErrorUpdate(
    accent: Long,
    dispatch: (MatchOverlayIntent) -> Unit,
    strings: StringsProvider,
    errorKey: String,
): @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(strings.get(errorKey), modifier = Modifier.weight(1f), color = Color.White)
        // RetryUpdate makes the view model check the manifest again and download only if that
        // check ends in Available.
        TextButton(onClick = { dispatch(MatchOverlayIntent.RetryUpdate) }) {
            Text(strings.get("update_retry"), color = accent.color())
        }
    }
}

/** Language buttons and the voice volume. [dispatch] is handed in but not needed here. */
internal fun LobbyLanguageCard(
    strings: StringsProvider,
    accent: Long,
    surfaceColor: Long,
    language: Language,
    onLanguageChange: (Language) -> Unit,
    dispatch: (MatchOverlayIntent) -> Unit,
    voiceManager: VoiceManager,
    volume: MutableState<Float>,
): @Composable ColumnScope.() -> Unit = {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The card holds the language buttons and the volume slider, in that order, with 8 dp
        // gaps.
        Text(strings.get("settings_language"), color = Color.White, style = MaterialTheme.typography.labelLarge)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One button is drawn per Language entry, in enum order. A click only reports the
            // entry through onLanguageChange; the highlight moves once the language passed back
            // into this card changes.
            Language.entries.forEach { entry ->
                // The chosen language is drawn in the accent colour, the others in a lighter surface.
                Button(
                    onClick = { onLanguageChange(entry) },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (entry == language) accent.color() else Color.White.copy(alpha = 0.12f),
                        contentColor = Color.White,
                    ),
                ) { Text(entry.displayName) }
            }
        }
        Text(strings.get("settings_volume"), color = Color.White, style = MaterialTheme.typography.labelLarge)
        // The slider uses Slider's default range of 0 to 1. Each change is written both to the
        // shared volume state, which places the thumb, and to voiceManager.volume. surfaceColor
        // fills the unfilled part of the track.
        Slider(
            value = volume.value,
            onValueChange = {
                volume.value = it
                voiceManager.volume = it
            },
            colors = SliderDefaults.colors(thumbColor = accent.color(), activeTrackColor = accent.color(), inactiveTrackColor = surfaceColor.color()),
        )
    }
}

/** Draws the beta-check state that AnimatedContent hands in. */
internal fun LobbyBetaContent(
    betaErrorDismissed: Boolean,
    betaCheckState: BetaCheckState,
    dispatch: (MatchOverlayIntent) -> Unit,
    accent: Long,
    strings: StringsProvider,
): @Composable AnimatedContentScope.(BetaCheckState) -> Unit = { state ->
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The branch is chosen on state, the value AnimatedContent hands in. During a transition,
        // the outgoing content therefore keeps drawing its own earlier state.
        when (state) {
            // While the check runs, a spinner in the accent colour shows with a dimmed label under
            // it.
            BetaCheckState.Loading -> {
                CircularProgressIndicator(color = accent.color())
                Text(strings.get("beta_checking"), color = Color.White.copy(alpha = 0.8f))
            }

            // The button only sends StartCoaching. The view model still refuses to start unless
            // the check is Approved, no coaching job runs, and today's usage is under the cap. A
            // click after the cap is reached therefore changes nothing.
            BetaCheckState.Approved -> Button(
                onClick = { dispatch(MatchOverlayIntent.StartCoaching) },
                colors = ButtonDefaults.buttonColors(containerColor = accent.color(), contentColor = Color.White),
            ) { Text(strings.get("beta_start_coaching")) }

            // A denied check shows only text and offers no retry.
            BetaCheckState.Denied -> Text(strings.get("beta_denied"), color = Color.White, textAlign = TextAlign.Center)

            // A dismissed error leaves the space empty until the next check.
            BetaCheckState.Error -> if (!betaErrorDismissed) {
                // An error that has not been dismissed shows its message with Retry and Dismiss
                // side by side.
                Text(strings.get("beta_error"), color = Color.White, textAlign = TextAlign.Center)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // RetryBetaCheck resets the state to Loading and clears betaErrorDismissed, so
                    // a later error shows again.
                    TextButton(onClick = { dispatch(MatchOverlayIntent.RetryBetaCheck) }) {
                        Text(strings.get("beta_retry"), color = accent.color())
                    }
                    // DismissBetaError sets betaErrorDismissed, which hides this branch while the
                    // state stays Error.
                    TextButton(onClick = { dispatch(MatchOverlayIntent.DismissBetaError) }) {
                        Text(strings.get("beta_dismiss"), color = Color.White.copy(alpha = 0.7f))
                    }
                }
            }
        }
    }
}

/** The legal toggle's label: a symbol that shows whether the details are open. */
internal fun LobbyLegalButtonLabel(legalExpanded: MutableState<Boolean>): @Composable RowScope.() -> Unit = {
    Text(if (legalExpanded.value) "⚖ ▲" else "⚖ ▼", color = Color.White.copy(alpha = 0.5f))
}

/**
 * The legal details are drawn at 40 % alpha in the smallest label style, centred. The receiver
 * type lets the lambda be used as AnimatedVisibility content.
 */
internal fun LobbyLegalDetails(strings: StringsProvider): @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        strings.get("lobby_legal_details"),
        color = Color.White.copy(alpha = 0.4f),
        style = MaterialTheme.typography.labelSmall,
        textAlign = TextAlign.Center,
    )
}
