/*
 * Posts an arbitrary body to the URL, sending the token as a bearer header only when requiresAuth
 * is true.
 */
package com.example.data.repository

import okhttp3.ResponseBody
import retrofit2.Response

suspend fun ValetRepository.executePostJsonRequest(
    requiresAuth: Boolean,
    cleanedUrl: String,
    token: String,
    body: Any
): Response<ResponseBody> {
    return if (requiresAuth) {
        apiService!!.executePost(cleanedUrl, "Bearer $token", body)
    } else {
        apiService!!.executePostNoAuth(cleanedUrl, body)
    }
}
