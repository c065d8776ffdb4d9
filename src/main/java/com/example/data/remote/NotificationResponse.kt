/*
 * Describes a notification object in JSON; every property except jobId is required.
 */
package com.example.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationResponse(
    val id: Int,
    val title: String,
    val body: String,
    val timestamp: Long,
    val isRead: Boolean,
    val jobId: String?
)
