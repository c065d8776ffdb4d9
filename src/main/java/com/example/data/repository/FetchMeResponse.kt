/*
 * Calls getMe, passing the token as a Bearer authorization value.
 */
package com.example.data.repository

import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun ValetRepository.fetchMeResponse(
    token: String
): Response<ResponseBody> = apiService!!.getMe("Bearer $token")
