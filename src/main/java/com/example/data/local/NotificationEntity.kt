/*
 * Room table row for one notification, optionally linked to a job.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only isRead is a var, so it can change after the object is built.
 */
@Entity(tableName = "notifications")
data class NotificationEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val title: String,
    val body: String,
    val timestamp: Long,
    var isRead: Boolean = false,
    val jobId: String? = null
)
