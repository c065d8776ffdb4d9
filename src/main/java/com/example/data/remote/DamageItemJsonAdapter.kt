/*
 * Converts DamageItem to and from JSON objects with Moshi. The four value adapters are resolved
 * once from the Moshi instance at construction and shared by both directions. fromJson collects
 * each property into a local variable and records which optional keys appeared in a bitmask. It
 * then builds the item either by a direct constructor call or through a cached reflective
 * constructor that fills in defaults for the keys that were absent. toJson writes all twelve
 * properties in a fixed order under their JSON names.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DamageItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DamageItem>() {
    /**
     * The position of each name here is the index that selectName returns, so it must match the
     * branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "x_percent", "y_percent", "x_ratio",
        "y_ratio", "type", "damage_type", "note", "notes", "severity", "color")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java,
        emptySet(), "x")

    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter<Float?>(Float::class.javaObjectType,
        emptySet(), "xPercent")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.javaObjectType,
        emptySet(), "damageType")

    @Volatile
    private var constructorRef: Constructor<DamageItem>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("DamageItem").append(')')
    }

    override fun fromJson(reader: JsonReader): DamageItem {
        var x: Float? = null
        var y: Float? = null
        var xPercent: Float? = null
        var yPercent: Float? = null
        var xRatio: Float? = null
        var yRatio: Float? = null
        var type: String? = null
        var damageType: String? = null
        var note: String? = null
        var notes: String? = null
        var severity: String? = null
        var color: String? = null
        // Every bit starts set, and bit n stands for constructor parameter n. Reading an optional
        // key clears its bit, even when the JSON value is null, so a set bit means the key was
        // absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped along with their values, so extra server fields do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A required key holding JSON null fails here, while a required key that is absent
                // fails later with missingProperty.
                0 -> x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x",
                    reader)
                1 -> y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y",
                    reader)
                2 -> {
                    xPercent = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    yPercent = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    xRatio = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    yRatio = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                    "type", reader)
                7 -> {
                    damageType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> note = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("note",
                    "note", reader)
                9 -> {
                    notes = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    severity = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    color = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // All optional properties were present: call the primary constructor directly
        if (mask0 == 0xfffff143.toInt()) {
            return DamageItem(
                x = x ?: throw Util.missingProperty("x", "x", reader),
                y = y ?: throw Util.missingProperty("y", "y", reader),
                xPercent = xPercent,
                yPercent = yPercent,
                xRatio = xRatio,
                yRatio = yRatio,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                damageType = damageType,
                note = note ?: throw Util.missingProperty("note", "note", reader),
                notes = notes,
                severity = severity,
                color = color,
            )
        } else {
            // The looked-up signature is the twelve properties, then an Int mask and a marker.
            // This is the Kotlin default-argument constructor, which substitutes the declared
            // default (null) for every parameter whose mask bit is set.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DamageItem> = this.constructorRef ?:
                    DamageItem::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType, Float::class.javaObjectType,
                    Float::class.javaObjectType, Float::class.javaObjectType,
                    Float::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // Example: JSON with only x, y, type, note and x_percent leaves mask0 at 0xfffffffb.
            // That does not match, so this call passes xPercent and uses defaults for the other
            // seven optionals. The final null fills the marker parameter.
            return localConstructor.newInstance(
                x ?: throw Util.missingProperty("x", "x", reader),
                y ?: throw Util.missingProperty("y", "y", reader),
                xPercent,
                yPercent,
                xRatio,
                yRatio,
                type ?: throw Util.missingProperty("type", "type", reader),
                damageType,
                note ?: throw Util.missingProperty("note", "note", reader),
                notes,
                severity,
                color,
                mask0,
                null,
            )
        }
    }

    /**
     * Null input is rejected rather than written, so nullable values need the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: DamageItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        floatAdapter.toJson(writer, value_.x)
        writer.name("y")
        floatAdapter.toJson(writer, value_.y)
        writer.name("x_percent")
        // Null optional values are passed to the writer, and Moshi's JsonWriter drops a null
        // name/value pair unless serializeNulls is enabled.
        nullableFloatAdapter.toJson(writer, value_.xPercent)
        writer.name("y_percent")
        nullableFloatAdapter.toJson(writer, value_.yPercent)
        writer.name("x_ratio")
        nullableFloatAdapter.toJson(writer, value_.xRatio)
        writer.name("y_ratio")
        nullableFloatAdapter.toJson(writer, value_.yRatio)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("damage_type")
        nullableStringAdapter.toJson(writer, value_.damageType)
        writer.name("note")
        stringAdapter.toJson(writer, value_.note)
        writer.name("notes")
        nullableStringAdapter.toJson(writer, value_.notes)
        writer.name("severity")
        nullableStringAdapter.toJson(writer, value_.severity)
        writer.name("color")
        nullableStringAdapter.toJson(writer, value_.color)
        writer.endObject()
    }
}
