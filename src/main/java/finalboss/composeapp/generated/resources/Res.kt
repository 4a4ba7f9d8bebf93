/*
 * Declares the resource object and its logo drawable in the layout Compose's resource generator
 * uses; the opt-in allows the internal constructors called below.
 */
@file:OptIn(InternalResourceApi::class)

package finalboss.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/** The app's resources, in the form Compose's resource generator gives them. */
object Res {
    object drawable
}

/**
 * A getter, so each read builds a new DrawableResource for the single unqualified logo.png item.
 */
val Res.drawable.logo: DrawableResource
    get() = DrawableResource(
        "drawable:logo",
        setOf(ResourceItem(setOf(), "composeResources/finalboss.composeapp.generated.resources/drawable/logo.png", -1, -1)),
    )
