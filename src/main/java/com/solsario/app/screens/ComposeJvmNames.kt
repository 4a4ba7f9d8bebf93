/*
 * Gives LobbyScreenBody the JVM functions it calls in place of the Compose and Material APIs, each
 * one rebuilding an ordinary call from raw arguments. A wrapper turns each raw argument into its
 * real type: color for packed colours, dp for floats, box for value-class ints and asContent for
 * slot lambdas. It then lets pick swap in the library default for each masked position and calls
 * the API inside Composer.compose, so the call joins the composition already under way. The
 * changed flags and the trailing marker are taken and ignored, and the suppressions let the file
 * reach library members it could not otherwise see, such as DisabledAlpha and the filled-card
 * tokens.
 */
@file:Suppress(
    "INVISIBLE_REFERENCE",
    "INVISIBLE_MEMBER",
    "FunctionName",
    "ObjectPropertyName",
    "UNCHECKED_CAST",
    "UNUSED_PARAMETER",
)

package com.solsario.app.screens

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.DisabledAlpha
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.contentColorFor
import androidx.compose.material3.tokens.FilledCardTokens
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.solsario.app.theme.PunchColors
import org.jetbrains.compose.resources.DrawableResource

/*
 * The JVM names that LobbyScreenBody, written in the form of compiled Compose, calls. Each object
 * stands for a compiled file facade and each function takes the compiled arguments: the composer,
 * the `changed` flags and a default mask, where bit i set means parameter i takes the library's own
 * default. Colours arrive packed in a Long, Dp values as Float. Every one calls the real API.
 */

/** Runs composable [content] on [this] composer from a plain function and returns its value. */
private fun <T> Composer.compose(content: @Composable () -> T): T = (content as (Composer, Int) -> T)(this, 0)

/** [value] as the parameter's type, or the library's [default] when bit [index] of the mask is set. */
private inline fun <T> Int.pick(index: Int, value: Any?, default: () -> T): T =
    if (this and (1 shl index) != 0) default() else value as T

/**
 * [this] composable lambda as the slot's function type. A Kotlin cast to a function type checks the
 * arity, which a ComposableLambda (arity 2 to the checker) fails for slots with a receiver.
 */
private fun <T> Any.asContent(): T = this as T

/** The value class [T] around its raw JVM [value], through its box-impl: its constructor is internal. */
private inline fun <reified T : Any> box(value: Int): T =
    T::class.java.getMethod("box-impl", Int::class.javaPrimitiveType).invoke(null, value) as T

/** A colour as LobbyScreenBody holds it, packed in a Long, back to a Color. */
internal fun Long.color() = Color(toULong())

/** A Color packed in a Long, as LobbyScreenBody holds it. */
internal fun Color.packed() = value.toLong()

/**
 * A Dp arrives boxed as a Dp and is used as it is. Anything else must be a Float and is read as
 * that many dp, so 8f gives 8.dp, while any other type throws ClassCastException.
 */
private fun Any.dp(): Dp = this as? Dp ?: (this as Float).dp

internal object AlertDialog_skikoKt {
    /**
     * Mask positions follow the declared order, starting with onDismissRequest at 0. For example,
     * default = 1 shl 7 (128) keeps AlertDialogDefaults.shape and uses every other argument as
     * given.
     */
    fun AlertDialog_Oix01E0(
        onDismissRequest: () -> Unit,
        confirmButton: Any,
        modifier: Modifier?,
        dismissButton: Any?,
        icon: Any?,
        title: Any?,
        text: Any?,
        shape: Shape?,
        containerColor: Long,
        iconContentColor: Long,
        titleContentColor: Long,
        textContentColor: Long,
        tonalElevation: Float,
        properties: DialogProperties?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        default: Int,
    ) = composer.compose {
        // Every raw value is converted before pick looks at the mask, so a masked colour or
        // elevation placeholder is still unpacked and then dropped.
        androidx.compose.material3.AlertDialog(
            onDismissRequest = onDismissRequest,
            confirmButton = confirmButton.asContent(),
            modifier = default.pick(2, modifier) { Modifier },
            dismissButton = default.pick(3, dismissButton) { null },
            icon = default.pick(4, icon) { null },
            title = default.pick(5, title) { null },
            text = default.pick(6, text) { null },
            shape = default.pick(7, shape) { AlertDialogDefaults.shape },
            containerColor = default.pick(8, containerColor.color()) { AlertDialogDefaults.containerColor },
            iconContentColor = default.pick(9, iconContentColor.color()) { AlertDialogDefaults.iconContentColor },
            titleContentColor = default.pick(10, titleContentColor.color()) { AlertDialogDefaults.titleContentColor },
            textContentColor = default.pick(11, textContentColor.color()) { AlertDialogDefaults.textContentColor },
            tonalElevation = default.pick(12, tonalElevation.dp) { AlertDialogDefaults.TonalElevation },
            properties = default.pick(13, properties) { DialogProperties() },
        )
    }
}

