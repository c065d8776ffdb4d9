/*
 * Runs a Retrofit call that returns a raw body and turns each kind of failure into an Exception
 * with a readable message, returning the trimmed body text only when it looks like a successful
 * JSON reply. The checks run in a fixed order: transport failure, then 401/403 or auth words, then
 * non-2xx status, then an empty, HTML or PHP-warning body, then the brace or bracket shape, then
 * success, ok or status flags in a JSON object. Because the auth check comes first, a 401 reports
 * an expired session rather than the HTTP status.
 */
package com.example.data.repository

import android.util.Log

import kotlinx.coroutines.CancellationException

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

internal suspend fun ValetRepository.safeRawApiCall(
        apiCall: suspend () -> Response<ResponseBody>,
        endpointUrl: String
    ): String {
        // Any exception from the call but a cancellation is rewrapped with the endpoint in its
        // message; the original is only logged here, because the new exception carries no cause.
        val response = try {
            apiCall()
        } catch (e: CancellationException) {
            // Cancellation is rethrown unchanged so coroutine cancellation propagates instead of
            // being reported as a network error.
            throw e
        } catch (e: Exception) {
            Log.e("ValetRepository", "Network connection failed calling $endpointUrl", e)
            throw Exception("Network error calling $endpointUrl: ${e.localizedMessage}")
        }

        val statusCode = response.code()
        // The error body covers non-2xx replies, where body() is null; when neither body exists,
        // "" falls through to the empty-body check.
        val rawBody = response.body()?.string() ?: 
            response.errorBody()?.string() ?: ""
            
        val trimmedBody = rawBody.trim()

        Log.d("ValetRepository", "--- ValetFlow Raw API Request ---")
        Log.d("ValetRepository", "Full Endpoint: $endpointUrl")
        Log.d("ValetRepository", "HTTP Status Code: $statusCode")
        Log.d("ValetRepository", "Raw Response Preview: ${trimmedBody.take(1200)}")

        val lowerBody = trimmedBody.lowercase()

        // 1. Check for session expired/unauthorized tokens. In a JSON reply only its own message
        // and error are searched for these words, never the data it carries.
        val replyText = if (trimmedBody.startsWith("[")) "" else runCatching {
            // A body that is not a JSON object is searched in full, so plain text such as "Invalid
            // token" also counts. For example, {"message":"Invalid token","data":[]} yields
            // "invalid token " and throws.
            JSONObject(trimmedBody).run { optString("message", "") + " " + optString("error", "") }
        }.getOrDefault(trimmedBody).lowercase()
        if (statusCode == 401 || statusCode == 403 ||
            replyText.contains("unauthorized") || replyText.contains("unauthorised") ||
            replyText.contains("token expired") || replyText.contains("session expired") ||
            replyText.contains("invalid token")) {
            throw Exception("session expired, please log in again.")
        }

        // 2. Check for non-2xx responses
        if (statusCode !in 200..299) {
            throw Exception("Server returned HTTP $statusCode from $endpointUrl. Response: ${trimmedBody.take(300)}")
        }

        // 3. Reject empty bodies, HTML pages and PHP warnings
        val isHtml = lowerBody.contains("<!doctype html") || lowerBody.contains("<html")
        // These words are matched anywhere in the body, so a JSON reply that has "warning:" inside
        // a data field is also rejected.
        val isPhpWarning = lowerBody.contains("warning:") || lowerBody.contains("notice:") ||
            lowerBody.contains("fatal error:")
        if (trimmedBody.isEmpty() || isHtml || isPhpWarning) {
            // Empty takes precedence over HTML, and HTML over a PHP warning.
            val typeStr = if (trimmedBody.isEmpty()) "empty" else 
                          if (isHtml) "HTML" else "PHP warning"
            throw Exception("Server/API contract error on $endpointUrl: response is $typeStr instead of JSON. Snippet: ${trimmedBody.take(300)}")
        }

        // 4. Validate JSON structure
        val isJsonObject = trimmedBody.startsWith("{") && trimmedBody.endsWith("}")
        val isJsonArray = trimmedBody.startsWith("[") && trimmedBody.endsWith("]")
        // Only the first and last characters are checked here; the content is not parsed.
        if (!isJsonObject && !isJsonArray) {
            throw Exception("Server/API contract error on $endpointUrl: response is not JSON. Snippet: ${trimmedBody.take(300)}")
        }

        // 5. Check explicit API failures inside {"success": false, "status": "error", "message": "..."} responses
        if (isJsonObject) {
            val jsonObj = try {
                JSONObject(trimmedBody)
            } catch (e: Exception) {
                // An object that passes the shape check but fails to parse is returned unchanged.
                null
            }
            if (jsonObj != null) {
                val hasSuccessProp = jsonObj.has("success") || jsonObj.has("ok")
                // Either flag being true counts as success, so {"success":false,"ok":true} passes
                // while {"ok":false} throws.
                val successVal = jsonObj.optBoolean("success", false) || jsonObj.optBoolean("ok", false)
                val statusStr = jsonObj.optString("status", "").lowercase()
                
                if (hasSuccessProp && !successVal) {
                    val errMsg = firstNonBlank(
                        jsonObj.optString("message", ""),
                        jsonObj.optString("error", ""),
                        "API operation failed"
                    )
                    throw Exception(errMsg)
                } else if (statusStr in listOf("error", "failed", "fail")) {
                    // This branch is reached when neither flag is present or one of them is true,
                    // so {"success":true,"status":"error"} still throws.
                    val errMsg = firstNonBlank(
                        jsonObj.optString("message", ""),
                        jsonObj.optString("error", ""),
                        "API operation failed"
                    )
                    throw Exception(errMsg)
                }
            }
        }

        return trimmedBody
    }
