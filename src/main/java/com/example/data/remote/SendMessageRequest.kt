/*
 * Holds the JSON body for sending a message on a job; Moshi generates its adapter, and the Json
 * names map properties to snake_case keys.
 */
package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendMessageRequest(
    @Json(name = "job_id") val jobId: String,
    val message: String,
    @Json(name = "message_text") val messageText: String = message,
    val text: String = message,
    @Json(name = "sender_name") val senderName: String? = null,
    @Json(name = "sender_role") val senderRole: String = "Valeter",
    @Json(name = "valeter_id") val valeterId: String? = null,
    @Json(name = "dealership_id") val dealershipId: String? = null,
    @Json(name = "is_flagged_issue") val isFlaggedIssue: Boolean = false,
    @Json(name = "flag_type") val flagType: String? = null,
    val action: String = "send_message"
)