internal object AnimatedContentKt {
    /**
     * targetState sits at position 0, so the bits for the optional parameters start at 1; content
     * has no default and is always cast as given.
     */
    fun <S> AnimatedContent(
        targetState: S,
        modifier: Modifier?,
        transitionSpec: (AnimatedContentTransitionScope<S>.() -> ContentTransform)?,
        contentAlignment: Alignment?,
        label: String?,
        contentKey: ((S) -> Any?)?,
        content: Any,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = composer.compose {
        // With bit 2 set, each change of targetState fades the new content in over 220 ms after a
        // 90 ms delay while scaling it up from 92% size, and fades the old content out over 90 ms.
        androidx.compose.animation.AnimatedContent(
            targetState = targetState,
            modifier = default.pick(1, modifier) { Modifier },
            transitionSpec = default.pick(2, transitionSpec) {
                {
                    (fadeIn(animationSpec = tween(220, delayMillis = 90)) +
                        androidx.compose.animation.scaleIn(initialScale = 0.92f, animationSpec = tween(220, delayMillis = 90)))
                        .togetherWith(fadeOut(animationSpec = tween(90)))
                }
            },
            contentAlignment = default.pick(3, contentAlignment) { Alignment.TopStart },
            label = default.pick(4, label) { "AnimatedContent" },
            contentKey = default.pick(5, contentKey) { { it } },
            content = content.asContent(),
        )
    }

    /**
     * Makes the infix togetherWith callable as a two-argument function; no composer is needed,
     * since a ContentTransform is only a value.
     */
    fun togetherWith(enter: EnterTransition, exit: ExitTransition): ContentTransform = enter togetherWith exit
}

internal object AnimatedVisibilityKt {
    fun AnimatedVisibility(
        visible: Boolean,
        modifier: Modifier?,
        enter: EnterTransition?,
        exit: ExitTransition?,
        label: String?,
        content: Any,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = composer.compose {
        // visible is position 0 and is never masked. With bits 2 and 3 set, the content fades in
        // while expanding and shrinks while fading out.
        androidx.compose.animation.AnimatedVisibility(
            visible = visible,
            modifier = default.pick(1, modifier) { Modifier },
            enter = default.pick(2, enter) { fadeIn() + expandIn() },
            exit = default.pick(3, exit) { shrinkOut() + fadeOut() },
            label = default.pick(4, label) { "AnimatedVisibility" },
            content = content.asContent(),
        )
    }
}

internal object EnterExitTransitionKt {
    /**
     * These take no composer because they only build transition values. The mask starts at bit 0
     * with animationSpec, so default = 3 gives a spring fade from alpha 0.
     */
    fun `fadeIn$default`(animationSpec: FiniteAnimationSpec<Float>?, initialAlpha: Float, default: Int, marker: Any?) =
        fadeIn(
            default.pick(0, animationSpec) { spring(stiffness = Spring.StiffnessMediumLow) },
            default.pick(1, initialAlpha) { 0f },
        )

