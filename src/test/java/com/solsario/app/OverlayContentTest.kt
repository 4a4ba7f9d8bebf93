/*
 * Compose UI tests of the match overlay, driven through a real view model. Each test feeds a
 * MatchState through onMatchState, renders OverlayContent bound to the view model's state and
 * dispatch, and then checks texts, timers and the resulting state. Koin is started with a
 * StringsProvider before each test and stopped afterward, so every test gets a fresh global
 * container. Tests that check timing turn off the clock's auto-advance and step it by hand.
 */
package com.solsario.app

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performMouseInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.solsario.shared.core.i18n.StringsProvider
import com.solsario.shared.core.usecase.MatchState
import com.solsario.shared.datamodels.advice.BuildStepDto
import com.solsario.shared.datamodels.advice.MacroStrategyDto
import com.solsario.shared.datamodels.advice.RoleAdviceDto
import com.solsario.shared.datamodels.riot.ActivePlayerDto
import com.solsario.shared.datamodels.riot.GameDataDto
import com.solsario.shared.datamodels.riot.ItemDto
import com.solsario.shared.datamodels.riot.LiveGameData
import com.solsario.shared.datamodels.riot.PlayerDto
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class OverlayContentTest {
    @get:Rule val rule = createComposeRule()
    /**
     * The Unconfined dispatcher starts view-model coroutines inline on the calling thread, so
     * state changes are there before the next assertion.
     */
    private val viewModel = testViewModel(CoroutineScope(Dispatchers.Unconfined))
    /**
     * Collects each hover flag the overlay reports through its last callback, in order.
     */
    private val hover = mutableListOf<Boolean>()

    @Before fun setUp() {
        startKoin { modules(module { single { StringsProvider() } }) }
    }

    @After fun tearDown() = stopKoin()

    /**
     * The state goes in before setContent, so the first composition already sees it.
     */
    private fun show(matchState: MatchState) {
        viewModel.onMatchState(matchState)
        rule.setContent {
            val uiState by viewModel.uiState.collectAsState()
            OverlayContent(uiState, viewModel::dispatch) { hover += it }
        }
    }

    /**
     * Builds an active match in which the active player Me#1 owns items 10 and 0 and an empty
     * slot, while item 2002 belongs to another player; the plan defaults to one step, the Sword,
     * item 1001.
     */
    private fun active(
        advices: List<RoleAdviceDto> = emptyList(),
        plan: List<BuildStepDto> = listOf(BuildStepDto(1, "Sword", 1001)),
        showBuildCard: Boolean = false,
    ) = MatchState.Active(
        data = LiveGameData(
            gameData = GameDataDto("14.1.1"),
            allPlayers = listOf(
                PlayerDto(riotId = "Other#1", items = listOf(ItemDto(2002))),
                PlayerDto(riotId = "Me#1", items = listOf(ItemDto(10), ItemDto(0), ItemDto(null))),
            ),
            activePlayer = ActivePlayerDto(riotId = "Me#1"),
        ),
        macroStrategy = MacroStrategyDto("Group mid after the first tower", plan),
        roleAdvices = advices,
        showBuildCard = showBuildCard,
    )

    @Test fun unsupportedRegionShowsTitleBodyHintAndDisclaimer() {
        // The region name is the argument formatted into the body text.
        show(MatchState.UnsupportedRegion("Antarctica", "AQ"))
        rule.onNodeWithText("Region not supported").assertExists()
        rule.onNodeWithText("Coaching is not available in Antarctica yet.").assertExists()
        rule.onNodeWithText("Play on a supported region to get advice.").assertExists()
        rule.onNodeWithText("Advice is a suggestion. You decide what to play.").assertExists()
    }

    @Test fun errorShowsItsCodeClosesOnCrossAndGoesByItself() {
        // With a manual clock, the dismissal delay only passes when the test advances it.
        rule.mainClock.autoAdvance = false
        show(MatchState.Error("E42"))
        rule.onNodeWithText("E42").assertExists()
        // The cross closes the error at once, without waiting for AUTO_DISMISS_MS.
        rule.onNodeWithText("✕").performClick()
        rule.mainClock.advanceTimeByFrame()
        rule.onNodeWithText("E42").assertDoesNotExist()

        viewModel.onMatchState(MatchState.Error("E43"))
        rule.mainClock.advanceTimeBy(100)
        rule.onNodeWithText("E43").assertExists()
        // Once AUTO_DISMISS_MS has passed, the error leaves without any click.
        rule.mainClock.advanceTimeBy(AUTO_DISMISS_MS + 100)
        rule.onNodeWithText("E43").assertDoesNotExist()
    }

    @Test fun adviceHidesBlankDismissedAndObjectiveAndEachCardGoesAfterTheDelay() {
        rule.mainClock.autoAdvance = false
        // The id is dismissed before any advice arrives, so the card with id old must stay hidden
        // when it shows up.
        viewModel.dispatch(com.solsario.app.viewmodel.MatchOverlayIntent.DismissRoleAdvice("old"))
        val advices = listOf(
            RoleAdviceDto("jungle_build_1", "Buy boots"),
            RoleAdviceDto("jungle_ward_2", "Ward the river"),
            RoleAdviceDto("jungle_ward_3", "  "),
            RoleAdviceDto("old", "Dismissed before"),
            RoleAdviceDto("team_objective_4", "Take the dragon"),
        )
        // Expected visible are the build and ward cards; hidden are the blank message, the
        // dismissed id and the team_objective id.
        show(active(advices))
        rule.mainClock.advanceTimeByFrame()
        rule.onNodeWithText("Buy boots").assertExists()
        rule.onNodeWithText("Ward the river").assertExists()
        rule.onNodeWithText("Dismissed before").assertDoesNotExist()
        rule.onNodeWithText("Take the dragon").assertDoesNotExist()

        // A card put in front of them must not restart the timers of the cards already shown.
        rule.mainClock.advanceTimeBy(AUTO_DISMISS_MS / 2)
        viewModel.onMatchState(active(listOf(RoleAdviceDto("jungle_ward_5", "Ward the pit")) + advices))
        // By now the first two cards have been shown for AUTO_DISMISS_MS + 100, but the new one
        // only for AUTO_DISMISS_MS / 2 + 100, so only the older cards expire.
        rule.mainClock.advanceTimeBy(AUTO_DISMISS_MS / 2 + 100)
        rule.onNodeWithText("Buy boots").assertDoesNotExist()
        rule.onNodeWithText("Ward the river").assertDoesNotExist()
        rule.onNodeWithText("Ward the pit").assertExists()
        // Expired cards join the dismissed set next to old, which is what keeps them hidden on
        // later updates.
        assertEquals(setOf("old", "jungle_build_1", "jungle_ward_2"), viewModel.uiState.value.dismissedAdviceIds)
    }

    @Test fun macroStrategyShowsOnlyWhileNoAdviceAndAdviceRegistersIt() {
        show(active())
        rule.onNodeWithText("Group mid after the first tower").assertExists()
        // While no advice is visible, the strategy text shows but is not yet recorded as shown.
        assertEquals(false, viewModel.uiState.value.primaryStrategyShown)

        viewModel.onMatchState(active(listOf(RoleAdviceDto("mid_ward_1", "Ward the river"))))
        rule.waitForIdle()
        rule.onNodeWithText("Group mid after the first tower").assertDoesNotExist()
        // Once advice takes its place, the strategy counts as shown.
        assertTrue(viewModel.uiState.value.primaryStrategyShown)
    }

    @Test fun buildToggleDispatchesAndReportsHover() {
        show(active())
        rule.onNodeWithText("Build plan").assertDoesNotExist()
        // Moving onto the toggle and then off it must report true and then false to the hover
        // callback.
        rule.onNodeWithText("⛭ ▲").performMouseInput { moveTo(center) }
        rule.onNodeWithText("⛭ ▲").performMouseInput { moveTo(Offset(-50f, -50f)) }
        assertEquals(listOf(true, false), hover)
        // The click goes through dispatch, so the view model's flag changes, and the card and the
        // arrow follow that flag.
        rule.onNodeWithText("⛭ ▲").performClick()
        assertTrue(viewModel.uiState.value.showBuildCardOnDemand)
        rule.onNodeWithText("Build plan").assertExists()
        rule.onNodeWithText("⛭ ▼").assertExists()
    }

    @Test fun buildCardDropsOwnedItemsSortsStepsAndShowsIconOrBadge() {
        // Icons are fetched from the local server, so item 1001 can load and item 2002 gets a 404.
        IconServer.start()
        show(
            active(
                plan = listOf(
                    BuildStepDto(4, "Shield", 2002),
                    BuildStepDto(3, "Boots", 10),
                    BuildStepDto(1, "", 0),
                    BuildStepDto(2, "Sword", 1001),
                ),
                showBuildCard = true,
            ),
        )
        // Boots is item 10, which the active player owns, so its step is dropped; item 2002 is
        // owned only by another player, so its step stays.
        rule.onNodeWithText("Boots").assertDoesNotExist()
        // A step with a blank name and id 0 falls back to the placeholder numbered by its step,
        // here Item 1.
        rule.onNodeWithText("Item 1").assertExists()
        // The Sword icon arrives asynchronously, so the test waits up to five seconds for it.
        rule.waitUntil(5_000) {
            rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("Sword")).fetchSemanticsNodes().isNotEmpty()
        }
        // Item 2002 has no served icon, so the Shield shows no image but a badge whose text, 4,
        // matches its step.
        rule.onNodeWithContentDescription("Shield").assertDoesNotExist()
        rule.onNodeWithText("4").assertExists()
        // The steps were given as 4, 3, 1, 2; with 3 dropped, the labels 1., 2. and 4. must run
        // from top to bottom.
        val tops = listOf("1.", "2.", "4.").map { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        assertEquals(tops.sorted(), tops)
    }

    @Test fun previewDrawsTheUnsupportedRegionCard() {
        // The preview composable is rendered on its own, without a view model or match state.
        rule.setContent { UnsupportedRegionCardPreview() }
        rule.onNodeWithText("Region not supported").assertExists()
        rule.onNodeWithText("Advice is a suggestion. You decide what to play.").assertExists()
    }
}
