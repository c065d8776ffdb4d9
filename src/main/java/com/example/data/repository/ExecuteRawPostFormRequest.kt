/*
 * Sends form fields to a full URL, using the authenticated or unauthenticated service call
 * depending on requiresAuth.
 */
package com.example.data.repository

import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun ValetRepository.executeRawPostFormRequest(
    requiresAuth: Boolean,
    fullUrl: String,
    token: String?,
    fields: Map<String, String>
): Response<ResponseBody> = if (requiresAuth) {
    // apiService must be set before this call, or the !! operator throws.
    apiService!!.executePostForm(fullUrl, "Bearer $token", fields)
} else {
    apiService!!.executePostFormNoAuth(fullUrl, fields)
}
