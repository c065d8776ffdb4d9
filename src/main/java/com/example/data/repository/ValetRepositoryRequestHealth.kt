/*
 * Calls the health-check endpoint with no token or arguments and returns the raw response.
 */
package com.example.data.repository

import okhttp3.ResponseBody
import retrofit2.Response

suspend fun ValetRepository.requestHealth(): Response<ResponseBody> {
    return apiService!!.checkHealth()
}
