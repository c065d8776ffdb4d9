/*
 * Room table row recording a vehicle's condition before a valet: six yes/no damage checks, notes
 * and photos.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because jobId is the primary key, the table holds at most one check per job; all photo paths
 * share one String, and isSynced starts false.
 */
@Entity(tableName = "pre_valet_checks")
data class PreValetCheckEntity(
    @PrimaryKey val jobId: String,
    val date: String,
    val time: String,
    val valeterId: String,
    val dealershipId: String,
    val scratches: Boolean,
    val dents: Boolean,
    val stains: Boolean,
    val missingMats: Boolean,
    val warningLights: Boolean,
    val existingDamage: Boolean,
    val otherNotes: String,
    val photoPaths: String,
    val isSynced: Boolean = false
)
