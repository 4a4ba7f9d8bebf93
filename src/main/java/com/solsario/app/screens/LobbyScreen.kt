/*
 * Builds the lobby screen by resolving a strings provider and voice manager from Koin, creating a
 * few pieces of local UI state, and handing them, the caller's state and callbacks, and theme
 * colours to LobbyScreenContent. That call sits inside PunchTheme and a full-screen black Surface,
 * so the content draws on a themed, opaque background.
 */
package com.solsario.app.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.solsario.app.theme.PunchColors
import com.solsario.app.theme.PunchTheme
import com.solsario.app.viewmodel.BetaCheckState
import com.solsario.app.viewmodel.MatchOverlayIntent
import com.solsario.shared.core.config.Language
import com.solsario.shared.core.i18n.StringsProvider
import com.solsario.shared.core.update.UpdateState
import com.solsario.shared.core.voice.VoiceManager
import org.koin.compose.koinInject

/**
 * Every parameter except dispatch has a default, so callers may pass only what differs. For
 * example, dailyCapSec is 30 * 60 = 1800 seconds.
 */
@Composable
fun LobbyScreen(
    dispatch: (MatchOverlayIntent) -> Unit,
    isCoachingActive:         Boolean               = false,
    isSearching:              Boolean               = false,
    betaCheckState:           BetaCheckState?       = BetaCheckState.Loading,
    betaErrorDismissed:       Boolean               = false,
    dailyCoachingSec:         Int                   = 0,
    dailyCapSec:              Int                   = 30 * 60,
    onStopCoaching:           (() -> Unit)?         = { },
    language:                 Language?             = Language.DEFAULT,
    showPostSessionRating:    Boolean               = false,
    sessionRated:             Boolean               = false,
    sessionFeedbackText:      String?               = "",
    itemizationRatingDraft:   Int?                  = null,
    adviceRatingDraft:        Int?                  = null,
    onRateItemization:        ((Int) -> Unit)?      = { },
    onRateAdvice:             ((Int) -> Unit)?      = { },
    onSubmitSurvey:           (() -> Unit)?         = { },
    onSkipSurvey:             (() -> Unit)?         = { },
    onFeedbackTextChange:     ((String) -> Unit)?   = { },
    onLanguageChange:         ((Language) -> Unit)? = { },
    updateState:              UpdateState?          = UpdateState.Idle,
) {
    // koinInject resolves from the Koin container during composition, so both types must be
    // registered before this screen is shown.
    val stringsProvider: StringsProvider = koinInject()
    val voiceManager: VoiceManager = koinInject()
    // The volume is read from voiceManager once and then kept across recompositions. Later changes
    // made directly on voiceManager are not picked up here.
    val volume         = remember { mutableStateOf(voiceManager.volume) }
    // These MutableState objects are passed down whole, so the content can both read and set them.
    val showStopDialog = remember { mutableStateOf(false) }
    val legalExpanded  = remember { mutableStateOf(false) }
    val accent = PunchColors.accent
    val surface = PunchColors.surface
    val stopRed = PunchColors.stopRed

    PunchTheme {
      Surface(modifier = Modifier.fillMaxSize(), color = Color.Black) {
        // The arguments are positional and must match LobbyScreenContent's parameter order.
        // Swapping two same-typed values, such as itemizationRatingDraft and adviceRatingDraft
        // (both Int?), would still compile but mix up the ratings.
        LobbyScreenContent(
            showStopDialog, onStopCoaching, stringsProvider, stopRed, accent, showPostSessionRating, sessionRated,
            isCoachingActive, isSearching, betaCheckState, updateState, surface,
            sessionFeedbackText, onFeedbackTextChange, itemizationRatingDraft,
            onRateItemization, adviceRatingDraft, onRateAdvice, onSubmitSurvey,
            onSkipSurvey, dailyCoachingSec, dailyCapSec, betaErrorDismissed,
            dispatch, language, onLanguageChange, voiceManager, volume, legalExpanded
        )
      }
    }
}
