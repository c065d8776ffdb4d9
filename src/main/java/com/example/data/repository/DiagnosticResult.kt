/*
 * Immutable data-class record of one URL check: success flag, nullable code, text details.
 */
package com.example.data.repository

data class DiagnosticResult(
    val url: String,
    val success: Boolean,
    val code: Int?,
    val bodySnippet: String,
    val errorType: String,
    val suggestion: String
)