    /**
     * Mirrors fadeIn$default: with both bits set, the content fades to fully transparent on a
     * medium-low-stiffness spring.
     */
    fun `fadeOut$default`(animationSpec: FiniteAnimationSpec<Float>?, targetAlpha: Float, default: Int, marker: Any?) =
        fadeOut(
            default.pick(0, animationSpec) { spring(stiffness = Spring.StiffnessMediumLow) },
            default.pick(1, targetAlpha) { 0f },
        )
}

internal object AnimationSpecKt {
    /**
     * T is chosen by the caller. default = 0b110 (6) uses durationMillis as given, with no delay
     * and FastOutSlowInEasing.
     */
    fun <T> `tween$default`(durationMillis: Int, delayMillis: Int, easing: Easing?, default: Int, marker: Any?): TweenSpec<T> =
        androidx.compose.animation.core.tween(
            default.pick(0, durationMillis) { androidx.compose.animation.core.AnimationConstants.DefaultDurationMillis },
            default.pick(1, delayMillis) { 0 },
            default.pick(2, easing) { FastOutSlowInEasing },
        )
}

internal object BackgroundKt {
    /**
     * color is bit 0 and is always used, while shape is bit 1, so default = 2 fills a plain
     * rectangle with the colour.
     */
    fun `background_bw27NRU$default`(modifier: Modifier, color: Long, shape: Shape?, default: Int, marker: Any?) =
        modifier.background(color.color(), default.pick(1, shape) { RectangleShape })
}

internal object ImageKt {
    /**
     * painter and contentDescription hold positions 0 and 1 and are always passed; a masked alpha
     * gives DefaultAlpha, which is fully opaque.
     */
    fun Image(
        painter: Painter,
        contentDescription: String?,
        modifier: Modifier?,
        alignment: Alignment?,
        contentScale: ContentScale?,
        alpha: Float,
        colorFilter: ColorFilter?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = composer.compose {
        androidx.compose.foundation.Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = default.pick(2, modifier) { Modifier },
            alignment = default.pick(3, alignment) { Alignment.Center },
            contentScale = default.pick(4, contentScale) { ContentScale.Fit },
            alpha = default.pick(5, alpha) { DefaultAlpha },
            colorFilter = default.pick(6, colorFilter) { null },
        )
    }
}

internal object ImageResourcesKt {
    /**
     * painterResource has no optional parameters here, so there is no mask, and the changed flags
     * are taken and dropped.
     */
    fun painterResource(resource: DrawableResource, composer: Composer, changed: Int): Painter =
        composer.compose { org.jetbrains.compose.resources.painterResource(resource) }
}

internal object ScrollKt {
    /**
     * The state is remembered in the caller's composition, so it survives recomposition; a masked
     * initial starts the scroll at 0 px.
     */
    fun rememberScrollState(initial: Int, composer: Composer, changed: Int, default: Int): ScrollState =
        composer.compose { androidx.compose.foundation.rememberScrollState(default.pick(0, initial) { 0 }) }

    /**
     * state is bit 0 and is never masked. A masked flingBehavior passes null, which leaves the
     * fling choice to verticalScroll itself.
     */
    fun `verticalScroll$default`(
        modifier: Modifier,
        state: ScrollState,
        enabled: Boolean,
        flingBehavior: FlingBehavior?,
        reverseScrolling: Boolean,
        default: Int,
        marker: Any?,
    ) = modifier.verticalScroll(
        state,
        default.pick(1, enabled) { true },
        default.pick(2, flingBehavior) { null },
        default.pick(3, reverseScrolling) { false },
    )
}

internal object ColumnKt {
    fun columnMeasurePolicy(
        verticalArrangement: Arrangement.Vertical,
        horizontalAlignment: Alignment.Horizontal,
        composer: Composer,
        changed: Int,
    ): MeasurePolicy = composer.compose {
        // Running through compose gives this composable the composer it needs; the result is the
        // policy a Column node uses to place its children by arrangement and alignment.
        androidx.compose.foundation.layout.columnMeasurePolicy(verticalArrangement, horizontalAlignment)
    }
}

internal object PaddingKt {
    // A name that ends like a mangled Dp function needs its own JVM name, or the Kotlin compiler
    // emits a call to a missing marker class after the call (seen with 2.4.21).
    @JvmName("padding")
    fun padding_3ABfNKs(modifier: Modifier, all: Dp) = modifier.padding(all)

