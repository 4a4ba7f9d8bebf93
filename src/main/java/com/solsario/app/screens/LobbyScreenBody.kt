/*
 * Draws the lobby screen as one composable body: a dimmed full-screen column holding a header, a
 * weighted scrolling middle section and a footer, with a stop-confirmation dialog layered on top
 * when requested. All inputs arrive as constructor values, and each pass reads them to decide
 * which cards appear, so the screen only changes when the caller supplies a new instance or one of
 * the MutableState fields changes. The scrolling section stacks, in order, the post-session
 * survey, a coaching or beta-check card, an update card picked by the update state, and the
 * settings card. showStopDialog and legalExpanded are read here and flipped by cached lambdas
 * here, and showStopDialog is also handed to child content. Layout nodes and tooling markers are
 * opened and closed in strict nesting, so every start has a matching end in reverse order.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.solsario.app.screens

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solsario.app.theme.PunchColors
import com.solsario.app.viewmodel.BetaCheckState
import com.solsario.app.viewmodel.MatchOverlayIntent
import com.solsario.shared.core.config.Language
import com.solsario.shared.core.i18n.StringsProvider
import com.solsario.shared.core.update.UpdateState
import com.solsario.shared.core.voice.VoiceManager
import finalboss.composeapp.generated.resources.Res
import finalboss.composeapp.generated.resources.logo

/**
 * Carries every value one lobby pass needs and implements Function2<Composer, Int, Unit>, so it
 * can be passed where a composable body taking a composer and change flags is expected. The plain
 * values are fixed for this instance. Only the three MutableState fields can change without a new
 * instance. Reading showStopDialog.value and legalExpanded.value inside invoke means writes to
 * them recompose this body. surfaceColor goes straight into the card colour helpers as a packed
 * colour value.
 */
