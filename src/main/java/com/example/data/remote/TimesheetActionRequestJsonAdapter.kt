/*
 * Converts TimesheetActionRequest to and from JSON with a required string "action" and two
 * optional strings, "notes" and "time". fromJson reads the keys in any order, rejects a null
 * action as soon as it is read, and after the loop rejects an action that never appeared. Optional
 * keys clear bits in a mask. When both appear, the constructor is called directly; otherwise a
 * cached reflective constructor receives the mask, so each absent key gets its default.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimesheetActionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TimesheetActionRequest>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("action", "notes", "time")

    /**
     * Two adapters for the same String type: one rejects null for action, and the other allows it
     * for notes and time.
     */
    private val stringAdapter: JsonAdapter<String>          = moshi.adapter(String::class.java, emptySet(), "action")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "notes")

    @Volatile
    private var constructorRef: Constructor<TimesheetActionRequest>? = null

    override fun toString(): String {
        // 44 is the exact result length: 20 prefix characters, two parentheses and 22 name
        // characters.
        val sb = StringBuilder(44)
        sb.append("GeneratedJsonAdapter").append('(').append("TimesheetActionRequest").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): TimesheetActionRequest {
        var action: String? = null
        var notes:  String? = null
        var time:   String? = null
        // Bit 0x01 for action is never cleared, because action has no default. Example: if only
        // "action" and "time" arrive, mask0 ends as -5, so notes takes its default through the
        // reflective path.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    action = stringAdapter.fromJson(reader)
                    // An explicit JSON null for action fails at once, even though the local
                    // variable is nullable.
                    if (action == null) throw Util.unexpectedNull("action", "action", reader)
                }
                1 -> { notes = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x02.inv() }
                2 -> { time  = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x04.inv() }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -7 means both optional keys were seen, which is the only case that skips reflection.
        if (mask0 == -1 - (0x02 or 0x04)) {
            return TimesheetActionRequest(
                action = action ?: throw Util.missingProperty("action", "action", reader),
                notes  = notes,
                time   = time
            )
        }
        val constructor = constructorRef ?: run {
            // Looked up once and then cached; the list is the three String properties, the int
            // mask and the marker slot, in that order.
            val ctor = TimesheetActionRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = ctor
            ctor
        }
        return constructor.newInstance(
            action ?: throw Util.missingProperty("action", "action", reader),
            notes,
            time,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TimesheetActionRequest?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every key is written, including notes and time when they are null.
        writer.name("action"); stringAdapter.toJson(writer, value_.action)
        writer.name("notes");  nullableStringAdapter.toJson(writer, value_.notes)
        writer.name("time");   nullableStringAdapter.toJson(writer, value_.time)
        writer.endObject()
    }
}
