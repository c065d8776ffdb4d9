/*
 * Response with a required success flag and optional message and status.
 */
package com.example.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimerResponse(
    val success: Boolean,
    val message: String? = null,
    val status: String? = null
)
