/*
 * Stores the signed-in user's session as one Room row in the sessions table, whose id defaults to
 * 1, the only id the DAO's session queries read or delete.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sessions")
data class SessionEntity(
    @PrimaryKey val id: Int = 1, // Singleton row
    val valeterId: String,
    val valeterName: String,
    val dealershipId: String,
    val dealershipName: String,
    val token: String,
    val rememberMe: Boolean = false,
    val username: String = "",
    val role: String = "valeter",
    val dealershipIdsString: String = ""
)
