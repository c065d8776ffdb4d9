package com.example.data.repository

import com.example.data.remote.DamageItem
import com.example.data.remote.SaveDamageMapRequest

/**
     * Uploads the full marker set of a job as a damage map.
     */
    internal suspend fun ValetRepository.saveDamageMarkersForJobCall(
        token: String,
        jobId: String,
        damageItems: List<DamageItem>
    ) = apiService!!.saveDamageReport(
        token = "Bearer $token",
        request = SaveDamageMapRequest(
            jobId,
            jobId,
            damageItems,
            damageItems,
            damageItems,
            false,
            false
        )
    )
