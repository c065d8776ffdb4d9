/*
 * Converts TimerRequest to and from a JSON object whose only key, "job_id", is required and must
 * not be null. fromJson reads that key through a non-null string adapter, skips every other key,
 * and checks after the loop that the key was seen. toJson writes the value back under the same
 * name.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TimerRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TimerRequest>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("job_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "jobId")

    override fun toString(): String {
        // 34 is the exact result length: 20 prefix characters, two parentheses and 12 name
        // characters.
        val sb = StringBuilder(34)
        sb.append("GeneratedJsonAdapter").append('(').append("TimerRequest").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): TimerRequest {
        var jobId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    jobId = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here, naming both the property and the key; a
                    // key that is absent fails after the loop instead.
                    if (jobId == null) throw Util.unexpectedNull("jobId", "job_id", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (jobId == null) throw Util.missingProperty("jobId", "job_id", reader)
        return TimerRequest(jobId)
    }

    override fun toJson(writer: JsonWriter, value_: TimerRequest?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("job_id"); stringAdapter.toJson(writer, value_.jobId)
        writer.endObject()
    }
}
