/*
 * Converts TimerResponse to and from JSON with a required boolean "success" and two optional
 * strings, "message" and "status". fromJson reads the keys in any order and tracks which optional
 * keys appeared in a bitmask. After the loop it rejects a missing "success". It calls the
 * constructor directly when both optional keys appeared, and otherwise uses a cached reflective
 * constructor that takes the mask so that the absent ones get their defaults.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimerResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TimerResponse>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("success", "message", "status")

    /**
     * Uses the primitive boolean type, which has no null value.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(java.lang.Boolean.TYPE, emptySet(), "success")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    @Volatile
    private var constructorRef: Constructor<TimerResponse>? = null

    override fun toString(): String {
        // 35 is the exact result length: 20 prefix characters, two parentheses and 13 name
        // characters.
        val sb = StringBuilder(35)
        sb.append("GeneratedJsonAdapter").append('(').append("TimerResponse").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): TimerResponse {
        var success: Boolean? = null
        var message: String? = null
        var status: String? = null
        // Only bits 0x02 and 0x04 are ever cleared; bit 0x01 stays set because success has no
        // default and is checked on its own. Example: with only "success" and "message", mask0
        // ends as -3, not -7, so the reflective path gives status its default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader)
                    if (success == null) throw Util.unexpectedNull("success", "success", reader)
                }
                1 -> { message = nullableStringAdapter.fromJson(reader);   mask0 = mask0 and 0x02.inv() }
                2 -> { status  = nullableStringAdapter.fromJson(reader);   mask0 = mask0 and 0x04.inv() }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 - (0x02 or 0x04) is -7, the mask with both optional bits cleared.
        if (mask0 == -1 - (0x02 or 0x04)) {
            return TimerResponse(
                success = success ?: throw Util.missingProperty("success", "success", reader),
                message = message,
                status = status
            )
        }
        val constructor = constructorRef ?: run {
            // The types must follow the three properties in order, then the int mask and the
            // marker slot; success is passed as the primitive boolean.
            val ctor = TimerResponse::class.java.getDeclaredConstructor(
                java.lang.Boolean.TYPE,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = ctor
            ctor
        }
        return constructor.newInstance(
            success ?: throw Util.missingProperty("success", "success", reader),
            message,
            status,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TimerResponse?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // "success" is always written; the two strings may go out as JSON null.
        writer.name("success"); booleanAdapter.toJson(writer, value_.success)
        writer.name("message"); nullableStringAdapter.toJson(writer, value_.message)
        writer.name("status");  nullableStringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
