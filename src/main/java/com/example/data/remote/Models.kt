/*
 * Returns the first argument that is neither null nor blank, otherwise null.
 */
package com.example.data.remote

internal fun firstNonBlankNullable(vararg values: String?): String? {
    return values.firstOrNull { !it.isNullOrBlank() }
}
