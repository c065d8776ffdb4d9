/*
 * Models a timesheet status reply: a required success flag and status text, optional clock and
 * break times, hour totals, a message, and a list of history entries each read as
 * TimesheetHistoryItem.
 */
package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimesheetStatusResponse(val success: Boolean, val status: String, @Json(name = "clock_in_time") val clockInTime: String? = null, @Json(name = "clock_out_time") val clockOutTime: String? = null, @Json(name = "break_start_time") val breakStartTime: String? = null, @Json(name = "break_end_time") val breakEndTime: String? = null, @Json(name = "total_worked_hours") val totalWorkedHours: Double? = null, @Json(name = "weekly_hours") val weeklyHours: Double? = null, val message: String? = null, val history: List<TimesheetHistoryItem>? = null)
