/*
 * Converts SaveDamageMapRequest to and from JSON with Moshi, giving each field to an adapter that
 * is obtained once from the Moshi instance when this object is built. fromJson reads object names
 * in any order into locals. It records in a bit mask which defaultable fields were seen, then
 * builds the result through either the primary constructor or a reflective defaults constructor.
 * toJson writes all seven names in a fixed order. The cached constructor is the only mutable state
 * shared between calls.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SaveDamageMapRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SaveDamageMapRequest>() {
  /**
   * The index of each name here is what selectName returns, and both the when branches and the
   * mask bits in fromJson depend on it, so reordering these names breaks decoding.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("job_id", "booking_id",
      "damage_items", "markers", "damageMapData", "replace_existing", "replace")

  private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "jobId")

  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "bookingId")

  private val listOfDamageItemAdapter: JsonAdapter<List<DamageItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DamageItem::class.java),
      emptySet(), "damageItems")

  /**
   * Shared by markers and damageMapData; it has the same element type as the non-null list adapter
   * but is typed nullable, so a JSON null is accepted for these two fields.
   */
  private val nullableListOfDamageItemAdapter: JsonAdapter<List<DamageItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DamageItem::class.java),
      emptySet(), "markers")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "replaceExisting")

  @Volatile
  private var constructorRef: Constructor<SaveDamageMapRequest>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SaveDamageMapRequest").append(')') }

  override fun fromJson(reader: JsonReader): SaveDamageMapRequest {
    var jobId: Any? = null
    var bookingId: Any? = null
    var damageItems: List<DamageItem>? = null
    var markers: List<DamageItem>? = null
    var damageMapData: List<DamageItem>? = null
    var replaceExisting: Boolean? = null
    var replace: Boolean? = null
    // Every bit starts set, meaning the constructor should use its default; reading a defaultable
    // field clears the bit at that field's parameter position.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for job_id throws here at once, while a name that is absent entirely is
          // caught later by missingProperty.
          jobId = anyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobId", "job_id",
              reader)
        }
        1 -> {
          bookingId = nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          damageItems = listOfDamageItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("damageItems", "damage_items", reader)
        }
        3 -> {
          markers = nullableListOfDamageItemAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          damageMapData = nullableListOfDamageItemAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          replaceExisting = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          replace = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 1, 3, 4, 5 and 6 from -1 gives 0xffffff85, so this branch runs only when every
    // defaultable field appeared in the JSON and no defaults are needed; a repeated name just
    // overwrites the earlier value.
    if (mask0 == 0xffffff85.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return SaveDamageMapRequest(
        jobId = jobId ?: throw Util.missingProperty("jobId", "job_id", reader),
        bookingId = bookingId,
        damageItems = damageItems ?: throw Util.missingProperty("damageItems", "damage_items",
            reader),
        markers = markers,
        damageMapData = damageMapData,
        replaceExisting = replaceExisting,
        replace = replace,
      )
    } else {
      // The constructor is looked up reflectively on first use and stored in the volatile field;
      // its trailing Int and marker parameters receive the mask and the placeholder that the
      // defaults constructor expects.
      val localConstructor: Constructor<SaveDamageMapRequest> = this.constructorRef ?:
          SaveDamageMapRequest::class.java.getDeclaredConstructor(Any::class.java,
          Any::class.java, List::class.java, List::class.java, List::class.java,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Bits still set in mask0 make the constructor use the declared defaults for those
      // parameters, and the final null fills the marker slot.
      return localConstructor.newInstance(
          jobId ?: throw Util.missingProperty("jobId", "job_id", reader),
          bookingId,
          damageItems ?: throw Util.missingProperty("damageItems", "damage_items", reader),
          markers,
          damageMapData,
          replaceExisting,
          replace,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SaveDamageMapRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("job_id")
    anyAdapter.toJson(writer, value_.jobId)
    // Null values still go through their adapters; whether a name is written with a null value
    // depends on the writer's serializeNulls setting.
    writer.name("booking_id")
    nullableAnyAdapter.toJson(writer, value_.bookingId)
    writer.name("damage_items")
    listOfDamageItemAdapter.toJson(writer, value_.damageItems)
    writer.name("markers")
    nullableListOfDamageItemAdapter.toJson(writer, value_.markers)
    writer.name("damageMapData")
    nullableListOfDamageItemAdapter.toJson(writer, value_.damageMapData)
    writer.name("replace_existing")
    nullableBooleanAdapter.toJson(writer, value_.replaceExisting)
    writer.name("replace")
    nullableBooleanAdapter.toJson(writer, value_.replace)
    writer.endObject()
  }
}
