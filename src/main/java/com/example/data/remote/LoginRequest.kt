/*
 * Holds a password plus three optional identifier fields, serialized through Moshi.
 */
package com.example.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequest(
    val login: String? = null,
    val email: String? = null,
    val username: String? = null,
    val password: String
)
