package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Damage detection result — supports pixel coords as well as percent and ratio coordinates
@JsonClass(generateAdapter = true)
data class DamageItem(
    val x: Float,
    val y: Float,
    // Percent-based coordinates
    @Json(name = "x_percent") val xPercent: Float? = null,
    @Json(name = "y_percent") val yPercent: Float? = null,
    // Ratio-based coordinates
    @Json(name = "x_ratio") val xRatio: Float? = null,
    @Json(name = "y_ratio") val yRatio: Float? = null,
    val type: String,
    @Json(name = "damage_type") val damageType: String? = null,
    val note: String,
    val notes: String? = null,
    val severity: String? = null,
    val color: String? = null
)
