/*
 * Pairs a job_id key with an action string; both are required.
 */
package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatusUpdateRequest(
    @Json(name = "job_id") val jobId: String,
    val action: String
)
