/*
 * Draws a match overlay from MatchOverlayUiState, choosing on matchState among an
 * unsupported-region card, a red error banner that hides itself, and, during an active match, a
 * right-aligned stack of a build toggle, build plan, macro strategy card and role advice cards.
 * Any other state draws nothing. Clicks and timers only send MatchOverlayIntent values through
 * dispatch, and hover over the build toggle goes out through onInteractiveHoverChanged. The only
 * state kept here is the error banner's visibility and the coroutines behind each timer. Text
 * comes from a StringsProvider injected with Koin, and the private BuildPlanCard and
 * UnsupportedRegionCard draw the larger cards.
 */
package com.solsario.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.touchlab.kermit.Logger

import com.solsario.app.viewmodel.MatchOverlayIntent
import com.solsario.app.viewmodel.MatchOverlayUiState
import com.solsario.shared.core.i18n.StringsProvider
import com.solsario.shared.core.usecase.MatchState
import com.solsario.shared.datamodels.advice.BuildStepDto
import com.solsario.shared.datamodels.riot.matchesActivePlayer

import kotlinx.coroutines.delay

import org.jetbrains.compose.ui.tooling.preview.Preview
import org.koin.compose.koinInject

/**
 * Entry point of the overlay. It never changes uiState itself: every change, including dismissing
 * advice, goes through dispatch, so the caller decides what the next state is.
 * onInteractiveHoverChanged defaults to a no-op for callers that don't track hover.
 */
