/*
 * Coroutine tests of the view model's life cycle on virtual time: the beta check, starting and
 * stopping coaching, finding a match through a feed file, the daily coaching cap and how it is
 * kept on disk, the post-session survey and the reset of overlay state. approved builds a view
 * model whose beta check says yes and whose match state comes from reading the feed file, then
 * runs the pending work so the startup check finishes. The view models live in backgroundScope, so
 * their loops are cancelled when each test ends.
 */
package com.solsario.app

import com.solsario.app.viewmodel.BetaCheckState
import com.solsario.app.viewmodel.MatchOverlayIntent
import com.solsario.shared.core.config.Language
import com.solsario.shared.core.usecase.MatchState
import com.solsario.shared.datamodels.riot.LiveGameData
import com.solsario.stubs.MatchStateFeed
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.file.Files
import java.time.LocalDate

class ViewModelTest {
    /**
     * All view models in a test share this folder, so the usage file written by one is read by the
     * next.
     */
    private val dir = Files.createTempDirectory("punch-vm")
    private val feed = dir.resolve("match.json")
    /**
     * JSON for an active match on version 14.1.1, written to the feed when a test wants a match to
     * be found.
     */
    private val active = """{"type":"active","data":{"gameData":{"gameVersion":"14.1.1"}}}"""

    private fun TestScope.approved(cap: Int = 1800, today: () -> LocalDate = LocalDate::now) =
        testViewModel(backgroundScope, dir, { true }, MatchStateFeed(feed)::read, dailyCapSec = cap, today = today)
            .also { runCurrent() }

    @Test fun coachingStartsSearchesFindsTheMatchAndStops() = runTest {
        val vm = approved()
        vm.setLanguage(Language.PORTUGUESE)
        vm.dispatch(MatchOverlayIntent.StartCoaching)
        runCurrent()
        // Searching starts while the feed does not yet hold a match.
        assertTrue(vm.uiState.value.isSearching)
        Files.writeString(feed, active)
        // 1.1 s of virtual time lets the view model read the feed again and see the match.
        advanceTimeBy(1_100)
        assertTrue(vm.uiState.value.matchState is MatchState.Active)
        assertFalse(vm.uiState.value.isSearching)
        // Stopping ends coaching and asks for the rating, and the language chosen earlier stays.
        vm.stopCoaching()
        assertFalse(vm.uiState.value.isCoachingActive)
        assertTrue(vm.uiState.value.showPostSessionRating)
        assertEquals(Language.PORTUGUESE, vm.uiState.value.language)
    }

    @Test fun theDailyCapStopsCoachingAndHoldsForTheDayAcrossRestarts() = runTest {
        Files.writeString(feed, active)
        var day = LocalDate.of(2026, 12, 15)
        // A 3-second cap on a fixed day lets the test use up the whole cap quickly.
        val vm = approved(cap = 3) { day }
        vm.dispatch(MatchOverlayIntent.StartCoaching)
        // After 3.5 s the counter stands at exactly 3, not 3.5: counting stops at the cap and
        // coaching ends.
        advanceTimeBy(3_500)
        assertFalse(vm.uiState.value.isCoachingActive)
        assertEquals(3, vm.uiState.value.dailyCoachingSec)
        assertTrue(vm.uiState.value.showPostSessionRating)

        // A new view model on the same folder reads back the 3 s already used today.
        val restarted = approved(cap = 3) { day }
        assertEquals(3, restarted.uiState.value.dailyCoachingSec)
        restarted.dispatch(MatchOverlayIntent.StartCoaching)
        // The start is refused because today's cap is used up.
        assertFalse(restarted.uiState.value.isCoachingActive)
        // On the next day the earlier usage no longer blocks, and coaching starts.
        day = day.plusDays(1)
        restarted.dispatch(MatchOverlayIntent.StartCoaching)
        assertTrue(restarted.uiState.value.isCoachingActive)
    }

    @Test fun surveySubmitHandsOnBothRatingsAndTheTextAndSkipSendsNothing() = runTest {
        val sent = mutableListOf<Triple<Int, Int, String>>()
        val vm = testViewModel(backgroundScope, dir, sendFeedback = { a, b, text -> sent += Triple(a, b, text) })
        // A single rating sends nothing; both ratings are needed before submitting hands anything
        // on.
        vm.rateItemization(1)
        vm.submitSurvey()
        assertEquals(emptyList<Any>(), sent)
        vm.rateAdvice(-1)
        vm.changeFeedbackText("good build")
        // Hands on itemization 1, advice -1 and the text, in that order.
        vm.submitSurvey()
        assertEquals(listOf(Triple(1, -1, "good build")), sent)
        assertTrue(vm.uiState.value.sessionRated)

        val skipped = testViewModel(backgroundScope, dir, sendFeedback = { a, b, text -> sent += Triple(a, b, text) })
        // Skipping marks the session rated but sends nothing, so the list keeps its one entry.
        skipped.skipSurvey()
        assertTrue(skipped.uiState.value.sessionRated)
        assertEquals(1, sent.size)
    }

    @Test fun overlayIntentsResetWhenCoachingStarts() = runTest {
        val vm = approved()
        vm.dispatch(MatchOverlayIntent.ToggleBuildCard)
        vm.dispatch(MatchOverlayIntent.RegisterLastOrComplete)
        vm.dispatch(MatchOverlayIntent.DismissRoleAdvice("a"))
        // All three intents have left their mark before coaching starts.
        with(vm.uiState.value) { assertTrue(showBuildCardOnDemand && primaryStrategyShown && dismissedAdviceIds == setOf("a")) }
        vm.dispatch(MatchOverlayIntent.StartCoaching)
        with(vm.uiState.value) { assertFalse(showBuildCardOnDemand || primaryStrategyShown || dismissedAdviceIds.isNotEmpty()) }
    }

    @Test fun betaRefusalBlocksCoachingAndAFailedCheckIsAnErrorToRetryOrDismiss() = runTest {
        // The default beta check is the stub's, which refuses, so even with an active match in the
        // feed coaching does not start.
        val refused = testViewModel(backgroundScope, dir, readMatchState = { MatchState.Active(LiveGameData()) })
        runCurrent()
        assertEquals(BetaCheckState.Denied, refused.uiState.value.betaCheckState)
        refused.dispatch(MatchOverlayIntent.StartCoaching)
        assertFalse(refused.uiState.value.isCoachingActive)

        var answers = 0
        // Throws on the first call and approves afterward, so the retry succeeds.
        val failing = testViewModel(backgroundScope, dir, checkBeta = { if (answers++ == 0) error("service down") else true })
        runCurrent()
        assertEquals(BetaCheckState.Error, failing.uiState.value.betaCheckState)
        failing.dispatch(MatchOverlayIntent.DismissBetaError)
        // Dismissing sets only the flag; the retry is what clears the error.
        assertTrue(failing.uiState.value.betaErrorDismissed)
        failing.dispatch(MatchOverlayIntent.RetryBetaCheck)
        runCurrent()
        assertEquals(BetaCheckState.Approved, failing.uiState.value.betaCheckState)
    }
}
