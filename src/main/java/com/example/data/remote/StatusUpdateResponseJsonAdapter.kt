/*
 * Converts StatusUpdateResponse to and from a JSON object with six optional keys, two booleans and
 * four strings, using two shared nullable adapters. fromJson records in a bitmask which keys
 * appeared. It calls the constructor directly when all six appeared, and otherwise uses a cached
 * reflective constructor that receives the mask. toJson writes all six keys in a fixed order, and
 * "new_status" and "newStatus" stay separate properties.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StatusUpdateResponseJsonAdapter(moshi: Moshi) : JsonAdapter<StatusUpdateResponse>() {

    /**
     * selectName returns an index into this list, so the when branches 0 to 5 in fromJson must
     * keep this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "success", "ok",
        "message", "status",
        "new_status", "newStatus"
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    /**
     * Set on the first read that lacks a key and reused afterwards; first reads that race may each
     * look it up and store one.
     */
    @Volatile
    private var constructorRef: Constructor<StatusUpdateResponse>? = null

    override fun toString(): String {
        // 42 is the exact result length: 20 prefix characters, two parentheses and 20 name
        // characters.
        val sb = StringBuilder(42)
        sb.append("GeneratedJsonAdapter").append('(').append("StatusUpdateResponse").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): StatusUpdateResponse {
        var success: Boolean? = null
        var ok: Boolean? = null
        var message: String? = null
        var status: String? = null
        var newStatusSnake: String? = null
        var newStatus: String? = null
        // All bits start set, and each key read clears its own bit, even for a JSON null, so an
        // explicit null replaces the default. Example: with only "success" and "message", mask0
        // ends as ~0x05, which leaves 0x02, 0x08, 0x10 and 0x20 set.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { success = nullableBooleanAdapter.fromJson(reader); mask0 = mask0 and 0x01.inv() }
                1 -> { ok = nullableBooleanAdapter.fromJson(reader);      mask0 = mask0 and 0x02.inv() }
                2 -> { message = nullableStringAdapter.fromJson(reader);    mask0 = mask0 and 0x04.inv() }
                3 -> { status = nullableStringAdapter.fromJson(reader);     mask0 = mask0 and 0x08.inv() }
                4 -> { newStatusSnake = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x10.inv() }
                5 -> { newStatus = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x20.inv() }
                -1 -> {
                    // Unknown keys are skipped together with their values instead of failing the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Every property was present, so no defaults are needed.
        if (mask0 == 0x3F.inv()) {
            return StatusUpdateResponse(
                success = success,
                ok = ok,
                message = message,
                status = status,
                newStatusSnake = newStatusSnake,
                newStatus = newStatus
            )
        }

        // Set bits in mask0 mark absent properties that take their default values.
        val constructor = constructorRef ?: run {
            // The types must list the six properties in order, then the int mask and the marker
            // slot, or the lookup throws NoSuchMethodException.
            val ctor = StatusUpdateResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = ctor
            ctor
        }
        return constructor.newInstance(
            success,
            ok,
            message,
            status,
            newStatusSnake,
            newStatus,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: StatusUpdateResponse?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Null properties are written as JSON null; whether the key is then kept depends on the
        // writer's serializeNulls setting.
        writer.name("success")        ; nullableBooleanAdapter.toJson(writer, value_.success)
        writer.name("ok")             ; nullableBooleanAdapter.toJson(writer, value_.ok)
        writer.name("message")        ; nullableStringAdapter.toJson(writer, value_.message)
        writer.name("status")         ; nullableStringAdapter.toJson(writer, value_.status)
        writer.name("new_status")     ; nullableStringAdapter.toJson(writer, value_.newStatusSnake)
        writer.name("newStatus")      ; nullableStringAdapter.toJson(writer, value_.newStatus)
        writer.endObject()
    }
}
