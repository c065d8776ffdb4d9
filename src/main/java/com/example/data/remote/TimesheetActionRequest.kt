/*
 * Request body naming an action, with optional notes and time.
 */
package com.example.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimesheetActionRequest(
    val action: String,
    val notes: String? = null,
    val time: String? = null
)
