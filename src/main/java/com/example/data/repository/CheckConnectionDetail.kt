/*
 * Probes a server's health endpoint and turns the outcome into a DiagnosticResult with an error
 * category and a readable suggestion. The base URL is normalised and joined to /api/health.php,
 * then a short-timeout client sends a blocking GET on the IO dispatcher. The response body is
 * classified as JSON, HTML or PHP warning text. Exceptions are caught and mapped to a result with
 * a null code, so a failed connection yields a result instead of a thrown error.
 */
package com.example.data.repository

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Performs an active network test on the provided base URL, falling back to the default
 * base URL when it is blank.
 */
suspend fun ValetRepository.testConnectionDetail(customUrl: String): DiagnosticResult = withContext(Dispatchers.IO) {
    val baseUrl = customUrl.let { if (it.isBlank()) ValetRepository.DEFAULT_BASE_URL else it }
    val endpoint = if (baseUrl.endsWith("/")) {
        baseUrl.removeSuffix("/")
    } else {
        baseUrl
    }
    val testUrl = "$endpoint/api/health.php"
    
    return@withContext try {
        // A new client is built on every call, with 8-second connect and read limits. Exceeding
        // either limit throws, and the catch block below handles it.
        val client = OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .build()
            
        val req = Request.Builder()
            .url(testUrl)
            .header("User-Agent", "Mozilla/5.0 (Linux; Android 13)")
            .header("Accept", "application/json")
            .build()
            
        // execute blocks the thread, which is why the whole function runs on Dispatchers.IO. use
        // closes the response even if classification throws.
        client.newCall(req).execute().use { response ->
            val code = response.code
            // A missing body becomes an empty string. That matches none of the content checks, so
            // it falls to the else branch.
            val responseBodyStr = response.body?.string()?.trim() ?: ""
            // This 300-character preview is used only for the success result. Every failure branch
            // takes 200 characters instead.
            val snippet = responseBodyStr.take(300)
            
            val isHtml = responseBodyStr.lowercase().contains("<!doctype html") || 
                         responseBodyStr.lowercase().contains("<html")
            
            val hasPhpWarning = responseBodyStr.lowercase().contains("warning:") || 
                                responseBodyStr.lowercase().contains("notice:") ||
                                responseBodyStr.lowercase().contains("fatal error:")
                                
            // Only the outer delimiters of the trimmed body are checked, with no parsing. For
            // example, "{oops}" counts as JSON.
            val isJson = (responseBodyStr.startsWith("{") && responseBodyStr.endsWith("}")) ||
                         (responseBodyStr.startsWith("[") && responseBodyStr.endsWith("]"))
                         
            // Branch order decides overlaps. A JSON-shaped body wins even if it contains
            // "warning:", and HTML is tested before PHP warnings. Any non-2xx code goes to else
            // whatever the body holds. A 200 with plain text such as "OK" also lands there and is
            // reported as "Server Error (200)".
            when {
                response.isSuccessful && isJson -> {
                    DiagnosticResult(
                        url = testUrl,
                        success = true,
                        code = code,
                        bodySnippet = snippet,
                        errorType = "None",
                        suggestion = "Connection successful! Your API is online and returned valid JSON."
                    )
                }
                response.isSuccessful && isHtml -> {
                    DiagnosticResult(
                        url = testUrl,
                        success = false,
                        code = code,
                        bodySnippet = responseBodyStr.take(200),
                        errorType = "HTML instead of JSON",
                        suggestion = "The server returned HTTP 200 but the response is an HTML page. " +
                                "This usually means a custom redirect page, a 404 handler, or your server didn't output JSON. " +
                                "Check your PHP script to ensure it returns header('Content-Type: application/json') and outputs valid JSON."
                    )
                }
                response.isSuccessful && hasPhpWarning -> {
                    DiagnosticResult(
                        url = testUrl,
                        success = false,
                        code = code,
                        bodySnippet = responseBodyStr.take(200),
                        errorType = "PHP Warning/Error",
                        suggestion = "Your PHP script has a syntax or runtime warning. " +
                                "Look at the response preview above and fix the issue in your PHP code."
                    )
                }
                else -> {
                    // Only 404 gets its own wording. For example, a 503 produces "Server Error
                    // (503)" and the generic log-checking advice.
                    val failureType = if (code == 404) "Not Found" else "Server Error ($code)"
                    val fixMsg = if (code == 404) {
                        "HTTP 404 Not Found. This means there is no health.php file under your /api/ folder. " +
                        "Please create a file at /api/health.php on your server that returns: {\"success\":true,\"status\":\"ok\"}"
                    } else {
                        "HTTP $code. Check your server logs or inspect the response snippet above to diagnose the error."
                    }
                    DiagnosticResult(
                        url = testUrl,
                        success = false,
                        code = code,
                        bodySnippet = responseBodyStr.take(200),
                        errorType = failureType,
                        suggestion = fixMsg
                    )
                }
            }
        }
    } catch (e: Exception) {
        val msg = e.localizedMessage ?: "Unknown connection error"
        // Advice is chosen by case-insensitive matching on the exception message. The first match
        // wins, and anything unmatched gets the connectivity and spelling hint.
        val suggestion = when {
            msg.contains("cleartext", ignoreCase = true) ->
                "Cleartext HTTP traffic is blocked by Android security policy. Ensure your base URL starts with https:// instead of http://."
            msg.contains("timeout", ignoreCase = true) ->
                "Connection timed out. The server took too long to respond. Ensure your server is running and accessible from outside your local network."
            else ->
                "Check that your phone/emulator has internet access. Verify that the domain '$testUrl' is spelt correctly and can be accessed from a browser."
        }
        // A null code marks that no HTTP response arrived. bodySnippet carries the exception
        // message instead of a response body.
        DiagnosticResult(
            url = testUrl,
            success = false,
            code = null,
            bodySnippet = msg,
            errorType = "Network/DNS Exception",
            suggestion = suggestion
        )
    }
}
