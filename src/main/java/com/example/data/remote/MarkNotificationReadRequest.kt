/*
 * Carries a single integer notification identifier, read and written under the JSON key
 * notification_id.
 */
package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarkNotificationReadRequest(
    @param:Json(name = "notification_id") val notificationId: Int
)
