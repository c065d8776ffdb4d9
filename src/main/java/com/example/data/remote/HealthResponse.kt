/*
 * Holds a health check reply: a required success flag and an optional status and message.
 */
package com.example.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HealthResponse(
    val success: Boolean,
    val status: String? = null,
    val message: String? = null
)