    /** Start, top, end and bottom come as Dp where given and as a Float placeholder where masked. */
    fun `padding_qDBjuR0$default`(modifier: Modifier, start: Any, top: Any, end: Any, bottom: Any, default: Int, marker: Any?) =
        modifier.padding(
            default.pick(0, start.dp()) { 0.dp },
            default.pick(1, top.dp()) { 0.dp },
            default.pick(2, end.dp()) { 0.dp },
            default.pick(3, bottom.dp()) { 0.dp },
        )
}

internal object SizeKt {
    /**
     * A fraction of 1f fills all of the incoming maximum size, while 0.5f would take half of it.
     */
    fun `fillMaxSize$default`(modifier: Modifier, fraction: Float, default: Int, marker: Any?) =
        modifier.fillMaxSize(default.pick(0, fraction) { 1f })

    fun `fillMaxWidth$default`(modifier: Modifier, fraction: Float, default: Int, marker: Any?) =
        modifier.fillMaxWidth(default.pick(0, fraction) { 1f })

    /**
     * On the JVM this function is named plain height, as padding is above, while Kotlin callers
     * still see height_3ABfNKs.
     */
    @JvmName("height")
    fun height_3ABfNKs(modifier: Modifier, height: Dp) = modifier.height(height)
}

internal object SpacerKt {
    /**
     * There is no mask, so the caller always supplies a modifier, even when it wants no size at
     * all.
     */
    fun Spacer(modifier: Modifier, composer: Composer, changed: Int) =
        composer.compose { androidx.compose.foundation.layout.Spacer(modifier) }
}

internal object RoundedCornerShapeKt {
    /**
     * Uses one radius for all four corners, so 12.dp rounds each corner by 12 dp; on the JVM it is
     * named roundedCornerShape.
     */
    @JvmName("roundedCornerShape")
    fun RoundedCornerShape_0680j_4(size: Dp): RoundedCornerShape = RoundedCornerShape(size)
}

internal object ButtonKt {
    /**
     * onClick is position 0, so modifier takes bit 1 and interactionSource bit 8; content is cast
     * without a mask check.
     */
    fun TextButton(
        onClick: () -> Unit,
        modifier: Modifier?,
        enabled: Boolean,
        shape: Shape?,
        colors: ButtonColors?,
        elevation: ButtonElevation?,
        border: BorderStroke?,
        contentPadding: PaddingValues?,
        interactionSource: MutableInteractionSource?,
        content: Any,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = composer.compose {
        // A masked elevation passes null, so the button casts no shadow. A masked colors calls
        // textButtonColors inside the composition, where it can read the current theme.
        androidx.compose.material3.TextButton(
            onClick = onClick,
            modifier = default.pick(1, modifier) { Modifier },
            enabled = default.pick(2, enabled) { true },
            shape = default.pick(3, shape) { ButtonDefaults.textShape },
            colors = default.pick(4, colors) { ButtonDefaults.textButtonColors() },
            elevation = default.pick(5, elevation) { null },
            border = default.pick(6, border) { null },
            contentPadding = default.pick(7, contentPadding) { ButtonDefaults.TextButtonContentPadding },
            interactionSource = default.pick(8, interactionSource) { null },
            content = content.asContent(),
        )
    }
}

internal object CardKt {
    /**
     * Card has no required leading argument, so modifier takes bit 0, and content is the last
     * parameter, with no mask bit.
     */
    fun Card(
        modifier: Modifier?,
        shape: Shape?,
        colors: CardColors?,
        elevation: CardElevation?,
        border: BorderStroke?,
        content: Any,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = composer.compose {
        // A masked elevation calls cardElevation() directly rather than cardElevation_aqJV_2Y
        // below, so it gets the library's own values.
        androidx.compose.material3.Card(
            modifier = default.pick(0, modifier) { Modifier },
            shape = default.pick(1, shape) { CardDefaults.shape },
            colors = default.pick(2, colors) { CardDefaults.cardColors() },
            elevation = default.pick(3, elevation) { CardDefaults.cardElevation() },
            border = default.pick(4, border) { null },
            content = content.asContent(),
        )
    }
}

internal object TextKt {
    /**
     * The raw parameters carry value classes. color comes as a packed Long; fontSize,
     * letterSpacing and lineHeight come as the Long inside a TextUnit; overflow comes as the Int
     * inside a TextOverflow. Both changed words are ignored.
     */
    fun Text__4IGK_g(
        text: String,
        modifier: Modifier?,
        color: Long,
        fontSize: Long,
        fontStyle: FontStyle?,
        fontWeight: FontWeight?,
        fontFamily: FontFamily?,
        letterSpacing: Long,
        textDecoration: TextDecoration?,
        textAlign: TextAlign?,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        default: Int,
    ) = composer.compose {
        // overflow goes through box-impl reflection on every call, even when bit 11 is set. With
        // maxLines masked, the text may wrap over any number of lines.
        androidx.compose.material3.Text(
            text = text,
            modifier = default.pick(1, modifier) { Modifier },
            color = default.pick(2, color.color()) { Color.Unspecified },
            fontSize = default.pick(3, TextUnit(fontSize)) { TextUnit.Unspecified },
            fontStyle = default.pick(4, fontStyle) { null },
            fontWeight = default.pick(5, fontWeight) { null },
            fontFamily = default.pick(6, fontFamily) { null },
            letterSpacing = default.pick(7, TextUnit(letterSpacing)) { TextUnit.Unspecified },
            textDecoration = default.pick(8, textDecoration) { null },
            textAlign = default.pick(9, textAlign) { null },
            lineHeight = default.pick(10, TextUnit(lineHeight)) { TextUnit.Unspecified },
            overflow = default.pick(11, box<TextOverflow>(overflow)) { TextOverflow.Clip },
            softWrap = default.pick(12, softWrap) { true },
            maxLines = default.pick(13, maxLines) { Int.MAX_VALUE },
            minLines = default.pick(14, minLines) { 1 },
            onTextLayout = default.pick(15, onTextLayout) { null },
            style = default.pick(16, style) { LocalTextStyle.current },
        )
    }
}

internal object ComposablesKt {
    /**
     * Reads the composite key hash at the caller's current position in the composition.
     */
    fun getCurrentCompositeKeyHash(composer: Composer, changed: Int): Int = composer.compose { currentCompositeKeyHash }

