/*
 * Decodes a damage-map response whose markers may arrive under any of ten list keys or inside two
 * nested map objects. allMarkers concatenates the sources in a fixed order, then drops duplicates;
 * isSuccessful reads only the two boolean flags.
 */
package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DamageMapContainerResponse(
    val success: Boolean? = null,
    val ok: Boolean? = null,
    val items: List<DamageMarkerResponse>? = null,
    val markers: List<DamageMarkerResponse>? = null,
    val marks: List<DamageMarkerResponse>? = null,
    @Json(name = "damage_items") val damageItems: List<DamageMarkerResponse>? = null,
    @Json(name = "damageItems") val damageItemsCamel: List<DamageMarkerResponse>? = null,
    @Json(name = "damage_marks") val damageMarks: List<DamageMarkerResponse>? = null,
    @Json(name = "booking_damage_marks") val bookingDamageMarks: List<DamageMarkerResponse>? = null,
    @Json(name = "damageMapItems") val damageMapItems: List<DamageMarkerResponse>? = null,
    val results: List<DamageMarkerResponse>? = null,
    val records: List<DamageMarkerResponse>? = null,
    @Json(name = "damage_map") val damageMap: DamageMapDataResponse? = null,
    @Json(name = "damageMap") val damageMapCamel: DamageMapDataResponse? = null,
    val message: String? = null,
    val error: String? = null
) {
    fun allMarkers(): List<DamageMarkerResponse> {
        val combined = mutableListOf<DamageMarkerResponse>()
        listOf(
            items, markers, marks,
            damageItems, damageItemsCamel,
            damageMarks, bookingDamageMarks, damageMapItems,
            results, records
        ).forEach { list ->
            if (!list.isNullOrEmpty()) combined.addAll(list)
        }

        // Nested map markers are appended after every flat list, the snake_case map before the
        // camelCase one.
        damageMap?.allMarkers()?.takeIf { it.isNotEmpty() }?.let { combined.addAll(it) }
        damageMapCamel?.allMarkers()?.takeIf { it.isNotEmpty() }?.let { combined.addAll(it) }

        // Drop duplicates by id, or by a composite key when the id is blank
        return combined.distinctBy {
            // distinctBy keeps the first occurrence, so a flat-list marker wins over a nested one
            // with the same key.
            it.resolvedId().ifBlank {
                 "${it.resolvedJobId()}-${it.resolvedDamageType()}-${it.resolvedXRatio()}-${it.resolvedYRatio()}-${it.notes.orEmpty()}"
            }
        }
    }

    fun isSuccessful(): Boolean {
        // A missing flag counts as success, so only an explicit false fails: success=true with
        // ok=false gives false.
        return success != false && ok != false
    }
}
