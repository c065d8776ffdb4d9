package com.example.data.remote

import com.example.data.repository.idText
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Locale

/**
 * Tolerant DTO for damage marker JSON responses.
 *
 * Accepts snake_case and camelCase variants of each field. All fields are
 * nullable; the resolvers below pick the first usable value and fall back to
 * safe defaults.
 */
@JsonClass(generateAdapter = true)
data class DamageMarkerResponse(
    val id: Any? = null,
    @Json(name = "job_id") val jobId: Any? = null,
    @Json(name = "booking_id") val bookingId: Any? = null,
    val reference: String? = null,

    // Damage type variants
    @Json(name = "damage_type") val damageType: String? = null,
    @Json(name = "damageType") val damageTypeCamel: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "damage_label") val damageLabel: String? = null,
    @Json(name = "damageLabel") val damageLabelCamel: String? = null,
    @Json(name = "label") val label: String? = null,

    // Position on the diagram, either as a 0–1 ratio or as a 0–100 percentage.
    @Json(name = "x_ratio") val xRatio: Float? = null,
    @Json(name = "y_ratio") val yRatio: Float? = null,
    @Json(name = "xRatio") val xRatioCamel: Float? = null,
    @Json(name = "yRatio") val yRatioCamel: Float? = null,
    @Json(name = "x_percent") val xPercent: Float? = null,
    @Json(name = "y_percent") val yPercent: Float? = null,
    @Json(name = "xPercent") val xPercentCamel: Float? = null,
    @Json(name = "yPercent") val yPercentCamel: Float? = null,
    val x: Float? = null,
    val y: Float? = null,

    val color: String? = null,
    @Json(name = "marker_color") val markerColor: String? = null,
    @Json(name = "colour") val colour: String? = null,

    val severity: String? = null,
    val notes: String? = null,

    @Json(name = "created_by") val createdBy: Any? = null,
    @Json(name = "created_by_name") val createdByName: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,

    @Json(name = "photo_path") val photoPath: String? = null,
    @Json(name = "photo_file_name") val photoFileName: String? = null,
) {
    // Moshi reads untyped JSON numbers as Double; idText gives an id of 12 back as "12".
    fun resolvedId(): String = id.idText()

    fun resolvedJobId(): String =
        firstNonBlankNullable(jobId.idText(), bookingId.idText()) ?: ""

    fun resolvedDamageType(): String = firstNonBlankNullable(
        damageType,
        damageTypeCamel,
        type,
        damageLabel,
        damageLabelCamel,
        label,
        "other",
    ) ?: "other"

    /** Clamped to 0–1; percent keys, and other values above 1, are treated as percentages. */
    fun resolvedXRatio(): Float {
        // 50 falls back to the centre once divided by 100
        val value = xRatio ?: xRatioCamel ?: (xPercent ?: xPercentCamel)?.let { (it / 100f).coerceIn(0f, 1f) } ?: x ?: 50f
        // Anything above 1 is read as a percentage, so 75 becomes 0.75 and 250 clamps to 1. A
        // value of exactly 1 stays a full ratio, and negatives clamp to 0.
        return if (value > 1f) (value / 100f).coerceIn(0f, 1f) else value.coerceIn(0f, 1f)
    }

    fun resolvedYRatio(): Float {
        // Ratio keys win over percent keys when both are present.
        val value = yRatio ?: yRatioCamel ?: (yPercent ?: yPercentCamel)?.let { (it / 100f).coerceIn(0f, 1f) } ?: y ?: 50f
        return if (value > 1f) (value / 100f).coerceIn(0f, 1f) else value.coerceIn(0f, 1f)
    }

    fun resolvedColor(): String {
        // Only the first non-blank field is checked, so a valid hex in a later field is not
        // consulted.
        val explicitColour = firstNonBlankNullable(color, markerColor, colour)?.trim()?.toString() ?: ""
        // Keeps the first seven characters, so "#ff0000cc" becomes "#FF0000". The fixed locale
        // keeps the casing stable on any device. Names such as "red" yield "".
        if (explicitColour.startsWith("#") && explicitColour.length >= 7) return explicitColour.take(7).uppercase(Locale.UK)
        return ""
    }

    // The display name is preferred over the raw creator id.
    fun resolvedCreatedBy(): String = firstNonBlankNullable(createdByName, createdBy.idText(), "Server") ?: ""
}
