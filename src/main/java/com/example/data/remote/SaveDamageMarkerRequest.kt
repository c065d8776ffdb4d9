package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Payload for a single damage marker.
 */
@JsonClass(generateAdapter = true)
data class SaveDamageMarkerRequest(

    @Json(name = "id")
    val id: String? = null,

    @Json(name = "marker_id")
    val markerId: String? = null,

    @Json(name = "job_id")
    val jobId: String,

    @Json(name = "booking_id")
    val bookingId: String? = null,

    @Json(name = "reference")
    val reference: String? = null,

    @Json(name = "damage_type")
    val damageType: String,

    @Json(name = "x_ratio")
    val xRatio: Float,

    @Json(name = "y_ratio")
    val yRatio: Float,

    @Json(name = "x_percent")
    val xPercent: Float? = null,

    @Json(name = "y_percent")
    val yPercent: Float? = null,

    @Json(name = "color")
    val color: String,

    @Json(name = "severity")
    val severity: String? = null,

    @Json(name = "notes")
    val notes: String,

    @Json(name = "photo_path")
    val photoPath: String? = null,

    @Json(name = "action")
    val action: String? = null
)
