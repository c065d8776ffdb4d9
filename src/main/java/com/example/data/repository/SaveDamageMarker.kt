/*
 * Stores a normalised damage marker locally as unsynced before any network step, so the marker is
 * kept even if the upload fails. The upload is skipped when offline or when no session exists. On
 * success the row is rewritten with isSynced true, and a failure only sets a status message. Every
 * path returns Result.success, so the result does not show whether the marker was uploaded.
 */
package com.example.data.repository

import android.util.Log

import com.example.data.local.DamageMarkerEntity
import com.example.data.remote.DamageMapContainerResponse
import com.example.data.security.SecureTokenStore

// Damage Markers
    suspend fun ValetRepository.saveDamageMarker(marker: DamageMarkerEntity): Result<Unit> {
        val normalisedMarker = marker.copy(
            damageType = normaliseDamageTypeForServer(marker.damageType),
            xRatio = marker.xRatio.coerceIn(0f, 1f),
            yRatio = marker.yRatio.coerceIn(0f, 1f),
            color = damageColorForType(marker.damageType),
            isSynced = false
        )
        dao.insertDamageMarker(normalisedMarker)

        if (_isOffline.value) return Result.success(Unit)

        return try {
            val session = dao.getSession() ?: return Result.success(Unit)
            // The securely stored token is preferred, with the session's token as the fallback.
            val token = SecureTokenStore.getToken(context) ?: session.token
            val item = normalisedMarker.toDamageItem()

            safeApiCall("${siteBaseUrl}/api/save_damage_map.php", DamageMapContainerResponse::class.java) {
                saveDamageMarkerCall(token, normalisedMarker, item)
            }

            dao.insertDamageMarker(normalisedMarker.copy(isSynced = true))
            _connectionStatusMessage.value = "Damage marker saved to server"
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("ValetRepository", "Failed to sync damage marker", e)
            _connectionStatusMessage.value = "Damage marker saved in app but not uploaded: ${e.message}"
            Result.success(Unit)
        }
    }
