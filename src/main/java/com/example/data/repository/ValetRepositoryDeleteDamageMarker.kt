/*
 * Deletes a damage marker by sending a save request with action delete and a bearer token.
 */
package com.example.data.repository

import com.example.data.remote.SaveDamageMarkerRequest
import okhttp3.ResponseBody
import retrofit2.Response

suspend fun ValetRepository.deleteDamageMarker(token: String, markerId: String, jobId: String): Response<ResponseBody> {
    // The marker id fills both id fields and the job id fills both job fields; the other fields
    // take fixed values.
    val delRequest = SaveDamageMarkerRequest(
        id = markerId,
        markerId = markerId,
        bookingId = jobId,
        jobId = jobId,
        damageType = "other",
        xRatio = 0f, yRatio = 0f, xPercent = 0f, yPercent = 0f,
        color = "#EF4444", severity = "Low", notes = "",
        action = "delete"
    )
    return apiService!!.saveDamageMarker("Bearer $token", delRequest)
}
