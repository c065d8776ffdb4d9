/*
 * Reads and writes TimesheetHistoryItem as a JSON object through Moshi. fromJson matches each key
 * against options and hands its value to a String or Double adapter. It clears a bit in mask0 for
 * each optional field seen, then builds the item directly or through the defaults constructor
 * cached in constructorRef. toJson writes all six keys in a fixed order.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimesheetHistoryItemJsonAdapter(moshi: Moshi) : JsonAdapter<TimesheetHistoryItem>() {
  /**
   * The order of these names fixes the indexes selectName returns, so the when branches 0 to 5 in
   * fromJson depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("date", "clock_in", "clock_out", "break_duration",
      "total_hours", "notes")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "date")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "clockIn")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "totalHours")

  /**
   * Found by reflection on first use and kept so later reads skip the lookup; volatile so other
   * threads see the stored value.
   */
  @Volatile
  private var constructorRef: Constructor<TimesheetHistoryItem>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("TimesheetHistoryItem").append(')')
  }

  override fun fromJson(reader: JsonReader): TimesheetHistoryItem {
    var date: String? = null
    var clockIn: String? = null
    var clockOut: String? = null
    var breakDuration: String? = null
    var totalHours: Double? = null
    var notes: String? = null
    // All bits start set; bits 1 to 5 stand for clockIn through notes, and each is cleared when
    // its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for date fails here, while a missing date key fails later with
        // missingProperty.
        0 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
            reader)
        1 -> {
          clockIn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          clockOut = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          breakDuration = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          totalHours = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          notes = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffc1 is -1 with bits 1 to 5 cleared, so this holds only when all five optional keys
    // appeared; reading only date and notes leaves 0xffffffdf and takes the reflective path.
    if (mask0 == 0xffffffc1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TimesheetHistoryItem(
        date = date ?: throw Util.missingProperty("date", "date", reader),
        clockIn = clockIn,
        clockOut = clockOut,
        breakDuration = breakDuration,
        totalHours = totalHours,
        notes = notes
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<TimesheetHistoryItem> = this.constructorRef ?:
        TimesheetHistoryItem::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, Double::class.javaObjectType,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Set bits in mask0 tell the defaults constructor which parameters take their declared default
    // of null; the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        date ?: throw Util.missingProperty("date", "date", reader),
        clockIn,
        clockOut,
        breakDuration,
        totalHours,
        notes,
        mask0,
        null
    )
  }

override fun toJson(writer: JsonWriter, value_: TimesheetHistoryItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("clock_in")
    // Null optional values still go through the nullable adapters instead of being skipped, so
    // their keys are always named.
    nullableStringAdapter.toJson(writer, value_.clockIn)
    writer.name("clock_out")
    nullableStringAdapter.toJson(writer, value_.clockOut)
    writer.name("break_duration")
    nullableStringAdapter.toJson(writer, value_.breakDuration)
    writer.name("total_hours")
    nullableDoubleAdapter.toJson(writer, value_.totalHours)
    writer.name("notes")
    nullableStringAdapter.toJson(writer, value_.notes)
    writer.endObject()
  }
}
