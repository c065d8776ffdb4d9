/*
 * Turns a stored pre-valet check into a request and submits it, handing back the raw Retrofit
 * response without saving anything locally or catching errors.
 */
package com.example.data.repository

import com.example.data.local.PreValetCheckEntity
import com.example.data.remote.PreValetCheckRequest

import okhttp3.ResponseBody

import retrofit2.Response

suspend fun ValetRepository.sendPreValetCheck(token: String, check: PreValetCheckEntity): Response<ResponseBody> {
        // apiService must be set before this call, or the non-null assertion throws.
        return apiService!!.submitPreValetCheck(
            token = "Bearer $token",
            request = PreValetCheckRequest(
                jobId = check.jobId,
                scratches = if (check.scratches) "Detected" else "None",
                dents = if (check.dents) "Detected" else "None",
                stains = if (check.stains) "Detected" else "None",
                missingMats = if (check.missingMats) "Yes" else "No",
                warningLights = if (check.warningLights) "Detected" else "None",
                existingDamage = if (check.existingDamage) "Detected" else "None",
                notes = check.otherNotes
            )
        )
    }
