/*
 * Orders messages by ascending timestamp using compareValues, which sorts null before any non-null
 * value.
 */
package com.example.data.repository

import com.example.data.remote.MessageResponse

internal class MessageTimestampComparator : Comparator<MessageResponse> {
    override fun compare(
        a: MessageResponse,
        b: MessageResponse
    ): Int {
        return compareValues(a.timestamp, b.timestamp)
    }
}
