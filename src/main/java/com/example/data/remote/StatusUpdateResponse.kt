/*
 * Every field is optional and defaults to null; the JSON key new_status fills newStatusSnake,
 * while newStatus keeps its own key.
 */
package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatusUpdateResponse(
    val success: Boolean? = null,
    val ok: Boolean? = null,
    val message: String? = null,
    val status: String? = null,
    @Json(name = "new_status") val newStatusSnake: String? = null,
    val newStatus: String? = null
)
