/*
 * Holds a damage map's markers as received under ten alternative JSON keys, and merges them into
 * one list without duplicates. Moshi generates its adapter from the @Json names on the properties.
 */
package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DamageMapDataResponse(
    val items: List<DamageMarkerResponse>? = null,
    val markers: List<DamageMarkerResponse>? = null,
    val marks: List<DamageMarkerResponse>? = null,

    @Json(name = "damage_items")
    val damageItems: List<DamageMarkerResponse>? = null,

    @Json(name = "damageItems")
    val damageItemsCamel: List<DamageMarkerResponse>? = null,

    @Json(name = "damage_marks")
    val damageMarks: List<DamageMarkerResponse>? = null,

    @Json(name = "booking_damage_marks")
    val bookingDamageMarks: List<DamageMarkerResponse>? = null,

    @Json(name = "damageMapItems")
    val damageMapItems: List<DamageMarkerResponse>? = null,

    val results: List<DamageMarkerResponse>? = null,
    val records: List<DamageMarkerResponse>? = null
) {
    /**
     * Lists are appended in declaration order and null ones are skipped, so if all keys are absent
     * the result is an empty list. distinctBy keeps the first marker for each key. The key is a
     * non-blank resolvedId, or else a string built from job id, damage type, both ratios and
     * notes, with null notes treated like empty ones. So a marker with id "a" in items and again
     * in records appears once, taken from items.
     */
    fun allMarkers(): List<DamageMarkerResponse> {
        return buildList {
            items?.let { addAll(it) }
            markers?.let { addAll(it) }
            marks?.let { addAll(it) }
            damageItems?.let { addAll(it) }
            damageItemsCamel?.let { addAll(it) }
            damageMarks?.let { addAll(it) }
            bookingDamageMarks?.let { addAll(it) }
            damageMapItems?.let { addAll(it) }
            results?.let { addAll(it) }
            records?.let { addAll(it) }
        }.distinctBy {
            it.resolvedId().ifBlank {
                "${it.resolvedJobId()}-${it.resolvedDamageType()}-${it.resolvedXRatio()}-${it.resolvedYRatio()}-${it.notes.orEmpty()}"
            }
        }
    }
}
