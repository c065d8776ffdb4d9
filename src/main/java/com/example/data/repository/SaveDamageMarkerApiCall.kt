package com.example.data.repository

import com.example.data.local.DamageMarkerEntity
import com.example.data.remote.DamageItem
import com.example.data.remote.SaveDamageMarkerRequest

/**
 * The job id is sent as both jobId and bookingId. Values from the item are used first, with the
 * marker's values as the fallback.
 */
internal suspend fun ValetRepository.saveDamageMarkerCall(
        token: String,
        normalisedMarker: DamageMarkerEntity,
        item: DamageItem
    ) = apiService!!.saveDamageMarker(
        "Bearer $token",
        SaveDamageMarkerRequest(
            id = normalisedMarker.id,
            jobId = normalisedMarker.jobId,
            bookingId = normalisedMarker.jobId,
            reference = normalisedMarker.reference,
            damageType = item.damageType ?: item.type,
            xRatio = item.xRatio ?: normalisedMarker.xRatio,
            yRatio = item.yRatio ?: normalisedMarker.yRatio,
            xPercent = item.xPercent,
            yPercent = item.yPercent,
            color = item.color ?: normalisedMarker.color,
            severity = item.severity,
            notes = normalisedMarker.notes,
            photoPath = normalisedMarker.photoPath
        )
    )
