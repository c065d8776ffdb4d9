package com.example.data.repository

import okhttp3.ResponseBody
import retrofit2.Response

suspend fun ValetRepository.executeRawGetRequest(
    requiresAuth: Boolean,
    fullUrl: String,
    token: String
): Response<ResponseBody> {
    // Same calls as executeGetRequest, here given a full URL instead.
    return if (requiresAuth) {
        apiService!!.executeGet(fullUrl, "Bearer $token")
    } else {
        apiService!!.executeGetNoAuth(fullUrl)
    }
}
