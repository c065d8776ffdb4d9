/*
 * Room table row for one message posted on a job, which can be flagged as an issue or kept only on
 * the device.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the key on insert.
 */
@Entity(tableName = "job_messages")
data class JobMessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val jobId: String,
    val senderName: String,
    val senderRole: String,
    val messageText: String,
    val timestamp: Long,
    val isFlaggedIssue: Boolean = false,
    val flagType: String? = null,
    val isLocalOnly: Boolean = false
)
