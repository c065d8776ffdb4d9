/*
 * Posts the form fields to the URL; the token becomes a bearer header only when requiresAuth is
 * true.
 */
package com.example.data.repository

import okhttp3.ResponseBody
import retrofit2.Response

suspend fun ValetRepository.executePostFormRequest(
    requiresAuth: Boolean,
    cleanedUrl: String,
    token: String,
    fields: Map<String, String>
): Response<ResponseBody> {
    return if (requiresAuth) {
        apiService!!.executePostForm(cleanedUrl, "Bearer $token", fields)
    } else {
        apiService!!.executePostFormNoAuth(cleanedUrl, fields)
    }
}
