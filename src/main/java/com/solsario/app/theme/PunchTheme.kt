/*
 * Defines the lobby's fixed palette and a dark Material 3 theme built from part of it. The three
 * card colours are not placed in the scheme.
 */
package com.solsario.app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The lobby's colours. */
object PunchColors {
    val accent = Color(0xFF8E7CFF)
    val surface = Color(0xFF1E1E2A)
    val stopRed = Color(0xFFE53935)
    val cardGreen = Color(0xFF2E7D32)
    val cardRed = Color(0xFFC62828)
    val cardBlue = Color(0xFF1565C0)
}

/** A dark Material 3 theme in [PunchColors]. */
@Composable
fun PunchTheme(content: @Composable () -> Unit) {
    // Only primary, onPrimary, surface and error are set; every other colour role keeps
    // darkColorScheme's defaults.
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = PunchColors.accent,
            onPrimary = Color.White,
            surface = PunchColors.surface,
            error = PunchColors.stopRed,
        ),
        content = content,
    )
}
