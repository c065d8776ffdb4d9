/*
 * Converts JSON objects to DamageMapDataResponse and back, using Moshi's streaming reader and
 * writer. Ten JSON keys, each feeding its own list property, are matched by their index in one
 * option table, and one shared list adapter reads or writes every value. While reading, a bitmask
 * records which keys were seen. If every key was seen, the primary constructor is called;
 * otherwise a default-argument constructor is looked up by reflection and cached in a volatile
 * field for later calls. Writing always emits all ten keys in table order.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter that tolerates null `items` plus many damage item aliases.
 */
internal class DamageMapDataResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DamageMapDataResponse>() {
    /**
     * The index of each name here is the `when` branch number in fromJson and the bit position
     * cleared in mask0 (index 9 clears 1 shl 9 = 0x200). Reordering or inserting a name must shift
     * the branches, the bits and the constructor argument order together.
     */
    private val options =
        JsonReader.Options.of(
            "items",
            "markers",
            "marks",
            "damage_items",
            "damageItems",
            "damage_marks",
            "booking_damage_marks",
            "damageMapItems",
            "results",
            "records",
        )
    /**
     * All ten properties share this type, so this one adapter serves every key.
     */
    private val nullableListOfDamageMarkerResponseAdapter =
        moshi.adapter<List<DamageMarkerResponse>?>(
            Types.newParameterizedType(
                List::class.java,
                DamageMarkerResponse::class.java,
            ),
            emptySet(),
            "items",
        )

    /**
     * The constructor is looked up lazily, on the first object that lacks a key, and reused after
     * that.
     */
    @Volatile
    private var constructorRef: Constructor<DamageMapDataResponse>? = null

    /**
     * The reader must be positioned at the start of an object, or beginObject fails. Keys may come
     * in any order.
     */
    override fun fromJson(reader: JsonReader): DamageMapDataResponse {
        var items: List<DamageMarkerResponse>? = null
        var markers: List<DamageMarkerResponse>? = null
        var marks: List<DamageMarkerResponse>? = null
        var damageItems: List<DamageMarkerResponse>? = null
        var damageItemsCamel: List<DamageMarkerResponse>? = null
        var damageMarks: List<DamageMarkerResponse>? = null
        var bookingDamageMarks: List<DamageMarkerResponse>? = null
        var damageMapItems: List<DamageMarkerResponse>? = null
        var results: List<DamageMarkerResponse>? = null
        var records: List<DamageMarkerResponse>? = null
        // Each bit cleared marks a property read from JSON; set bits fall back to constructor defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is parsed twice, so the later value wins and its bit simply
            // stays cleared. A key whose value is null still clears its bit, so the property is
            // set to null rather than left to its default.
            when (reader.selectName(options)) {
                0 -> {
                    items = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    markers = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    marks = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    damageItems = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    damageItemsCamel = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    damageMarks = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    bookingDamageMarks = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    damageMapItems = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    results = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    records = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                -1 -> {
                    // Names outside the table give -1, and their name and whole value are
                    // discarded so the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All ten properties were present.
        if (mask0 == -1024) {
            return DamageMapDataResponse(
                items = items,
                markers = markers,
                marks = marks,
                damageItems = damageItems,
                damageItemsCamel = damageItemsCamel,
                damageMarks = damageMarks,
                bookingDamageMarks = bookingDamageMarks,
                damageMapItems = damageMapItems,
                results = results,
                records = records,
            )
        }
        // This is the Kotlin default-argument constructor: the ten values, then the bitmask, then
        // a marker argument.
        val localConstructor: Constructor<DamageMapDataResponse> =
            this.constructorRef
                ?: DamageMapDataResponse::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
        // Set bits tell the constructor which arguments to replace with their declared defaults.
        // For example, JSON with only "items" and "results" gives -1 and 1.inv() and 0x100.inv() =
        // -258, so the other eight properties take defaults. The marker is passed as null.
        return localConstructor.newInstance(
            items,
            markers,
            marks,
            damageItems,
            damageItemsCamel,
            damageMarks,
            bookingDamageMarks,
            damageMapItems,
            results,
            records,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DamageMapDataResponse?) {
        // A null value is rejected here and not written as JSON null.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // damageItems goes under "damage_items" and damageItemsCamel goes under "damageItems", the
        // same keys fromJson maps them from. Reading this output back therefore restores each
        // property from its own key.
        writer.name("items")
        nullableListOfDamageMarkerResponseAdapter.toJson(writer, value_.items)
        writer.name("markers")
        nullableListOfDamageMarkerResponseAdapter.toJson(writer, value_.markers)
        writer.name("marks")
        nullableListOfDamageMarkerResponseAdapter.toJson(writer, value_.marks)
        writer.name("damage_items")
        nullableListOfDamageMarkerResponseAdapter.toJson(writer, value_.damageItems)
        writer.name("damageItems")
        nullableListOfDamageMarkerResponseAdapter.toJson(writer, value_.damageItemsCamel)
        writer.name("damage_marks")
        nullableListOfDamageMarkerResponseAdapter.toJson(writer, value_.damageMarks)
        writer.name("booking_damage_marks")
        nullableListOfDamageMarkerResponseAdapter.toJson(writer, value_.bookingDamageMarks)
        writer.name("damageMapItems")
        nullableListOfDamageMarkerResponseAdapter.toJson(writer, value_.damageMapItems)
        writer.name("results")
        nullableListOfDamageMarkerResponseAdapter.toJson(writer, value_.results)
        writer.name("records")
        nullableListOfDamageMarkerResponseAdapter.toJson(writer, value_.records)
        writer.endObject()
    }

    /**
     * The capacity of 43 is exactly the length of "GeneratedJsonAdapter(DamageMapDataResponse)":
     * 20 + 1 + 21 + 1.
     */
    override fun toString(): String =
        buildString(
            capacity = 43,
        ) {
            append("GeneratedJsonAdapter(").append("DamageMapDataResponse").append(')')
        }
}
