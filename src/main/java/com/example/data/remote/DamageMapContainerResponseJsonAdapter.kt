/*
 * Converts JSON objects to and from DamageMapContainerResponse with Moshi, and accepts many
 * alternative keys for the same kind of data. Ten keys each hold a list of DamageMarkerResponse,
 * two hold a nested DamageMapDataResponse, two hold booleans and two hold strings. fromJson
 * matches each key by its position in options and reads the value with one of four child adapters,
 * which are built once in the constructor. It also records in a bit mask which keys it saw. toJson
 * writes all sixteen keys back in the same order.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

// =============================================================================
// GeneratedJsonAdapter for DamageMapContainerResponse
// =============================================================================
class DamageMapContainerResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DamageMapContainerResponse>() {
  /**
   * The position of each name here is the index that selectName returns, so it must stay in step
   * with the when branches in fromJson and with the bit each branch clears. For example,
   * "damageItems" is index 6, fills damageItemsCamel and clears 0x40. Snake and camel spellings
   * are separate entries that feed separate properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "success",
      "ok",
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
      "damage_map",
      "damageMap",
      "message",
      "error",
  )

  /**
   * One instance serves both success and ok.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "success")

  /**
   * All ten list keys share this one adapter, so each list is parsed the same way whichever key it
   * arrives under.
   */
  private val nullableListOfDamageMarkerResponseAdapter: JsonAdapter<List<DamageMarkerResponse>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      DamageMarkerResponse::class.java), emptySet(), "items")

  private val nullableDamageMapDataResponseAdapter: JsonAdapter<DamageMapDataResponse?> =
      moshi.adapter(DamageMapDataResponse::class.java, emptySet(), "damageMap")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * Looked up lazily on the first body that lacks some key, then reused. If two threads race here,
   * each may do the reflective lookup once, but both store an equal constructor, so the cache only
   * saves repeated reflection.
   */
  @Volatile
  private var constructorRef: Constructor<DamageMapContainerResponse>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("DamageMapContainerResponse").append(')')
    }

  /**
   * Keys may come in any order and any of them may be missing. If a key repeats, the later value
   * replaces the earlier one and its bit stays cleared.
   */
  override fun fromJson(reader: JsonReader): DamageMapContainerResponse {
    var success: Boolean? = null
    var ok: Boolean? = null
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
    var damageMap: DamageMapDataResponse? = null
    var damageMapCamel: DamageMapDataResponse? = null
    var message: String? = null
    var error: String? = null
    // One bit per property is cleared once it has been read; properties still set
    // take the constructor's default values.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Names not in options are skipped along with their value, so extra fields in the
          // response don't cause an error.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          success = nullableBooleanAdapter.fromJson(reader)
          // A JSON null still clears the bit, so the property is set to null explicitly rather
          // than left to its default.
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          ok = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          items = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          markers = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          marks = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          damageItems = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          damageItemsCamel = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          damageMarks = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          bookingDamageMarks = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          damageMapItems = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          results = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          records = nullableListOfDamageMarkerResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          damageMap = nullableDamageMapDataResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          damageMapCamel = nullableDamageMapDataResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4000.inv()
        }
        15 -> {
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8000.inv()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // -65536 is 0xFFFF0000, so all sixteen low bits are cleared. That means every key was present,
    // and the primary constructor can be called directly with no defaults needed.
    if (mask0 == -65536) {
      return DamageMapContainerResponse(
          success = success,
          ok = ok,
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
          damageMap = damageMap,
          damageMapCamel = damageMapCamel,
          message = message,
          error = error,
      )
    }
    // Otherwise some keys were missing, and Kotlin's synthetic defaults constructor is needed. It
    // takes the sixteen values, the mask and a marker, and uses the default for each parameter
    // whose bit is still set. Example: a body with only success and items gives mask0 = -1 and
    // ~0x1 and ~0x4 = -6, so every property except those two takes its default.
    val localConstructor: Constructor<DamageMapContainerResponse> = this.constructorRef
        ?: DamageMapContainerResponse::class.java.getDeclaredConstructor(
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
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
            DamageMapDataResponse::class.java,
            DamageMapDataResponse::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }
    // The trailing null fills the DefaultConstructorMarker slot, which exists only to give this
    // constructor a distinct signature.
    return localConstructor.newInstance(
        success,
        ok,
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
        damageMap,
        damageMapCamel,
        message,
        error,
        mask0,
        /* DefaultConstructorMarker */ null,
    )
  }

  /**
   * Writes every key, including both spellings, in options order. Null properties are still named,
   * and whether they appear in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: DamageMapContainerResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    nullableBooleanAdapter.toJson(writer, value_.success)
    writer.name("ok")
    nullableBooleanAdapter.toJson(writer, value_.ok)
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
    writer.name("damage_map")
    nullableDamageMapDataResponseAdapter.toJson(writer, value_.damageMap)
    writer.name("damageMap")
    nullableDamageMapDataResponseAdapter.toJson(writer, value_.damageMapCamel)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
