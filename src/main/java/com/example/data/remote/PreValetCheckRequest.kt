/*
 * Carries a pre-valet check for a job: the job id plus text fields for scratches, dents, stains,
 * missing mats, warning lights, existing damage and notes, stored under snake_case JSON keys.
 */
package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreValetCheckRequest(
    @Json(name = "job_id") val jobId: String,
    @Json(name = "scratches") val scratches: String,
    @Json(name = "dents") val dents: String,
    @Json(name = "stains") val stains: String,
    @Json(name = "missing_mats") val missingMats: String,
    @Json(name = "warning_lights") val warningLights: String,
    @Json(name = "existing_damage") val existingDamage: String,
    @Json(name = "notes") val notes: String
)
