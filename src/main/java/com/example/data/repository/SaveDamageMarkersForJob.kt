/*
 * Saves a job's damage markers on the device first, then uploads them and replaces the local copy
 * with whatever the server returns. Every marker is given the job id, a server damage type, a
 * colour and ratios clamped to 0..1 before anything is stored. Offline mode or a missing session
 * ends after the local write with success.
 */
package com.example.data.repository

import android.util.Log

import com.example.data.local.DamageMarkerEntity
import com.example.data.remote.DamageMapContainerResponse

import com.example.data.security.SecureTokenStore

suspend fun ValetRepository.saveDamageMarkersForJob(markers: List<DamageMarkerEntity>, jobId: String): Result<List<DamageMarkerEntity>> {
        // Clamping keeps positions on the image, so an xRatio of 1.3 becomes 1.0 and -0.2 becomes
        // 0.0; the colour comes from the type before normalising.
        val cleanMarkers = markers.map { marker ->
            marker.copy(
                jobId = jobId,
                damageType = normaliseDamageTypeForServer(marker.damageType),
                xRatio = marker.xRatio.coerceIn(0f, 1f),
                yRatio = marker.yRatio.coerceIn(0f, 1f),
                color = damageColorForType(marker.damageType)
            )
        }

        // Clearing first makes the list replace the job's markers instead of adding to them, so an
        // empty list wipes them.
        dao.clearDamageMarkersForJob(jobId)
        if (cleanMarkers.isNotEmpty()) dao.insertDamageMarkers(cleanMarkers)

        if (_isOffline.value) return Result.success(cleanMarkers)

        return try {
            val session = dao.getSession() ?: return Result.success(cleanMarkers)
            // A token from the secure store wins; the session's stored token is only the fallback.
            val authToken = SecureTokenStore.getToken(context) ?: session.token
            val damageItems = cleanMarkers.map { it.toDamageItem() }

            val response = safeApiCall(
                "$siteBaseUrl/api/save_damage_map.php",
                DamageMapContainerResponse::class.java
            ) {
                saveDamageMarkersForJobCall(authToken, jobId, damageItems)
            }

            val serverMarkers = response.allMarkers().map { it.toEntity(jobId) }
            // Without markers from the server, the local ones are flagged for a later upload
            val savedMarkers = serverMarkers.ifEmpty {
                cleanMarkers.map { it.copy(isSynced = false) }
            }
            // The saved markers replace the local copy for this job.
            dao.clearDamageMarkersForJob(jobId)
            if (savedMarkers.isNotEmpty()) dao.insertDamageMarkers(savedMarkers)
            _connectionStatusMessage.value = "Damage map saved to jobsheet"
            Result.success(savedMarkers)
        } catch (e: Exception) {
            // On failure the locally written markers stay in place, yet the caller still gets a
            // failure result.
            Log.e("ValetRepository", "Failed to save full damage map", e)
            _connectionStatusMessage.value = "Damage map saved in app but did not upload: ${e.message}"
            Result.failure(e)
        }
    }
