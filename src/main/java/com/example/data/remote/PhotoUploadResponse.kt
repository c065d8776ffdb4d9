/*
 * Reply to a photo upload: success flag, message, and a nullable photo URL.
 */
package com.example.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotoUploadResponse(
    val success: Boolean,
    val message: String,
    val photoUrl: String?
)
