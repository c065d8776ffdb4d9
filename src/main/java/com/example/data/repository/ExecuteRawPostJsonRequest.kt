/*
 * Posts any body object to a full URL, adding a Bearer header only when requiresAuth is true.
 */
package com.example.data.repository

import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun ValetRepository.executeRawPostJsonRequest(
    requiresAuth: Boolean,
    fullUrl: String,
    token: String?,
    body: Any
): Response<ResponseBody> = if (requiresAuth) {
    apiService!!.executePost(fullUrl, "Bearer $token", body)
} else {
    apiService!!.executePostNoAuth(fullUrl, body)
}
