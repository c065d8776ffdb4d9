/*
 * Request body carrying one job id, sent as "job_id".
 */
package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimerRequest(
    @Json(name = "job_id") val jobId: String
)
