/*
 * Converts TimesheetStatusResponse to and from JSON with Moshi, mapping snake_case keys such as
 * clock_in_time onto the Kotlin properties. The per-type adapters are fetched from the supplied
 * Moshi once, at construction, and reused by both directions. fromJson reads keys in any order
 * into local variables and records in a bitmask which optional keys appeared. When every optional
 * key was present it calls the ordinary constructor; otherwise it calls Kotlin's synthetic
 * defaults constructor through reflection, caching it for later calls.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimesheetStatusResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TimesheetStatusResponse>() {
  /**
   * The position of each name here is the index selectName returns, so the branch numbers in
   * fromJson must keep this same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "status",
      "clock_in_time", "clock_out_time", "break_start_time", "break_end_time",
      "total_worked_hours", "weekly_hours", "message", "history")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "clockInTime")

  /**
   * javaObjectType asks for the boxed Double so a JSON null can be decoded as null.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "totalWorkedHours")

  private val nullableListOfTimesheetHistoryItemAdapter:
      JsonAdapter<List<TimesheetHistoryItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TimesheetHistoryItem::class.java),
      emptySet(), "history")

  @Volatile
  private var constructorRef: Constructor<TimesheetStatusResponse>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("TimesheetStatusResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): TimesheetStatusResponse {
    var success: Boolean? = null
    var status: String? = null
    var clockInTime: String? = null
    var clockOutTime: String? = null
    var breakStartTime: String? = null
    var breakEndTime: String? = null
    var totalWorkedHours: Double? = null
    var weeklyHours: Double? = null
    var message: String? = null
    var history: List<TimesheetHistoryItem>? = null
    // Starts with every bit set; bits 2 to 9 stand for the eight optional properties in
    // declaration order, and a bit is cleared once its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for success or status throws here, while a key that is absent throws
        // missingProperty after the loop.
        0 -> success = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("success", "success", reader)
        1 -> status = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("status", "status", reader)
        // The bit is cleared even when the value read is null, so an explicit JSON null replaces
        // the property's default.
        2 -> {
          clockInTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          clockOutTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          breakStartTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        5 -> {
          breakEndTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFDF.toInt()
        }
        6 -> {
          totalWorkedHours = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFBF.toInt()
        }
        7 -> {
          weeklyHours = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFF7F.toInt()
        }
        8 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFEFF.toInt()
        }
        9 -> {
          history = nullableListOfTimesheetHistoryItemAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFDFF.toInt()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFC03 means bits 2 to 9 are all cleared; if only history is absent, mask0 is 0xFFFFFE03
    // and the reflective path runs so history takes its default.
    if (mask0 == 0xFFFFFC03.toInt()) {
      return TimesheetStatusResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        clockInTime = clockInTime,
        clockOutTime = clockOutTime,
        breakStartTime = breakStartTime,
        breakEndTime = breakEndTime,
        totalWorkedHours = totalWorkedHours,
        weeklyHours = weeklyHours,
        message = message,
        history = history
      )
    } else {
      // The parameter types must match the constructor Kotlin generates for defaults: the ten
      // properties, an Int mask, then the marker class.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TimesheetStatusResponse> =
          this.constructorRef ?: TimesheetStatusResponse::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java,
          Double::class.javaObjectType, Double::class.javaObjectType, String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Each bit still set in mask0 tells the constructor to ignore the passed value and use that
      // parameter's default.
      return localConstructor.newInstance(
          success ?: throw Util.missingProperty("success", "success", reader),
          status ?: throw Util.missingProperty("status", "status", reader),
          clockInTime,
          clockOutTime,
          breakStartTime,
          breakEndTime,
          totalWorkedHours,
          weeklyHours,
          message,
          history,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * Writes all ten keys in a fixed order; whether null values appear in the output is left to the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: TimesheetStatusResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("clock_in_time")
    nullableStringAdapter.toJson(writer, value.clockInTime)
    writer.name("clock_out_time")
    nullableStringAdapter.toJson(writer, value.clockOutTime)
    writer.name("break_start_time")
    nullableStringAdapter.toJson(writer, value.breakStartTime)
    writer.name("break_end_time")
    nullableStringAdapter.toJson(writer, value.breakEndTime)
    writer.name("total_worked_hours")
    nullableDoubleAdapter.toJson(writer, value.totalWorkedHours)
    writer.name("weekly_hours")
    nullableDoubleAdapter.toJson(writer, value.weeklyHours)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("history")
    nullableListOfTimesheetHistoryItemAdapter.toJson(writer, value.history)
    writer.endObject()
  }
}
