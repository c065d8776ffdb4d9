package com.example.data.repository

import com.example.data.remote.SaveDamageMarkerRequest
import okhttp3.ResponseBody
import retrofit2.Response

suspend fun ValetRepository.deleteDamageMarker(token: String, markerId: String, jobId: String): Response<ResponseBody> {
    // Deletion goes through the save endpoint with action "delete"; marker and job ids are each
    // sent under two field names.
    val delRequest = SaveDamageMarkerRequest(
        id = markerId,
        markerId = markerId,
        job = jobId,
        jobId = jobId,
        markerType = "other",
        x = 0f, y = 0f, screenX = 0f, screenY = 0f,
        colorCode = "#EF4444", severity = "Low", description = "",
        action = "delete"
    )
    return apiService!!.saveDamageMarker("Bearer $token", delRequest)
}
