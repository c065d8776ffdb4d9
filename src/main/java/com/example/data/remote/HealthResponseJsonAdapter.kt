/*
 * Converts HealthResponse to and from a JSON object. fromJson reads success, status and message
 * through a Boolean adapter and a shared nullable String adapter, and it skips any other key.
 * success has no default, so it gets no mask bit and is checked for presence instead; if it is
 * missing, the read throws after the whole object is consumed. When both optional keys appear, the
 * plain constructor is called; otherwise the defaults constructor is found by reflection once and
 * cached.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HealthResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HealthResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "status",
            "message")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<HealthResponse>? = null

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("HealthResponse").append(')') }

    override fun fromJson(reader: JsonReader): HealthResponse {
        var success: Boolean? = null
        var status: String? = null
        var message: String? = null
        // Bits 1 and 2 track status and message. Bit 0 stays set, but success has no default, so
        // the defaults constructor never reads that bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null result is reported through Util.unexpectedNull as a JsonDataException
                    // naming the property; success clears no mask bit.
                    success = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                            "success", reader)
                }
                1 -> {
                    status = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    message = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
            }
        }
        reader.endObject()
        // Example: {"success":true,"status":"ok"} clears only bit 1, giving 0xFFFFFFFD. That is
        // not 0xFFFFFFF9, so the reflective branch runs and message takes its default of null.
        if (mask0 == 0xFFFFFFF9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly.
            return HealthResponse(
                success = success ?: throw Util.missingProperty("success", "success",
                        reader),
                status = status,
                message = message
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (includes mask and DefaultConstructorMarker).
            @Suppress("UNCHECKED_CAST")
            var localConstructor: Constructor<HealthResponse>? = this.constructorRef
            if (localConstructor == null) {
                // These types mirror HealthResponse's parameters (a primitive boolean and two
                // Strings), then the Int mask and the marker type; the list must follow any change
                // to that class.
                localConstructor = HealthResponse::class.java.getDeclaredConstructor(
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                        this.constructorRef = it }
            }
            // success is checked here as well, because this branch runs whenever an optional key
            // is missing.
            return localConstructor.newInstance(
                 /* success = */success ?: throw Util.missingProperty("success",
                    "success", reader),
                 /* status = */status,
                 /* message = */message,
                 /* mask0 = */mask0,
                 /* constructorMarker = */null
            )
        }
    }

    /**
     * All three keys are written; a null status or message is kept or dropped according to the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: HealthResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        this.booleanAdapter.toJson(writer, value_.success)
        writer.name("status")
        this.nullableStringAdapter.toJson(writer, value_.status)
        writer.name("message")
        this.nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
