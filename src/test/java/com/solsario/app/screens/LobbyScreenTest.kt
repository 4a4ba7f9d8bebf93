/*
 * Compose UI tests of the lobby screen as a function of its parameters alone. Each test passes the
 * state in directly, changes it through mutableStateOf variables to force recomposition, and
 * records in calls everything the screen hands back through dispatch or its callbacks. Koin
 * provides the test's own StringsProvider and VoiceManager, so a change of language or volume can
 * be checked on those very objects. No view model takes part.
 */
package com.solsario.app.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertRangeInfoEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.SemanticsMatcher
import com.solsario.app.viewmodel.BetaCheckState
import com.solsario.app.viewmodel.MatchOverlayIntent
import com.solsario.shared.core.config.Language
import com.solsario.shared.core.i18n.StringsProvider
import com.solsario.shared.core.update.UpdateState
import com.solsario.shared.core.voice.VoiceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class LobbyScreenTest {
    @get:Rule val rule = createComposeRule()
    /**
     * The same instance is given to Koin, so a language switch made by the test reaches the
     * screen's texts.
     */
    private val strings = StringsProvider()
    private val voiceManager = VoiceManager()
    /**
     * Every intent or callback value, in the order the screen emitted it.
     */
    private val calls = mutableListOf<Any>()

    @Before fun setUp() {
        startKoin { modules(module { single { strings }; single { voiceManager } }) }
    }

    @After fun tearDown() = stopKoin()

    /**
     * Scrolls first because the button may lie outside the visible part of the screen.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    @Test fun headerAndFooterWithTheLegalToggle() {
        rule.setContent { LobbyScreen(dispatch = { calls += it }) }
        rule.onNodeWithContentDescription("Punch Logo").assertExists()
        rule.onNodeWithText("Your in-match coach").assertExists()
        rule.onNodeWithText("Start coaching, then play: advice shows over the game.").assertExists()
        rule.onNodeWithText("Punch 1.0.0").assertExists()
        val details = "Punch is not endorsed by the game's publisher. Advice is given as is, without warranty."
        // The legal details stay folded until the ⚖ toggle is clicked, and its arrow flips with
        // them.
        rule.onNodeWithText(details).assertDoesNotExist()
        rule.onNodeWithText("⚖ ▼").performClick()
        rule.onNodeWithText(details).assertExists()
        rule.onNodeWithText("⚖ ▲").performClick()
        rule.onNodeWithText(details).assertDoesNotExist()
    }

    @Test fun coachingCardsAndTheStopDialog() {
        var searching by mutableStateOf(true)
        rule.setContent {
            LobbyScreen(
                dispatch = { calls += it },
                isCoachingActive = true,
                isSearching = searching,
                dailyCoachingSec = 754,
                onStopCoaching = { calls += "stop" },
            )
        }
        rule.onNodeWithText("Searching for a match…").assertExists()
        // Changing the flag recomposes the screen from the searching card to the active one.
        searching = false
        rule.onNodeWithText("Coaching active").assertExists()
        // 754 s is 12 min 34 s, shown against a cap of 1800 s written as 30:00.
        rule.onNodeWithText("Today: 12:34 of 30:00").assertExists()
        // The progress bar holds 754 / 1800, about 0.419, of its 0..1 range.
        rule.onNode(SemanticsMatcher.expectValue(androidx.compose.ui.semantics.SemanticsProperties.ProgressBarRangeInfo,
            androidx.compose.ui.semantics.ProgressBarRangeInfo(754f / 1800, 0f..1f))).assertExists()

        click("Stop")
        rule.onNodeWithText("Stop coaching?").assertExists()
        // Cancel closes the dialog without calling onStopCoaching.
        rule.onNodeWithText("Cancel").performClick()
        rule.onNodeWithText("Stop coaching?").assertDoesNotExist()
        assertEquals(emptyList<Any>(), calls)
        click("Stop")
        // Only the confirm button calls onStopCoaching, and it does so once.
        rule.onNodeWithText("Stop coaching").performClick()
        rule.onNodeWithText("Stop coaching?").assertDoesNotExist()
        assertEquals(listOf<Any>("stop"), calls)
    }

    @Test fun betaCheckStates() {
        var beta by mutableStateOf(BetaCheckState.Loading)
        var dismissed by mutableStateOf(false)
        // The beta state and the dismissal are changed live to walk through each card in turn.
        rule.setContent { LobbyScreen(dispatch = { calls += it }, betaCheckState = beta, betaErrorDismissed = dismissed) }
        rule.onNodeWithText("Checking beta access…").assertExists()
        beta = BetaCheckState.Approved
        // With approval, the start button appears and dispatches StartCoaching.
        click("Start coaching")
        beta = BetaCheckState.Denied
        rule.onNodeWithText("This account is not in the beta.").assertExists()
        beta = BetaCheckState.Error
        rule.onNodeWithText("Beta access could not be checked.").assertExists()
        click("Retry")
        click("Dismiss")
        // Each button dispatches its own intent, and nothing else reaches calls.
        assertEquals(listOf(MatchOverlayIntent.StartCoaching, MatchOverlayIntent.RetryBetaCheck, MatchOverlayIntent.DismissBetaError), calls)
        dismissed = true
        // Once it is dismissed, the error card goes away even though the state is still Error.
        rule.onNodeWithText("Beta access could not be checked.").assertDoesNotExist()
    }

    @Test fun updateStates() {
        var update by mutableStateOf<UpdateState>(UpdateState.Available("2.0.0"))
        rule.setContent { LobbyScreen(dispatch = { calls += it }, betaCheckState = BetaCheckState.Denied, updateState = update) }
        rule.onNodeWithText("Version 2.0.0 is available").assertExists()
        click("Download")
        // 0.42f is shown as a whole percentage, 42%.
        update = UpdateState.Downloading(0.42f)
        rule.onNodeWithText("Downloading update… 42%").assertExists()
        update = UpdateState.Installing
        rule.onNodeWithText("Installing update…").assertExists()
        // Each known error code has its own text; an unknown code such as disk and a null code
        // share the general text.
        mapOf(
            "checksum" to "The download was damaged. Try again.",
            "network" to "The update could not be downloaded. Check your connection.",
            "install" to "The update could not be installed.",
            "disk" to "The update failed.",
            null to "The update failed.",
        ).forEach { (code, text) ->
            update = UpdateState.Error(code)
            rule.onNodeWithText(text).assertExists()
        }
        // Retry in the error card sends RetryUpdate, after the DownloadUpdate from the earlier
        // click.
        click("Retry")
        assertEquals(listOf(MatchOverlayIntent.DownloadUpdate, MatchOverlayIntent.RetryUpdate), calls)
    }

    @Test fun languageAndVolumeSettings() {
        var language by mutableStateOf(Language.ENGLISH)
        rule.setContent {
            // The callback records the language and also switches the shared StringsProvider, so
            // the screen's texts change.
            LobbyScreen(dispatch = { calls += it }, language = language, onLanguageChange = {
                calls += it
                strings.setLanguage(it)
                language = it
            })
        }
        click("Português")
        assertEquals(listOf<Any>(Language.PORTUGUESE), calls)
        // Lobby texts and labels now come in Portuguese.
        rule.onNodeWithText("Seu treinador durante a partida").assertExists()
        rule.onNodeWithText("Idioma").assertExists()

        val slider = rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        // Setting progress to 0.25 must reach the volume of the Koin-provided VoiceManager and
        // come back into the slider's range info.
        slider.performScrollTo().performSemanticsAction(SemanticsActions.SetProgress) { it(0.25f) }
        assertEquals(0.25f, voiceManager.volume, 0.01f)
        slider.assertRangeInfoEquals(ProgressBarRangeInfo(0.25f, 0f..1f))
    }

    @Test fun surveyShowsWhilePendingAndHandsOnEachAnswer() {
        var pending by mutableStateOf(false)
        var rated by mutableStateOf(false)
        var itemization by mutableStateOf<Int?>(null)
        var advice by mutableStateOf<Int?>(null)
        var text by mutableStateOf("")
        rule.setContent {
            LobbyScreen(
                dispatch = { calls += it },
                showPostSessionRating = pending,
                sessionRated = rated,
                itemizationRatingDraft = itemization,
                adviceRatingDraft = advice,
                onRateItemization = { calls += "itemization $it"; itemization = it },
                onRateAdvice = { calls += "advice $it"; advice = it },
                sessionFeedbackText = text,
                onFeedbackTextChange = { calls += "text $it"; text = it },
                onSubmitSurvey = { calls += "submit" },
                onSkipSurvey = { calls += "skip" },
            )
        }
        // No survey is shown until a session is pending.
        rule.onNodeWithText("How was this session?").assertDoesNotExist()
        pending = true
        rule.onNodeWithText("How was this session?").assertExists()
        rule.onNodeWithText("Submit").assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextInput("great")
        // There are two rating rows, each with Good and Bad: index 0 rates itemization and index 1
        // rates advice.
        rule.onAllNodesWithText("Good")[0].performClick()
        // One rating alone is not enough to enable Submit.
        rule.onNodeWithText("Submit").assertIsNotEnabled()
        rule.onAllNodesWithText("Bad")[1].performClick()
        rule.onNodeWithText("Submit").assertIsEnabled().performClick()
        click("Skip")
        // Good maps to 1 and Bad to -1, and the text callback fires once with the whole typed
        // string.
        assertEquals(listOf<Any>("text great", "itemization 1", "advice -1", "submit", "skip"), calls)
        rated = true
        // Once the session is rated, the survey hides even though it is still pending.
        rule.onNode(hasText("How was this session?")).assertDoesNotExist()
    }
}
