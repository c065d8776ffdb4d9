package com.example.data.repository

import com.example.data.remote.LoginRequest
import okhttp3.ResponseBody
import retrofit2.Response

// The same login value is sent in each of the three identifier slots
internal suspend fun ValetRepository.sendLoginRequest(
    loginValue: String,
    password: String
): Response<ResponseBody> = apiService!!.login(
    LoginRequest(
        loginValue,
        loginValue,
        loginValue,
        password
    )
)
