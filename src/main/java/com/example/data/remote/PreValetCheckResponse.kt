/*
 * Reply holding a required success flag and a required message.
 */
package com.example.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreValetCheckResponse(
    val success: Boolean,
    val message: String
)
