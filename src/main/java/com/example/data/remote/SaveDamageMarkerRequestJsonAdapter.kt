/*
 * Converts SaveDamageMarkerRequest to and from JSON using snake_case keys, with one shared adapter
 * per value type. fromJson reads keys in any order into local variables and rejects an explicit
 * null for a required property. A bit mask records which optional properties were absent. If none
 * were absent, it calls the primary constructor; otherwise it calls Kotlin's synthetic defaults
 * constructor, found by reflection once and cached, so absent properties get their declared
 * defaults. toJson writes all fifteen keys in a fixed order.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SaveDamageMarkerRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SaveDamageMarkerRequest>() {

    /**
     * selectName returns a key's index in this list, which the when branches in fromJson rely on,
     * so reordering these names means renumbering those branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "marker_id", "job_id", "booking_id", "reference",
        "damage_type", "x_ratio", "y_ratio", "x_percent",
        "y_percent", "color", "severity", "notes", "photo_path", "action"
    )

    /**
     * Moshi adapters return null for a JSON null; the nullable ones pass it through, while the
     * callers of the non-null ones turn it into an unexpectedNull error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "jobId")
    /**
     * The primitive float adapter serves the required ratios, and the boxed one serves the
     * optional percents so that null can be stored.
     */
    private val floatPrimitiveAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "xRatio")
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "xPercent")

    /**
     * Filled on the first fromJson that needs defaults. Concurrent first calls may each look it
     * up, but they only store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SaveDamageMarkerRequest>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(SaveDamageMarkerRequest)"
    }

    override fun fromJson(reader: JsonReader): SaveDamageMarkerRequest {
        var id: String? = null
        var markerId: String? = null
        var jobId: String? = null
        var bookingId: String? = null
        var reference: String? = null
        var damageType: String? = null
        var xRatio: Float? = null
        var yRatio: Float? = null
        var xPercent: Float? = null
        var yPercent: Float? = null
        var color: String? = null
        var severity: String? = null
        var notes: String? = null
        var photoPath: String? = null
        var action: String? = null
        // Starts with all bits set; reading optional property n clears bit n (id 1, marker_id 2,
        // booking_id 8, … action 16384), so a set bit means that property was absent.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed name and value together so the reader stays
                    // aligned for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that is present, even with a null value, clears its bit, so an
                    // explicit null overrides the constructor default instead of falling back to
                    // it.
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    markerId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // Required properties have no mask bit; their absence is caught only after the
                    // object ends, through missingProperty.
                    jobId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("jobId", "job_id", reader)
                }
                3 -> {
                    bookingId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    reference = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    damageType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("damageType", "damage_type", reader)
                }
                6 -> {
                    xRatio = floatPrimitiveAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("xRatio", "x_ratio", reader)
                }
                7 -> {
                    yRatio = floatPrimitiveAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("yRatio", "y_ratio", reader)
                }
                8 -> {
                    xPercent = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    yPercent = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    color = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("color", "color", reader)
                }
                11 -> {
                    severity = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    notes = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("notes", "notes", reader)
                }
                13 -> {
                    photoPath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    action = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }
            }
        }
        reader.endObject()

        // Every optional property was present, so the primary constructor can be used directly
        if (mask0 == -27420) {
            // Required properties still null here were never present, so the call throws
            // missingProperty naming both the Kotlin and JSON names.
            return SaveDamageMarkerRequest(
                id = id,
                markerId = markerId,
                jobId = jobId ?: throw Util.missingProperty("jobId", "job_id", reader),
                bookingId = bookingId,
                reference = reference,
                damageType = damageType ?: throw Util.missingProperty("damageType", "damage_type", reader),
                xRatio = xRatio ?: throw Util.missingProperty("xRatio", "x_ratio", reader),
                yRatio = yRatio ?: throw Util.missingProperty("yRatio", "y_ratio", reader),
                xPercent = xPercent,
                yPercent = yPercent,
                color = color ?: throw Util.missingProperty("color", "color", reader),
                severity = severity,
                notes = notes ?: throw Util.missingProperty("notes", "notes", reader),
                photoPath = photoPath,
                action = action
            )
        }

        // Otherwise use the synthetic defaults constructor, passing the mask of missing properties
        var ctor = constructorRef
        if (ctor == null) {
            // The parameter list must match the constructor exactly: the fifteen properties with
            // primitive floats for the ratios and boxed floats for the percents, then the Int mask
            // and the marker class.
            ctor = SaveDamageMarkerRequest::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                Float::class.javaObjectType, Float::class.javaObjectType,
                String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = ctor
        }

        // A set bit in mask0 makes the defaults constructor ignore the passed null and use that
        // parameter's default value; the trailing null fills the marker parameter.
        return ctor.newInstance(
            id,
            markerId,
            jobId ?: throw Util.missingProperty("jobId", "job_id", reader),
            bookingId,
            reference,
            damageType ?: throw Util.missingProperty("damageType", "damage_type", reader),
            xRatio ?: throw Util.missingProperty("xRatio", "x_ratio", reader),
            yRatio ?: throw Util.missingProperty("yRatio", "y_ratio", reader),
            xPercent,
            yPercent,
            color ?: throw Util.missingProperty("color", "color", reader),
            severity,
            notes ?: throw Util.missingProperty("notes", "notes", reader),
            photoPath,
            action,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SaveDamageMarkerRequest?) {
        // A null request is rejected rather than written; callers wanting null output must wrap
        // this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on every call, and null optional values go through the nullable
        // adapters rather than being skipped here.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("marker_id")
        nullableStringAdapter.toJson(writer, value.markerId)
        writer.name("job_id")
        stringAdapter.toJson(writer, value.jobId)
        writer.name("booking_id")
        nullableStringAdapter.toJson(writer, value.bookingId)
        writer.name("reference")
        nullableStringAdapter.toJson(writer, value.reference)
        writer.name("damage_type")
        stringAdapter.toJson(writer, value.damageType)
        writer.name("x_ratio")
        floatPrimitiveAdapter.toJson(writer, value.xRatio)
        writer.name("y_ratio")
        floatPrimitiveAdapter.toJson(writer, value.yRatio)
        writer.name("x_percent")
        nullableFloatAdapter.toJson(writer, value.xPercent)
        writer.name("y_percent")
        nullableFloatAdapter.toJson(writer, value.yPercent)
        writer.name("color")
        stringAdapter.toJson(writer, value.color)
        writer.name("severity")
        nullableStringAdapter.toJson(writer, value.severity)
        writer.name("notes")
        stringAdapter.toJson(writer, value.notes)
        writer.name("photo_path")
        nullableStringAdapter.toJson(writer, value.photoPath)
        writer.name("action")
        nullableStringAdapter.toJson(writer, value.action)
        writer.endObject()
    }
}
