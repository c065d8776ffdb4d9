/*
 * Appends a photo path to the check row stored for a job, on the IO dispatcher, and clears the
 * row's synced flag.
 */
package com.example.data.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Returns the failure when the lookup or insert throws. A job without a check row stores nothing.
 */
suspend fun ValetRepository.addPhotoRecord(jobId: String, category: String, photoUrl: String): Result<Unit> =
    withContext(Dispatchers.IO) {
        android.util.Log.d("ValetRepository", "addPhotoRecord: job=$jobId, category=$category, path=$photoUrl")
        try {
            val existing = dao.getCheckForJob(jobId)
            if (existing != null) {
                // Paths are kept as one semicolon-joined string: "a.jpg" plus "b.jpg" gives
                // "a.jpg;b.jpg", while a blank field takes the new path alone with no leading
                // separator.
                val newPaths = if (existing.photoPaths.isBlank()) photoUrl else "${existing.photoPaths};$photoUrl"
                dao.insertCheck(existing.copy(photoPaths = newPaths, isSynced = false))
            }
        } catch (e: Exception) {
            android.util.Log.e("ValetRepository", "Error updating local check photos", e)
            return@withContext Result.failure(e)
        }
        Result.success(Unit)
    }