    /**
     * Forwards to the runtime's invalidApplier, which throws; it is reached when a node's applier
     * is not the type the node needs.
     */
    fun invalidApplier(): Unit = androidx.compose.runtime.invalidApplier()
}

/**
 * These are plain forwards to the runtime's tracing and source-information hooks. They take no
 * mask, and the ones that take a composer pass it straight through.
 */
internal object ComposerKt {
    fun isTraceInProgress() = androidx.compose.runtime.isTraceInProgress()

    fun traceEventStart(key: Int, dirty1: Int, dirty2: Int, info: String) =
        androidx.compose.runtime.traceEventStart(key, dirty1, dirty2, info)

    fun traceEventEnd() = androidx.compose.runtime.traceEventEnd()

    /**
     * Start and end markers nest like brackets, with one end for each start on the same composer.
     */
    fun sourceInformationMarkerStart(composer: Composer, key: Int, sourceInformation: String) =
        androidx.compose.runtime.sourceInformationMarkerStart(composer, key, sourceInformation)

    fun sourceInformationMarkerEnd(composer: Composer) = androidx.compose.runtime.sourceInformationMarkerEnd(composer)
}

/**
 * A block that is not yet a ComposableLambda is wrapped by the runtime and remembered under key,
 * so later compositions reuse that wrapper.
 */
internal object ComposableLambdaKt {
    /**
     * The Lobby parts come back from their functions already made ComposableLambdas by the Compose
     * compiler, with their own restart scope, and are used as they are: wrapped once more, the outer
     * lambda's arity check would see only a two-argument function in them.
     */
    fun rememberComposableLambda(key: Int, tracked: Boolean, block: Any, composer: Composer, changed: Int): ComposableLambda =
        block as? ComposableLambda
            ?: composer.compose { androidx.compose.runtime.internal.rememberComposableLambda(key, tracked, block) }
}

internal object ComposedModifierKt {
    /**
     * Resolves composed modifier elements into plain ones against this composer, reading
     * composition locals at the caller's position.
     */
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier =
        composer.materialize(modifier)
}

/** The compiled form of the value class Updater: it stands for the composer it wraps. */
internal object Updater {
    /**
     * The Updater value class holds only a composer, so its constructor is the identity, and
     * set_impl rebuilds the real Updater around that composer.
     */
    fun constructor_impl(composer: Composer): Composer = composer

