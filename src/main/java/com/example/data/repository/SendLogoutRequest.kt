/*
 * Sends the logout call, passing the token as a Bearer authorization value.
 */
package com.example.data.repository

import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun ValetRepository.sendLogoutRequest(
    token: String
): Response<ResponseBody> = apiService!!.logout("Bearer $token")