internal class LobbyScreenBody(
    private val showStopDialog: MutableState<Boolean>,
    private val onStopCoaching: () -> Unit,
    private val stringsProvider: StringsProvider,
    private val stopRed: Long,
    private val accent: Long,
    private val showPostSessionRating: Boolean,
    private val sessionRated: Boolean,
    private val isCoachingActive: Boolean,
    private val isSearching: Boolean,
    private val betaCheckState: BetaCheckState,
    private val updateState: UpdateState,
    private val surfaceColor: Long,
    private val sessionFeedbackText: String,
    private val onFeedbackTextChange: (String) -> Unit,
    private val itemizationRatingDraft: Int?,
    private val onRateItemization: (Int) -> Unit,
    private val adviceRatingDraft: Int?,
    private val onRateAdvice: (Int) -> Unit,
    private val onSubmitSurvey: () -> Unit,
    private val onSkipSurvey: () -> Unit,
    private val dailyCoachingSec: Int,
    private val dailyCapSec: Int,
    private val betaErrorDismissed: Boolean,
    private val dispatch: (MatchOverlayIntent) -> Unit,
    private val language: Language,
    private val onLanguageChange: (Language) -> Unit,
    private val voiceManager: VoiceManager,
    private val volume: MutableState<Float>,
    private val legalExpanded: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
    /**
     * Emits the whole screen for one pass, or skips it entirely when nothing changed. The three
     * layout columns (header, scroll, footer) are children of one root column node.
     */
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Skips only when the low two bits of changed equal 2 and the composer reports it may
        // skip. For example, changed = 2 gives 2 and 3 = 2, so a skipping composer jumps to the
        // group end. changed = 0 gives 0, so the body always runs.
        if ((changed and 0x3) != 2 ||
            !composer.skipping
        ) {
            // Tracing calls are paired: the traceEventStart here has its traceEventEnd at the end
            // of the same branch, and both are guarded by the same check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1583405588,
                    changed,
                    -1,
                    "com.solsario.app.screens.LobbyScreen.<anonymous>.<anonymous> (LobbyScreen.kt:80)",
                )
            }
            // Confirmation dialog for stopping the coaching session
            composer.startReplaceGroup(1234349336)
            // Reading the state's value during composition subscribes this body, so setting it to
            // true from a card or false from the dismiss lambda redraws with or without the
            // dialog.
            if (showStopDialog.value) {
                // The dialog uses the theme surface colour and a 16dp rounded shape, passed below
                // as the shape and container colour.
                val dialogColor = PunchColors.getSurface_0d7_KjU()
                val dialogShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16.dp)
                // This small group wraps only the remembered dismiss lambda, so its slot is found
                // at the same place on every pass.
                composer.startReplaceGroup(5004770)
                val cachedDismiss = composer.rememberedValue()
                // Built only on the first composition, when the slot still holds Composer.Empty,
                // and reused afterwards. The cached lambda keeps the showStopDialog it
                // first captured, so that state object must stay the same for the life of this
                // group.
                val dismissDialog =
                    if (cachedDismiss === Composer.Empty) {
                        val dismiss: () -> Unit = {
                            showStopDialog.value = false
                        }
                        composer.updateRememberedValue(dismiss)
                        dismiss
                    } else {
                        // The slot was filled by the branch above with a () -> Unit, so the
                        // unchecked cast matches what was stored.
                        @Suppress("UNCHECKED_CAST")
                        cachedDismiss as () -> Unit
                    }
                // This closes the remember group before the dialog is emitted, keeping the
                // dialog's own groups outside it.
                composer.endReplaceGroup()
                // The arguments follow Material3 AlertDialog order: onDismissRequest, then confirm
                // button, modifier (null), dismiss button, icon (null), title, text, shape and
                // container colour. Each pass builds the slot bodies with current values and hands
                // them to remembered wrappers under fixed keys. The confirm body receives
                // onStopCoaching and showStopDialog; the dismiss button body receives
                // showStopDialog.
                AlertDialog_skikoKt.AlertDialog_Oix01E0(
                    dismissDialog,
                    ComposableLambdaKt.rememberComposableLambda(
                        690774625,
                        true,
                        LobbyStopConfirmText(onStopCoaching, showStopDialog, stringsProvider, stopRed),
                        composer,
                        54,
                    ),
                    null,
                    ComposableLambdaKt.rememberComposableLambda(
                        -439488541,
                        true,
                        LobbyStopDismissButton(showStopDialog, stringsProvider, accent),
                        composer,
                        54,
                    ),
                    null,
                    ComposableLambdaKt.rememberComposableLambda(
                        -1569751707,
                        true,
                        LobbyStopTitle(stringsProvider),
                        composer,
                        54,
                    ),
                    ComposableLambdaKt.rememberComposableLambda(
                        12600358,
                        true,
                        LobbyStopText(stringsProvider),
                        composer,
                        54,
                    ),
                    dialogShape,
                    dialogColor,
                    0L,
                    0L,
                    0L,
                    0.0f,
                    null,
                    composer,
                    102435894,
                    0,
                    15892,
                )
            }
            // This closes the group opened before the showStopDialog check whether or not the
            // dialog was shown, so the group structure is the same in both cases.
            composer.endReplaceGroup()

            // Root column
            val rootModifier =
                PaddingKt.padding_3ABfNKs(
                    BackgroundKt.`background_bw27NRU$default`(
                        SizeKt.`fillMaxSize$default`(Modifier.Companion, 0.0f, 1, null),
                        Color.`copy_wmQWz5c$default`(Color.Companion.getBlack_0d7_KjU(), 0.85f, 0.0f, 0.0f, 0.0f, 14, null),
                        null,
                        2,
                        null,
                    ),
                    24.dp,
                )
            // This fixed flag feeds the measure-policy call below. It is not derived from the
            // changed parameter.
            val rootChanged = 390
            ComposerKt.sourceInformationMarkerStart(
                composer,
                1341605231,
                "CC(Column)P(2,3,1)87@4442L61,88@4508L133:Column.kt#2w3rfo",
            )
            // The root column stacks children from the top and centres them horizontally. The
            // flags work out as 390 shr 3 = 48, 0xe and 48 = 0 and 0x70 and 48 = 48, giving 48.
            val rootMeasurePolicy =
                ColumnKt.columnMeasurePolicy(
                    Arrangement.Top,
                    Alignment.CenterHorizontally,
                    composer,
                    (0xe and (rootChanged shr 3)) or (0x70 and (rootChanged shr 3)),
                )
            // Each of the markers opened here and below is closed in reverse order once this
            // column's children have been emitted.
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)79@3206L23,82@3357L359:Layout.kt#80mrfh",
            )
            // The key hash, composition locals and materialized modifier are all captured before
            // the node is opened, then written into it through the updater.
            val rootKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val rootLocalMap = composer.currentCompositionLocalMap
            // materializeModifier resolves any composed modifier elements against this
            // composition. The modifier here is full size, then a black background at 85% alpha,
            // then 24dp padding. Because the background comes before the padding, the dim fills
            // the whole screen edge to edge.
            val rootMaterialized = ComposedModifierKt.materializeModifier(composer, rootModifier)
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -553112988,
                "CC(ReusableComposeNode)P(1,2)355@14017L9:Composables.kt#9igjgp",
            )
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            // On the first composition a new layout node is created; on later passes the existing
            // node at this position is reused and only updated.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            // The updater writes the measure policy and locals every pass, but sets values only
            // when they differ from what the node holds.
            val rootUpdater = Updater.constructor_impl(composer)
            Updater.set_impl(rootUpdater, rootMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(rootUpdater, rootLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            // The key hash is stored and applied only on first insertion or when it differs from
            // the remembered one, which saves redundant writes on stable passes.
            if (rootUpdater.inserting || rootUpdater.rememberedValue() != rootKeyHash) {
                rootUpdater.updateRememberedValue(rootKeyHash)
                rootUpdater.apply(rootKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater.set_impl(rootUpdater, rootMaterialized, ComposeUiNode.SetModifier)
            ComposerKt.sourceInformationMarkerStart(
                composer,
                2093002350,
                "C89@4556L9:Column.kt#2w3rfo",
            )
            // This scope is kept for the scroll section, whose weight modifier only makes sense
            // inside this root column.
            val rootScope: ColumnScope = ColumnScopeInstance

            // Header: logo and title
            val headerModifier =
                PaddingKt.`padding_qDBjuR0$default`(Modifier.Companion, 0.0f, 0.0f, 0.0f, 24.dp, 7, null)
            // Gives the same derived flag as the scroll and footer columns: 438 shr 3 = 54, then
            // 0xe and 54 = 6 and 0x70 and 54 = 48, combined to 54.
            val headerChanged = 438
            ComposerKt.sourceInformationMarkerStart(
                composer,
                1341605231,
                "CC(Column)P(2,3,1)87@4442L61,88@4508L133:Column.kt#2w3rfo",
            )
            // Header children are centred and spaced 8dp apart.
            val headerMeasurePolicy =
                ColumnKt.columnMeasurePolicy(
                    Arrangement.spacedBy_0680j_4(8.dp),
                    Alignment.CenterHorizontally,
                    composer,
                    (0xe and (headerChanged shr 3)) or (0x70 and (headerChanged shr 3)),
                )
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)79@3206L23,82@3357L359:Layout.kt#80mrfh",
            )
            val headerKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val headerLocalMap = composer.currentCompositionLocalMap
            val headerMaterialized = ComposedModifierKt.materializeModifier(composer, headerModifier)
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -553112988,
                "CC(ReusableComposeNode)P(1,2)355@14017L9:Composables.kt#9igjgp",
            )
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            val headerUpdater = Updater.constructor_impl(composer)
            Updater.set_impl(headerUpdater, headerMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(headerUpdater, headerLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            if (headerUpdater.inserting || headerUpdater.rememberedValue() != headerKeyHash) {
                headerUpdater.updateRememberedValue(headerKeyHash)
                headerUpdater.apply(headerKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater.set_impl(headerUpdater, headerMaterialized, ComposeUiNode.SetModifier)
            ComposerKt.sourceInformationMarkerStart(
                composer,
                2093002350,
                "C89@4556L9:Column.kt#2w3rfo",
            )
            // The logo is loaded from generated resources and drawn 64dp tall, with its width
            // following the image's own aspect.
            val logoPainter = ImageResourcesKt.painterResource(Res.drawable.logo, composer, 0)
            ImageKt.Image(
                logoPainter,
                "Punch Logo",
                SizeKt.height_3ABfNKs(Modifier.Companion, 64.dp),
                null,
                null,
                0.0f,
                null,
                composer,
                432,
                120,
            )
            // The title comes from the strings provider under the lobby_title key, so it follows
            // whatever language that provider holds.
            val titleText = stringsProvider.get("lobby_title")
            // The title uses the theme's bodySmall style, centred, in white at 60% alpha.
            val bodySmall = MaterialTheme.getTypography(composer, MaterialTheme.`$stable`).bodySmall
            TextKt.Text__4IGK_g(
                titleText,
                null,
                Color.`copy_wmQWz5c$default`(Color.Companion.getWhite_0d7_KjU(), 0.6f, 0.0f, 0.0f, 0.0f, 14, null),
                0L,
                null,
                null,
                null,
                0L,
                null,
                TextAlign.box_impl(TextAlign.Companion.getCenter_e0LSkKk()),
                0L,
                0,
                false,
                0,
                0,
                null,
                bodySmall,
                composer,
                384,
                0,
                65018,
            )
            ComposerKt.sourceInformationMarkerEnd(composer)
            // endNode closes the header column node; the tooling markers opened for it are then
            // closed, so the next layout is emitted as a sibling under the root column.
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)

            // Scrollable content
            val scrollModifier =
                ScrollKt.`verticalScroll$default`(
                    SizeKt.`fillMaxWidth$default`(
                        rootScope.`weight$default`(Modifier.Companion, 1.0f, false, 2, null),
                        0.0f,
                        1,
                        null,
                    ),
                    ScrollKt.rememberScrollState(0, composer, 0, 1),
                    false,
                    null,
                    false,
                    14,
                    null,
                )
            // Same flag value as the header: 432 shr 3 = 54, which again combines to 54.
            val scrollChanged = 432
            ComposerKt.sourceInformationMarkerStart(
                composer,
                1341605231,
                "CC(Column)P(2,3,1)87@4442L61,88@4508L133:Column.kt#2w3rfo",
            )
            // Cards in the scrolling section are centred and spaced 24dp apart.
            val scrollMeasurePolicy =
                ColumnKt.columnMeasurePolicy(
                    Arrangement.spacedBy_0680j_4(24.dp),
                    Alignment.CenterHorizontally,
                    composer,
                    (0xe and (scrollChanged shr 3)) or (0x70 and (scrollChanged shr 3)),
                )
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)79@3206L23,82@3357L359:Layout.kt#80mrfh",
            )
            val scrollKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val scrollLocalMap = composer.currentCompositionLocalMap
            val scrollMaterialized = ComposedModifierKt.materializeModifier(composer, scrollModifier)
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -553112988,
                "CC(ReusableComposeNode)P(1,2)355@14017L9:Composables.kt#9igjgp",
            )
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            val scrollUpdater = Updater.constructor_impl(composer)
            Updater.set_impl(scrollUpdater, scrollMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(scrollUpdater, scrollLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            if (scrollUpdater.inserting || scrollUpdater.rememberedValue() != scrollKeyHash) {
                scrollUpdater.updateRememberedValue(scrollKeyHash)
                scrollUpdater.apply(scrollKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater.set_impl(scrollUpdater, scrollMaterialized, ComposeUiNode.SetModifier)
            ComposerKt.sourceInformationMarkerStart(
                composer,
                2093002350,
                "C89@4556L9:Column.kt#2w3rfo",
            )

            // Post-session rating survey
            composer.startReplaceGroup(-862181147)
            // The survey card appears only while a rating is requested and not yet given:
            // showPostSessionRating true with sessionRated false shows it, while sessionRated true
            // hides it even if a rating is still requested. It is wrapped in its own replace
            // group, closed below in both cases.
            if (showPostSessionRating && !sessionRated) {
                // The survey card spans the full width, with a 16dp rounded shape and the theme
                // surface colour.
                val ratingModifier = SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null)
                val ratingColors =
                    CardDefaults.cardColors_ro_MJ88(
                        PunchColors.getSurface_0d7_KjU(),
                        0L,
                        0L,
                        0L,
                        composer,
                        6 or (CardDefaults.`$stable` shl 12),
                        14,
                    )
                // The survey body gets the feedback text, the two nullable rating drafts and all
                // survey callbacks. This body only forwards them and checks none of them.
                CardKt.Card(
                    ratingModifier,
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16.dp),
                    ratingColors,
                    null,
                    null,
                    ComposableLambdaKt.rememberComposableLambda(
                        -1279800604,
                        true,
                        LobbyRatingCard(
                            stringsProvider,
                            accent,
                            sessionFeedbackText,
                            onFeedbackTextChange,
                            itemizationRatingDraft,
                            onRateItemization,
                            adviceRatingDraft,
                            onRateAdvice,
                            onSubmitSurvey,
                            onSkipSurvey,
                        ),
                        composer,
                        54,
                    ),
                    composer,
                    196614,
                    24,
                )
            }
            composer.endReplaceGroup()

            // Coaching status or beta check
            if (isCoachingActive) {
                // This outer group holds whichever coaching card is shown. The inner groups below
                // use different keys, so switching between searching and active replaces the card
                // instead of patching one into the other.
                composer.startReplaceGroup(-948200322)
                // isSearching matters only while coaching is active; when coaching is off, this
                // flag is never read.
                if (isSearching) {
                    composer.startReplaceGroup(-948267685)
                    val searchingModifier = SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null)
                    // Searching uses the blue card colour at 30% alpha with a 12dp shape.
                    val searchingColors =
                        CardDefaults.cardColors_ro_MJ88(
                            Color.`copy_wmQWz5c$default`(PunchColors.getCardBlue_0d7_KjU(), 0.3f, 0.0f, 0.0f, 0.0f, 14, null),
                            0L,
                            0L,
                            0L,
                            composer,
                            6 or (CardDefaults.`$stable` shl 12),
                            14,
                        )
                    // The searching card receives showStopDialog, so stopping from this card can
                    // go through the same confirmation dialog.
                    CardKt.Card(
                        searchingModifier,
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.dp),
                        searchingColors,
                        null,
                        null,
                        ComposableLambdaKt.rememberComposableLambda(
                            1051512658,
                            true,
                            LobbySearchingCard(stopRed, stringsProvider, showStopDialog),
                            composer,
                            54,
                        ),
                        composer,
                        196614,
                        24,
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-945365093)
                    val activeModifier = SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null)
                    // Active coaching uses the green card colour at 30% alpha.
                    val activeColors =
                        CardDefaults.cardColors_ro_MJ88(
                            Color.`copy_wmQWz5c$default`(PunchColors.getCardGreen_0d7_KjU(), 0.3f, 0.0f, 0.0f, 0.0f, 14, null),
                            0L,
                            0L,
                            0L,
                            composer,
                            6 or (CardDefaults.`$stable` shl 12),
                            14,
                        )
                    // The active card gets the daily coaching seconds and the daily cap in seconds
                    // as raw ints. Any formatting or comparison happens inside that card, not
                    // here.
                    CardKt.Card(
                        activeModifier,
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.dp),
                        activeColors,
                        null,
                        null,
                        ComposableLambdaKt.rememberComposableLambda(
                            -106183831,
                            true,
                            LobbyActiveCard(
                                stringsProvider,
                                stopRed,
                                dailyCoachingSec,
                                dailyCapSec,
                                accent,
                                showStopDialog,
                            ),
                            composer,
                            54,
                        ),
                        composer,
                        196614,
                        24,
                    )
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            } else {
                // When coaching is off, the beta-check state is shown instead, inside its own
                // replace group so it never shares slots with the coaching cards.
                composer.startReplaceGroup(-941564834)
                composer.startReplaceGroup(1849434622)
                // The transition spec reads no constructor fields, so caching it once and reusing
                // it for the life of the group cannot keep outdated values.
                val cachedSpec = composer.rememberedValue()
                val transitionSpec =
                    if (cachedSpec === Composer.Empty) {
                        // Cross-fade between beta check states
                        val spec: (AnimatedContentTransitionScope<BetaCheckState>) -> ContentTransform = {
                            AnimatedContentKt.togetherWith(
                                EnterExitTransitionKt.`fadeIn$default`(
                                    AnimationSpecKt.`tween$default`(200, 0, null, 6, null),
                                    0.0f,
                                    2,
                                    null,
                                ),
                                EnterExitTransitionKt.`fadeOut$default`(
                                    AnimationSpecKt.`tween$default`(200, 0, null, 6, null),
                                    0.0f,
                                    2,
                                    null,
                                ),
                            )
                        }
                        composer.updateRememberedValue(spec)
                        spec
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        cachedSpec as (AnimatedContentTransitionScope<BetaCheckState>) -> ContentTransform
                    }
                composer.endReplaceGroup()
                // AnimatedContent is keyed on betaCheckState and labelled betaState. When that
                // state changes, the content for the old and new values cross-fades using the
                // cached spec. The content body also receives betaErrorDismissed and dispatch from
                // this pass.
                AnimatedContentKt.AnimatedContent(
                    betaCheckState,
                    null,
                    transitionSpec,
                    null,
                    "betaState",
                    null,
                    ComposableLambdaKt.rememberComposableLambda(
                        95426628,
                        true,
                        LobbyBetaContent(
                            betaErrorDismissed,
                            betaCheckState,
                            dispatch,
                            accent,
                            stringsProvider,
                        ),
                        composer,
                        54,
                    ),
                    composer,
                    1597824,
                    42,
                )
                composer.endReplaceGroup()
            }

            // Update status
            if (updateState is UpdateState.Available) {
                composer.startReplaceGroup(-928005124)
                val availableModifier = SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null)
                // An available update uses the green card at 30% alpha. The card body gets the
                // state and dispatch so it can show details and send intents.
                val availableColors =
                    CardDefaults.cardColors_ro_MJ88(
                        Color.`copy_wmQWz5c$default`(PunchColors.getCardGreen_0d7_KjU(), 0.3f, 0.0f, 0.0f, 0.0f, 14, null),
                        0L,
                        0L,
                        0L,
                        composer,
                        6 or (CardDefaults.`$stable` shl 12),
                        14,
                    )
                CardKt.Card(
                    availableModifier,
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.dp),
                    availableColors,
                    null,
                    null,
                    ComposableLambdaKt.rememberComposableLambda(
                        1795622695,
                        true,
                        LobbyAvailableUpdate(stringsProvider, updateState, dispatch),
                        composer,
                        54,
                    ),
                    composer,
                    196614,
                    24,
                )
                composer.endReplaceGroup()
            } else if (updateState is UpdateState.Downloading) {
                composer.startReplaceGroup(-924104363)
                val downloadingModifier = SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null)
                // Downloading and installing both use the plain surfaceColor. Only the downloading
                // card receives the state itself.
                val downloadingColors =
                    CardDefaults.cardColors_ro_MJ88(
                        surfaceColor,
                        0L,
                        0L,
                        0L,
                        composer,
                        6 or (CardDefaults.`$stable` shl 12),
                        14,
                    )
                CardKt.Card(
                    downloadingModifier,
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.dp),
                    downloadingColors,
                    null,
                    null,
                    ComposableLambdaKt.rememberComposableLambda(
                        911526942,
                        true,
                        LobbyDownloadingUpdate(stringsProvider, updateState),
                        composer,
                        54,
                    ),
                    composer,
                    196614,
                    24,
                )
                composer.endReplaceGroup()
            } else if (updateState is UpdateState.Installing) {
                composer.startReplaceGroup(-922659546)
                val installingModifier = SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null)
                val installingColors =
                    CardDefaults.cardColors_ro_MJ88(
                        surfaceColor,
                        0L,
                        0L,
                        0L,
                        composer,
                        6 or (CardDefaults.`$stable` shl 12),
                        14,
                    )
                CardKt.Card(
                    installingModifier,
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.dp),
                    installingColors,
                    null,
                    null,
                    ComposableLambdaKt.rememberComposableLambda(
                        1385504863,
                        true,
                        LobbyInstallingUpdate(stringsProvider),
                        composer,
                        54,
                    ),
                    composer,
                    196614,
                    24,
                )
                composer.endReplaceGroup()
            } else if (updateState is UpdateState.Error) {
                composer.startReplaceGroup(-921203972)
                // Map the error code to its string key
                val errorCode = updateState.errorCode
                val errorKey =
                    if (errorCode != null) {
                        when (errorCode) {
                            "checksum" -> "update_error_checksum"
                            "network" -> "update_error_network"
                            "install" -> "update_error_generic"
                            else -> "update_error"
                        }
                    } else {
                        "update_error"
                    }
                val errorModifier = SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null)
                // Errors use the red card at 30% alpha. The card body gets the resolved key rather
                // than the raw code, along with accent and dispatch.
                val errorColors =
                    CardDefaults.cardColors_ro_MJ88(
                        Color.`copy_wmQWz5c$default`(PunchColors.getCardRed_0d7_KjU(), 0.3f, 0.0f, 0.0f, 0.0f, 14, null),
                        0L,
                        0L,
                        0L,
                        composer,
                        6 or (CardDefaults.`$stable` shl 12),
                        14,
                    )
                CardKt.Card(
                    errorModifier,
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.dp),
                    errorColors,
                    null,
                    null,
                    ComposableLambdaKt.rememberComposableLambda(
                        1859482784,
                        true,
                        LobbyErrorUpdate(accent, dispatch, stringsProvider, errorKey),
                        composer,
                        54,
                    ),
                    composer,
                    196614,
                    24,
                )
                composer.endReplaceGroup()
            } else {
                // Any other update state shows nothing, but still opens and closes an empty group,
                // so this position always holds a group of its own.
                composer.startReplaceGroup(-917922033)
                composer.endReplaceGroup()
            }

            // Settings card
            val settingsModifier = SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null)
            val settingsColors =
                CardDefaults.cardColors_ro_MJ88(
                    surfaceColor,
                    0L,
                    0L,
                    0L,
                    composer,
                    6 or (CardDefaults.`$stable` shl 12),
                    14,
                )
            val settingsShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16.dp)
            val settingsElevation =
                CardDefaults.cardElevation_aqJV_2Y(
                    4.dp,
                    0.0f,
                    0.0f,
                    0.0f,
                    0.0f,
                    0.0f,
                    composer,
                    6 or (CardDefaults.`$stable` shl 18),
                    62,
                )
            // The settings body receives the current language with its change callback, dispatch,
            // the voice manager and the shared volume state. Volume is not read here, only passed
            // on.
            CardKt.Card(
                settingsModifier,
                settingsShape,
                settingsColors,
                settingsElevation,
                null,
                ComposableLambdaKt.rememberComposableLambda(
                    667770527,
                    true,
                    LobbyLanguageCard(
                        stringsProvider,
                        accent,
                        surfaceColor,
                        language,
                        onLanguageChange,
                        dispatch,
                        voiceManager,
                        volume,
                    ),
                    composer,
                    54,
                ),
                composer,
                196614,
                16,
            )
            // An 8dp spacer ends the scrolling content, after the 24dp gap the column arrangement
            // already adds.
            SpacerKt.Spacer(
                SizeKt.height_3ABfNKs(Modifier.Companion, 8.dp),
                composer,
                6,
            )
            ComposerKt.sourceInformationMarkerEnd(composer)
            // This closes the scroll column node, so the footer becomes the root's third child and
            // stays outside the scrolling area.
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)

            // Footer: info, legal toggle and version
            val footerModifier =
                PaddingKt.`padding_qDBjuR0$default`(
                    SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null),
                    0.0f,
                    16.dp,
                    0.0f,
                    0.0f,
                    13,
                    null,
                )
            // Same derived flag as before: 54.
            val footerChanged = 438
            ComposerKt.sourceInformationMarkerStart(
                composer,
                1341605231,
                "CC(Column)P(2,3,1)87@4442L61,88@4508L133:Column.kt#2w3rfo",
            )
            // Footer items are centred and spaced 12dp apart.
            val footerMeasurePolicy =
                ColumnKt.columnMeasurePolicy(
                    Arrangement.spacedBy_0680j_4(12.dp),
                    Alignment.CenterHorizontally,
                    composer,
                    (0xe and (footerChanged shr 3)) or (0x70 and (footerChanged shr 3)),
                )
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)79@3206L23,82@3357L359:Layout.kt#80mrfh",
            )
            val footerKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val footerLocalMap = composer.currentCompositionLocalMap
            val footerMaterialized = ComposedModifierKt.materializeModifier(composer, footerModifier)
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -553112988,
                "CC(ReusableComposeNode)P(1,2)355@14017L9:Composables.kt#9igjgp",
            )
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            val footerUpdater = Updater.constructor_impl(composer)
            Updater.set_impl(footerUpdater, footerMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(footerUpdater, footerLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            if (footerUpdater.inserting || footerUpdater.rememberedValue() != footerKeyHash) {
                footerUpdater.updateRememberedValue(footerKeyHash)
                footerUpdater.apply(footerKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater.set_impl(footerUpdater, footerMaterialized, ComposeUiNode.SetModifier)
            ComposerKt.sourceInformationMarkerStart(
                composer,
                2093002350,
                "C89@4556L9:Column.kt#2w3rfo",
            )
            // The info line uses labelSmall, centred, in white at 40% alpha.
            val infoText = stringsProvider.get("lobby_info_text")
            val labelSmall = MaterialTheme.getTypography(composer, MaterialTheme.`$stable`).labelSmall
            TextKt.Text__4IGK_g(
                infoText,
                null,
                Color.`copy_wmQWz5c$default`(Color.Companion.getWhite_0d7_KjU(), 0.4f, 0.0f, 0.0f, 0.0f, 14, null),
                0L,
                null,
                null,
                null,
                0L,
                null,
                TextAlign.box_impl(TextAlign.Companion.getCenter_e0LSkKk()),
                0L,
                0,
                false,
                0,
                0,
                null,
                labelSmall,
                composer,
                384,
                0,
                65018,
            )
            // Like the group around the dialog's dismiss lambda, this group holds only the
            // remembered toggle lambda.
            composer.startReplaceGroup(5004770)
            val cachedToggle = composer.rememberedValue()
            // Cached like the dialog's dismiss lambda: it is created once and reused, so
            // legalExpanded must stay the same state object for as long as this group
            // lives.
            val toggleLegal =
                if (cachedToggle === Composer.Empty) {
                    val toggle: () -> Unit = {
                        legalExpanded.value = !legalExpanded.value
                    }
                    composer.updateRememberedValue(toggle)
                    toggle
                } else {
                    // The slot holds the () -> Unit stored by the branch above, so the cast
                    // matches.
                    @Suppress("UNCHECKED_CAST")
                    cachedToggle as () -> Unit
                }
            composer.endReplaceGroup()
            // Tapping the text button runs the cached toggle. The label body receives
            // legalExpanded so its text can follow the current expanded state.
            ButtonKt.TextButton(
                toggleLegal,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                ComposableLambdaKt.rememberComposableLambda(
                    -165872045,
                    true,
                    LobbyLegalButtonLabel(legalExpanded),
                    composer,
                    54,
                ),
                composer,
                805306374,
                510,
            )
            // The version line is a fixed word followed by the localized lobby_version string.
            val versionText = "Punch " + stringsProvider.get("lobby_version")
            // The version style is the theme's labelSmall with only its font size changed to 10sp.
            val versionStyle =
                TextStyle.`copy_p1EtxEg$default`(
                    MaterialTheme.getTypography(composer, MaterialTheme.`$stable`).labelSmall,
                    0L,
                    10.sp,
                    null,
                    null,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0,
                    0,
                    0L,
                    null,
                    null,
                    null,
                    0,
                    0,
                    null,
                    16777213,
                    null,
                )
            // The version text is drawn centred in white at 30% alpha, the faintest text on the
            // screen.
            TextKt.Text__4IGK_g(
                versionText,
                null,
                Color.`copy_wmQWz5c$default`(Color.Companion.getWhite_0d7_KjU(), 0.3f, 0.0f, 0.0f, 0.0f, 14, null),
                0L,
                null,
                null,
                null,
                0L,
                null,
                TextAlign.box_impl(TextAlign.Companion.getCenter_e0LSkKk()),
                0L,
                0,
                false,
                0,
                0,
                null,
                versionStyle,
                composer,
                384,
                0,
                65018,
            )
            // The legal details show or hide with the default AnimatedVisibility enter and exit
            // transitions whenever legalExpanded flips. Reading its value here is what makes the
            // toggle redraw the footer.
            AnimatedVisibilityKt.AnimatedVisibility(
                legalExpanded.value,
                null,
                null,
                null,
                null,
                ComposableLambdaKt.rememberComposableLambda(
                    988527832,
                    true,
                    LobbyLegalDetails(stringsProvider),
                    composer,
                    54,
                ),
                composer,
                196608,
                30,
            )
            ComposerKt.sourceInformationMarkerEnd(composer)
            // This closes the footer column node and its markers. The markers that follow close
            // the root column.
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)

            ComposerKt.sourceInformationMarkerEnd(composer)
            // Closing the root node here comes after the header, scroll and footer children,
            // matching the order the nodes were opened.
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            // This ends the trace event started at the top of the branch, only while a trace is
            // running.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            // When skipping, the composer keeps everything this body emitted last time and moves
            // past its group without rebuilding it.
            composer.skipToGroupEnd()
        }
    }
}