    /**
     * set runs block on the node only when value differs from the one remembered at this position,
     * as on first composition or after a change.
     */
    fun <V> set_impl(composer: Composer, value: V, block: ComposeUiNode.(V) -> Unit) =
        androidx.compose.runtime.Updater<ComposeUiNode>(composer).set(value, block)
}

/**
 * This is an extension on ColumnScope because weight exists only there. weight is bit 0 and fill
 * is bit 1, so default = 2 makes the child fill its share.
 */
fun ColumnScope.`weight$default`(modifier: Modifier, weight: Float, fill: Boolean, default: Int, marker: Any?) =
    with(this) { modifier.weight(weight, default.pick(1, fill) { true }) }

/**
 * Puts space between adjacent children, so 8.dp gives 8 dp between each pair and none before the
 * first child or after the last.
 */
fun Arrangement.spacedBy_0680j_4(space: Dp) = spacedBy(space)

val CardDefaults.`$stable`: Int get() = 0

val MaterialTheme.`$stable`: Int get() = 0

/**
 * This runs inside the composition because cardColors and contentColorFor read the current theme.
 */
fun CardDefaults.cardColors_ro_MJ88(
    containerColor: Long,
    contentColor: Long,
    disabledContainerColor: Long,
    disabledContentColor: Long,
    composer: Composer,
    changed: Int,
    default: Int,
): CardColors = composer.compose {
    val container = default.pick(0, containerColor.color()) { Color.Unspecified }
    // The container is picked first so that a masked content colour can be derived from it; a
    // given theme surface, for example, gets its matching on-surface colour.
    val content = default.pick(1, contentColor.color()) { contentColorFor(container) }
    // Disabled content in turn depends on content: with bit 3 set, it is the content colour at
    // DisabledAlpha opacity.
    cardColors(
        containerColor = container,
        contentColor = content,
        disabledContainerColor = default.pick(2, disabledContainerColor.color()) { Color.Unspecified },
        disabledContentColor = default.pick(3, disabledContentColor.color()) { content.copy(DisabledAlpha) },
    )
}

/**
 * defaultElevation arrives as a Dp and the other five arrive as raw Floats turned into dp, so a
 * pressedElevation of 6f becomes 6.dp.
 */
fun CardDefaults.cardElevation_aqJV_2Y(
    defaultElevation: Dp,
    pressedElevation: Float,
    focusedElevation: Float,
    hoveredElevation: Float,
    draggedElevation: Float,
    disabledElevation: Float,
    composer: Composer,
    changed: Int,
    default: Int,
): CardElevation = composer.compose {
    cardElevation(
        defaultElevation = default.pick(0, defaultElevation) { FilledCardTokens.ContainerElevation },
        pressedElevation = default.pick(1, pressedElevation.dp) { FilledCardTokens.PressedContainerElevation },
        focusedElevation = default.pick(2, focusedElevation.dp) { FilledCardTokens.FocusContainerElevation },
        hoveredElevation = default.pick(3, hoveredElevation.dp) { FilledCardTokens.HoverContainerElevation },
        draggedElevation = default.pick(4, draggedElevation.dp) { FilledCardTokens.DraggedContainerElevation },
        disabledElevation = default.pick(5, disabledElevation.dp) { FilledCardTokens.DisabledContainerElevation },
    )
}

/**
 * typography is a composable getter, so it can only be read inside compose.
 */
fun MaterialTheme.getTypography(composer: Composer, changed: Int): Typography = composer.compose { typography }

/**
 * These getters return colours packed, as LobbyScreenBody holds them, and so do the PunchColors
 * getters below.
 */
fun Color.Companion.getWhite_0d7_KjU() = White.packed()

fun Color.Companion.getBlack_0d7_KjU() = Black.packed()

/**
 * Unmasked channels replace the source's. For example, default = 0b1110 (14) with alpha 0.5f
 * changes only the opacity and keeps red, green and blue.
 */
fun Color.Companion.`copy_wmQWz5c$default`(color: Long, alpha: Float, red: Float, green: Float, blue: Float, default: Int, marker: Any?): Long {
    val source = color.color()
    return source.copy(
        alpha = default.pick(0, alpha) { source.alpha },
        red = default.pick(1, red) { source.red },
        green = default.pick(2, green) { source.green },
        blue = default.pick(3, blue) { source.blue },
    ).packed()
}

/**
 * The packed value round-trips: applying color() to it gives back the same Color, since both sides
 * only reinterpret the 64 bits.
 */
fun PunchColors.getSurface_0d7_KjU() = surface.packed()

fun PunchColors.getCardGreen_0d7_KjU() = cardGreen.packed()

fun PunchColors.getCardRed_0d7_KjU() = cardRed.packed()

fun PunchColors.getCardBlue_0d7_KjU() = cardBlue.packed()

/**
 * box_impl and getCenter_e0LSkKk move TextAlign between its value class and the raw Int, so
 * box_impl(getCenter_e0LSkKk()) is TextAlign.Center.
 */
fun TextAlign.Companion.box_impl(value: Int) = box<TextAlign>(value)

fun TextAlign.Companion.getCenter_e0LSkKk() = Center.value

/** The compiled copy of a TextStyle: TextUnits come packed in a Long and the style enums as Int. */
fun TextStyle.Companion.`copy_p1EtxEg$default`(
    style: TextStyle,
    color: Long,
    fontSize: Any,
    fontWeight: FontWeight?,
    fontStyle: FontStyle?,
    fontSynthesis: FontSynthesis?,
    fontFamily: FontFamily?,
    fontFeatureSettings: String?,
    letterSpacing: Long,
    baselineShift: BaselineShift?,
    textGeometricTransform: TextGeometricTransform?,
    localeList: LocaleList?,
    background: Long,
    textDecoration: TextDecoration?,
    shadow: Shadow?,
    drawStyle: DrawStyle?,
    textAlign: Int,
    textDirection: Int,
    lineHeight: Long,
    textIndent: TextIndent?,
    platformStyle: PlatformTextStyle?,
    lineHeightStyle: LineHeightStyle?,
    lineBreak: Int,
    hyphens: Int,
    textMotion: TextMotion?,
    default: Int,
    marker: Any?,
) = style.copy(
    color = default.pick(0, color.color()) { style.color },
    fontSize = default.pick(1, fontSize as? TextUnit ?: TextUnit(fontSize as Long)) { style.fontSize },
    fontWeight = default.pick(2, fontWeight) { style.fontWeight },
    fontStyle = default.pick(3, fontStyle) { style.fontStyle },
    fontSynthesis = default.pick(4, fontSynthesis) { style.fontSynthesis },
    fontFamily = default.pick(5, fontFamily) { style.fontFamily },
    fontFeatureSettings = default.pick(6, fontFeatureSettings) { style.fontFeatureSettings },
    letterSpacing = default.pick(7, TextUnit(letterSpacing)) { style.letterSpacing },
    baselineShift = default.pick(8, baselineShift) { style.baselineShift },
    textGeometricTransform = default.pick(9, textGeometricTransform) { style.textGeometricTransform },
    localeList = default.pick(10, localeList) { style.localeList },
    background = default.pick(11, background.color()) { style.background },
    textDecoration = default.pick(12, textDecoration) { style.textDecoration },
    shadow = default.pick(13, shadow) { style.shadow },
    drawStyle = default.pick(14, drawStyle) { style.drawStyle },
    textAlign = default.pick(15, box<TextAlign>(textAlign)) { style.textAlign },
    textDirection = default.pick(16, box<TextDirection>(textDirection)) { style.textDirection },
    lineHeight = default.pick(17, TextUnit(lineHeight)) { style.lineHeight },
    textIndent = default.pick(18, textIndent) { style.textIndent },
    platformStyle = default.pick(19, platformStyle) { style.platformStyle },
    lineHeightStyle = default.pick(20, lineHeightStyle) { style.lineHeightStyle },
    lineBreak = default.pick(21, box<LineBreak>(lineBreak)) { style.lineBreak },
    hyphens = default.pick(22, box<Hyphens>(hyphens)) { style.hyphens },
    textMotion = default.pick(23, textMotion) { style.textMotion },
)
