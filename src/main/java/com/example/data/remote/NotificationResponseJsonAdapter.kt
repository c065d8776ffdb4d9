/*
 * Converts between JSON objects and NotificationResponse using Moshi's streaming reader and
 * writer. fromJson collects each property into a nullable local chosen by its options index. After
 * the object closes, it checks that the five required properties arrived before calling the
 * constructor; only jobId may be absent or null. toJson writes all six properties in the same
 * order.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class NotificationResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationResponse>() {
  /**
   * The when branches in fromJson match on positions in this list, so its order must stay in step
   * with them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "body", "timestamp",
      "isRead", "jobId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timestamp")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isRead")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "jobId")

  /**
   * The capacity of 42 is the exact length of the result: 21 prefix characters, 20 for the class
   * name and one parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("NotificationResponse").append(')') }

  override fun fromJson(reader: JsonReader): NotificationResponse {
    // These locals are nullable even for required properties, so null can mean "not seen yet". A
    // repeated key simply overwrites the earlier value.
    var id: Int? = null
    var title: String? = null
    var body: String? = null
    var timestamp: Long? = null
    var isRead: Boolean? = null
    var jobId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required property fails at once through unexpectedNull,
        // which names the property and its JSON key.
        0 -> {
          // id
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // title
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        2 -> {
          // body
          body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
        }
        3 -> {
          // timestamp
          timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
        }
        4 -> {
          // isRead
          isRead = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRead", "isRead",
              reader)
        }
        // jobId has no default and is nullable, so an absent key and an explicit null both yield
        // null.
        5 -> {
          // jobId
          jobId = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required local that is still null here means its key never appeared. missingProperty is
    // thrown for the first such property in this argument order.
    return NotificationResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        body = body ?: throw Util.missingProperty("body", "body", reader),
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
        isRead = isRead ?: throw Util.missingProperty("isRead", "isRead", reader),
        jobId = jobId
    )
  }

  override fun toJson(writer: JsonWriter, value_: NotificationResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("body")
    stringAdapter.toJson(writer, value_.body)
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)
    writer.name("isRead")
    booleanAdapter.toJson(writer, value_.isRead)
    writer.name("jobId")
    nullableStringAdapter.toJson(writer, value_.jobId)
    writer.endObject()
  }
}
