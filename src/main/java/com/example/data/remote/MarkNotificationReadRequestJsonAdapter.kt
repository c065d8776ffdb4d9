/*
 * Reads and writes MarkNotificationReadRequest as a JSON object with one key. fromJson keeps the
 * last notification_id integer, skips every other key and builds the request only if that key was
 * present; toJson writes the same single key back. No mask or reflection is needed, because the
 * one property has no default.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MarkNotificationReadRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MarkNotificationReadRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("notification_id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "notificationId")

    /**
     * The capacity of 49 is 21 for "GeneratedJsonAdapter(", plus 27 for the class name, plus 1 for
     * ")".
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("MarkNotificationReadRequest").append(')') }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): MarkNotificationReadRequest {
        // Null means the key has not been seen yet, which keeps absence distinct from any integer,
        // including 0.
        var localNotificationId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws unexpectedNull instead of being treated as absent.
                    localNotificationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notificationId", "notification_id", reader)
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // A missing key throws missingProperty, so {} fails while {"notification_id": 0} yields a
        // request with id 0.
        return MarkNotificationReadRequest(
            localNotificationId ?: throw Util.missingProperty("notificationId", "notification_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MarkNotificationReadRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notification_id")
        intAdapter.toJson(writer, value_.notificationId)
        writer.endObject()
    }
}
