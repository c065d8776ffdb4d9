/*
 * Holds one message record read from or written to JSON, with Moshi @Json names mapping the
 * snake_case keys to Kotlin properties.
 */
package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so a JSON object missing any key still parses: non-null strings
 * fall back to empty, or to System and Staff for the sender.
 */
@JsonClass(generateAdapter = true)
data class MessageResponse(
    val id: String = "",
    @Json(name = "job_id") val jobId: String = "",
    val message: String = "",
    @Json(name = "message_text") val messageText: String = "",
    @Json(name = "sender_name") val senderName: String = "System",
    @Json(name = "sender_role") val senderRole: String = "Staff",
    @Json(name = "recipient_name") val recipientName: String? = null,
    val registration: String? = null,
    @Json(name = "job_title") val jobTitle: String? = null,
    val timestamp: Long = 0L,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "created_display") val createdDisplay: String? = null,
    @Json(name = "is_flagged_issue") val isFlaggedIssue: Boolean = false,
    @Json(name = "flag_type") val flagType: String? = null
)
