/*
 * Models a reply whose fields are all optional and default to null: two success flags, error and
 * message text, and five alternative keys that can each carry a message list.
 */
package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessagesContainerResponse(
    val success: Boolean? = null,
    val ok: Boolean? = null,
    val error: String? = null,
    val message: String? = null,
    val items: List<MessageResponse>? = null,
    val messages: List<MessageResponse>? = null,
    @Json(name = "job_messages")
    val jobMessages: List<MessageResponse>? = null,
    val results: List<MessageResponse>? = null,
    val records: List<MessageResponse>? = null,
)
