/*
 * Describes one timesheet history entry read from JSON: a required date string plus optional
 * clock, break, hours and notes fields.
 */
package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimesheetHistoryItem(val date: String, @Json(name = "clock_in") val clockIn: String? = null, @Json(name = "clock_out") val clockOut: String? = null, @Json(name = "break_duration") val breakDuration: String? = null, @Json(name = "total_hours") val totalHours: Double? = null, val notes: String? = null)
