/*
 * Stores one timesheet record per row in timesheet_entries, with clock and break times as nullable
 * strings.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Nothing makes date unique, so the DAO's date lookup settles duplicates with LIMIT 1.
 */
@Entity(tableName = "timesheet_entries")
data class TimesheetEntryEntity(
    @PrimaryKey val id: String,
    val date: String,
    val clockInTime: String? = null,
    val clockOutTime: String? = null,
    val breakStartTime: String? = null,
    val breakEndTime: String? = null,
    val breakDurationMinutes: Int = 0,
    val notes: String = "",
    val status: String = "Clocked Out",
    val totalWorkedMinutes: Int = 0,
    val isSynced: Boolean = false
)
