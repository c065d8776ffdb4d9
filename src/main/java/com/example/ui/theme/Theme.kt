/*
 * Builds a dark and a light Material 3 color scheme from the shared palette and wraps composable
 * content in one of them, with the shared Typography. ValetFlowTheme picks the scheme from its
 * darkTheme flag, so callers that omit it get the dark scheme.
 */
package com.example.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val DarkColorScheme = darkColorScheme(
    primary = PrimaryBlue,
    onPrimary = Color.White,
    secondary = SecondaryBlue,
    onSecondary = Color.White,
    tertiary = CyanAccent,
    onTertiary = DarkBg,
    background = DarkBg,
    onBackground = TextPrimary,
    surface = DarkSurface,
    onSurface = TextPrimary,
    error = PriorityHigh,
    onError = Color.White
)

/**
 * The light scheme keeps the same accent colors but moves the dark palette colors into the text
 * roles.
 */
private val LightColorScheme = lightColorScheme(
    primary = PrimaryBlue,
    onPrimary = Color.White,
    secondary = SecondaryBlue,
    onSecondary = Color.White,
    tertiary = CyanAccent,
    onTertiary = Color.White,
    background = Color(0xFFF1F5F9),
    onBackground = DarkBg,
    surface = Color.White,
    onSurface = DarkSurface,
    error = PriorityHigh,
    onError = Color.White
)

@Composable
fun ValetFlowTheme(
    darkTheme: Boolean = true,
    content: @Composable () -> Unit
) {
    // Both schemes are top-level values, so this only selects a prebuilt scheme.
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
