/*
 * Turns the raw HTTP reply of a ValetRepository call into a typed result for the caller, or into
 * an Exception with a readable message. The body is read as text and must look like a JSON object
 * or array; array roots are reshaped and parsed at once. Object roots first pass session checks
 * and success checks. Then job, user and token fields are copied between the root and "data" on a
 * separate working copy, so the checks always read the unaltered reply. After type-specific
 * helpers run, the copy goes to parseJson, with the "data" object and then the message as
 * fallbacks.
 */
package com.example.data.repository

import com.example.data.remote.DamageMapContainerResponse
import com.example.data.remote.JobResponse
import com.example.data.remote.WorkResponse

import kotlinx.coroutines.CancellationException

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

internal suspend fun <T> ValetRepository.safeApiCallResult(
        apiCall: suspend () -> Response<ResponseBody>,
        endpointUrl: String,
        targetType: java.lang.reflect.Type
    ): T {
    // Rethrowing CancellationException keeps coroutine cancellation from being reported as a
    // network failure; every other throwable from the call becomes one generic connection error.
    val actualResponse = try {
            apiCall()
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (networkEx: Exception) {
            android.util.Log.e("ValetRepository", "Network connection failed calling $endpointUrl", networkEx)
            throw Exception("Network error calling $endpointUrl: ${networkEx.localizedMessage}. Please check connection or try demo in offline mode.")
        }

        val code = actualResponse.code()
        // The body is read once: the success body if present, else the error body, else an empty
        // string, so 4xx and 5xx replies are inspected too.
        val rawResult: String = actualResponse.body()?.string() ?: actualResponse.errorBody()?.string() ?: ""

        android.util.Log.d("ValetRepository", "--- ValetFlow API Request ---")
        android.util.Log.d("ValetRepository", "Full Endpoint: $endpointUrl")
        android.util.Log.d("ValetRepository", "HTTP Status Code: $code")
        val trimmedResponse = rawResult.trim()
        // Token values are masked before the preview is logged
        val preview = trimmedResponse.take(1200)
            .replace(Regex("(\"(?:token|api_token|access_token)\"\\s*:\\s*\")[^\"]*"), "\$1***")
        android.util.Log.d("ValetRepository", "Raw Response Preview: $preview")

        // Lowercasing first makes the markers case-insensitive, so "<!DOCTYPE HTML>" or "Fatal
        // Error:" are caught as well.
        val isHtml = trimmedResponse.lowercase().contains("<!doctype html") || trimmedResponse.lowercase().contains("<html")
        val isPhpWarning = trimmedResponse.lowercase().contains("warning:") || trimmedResponse.lowercase().contains("notice:") || trimmedResponse.lowercase().contains("fatal error:")

        // Only the first and last characters are checked here, for example "{...}" or "[...]";
        // "[1,2" fails, while a malformed body such as "{oops}" passes and is rejected later by
        // the JSON parser.
        val isJsonLike = !trimmedResponse.isEmpty() && !isHtml && !isPhpWarning && ((trimmedResponse.startsWith("{") && trimmedResponse.endsWith("}")) || (trimmedResponse.startsWith("[") && trimmedResponse.endsWith("]")))

        if (!isJsonLike) {
            val snippetPreview = trimmedResponse.take(300)
            // Non-empty text that is not HTML or a PHP notice gets the generic "not valid JSON"
            // message; the others are labelled, with the empty case checked before HTML.
            if (trimmedResponse.isNotEmpty() && !isHtml && !isPhpWarning) {
                throw Exception("Server/API contract error on $endpointUrl:\nResponse is not valid JSON.\nURL: $endpointUrl\nResponse snippet: $snippetPreview")
            }
            val errorDesc = when {
                trimmedResponse.isEmpty() -> "Empty"
                isHtml -> "HTML"
                else -> "PHP warning"
            }
            throw Exception("Server/API contract error on $endpointUrl:\nResponse is $errorDesc instead of JSON.\nURL: $endpointUrl\nResponse snippet: $snippetPreview")
        }

        // Handle JSON array roots directly
        if (trimmedResponse.startsWith("[") && trimmedResponse.endsWith("]")) {
            android.util.Log.d("ValetRepository", "Parsing root JSON array directly")
            return try {
                val arr = JSONArray(trimmedResponse)

                // For a JobResponse only the first element is used, so [{"id":5},{"id":6}] yields
                // the job with id 5; an empty array or one of plain values falls to the last
                // branch.
                if (targetType == JobResponse::class.java && arr.length() > 0 && arr.get(0) is JSONObject) {
                    parseJson(arr.getJSONObject(0).toString(), targetType)
                } else if (targetType == WorkResponse::class.java) {
                    // A bare list becomes {"success":true,"jobs":[...]}, so it parses like a
                    // wrapped work reply.
                    val jobsWrapper = JSONObject().apply {
                        put("success", true)
                        put("jobs", arr)
                    }
                    parseJson(jobsWrapper.toString(), targetType)
                } else {
                    parseJson(trimmedResponse, targetType)
                }
            } catch (e: Exception) {
                // Failures from JSONArray and from parseJson alike are rethrown with the endpoint
                // added.
                throw Exception("Failed to parse JSON array from $endpointUrl: ${e.message}")
            }
        }

        val jsonObj = try {
            JSONObject(trimmedResponse)
        } catch (e: Exception) {
            throw Exception("Server/API contract error on $endpointUrl: Invalid JSON structure: ${e.message}")
        }

        // Handle authentication-expiration/unauthorized case. Only the reply's own message and
        // error are searched for these words, never the data it carries.
        val replyText = jsonObj.optString("message", "") + " " + jsonObj.optString("error", "")
        // A 401 or 403 status counts as an expired session even when the body reports success.
        val isUnauthorized = actualResponse.code() == 401 || actualResponse.code() == 403 ||
                             replyText.contains("unauthorized", ignoreCase = true) ||
                             replyText.contains("unauthorised", ignoreCase = true) ||
                             replyText.contains("token expired", ignoreCase = true) ||
                             replyText.contains("session expired", ignoreCase = true) ||
                             replyText.contains("invalid token", ignoreCase = true)

        if (isUnauthorized) {
            throw Exception("session expired, please log in again.")
        }

        val hasSuccessKey = jsonObj.has("success")
        val hasOkKey = jsonObj.has("ok")
        val hasOnlineKey = jsonObj.has("online")
        val hasStatusKey = jsonObj.has("status")
        val hasConnectionStatusKey = jsonObj.has("connection_status")

        val baseSuccess = jsonObj.optBoolean("success", false) || jsonObj.optBoolean("ok", false)
        val onlineTrue = jsonObj.optBoolean("online", false) ||
                         jsonObj.optString("status", "").lowercase() == "online" ||
                         jsonObj.optString("connection_status", "").lowercase() == "online"

        // Health and connection checks also count an online status as success
        val isHealthOrTest = endpointUrl.contains("health.php") || endpointUrl.contains("connection_test.php")

        // Worked cases outside health checks: {"success":false,"message":"x"} fails with "x";
        // {"status":"online"} has a status key but no true success or ok, so it fails with "API
        // operation failed"; {"items":[]} has no status key and passes.
        val isSuccess = if (isHealthOrTest) {
            baseSuccess || onlineTrue
        } else {
            if (hasSuccessKey || hasOkKey || hasOnlineKey || hasStatusKey || hasConnectionStatusKey) {
                baseSuccess
            } else {
                // No status keys present: treat as success
                true
            }
        }

        // Health and connection tests never throw here, even when offline; their parsed reply goes
        // back to the caller.
        if (!isSuccess && !isHealthOrTest) {
            val msg = jsonObj.optString("message", "")
            val errStr = jsonObj.optString("error", "")
            val finalMsg = if (msg.isNotBlank()) msg else if (errStr.isNotBlank()) errStr else "API operation failed"
            throw Exception(finalMsg)
        }

        // Working copy of the response that gets normalized below
        val parsableJsonObj = JSONObject(trimmedResponse)

        // If "data" holds an object, promote its jobs, job, user and token fields to the root
        if (jsonObj.has("data") && !jsonObj.isNull("data")) {
            // Values are read from the unaltered reply and written to the working copy; a root
            // token found below overwrites the token fields set here.
            val dataObj = jsonObj.get("data")
            if (dataObj is JSONObject) {
                if (dataObj.has("jobs")) {
                    parsableJsonObj.put("jobs", dataObj.get("jobs"))
                }
                if (dataObj.has("job")) {
                    parsableJsonObj.put("job", dataObj.get("job"))
                }
                if (dataObj.has("user")) {
                    parsableJsonObj.put("user", dataObj.get("user"))
                }
                if (dataObj.has("token")) {
                    parsableJsonObj.put("token", dataObj.get("token"))
                    parsableJsonObj.put("api_token", dataObj.get("token"))
                    parsableJsonObj.put("access_token", dataObj.get("token"))
                }
            }
        }

        // Copy root jobs, job and user fields into "data"
        if (jsonObj.has("jobs") && !jsonObj.isNull("jobs")) {
            // If "data" is missing or not an object (an array, say), optJSONObject gives null and
            // a fresh object replaces it. Example: {"jobs":[1]} becomes
            // {"jobs":[1],"data":{"jobs":[1]}}.
            val dataObj = parsableJsonObj.optJSONObject("data") ?: JSONObject()
            dataObj.put("jobs", jsonObj.get("jobs"))
            parsableJsonObj.put("data", dataObj)
        }

        if (jsonObj.has("job") && !jsonObj.isNull("job")) {
            val dataObj = parsableJsonObj.optJSONObject("data") ?: JSONObject()
            dataObj.put("job", jsonObj.get("job"))
            parsableJsonObj.put("data", dataObj)
        }

        if (jsonObj.has("user") && !jsonObj.isNull("user")) {
            val dataObj = parsableJsonObj.optJSONObject("data") ?: JSONObject()
            dataObj.put("user", jsonObj.get("user"))
            parsableJsonObj.put("data", dataObj)
        }

        // Support multiple token keys (token, api_token, access_token) on root
        var foundToken: String? = null
        // Later keys win, so a reply with both "token":"a" and "access_token":"b" yields "b";
        // optString turns a non-string value into its text form.
        for (key in listOf("token", "api_token", "access_token")) {
            if (jsonObj.has(key) && !jsonObj.isNull(key)) {
                foundToken = jsonObj.optString(key)
            }
        }

        // Support nested token in data object (e.g. { "data": { "token": "..." } })
        if (foundToken == null && jsonObj.has("data") && !jsonObj.isNull("data")) {
            // Only consulted when no root token key holds a non-null value.
            val dataObj = jsonObj.get("data")
            if (dataObj is JSONObject) {
                if (dataObj.has("token") && !dataObj.isNull("token")) {
                    foundToken = dataObj.optString("token")
                }
            }
        }

        // One token value is written to all three root keys and to data.token, so a model reading
        // any of them finds it.
        if (foundToken != null) {
            parsableJsonObj.put("token", foundToken)
            parsableJsonObj.put("api_token", foundToken)
            parsableJsonObj.put("access_token", foundToken)
            val dataObj = parsableJsonObj.optJSONObject("data") ?: JSONObject()
            dataObj.put("token", foundToken)
            parsableJsonObj.put("data", dataObj)
        }

        // Called only for its effect on the working copy; it returns nothing that is used.
        if (targetType == WorkResponse::class.java) {
            normalizeDashboardGroupedJobs(parsableJsonObj)
        }

        if (targetType == DamageMapContainerResponse::class.java) {
            normalizeDamageMapPayload(parsableJsonObj)
        }

        if (targetType == JobResponse::class.java) {
            // When a job object is found it is parsed directly; otherwise the whole working copy
            // is parsed below.
            val nestedJobObject = extractJobObjectForParsing(parsableJsonObj)
            if (nestedJobObject != null) {
                android.util.Log.d("ValetRepository", "Parsing nested job object from $endpointUrl")
                return parseJson(nestedJobObject.toString(), targetType)
            }
        }

        // Fallback order: the full working copy, then the "data" value alone, then for String
        // targets the reply's message. Example: a String target with {"message":"Saved"} whose
        // parse fails returns "Saved"; other types throw with the first parse error.
        return try {
            parseJson(parsableJsonObj.toString(), targetType)
        } catch (parseEx: Exception) {
            // Attempt parsing the "data" object on its own
            if (parsableJsonObj.has("data") && !parsableJsonObj.isNull("data")) {
                try {
                    parseJson(parsableJsonObj.get("data").toString(), targetType)
                } catch (nested: Exception) {
                    if (targetType == String::class.java) {
                        // The message comes from the unaltered reply and is an empty string when
                        // the key is absent.
                        jsonObj.optString("message", "") as T
                    } else {
                        throw Exception("Failed to parse response payload from $endpointUrl: ${parseEx.message}")
                    }
                }
            } else {
                if (targetType == String::class.java) {
                    jsonObj.optString("message", "") as T
                } else {
                    throw Exception("Failed to parse response payload from $endpointUrl: ${parseEx.message}")
                }
            }
        }
    }
