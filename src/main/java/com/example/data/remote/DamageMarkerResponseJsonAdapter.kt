/*
 * Converts JSON objects to and from DamageMarkerResponse by hand, without reflecting over its
 * properties. fromJson matches each key against a fixed list of thirty names and reads the value
 * with one of three shared delegate adapters. Each key it finds clears one bit of an Int mask,
 * which records that the key appeared. After the object closes, the mask picks the constructor:
 * the plain one when all thirty keys appeared, otherwise the Kotlin defaults constructor, which is
 * looked up once and cached. toJson writes all thirty properties back under the same key names, so
 * aliases such as damage_type and damageType stay separate fields.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only to resolve the three delegate adapters once; apart from the
 * cached constructor, the adapter keeps no state between calls.
 */
class DamageMarkerResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DamageMarkerResponse>() {
    /**
     * Each key's position in this list is the index selectName returns and also its bit number in
     * fromJson: index 0 is id with bit 0x1, and index 29 is photo_file_name with bit 0x20000000.
     * Inserting or reordering a key shifts every later case, every later bit and the all-present
     * constant, so they must all change together. Matching is exact and case-sensitive, so
     * spellings such as x_ratio and xRatio are separate keys stored in separate properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "job_id",
            "booking_id", "reference", "damage_type", "damageType", "type",
            "damage_label", "damageLabel", "label", "x_ratio", "y_ratio",
            "xRatio", "yRatio", "x_percent", "y_percent", "xPercent",
            "yPercent", "x", "y", "color", "marker_color", "colour", "severity",
            "notes", "created_by", "created_by_name", "created_at", "photo_path",
            "photo_file_name")

    /**
     * Serves id, job_id, booking_id and created_by, whose JSON type can vary. Moshi's standard
     * Object adapter yields a String, Boolean, Double, List or Map, so a numeric id of 42 arrives
     * as 42.0. The last argument only names the property for reporting.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
            emptySet(), "id")

    /**
     * One instance is shared by every String property; JSON null reads as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "reference")

    /**
     * The boxed Float type is requested so that JSON null reads as null instead of failing,
     * matching the nullable Float parameters.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
            moshi.adapter(Float::class.javaObjectType, emptySet(), "xRatio")

    @Volatile
    private var constructorRef: Constructor<DamageMarkerResponse>? = null

    /**
     * A capacity of 42 fits the fixed text exactly (21 + 20 + 1 characters), so the builder never
     * grows.
     */
    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("DamageMarkerResponse").append(')') }

    /**
     * The reader must sit at the start of an object, or beginObject throws. A key that never
     * appears leaves its local null, but its mask bit stays set, so the constructor uses that
     * parameter's default instead of the null.
     */
    override fun fromJson(reader: JsonReader): DamageMarkerResponse {
        var id: Any? = null
        var jobId: Any? = null
        var bookingId: Any? = null
        var reference: String? = null
        var damageType: String? = null
        var damageTypeCamel: String? = null
        var type: String? = null
        var damageLabel: String? = null
        var damageLabelCamel: String? = null
        var label: String? = null
        var xRatio: Float? = null
        var yRatio: Float? = null
        var xRatioCamel: Float? = null
        var yRatioCamel: Float? = null
        var xPercent: Float? = null
        var yPercent: Float? = null
        var xPercentCamel: Float? = null
        var yPercentCamel: Float? = null
        var x: Float? = null
        var y: Float? = null
        var color: String? = null
        var markerColor: String? = null
        var colour: String? = null
        var severity: String? = null
        var notes: String? = null
        var createdBy: Any? = null
        var createdByName: String? = null
        var createdAt: String? = null
        var photoPath: String? = null
        var photoFileName: String? = null
        // A value of -1 sets all 32 bits, and each set bit means "use the default" for one
        // parameter. A bit is cleared whenever its key is read, even if the value is JSON null, so
        // an explicit null overrides a default while an absent key does not.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown key. A repeated
            // key overwrites the earlier value, and its bit is already clear.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
                0 -> {
                    id = this.nullableAnyAdapter.fromJson(reader)
                    // Index n clears bit 1 shl n; here index 0 clears 0x1, which leaves mask0 at
                    // 0xFFFFFFFE if id is the only key so far.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    jobId = this.nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    bookingId = this.nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    reference = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    damageType = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    damageTypeCamel = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    type = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    damageLabel = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    damageLabelCamel = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    label = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    xRatio = this.nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    yRatio = this.nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    xRatioCamel = this.nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    yRatioCamel = this.nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> {
                    xPercent = this.nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00004000.inv()
                }
                15 -> {
                    yPercent = this.nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00008000.inv()
                }
                16 -> {
                    xPercentCamel = this.nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00010000.inv()
                }
                17 -> {
                    yPercentCamel = this.nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00020000.inv()
                }
                18 -> {
                    x = this.nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00040000.inv()
                }
                19 -> {
                    y = this.nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00080000.inv()
                }
                20 -> {
                    color = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00100000.inv()
                }
                21 -> {
                    markerColor = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00200000.inv()
                }
                22 -> {
                    colour = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00400000.inv()
                }
                23 -> {
                    severity = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00800000.inv()
                }
                24 -> {
                    notes = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x01000000.inv()
                }
                25 -> {
                    createdBy = this.nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02000000.inv()
                }
                26 -> {
                    createdByName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x04000000.inv()
                }
                27 -> {
                    createdAt = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x08000000.inv()
                }
                28 -> {
                    photoPath = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000000.inv()
                }
                29 -> {
                    photoFileName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000000.inv()
                }
            }
        }
        // endObject consumes the closing brace. The mask is tested only after this, so values from
        // late duplicate keys are already included.
        reader.endObject()
        // Thirty keys clear bits 0 through 29, which leaves only bits 30 and 31, that is
        // 0xC0000000. Example: an object holding only id and x clears bits 0 and 18, giving
        // 0xFFFBFFFE. That takes the reflective branch, and every other parameter gets its
        // default.
        if (mask0 == 0xC0000000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly.
            return DamageMarkerResponse(
                id = id,
                jobId = jobId,
                bookingId = bookingId,
                reference = reference,
                damageType = damageType,
                damageTypeCamel = damageTypeCamel,
                type = type,
                damageLabel = damageLabel,
                damageLabelCamel = damageLabelCamel,
                label = label,
                xRatio = xRatio,
                yRatio = yRatio,
                xRatioCamel = xRatioCamel,
                yRatioCamel = yRatioCamel,
                xPercent = xPercent,
                yPercent = yPercent,
                xPercentCamel = xPercentCamel,
                yPercentCamel = yPercentCamel,
                x = x,
                y = y,
                color = color,
                markerColor = markerColor,
                colour = colour,
                severity = severity,
                notes = notes,
                createdBy = createdBy,
                createdByName = createdByName,
                createdAt = createdAt,
                photoPath = photoPath,
                photoFileName = photoFileName
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (includes mask and DefaultConstructorMarker).
            @Suppress("UNCHECKED_CAST")
            var localConstructor: Constructor<DamageMarkerResponse>? =
                    this.constructorRef
            // The cached field is read into a local once, so this branch works with a single value
            // even if another thread writes constructorRef in the meantime.
            if (localConstructor == null) {
                // These types must match, in order, the declared parameters of the
                // DamageMarkerResponse constructor, followed by the Int mask and the marker type
                // Kotlin adds to its defaults constructor. getDeclaredConstructor throws
                // NoSuchMethodException if any of them differs, so adding, removing or retyping a
                // property means updating this list.
                localConstructor = DamageMarkerResponse::class.java.getDeclaredConstructor(
                        Any::class.java,
                        Any::class.java,
                        Any::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Float::class.javaObjectType,
                        Float::class.javaObjectType,
                        Float::class.javaObjectType,
                        Float::class.javaObjectType,
                        Float::class.javaObjectType,
                        Float::class.javaObjectType,
                        Float::class.javaObjectType,
                        Float::class.javaObjectType,
                        Float::class.javaObjectType,
                        Float::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Any::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                        this.constructorRef = it }
            }
            // The arguments follow the same order as the lookup. The mask tells the constructor
            // which parameters to replace with their defaults, and the marker slot takes null. An
            // exception thrown inside the constructor reaches the caller wrapped in
            // InvocationTargetException.
            return localConstructor.newInstance(
                 /* id = */id,
                 /* jobId = */jobId,
                 /* bookingId = */bookingId,
                 /* reference = */reference,
                 /* damageType = */damageType,
                 /* damageTypeCamel = */damageTypeCamel,
                 /* type = */type,
                 /* damageLabel = */damageLabel,
                 /* damageLabelCamel = */damageLabelCamel,
                 /* label = */label,
                 /* xRatio = */xRatio,
                 /* yRatio = */yRatio,
                 /* xRatioCamel = */xRatioCamel,
                 /* yRatioCamel = */yRatioCamel,
                 /* xPercent = */xPercent,
                 /* yPercent = */yPercent,
                 /* xPercentCamel = */xPercentCamel,
                 /* yPercentCamel = */yPercentCamel,
                 /* x = */x,
                 /* y = */y,
                 /* color = */color,
                 /* markerColor = */markerColor,
                 /* colour = */colour,
                 /* severity = */severity,
                 /* notes = */notes,
                 /* createdBy = */createdBy,
                 /* createdByName = */createdByName,
                 /* createdAt = */createdAt,
                 /* photoPath = */photoPath,
                 /* photoFileName = */photoFileName,
                 /* mask0 = */mask0,
                 /* constructorMarker = */null
            )
        }
    }

    /**
     * Writes every property, aliases included, under the key it was read from, so reading the
     * output back gives equal values. Null properties still go through writer.name and the
     * nullable adapters; whether the pair appears in the output depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: DamageMarkerResponse?) {
        if (value_ == null) {
            // Only a non-null object can be written; callers holding a possibly null value wrap
            // this adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // Values held as Any are written according to their runtime type, so a Double read from
        // the number 42 is written back as 42.0.
        this.nullableAnyAdapter.toJson(writer, value_.id)
        writer.name("job_id")
        this.nullableAnyAdapter.toJson(writer, value_.jobId)
        writer.name("booking_id")
        this.nullableAnyAdapter.toJson(writer, value_.bookingId)
        writer.name("reference")
        this.nullableStringAdapter.toJson(writer, value_.reference)
        writer.name("damage_type")
        this.nullableStringAdapter.toJson(writer, value_.damageType)
        writer.name("damageType")
        this.nullableStringAdapter.toJson(writer, value_.damageTypeCamel)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value_.type)
        writer.name("damage_label")
        this.nullableStringAdapter.toJson(writer, value_.damageLabel)
        writer.name("damageLabel")
        this.nullableStringAdapter.toJson(writer, value_.damageLabelCamel)
        writer.name("label")
        this.nullableStringAdapter.toJson(writer, value_.label)
        writer.name("x_ratio")
        this.nullableFloatAdapter.toJson(writer, value_.xRatio)
        writer.name("y_ratio")
        this.nullableFloatAdapter.toJson(writer, value_.yRatio)
        writer.name("xRatio")
        this.nullableFloatAdapter.toJson(writer, value_.xRatioCamel)
        writer.name("yRatio")
        this.nullableFloatAdapter.toJson(writer, value_.yRatioCamel)
        writer.name("x_percent")
        this.nullableFloatAdapter.toJson(writer, value_.xPercent)
        writer.name("y_percent")
        this.nullableFloatAdapter.toJson(writer, value_.yPercent)
        writer.name("xPercent")
        this.nullableFloatAdapter.toJson(writer, value_.xPercentCamel)
        writer.name("yPercent")
        this.nullableFloatAdapter.toJson(writer, value_.yPercentCamel)
        writer.name("x")
        this.nullableFloatAdapter.toJson(writer, value_.x)
        writer.name("y")
        this.nullableFloatAdapter.toJson(writer, value_.y)
        writer.name("color")
        this.nullableStringAdapter.toJson(writer, value_.color)
        writer.name("marker_color")
        this.nullableStringAdapter.toJson(writer, value_.markerColor)
        writer.name("colour")
        this.nullableStringAdapter.toJson(writer, value_.colour)
        writer.name("severity")
        this.nullableStringAdapter.toJson(writer, value_.severity)
        writer.name("notes")
        this.nullableStringAdapter.toJson(writer, value_.notes)
        writer.name("created_by")
        this.nullableAnyAdapter.toJson(writer, value_.createdBy)
        writer.name("created_by_name")
        this.nullableStringAdapter.toJson(writer, value_.createdByName)
        writer.name("created_at")
        this.nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("photo_path")
        this.nullableStringAdapter.toJson(writer, value_.photoPath)
        writer.name("photo_file_name")
        this.nullableStringAdapter.toJson(writer, value_.photoFileName)
        writer.endObject()
    }
}
