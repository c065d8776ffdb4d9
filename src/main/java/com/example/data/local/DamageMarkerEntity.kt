/*
 * Room entity for the damage_markers table, one row per marker on a job, keyed by a string id,
 * with an empty photoPath and a false isSynced by default.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "damage_markers")
data class DamageMarkerEntity(
    @PrimaryKey val id: String,
    val jobId: String,
    val reference: String,
    val damageType: String,
    val xRatio: Float,
    val yRatio: Float,
    val color: String,
    val notes: String,
    val createdBy: String,
    val createdAt: String,
    val photoPath: String = "",
    val isSynced: Boolean = false
)
