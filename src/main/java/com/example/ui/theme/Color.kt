/*
 * Fixed, fully opaque colors shared by the theme's color schemes, plus a separate set keyed to
 * priority levels.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

val DarkBg = Color(0xFF0F172A)
val DarkSurface = Color(0xFF1E293B)
val PrimaryBlue = Color(0xFF3B82F6)
val SecondaryBlue = Color(0xFF60A5FA)
val CyanAccent = Color(0xFF06B6D4)
val TextPrimary = Color(0xFFF8FAFC)
val TextSecondary = Color(0xFF94A3B8)

/**
 * PriorityHigh also serves as the error color in both color schemes.
 */
val PriorityHigh = Color(0xFFEF4444)
val PriorityMedium = Color(0xFFF59E0B)
val PriorityLow = Color(0xFF10B981)
val PriorityNone = Color(0xFF64748B)
