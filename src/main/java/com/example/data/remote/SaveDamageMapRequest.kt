package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Payload for creating/replacing a vehicle damage map.
 */
@JsonClass(generateAdapter = true)
data class SaveDamageMapRequest(

    @Json(name = "job_id")
    val jobId: Any,

    @Json(name = "booking_id")
    val bookingId: Any? = null,

    @Json(name = "damage_items")
    val damageItems: List<DamageItem>,

    @Json(name = "markers")
    val markers: List<DamageItem>? = null,

    @Json(name = "damageMapData")
    val damageMapData: List<DamageItem>? = null,

    @Json(name = "replace_existing")
    val replaceExisting: Boolean? = null,

    @Json(name = "replace")
    val replace: Boolean? = null
)
