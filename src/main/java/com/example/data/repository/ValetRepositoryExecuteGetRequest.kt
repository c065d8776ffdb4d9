/*
 * Sends a GET to the URL, with a bearer header from the token only when requiresAuth is true.
 */
package com.example.data.repository

import okhttp3.ResponseBody
import retrofit2.Response

suspend fun ValetRepository.executeGetRequest(
    requiresAuth: Boolean,
    cleanedUrl: String,
    token: String
): Response<ResponseBody> {
    return if (requiresAuth) {
        apiService!!.executeGet(cleanedUrl, "Bearer $token")
    } else {
        apiService!!.executeGetNoAuth(cleanedUrl)
    }
}
