/*
 * Maps one row of the Room "jobs" table: each constructor property becomes a column, and id is the
 * primary key, so every stored job needs a distinct id.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Callers may omit the properties that have defaults. status is the only var, so it is the only
 * field that can be reassigned on an existing instance.
 */
@Entity(tableName = "jobs")
data class JobEntity(
    @PrimaryKey val id: String,
    val registration: String,
    val makeModel: String,
    val reference: String,
    val serviceRequired: String,
    val priority: String,
    val priorityLabel: String = "",
    val isCustomerWaiting: Boolean,
    val dueTime: String,
    val parkingLocation: String,
    var status: String,
    val specialInstructions: String,
    val dealershipName: String,
    val dealershipId: String,
    val valeterId: String,
    val hasDamageCheck: Boolean = false,
    val isLocalModified: Boolean = false,
    val section: String = "jobs",
    val requestedByName: String = "",
    val customerName: String = "",
    val customerPhone: String = "",
    val customerEmail: String = "",
    val bookingDate: String = "",
    val bookingTime: String = "",
    val vehicleColour: String = "",
    val address: String = "",
    val internalNotes: String = "",
    val damageNotes: String = ""
)