@Composable
fun OverlayContent(
    uiState: MatchOverlayUiState,
    dispatch: (MatchOverlayIntent) -> Unit,
    onInteractiveHoverChanged: (Boolean) -> Unit = {},
) {
    // MaterialTheme wraps every branch so the typography and shapes read below resolve from one
    // default theme.
    MaterialTheme {
        // Resolved at composition time, so the composition needs a Koin graph that provides
        // StringsProvider.
        val strings = koinInject<StringsProvider>()
        // Binding state here lets each branch read its subtype's fields through a smart cast.
        // States not listed fall to the empty else branch.
        when (val state = uiState.matchState) {
            is MatchState.UnsupportedRegion -> {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(start = 32.dp, end = 32.dp),
                    horizontalAlignment = Alignment.End,
                ) {
                    UnsupportedRegionCard(
                        regionName = state.regionName,
                        regionCode = state.regionCode,
                        strings = strings,
                    )
                }
            }

            is MatchState.Error -> {
                // The error card hides itself after AUTO_DISMISS_MS; a new error state restarts the timer.
                var visible by remember { mutableStateOf(true) }
                // visible is remembered for as long as the Error branch stays composed. Without
                // setting it back to true here, a later error that arrives after the earlier one
                // was dismissed would keep the banner hidden.
                LaunchedEffect(state) {
                    visible = true
                    delay(AUTO_DISMISS_MS)
                    visible = false
                }

                // While visible is false the Error branch draws nothing, but matchState is still
                // Error.
                if (visible) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(start = 32.dp, end = 32.dp),
                        horizontalAlignment = Alignment.End,
                    ) {
                        Card(
                            colors = CardDefaults.cardColors(containerColor = Color.Red.copy(alpha = 0.8f)),
                        ) {
                            Row(
                                modifier = Modifier.padding(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // weight(1f) gives the error code all width the close mark does
                                // not need, so the mark stays at the right edge.
                                Text(
                                    text = state.errorCode,
                                    modifier = Modifier.weight(1f),
                                    color = Color.White,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                                // Closing only clears the local flag and dispatches nothing. The
                                // uiState still holds the error, and only a new state value
                                // relaunches the effect and shows the banner again.
                                Text(
                                    text = "✕",
                                    modifier = Modifier.clickable { visible = false },
                                    color = Color.White,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            }
                        }
                    }
                }
            }

            is MatchState.Active -> {
                // Alignment.End pins every card to the right edge, and spacedBy keeps a 4dp gap
                // between the toggle, build card, strategy card and advice cards.
                Column(
                    modifier = Modifier.padding(start = 32.dp, top = 32.dp, end = 32.dp).wrapContentHeight(),
                    verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Top),
                    horizontalAlignment = Alignment.End,
                ) {
                    val strategy = state.macroStrategy
                    // An advice is shown only if its id has not been dismissed, its message is not
                    // blank and its id does not contain "_objective_". An advice whose id contains
                    // that marker is never drawn here, even if it was never dismissed.
                    val visibleAdvices = state.roleAdvices.filter { advice ->
                        advice.id !in uiState.dismissedAdviceIds &&
                            advice.message.isNotBlank() &&
                            !advice.id.contains("_objective_")
                    }

                    // The toggle appears when a strategy exists and either its current build plan
                    // or the cached last plan has steps. This is the same test as hasBuildPlan
                    // below, so the toggle never shows without something it could reveal.
                    if (strategy != null && (strategy.buildPlan.isNotEmpty() || state.lastBuildPlanCache.isNotEmpty())) {
                        // The arrow in the label follows uiState.showBuildCardOnDemand, so the
                        // button only reflects whatever the handler of ToggleBuildCard does with
                        // that flag.
                        TextButton(
                            onClick = { dispatch(MatchOverlayIntent.ToggleBuildCard) },
                            // Reports pointer enter/exit on the toggle to the caller.
                            modifier = Modifier.pointerInput(Unit) {
                                // The loop runs until pointerInput cancels it when the button
                                // leaves composition. Press, move and other event types fall
                                // through the when with no effect.
                                awaitPointerEventScope {
                                    while (true) {
                                        val event = awaitPointerEvent()
                                        when (event.type) {
                                            PointerEventType.Enter -> onInteractiveHoverChanged(true)
                                            PointerEventType.Exit -> onInteractiveHoverChanged(false)
                                        }
                                    }
                                }
                            },
                            colors = ButtonDefaults.textButtonColors(contentColor = Color(0xFFA5D6A7)),
                            contentPadding = PaddingValues(0.dp),
                        ) {
                            Text(
                                text = "⛭ ${if (uiState.showBuildCardOnDemand) "▼" else "▲"}",
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }

                    val hasBuildPlan = strategy != null && (strategy.buildPlan.isNotEmpty() || state.lastBuildPlanCache.isNotEmpty())
                    // Either flag is enough: the match state can ask for the card, or the user can
                    // open it on demand.
                    val showBuildContent = state.showBuildCard || uiState.showBuildCardOnDemand
                    if (hasBuildPlan && showBuildContent) {
                        // Empty when gameData is null, and BuildPlanCard then logs a warning for
                        // each item row.
                        val gameVersion = state.data.gameData?.gameVersion.orEmpty()
                        // Picks the active player's entry from allPlayers. If none matches,
                        // ownedItemIds is empty and no step is filtered out.
                        val activePlayerDto = state.data.allPlayers.firstOrNull {
                            it.matchesActivePlayer(state.data.activePlayer)
                        }
                        // Items whose itemID is null are skipped, so they never hide a step.
                        val ownedItemIds = activePlayerDto?.items?.mapNotNull { it.itemID }?.toSet() ?: emptySet()
                        // It takes the live plan, or the cache when the live plan is empty. It
                        // then drops steps whose positive itemId the player already owns, sorts by
                        // step and turns an empty result into null. For example, steps 1 (item
                        // 3006), 2 (item 0) and 3 (item 3078) with 3006 owned leave steps 2 and 3.
                        // Steps with itemId 0 or below are never dropped.
                        val displayedBuildPlan = strategy?.buildPlan
                            ?.ifEmpty { state.lastBuildPlanCache }
                            ?.filterNot { it.itemId > 0 && it.itemId in ownedItemIds }
                            ?.sortedBy { it.step }
                            ?.takeIf { it.isNotEmpty() }
                        // When every step is owned, no card is drawn even though the toggle is
                        // still shown.
                        displayedBuildPlan?.let { plan ->
                            BuildPlanCard(
                                buildPlan = plan,
                                strings = strings,
                                gameVersion = gameVersion,
                            )
                        }
                    }

                    // Keyed on the filtered list, so this runs again whenever the set of visible
                    // advices changes. It dispatches only while at least one advice is visible and
                    // primaryStrategyShown is still false.
                    LaunchedEffect(visibleAdvices) {
                        if (visibleAdvices.isNotEmpty() && !uiState.primaryStrategyShown) {
                            dispatch(MatchOverlayIntent.RegisterLastOrComplete)
                        }
                    }

                    // The macro strategy gets its own card only while no advice is visible.
                    if (strategy != null && visibleAdvices.isEmpty() && !uiState.primaryStrategyShown) {
                        // Because primaryStrategyShown is also checked, this card stays hidden
                        // once that flag is true, even after every advice has gone.
                        Card(
                            modifier = Modifier.width(300.dp),
                            colors = CardDefaults.cardColors(containerColor = Color(0xFF6200EE).copy(alpha = 0.8f)),
                        ) {
                            Text(
                                text = strategy.content,
                                modifier = Modifier.padding(8.dp),
                                color = Color.White,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }

                    // Advice cards keep the order of roleAdvices. An id containing "_build_" gets
                    // a green card, and any other id gets an orange one.
                    visibleAdvices.forEach { advice ->
                        val containerColor = if (advice.id.contains("_build_")) {
                            Color(0xFF2E7D32).copy(alpha = 0.8f)
                        } else {
                            Color(0xFFE65100).copy(alpha = 0.8f)
                        }

                        // Each advice gets a timer keyed on its id. When it fires, its id is
                        // dispatched for dismissal, and the filter above then drops the card. If
                        // the card leaves composition first, the timer is cancelled. key keeps each
                        // timer with its advice when cards before it come or go.
                        key(advice.id) {
                            LaunchedEffect(advice.id) {
                                delay(AUTO_DISMISS_MS)
                                dispatch(MatchOverlayIntent.DismissRoleAdvice(advice.id))
                            }
                        }

                        // Same 300dp width as the strategy card, so the right-aligned stack lines
                        // up.
                        Card(
                            modifier = Modifier.width(300.dp),
                            colors = CardDefaults.cardColors(containerColor = containerColor),
                        ) {
                            Text(
                                text = advice.message,
                                modifier = Modifier.padding(8.dp),
                                color = Color.White,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }

            else -> {}
        }
    }
}

/**
 * Draws one row per step: the step number, then an icon, a numbered badge or a small spacer, then
 * the item name. The caller passes a plan that is already filtered and not empty.
 */
@Composable
private fun BuildPlanCard(
    buildPlan: List<BuildStepDto>,
    strings: StringsProvider,
    gameVersion: String = "",
) {
    Card(
        modifier = Modifier.width(260.dp).padding(vertical = 2.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF1B5E20).copy(alpha = 0.85f)),
    ) {
        Column(modifier = Modifier.padding(8.dp)) {
            Text(
                text = strings.get("overlay_build_plan_header"),
                color = Color(0xFFA5D6A7),
                style = MaterialTheme.typography.labelSmall,
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Sorting again keeps rows in step order whatever order a caller passes. sortedBy is
            // stable, so steps with the same number keep their input order.
            buildPlan.sortedBy { it.step }.forEach { step ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "${step.step}.",
                        modifier = Modifier.width(18.dp),
                        color = Color(0xFFA5D6A7),
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Only steps with a positive itemId get an icon slot. Other steps get a 4dp
                    // spacer in place of the 24dp slot.
                    if (step.itemId > 0) {
                        // This runs for every item row on every recomposition, so one empty
                        // version can log many warnings.
                        if (gameVersion.isEmpty()) {
                            Logger.withTag("BuildPlanCard").w("gameVersion empty, icons will use latest patch fallback")
                        }
                        // Called during composition for each item row. A null result falls through
                        // to the numbered badge below.
                        val icon = loadItemIcon(step.itemId, gameVersion)
                        if (icon != null) {
                            // The item name doubles as the accessibility description.
                            Image(
                                bitmap = icon,
                                contentDescription = step.item,
                                modifier = Modifier.size(24.dp).padding(end = 4.dp),
                            )
                        } else {
                            // Fallback badge showing the step number when no icon is available.
                            Box(
                                modifier = Modifier.size(24.dp).padding(end = 4.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                // The tinted rounded square fills the 24dp slot behind the centred
                                // step number.
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(Color(0xFF2E7D32).copy(alpha = 0.6f), MaterialTheme.shapes.small),
                                )
                                Text(
                                    text = step.step.toString(),
                                    color = Color.White,
                                    fontSize = 10.sp,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            }
                        }
                    } else {
                        Spacer(modifier = Modifier.width(4.dp))
                    }
                    // A blank name is replaced by the placeholder string, formatted with the step
                    // number.
                    val itemText = if (step.item.isBlank()) {
                        strings.get("overlay_build_item_placeholder", step.step)
                    } else {
                        step.item
                    }
                    // weight(1f) gives the name the space left after the number and icon, and long
                    // names are cut to one line with an ellipsis.
                    Text(
                        text = itemText,
                        modifier = Modifier.weight(1f),
                        color = Color.White,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}

/**
 * Looks up four strings and stacks them, centred, under an icon inside a dark card.
 */
@Composable
private fun UnsupportedRegionCard(
    regionName: String,
    regionCode: String,
    strings: StringsProvider,
) {
    val title = strings.get("region_unsupported_title")
    // Only the body is formatted, with regionName as its argument. The other three strings are
    // fixed keys.
    val body = strings.get("region_unsupported_body", regionName)
    val hint = strings.get("region_unsupported_hint")
    val disclaimer = strings.get("overlay_disclaimer")

    // The outer column and the card share the 300dp width, so the card fills it and centres inside
    // the right-aligned parent.
    Column(
        modifier = Modifier.width(300.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Card(
            modifier = Modifier.width(300.dp).padding(vertical = 4.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFF1A1A2E).copy(alpha = 0.92f)),
        ) {
            Column(modifier = Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // Gaming icon
                Text(
                    text = "🎮",
                    fontSize = 36.sp,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = title,
                    color = Color(0xFFE0D98C),
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = body,
                    color = Color.White.copy(alpha = 0.85f),
                    style = MaterialTheme.typography.bodyMedium,
                    lineHeight = 18.sp,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(12.dp))
                // The hint and disclaimer use dimmer, smaller text than the body, so they read as
                // secondary.
                Text(
                    text = hint,
                    color = Color.White.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.bodySmall,
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = disclaimer,
                    color = Color.White.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.labelSmall,
                    fontSize = 9.sp,
                    lineHeight = 11.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }

    }
}


/**
 * Like the real overlay, the preview resolves StringsProvider through Koin, so it renders only
 * where a Koin graph with that binding is available.
 */
@Preview
@Composable
fun UnsupportedRegionCardPreview() {
    val strings = koinInject<StringsProvider>()
    UnsupportedRegionCard(
        regionName = "",
        regionCode = "",
        strings = strings,
    )
}
