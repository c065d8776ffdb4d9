/*
 * Converts PreValetCheckResponse to and from a JSON object with the keys success and message.
 * fromJson reads the keys in any order, rejects explicit nulls, skips unknown keys, and throws if
 * either key is absent once the object ends. toJson writes success and then message. The boolean
 * and string adapters come from the Moshi instance passed to the constructor.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PreValetCheckResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PreValetCheckResponse>() {
  /**
   * The index of each key is what selectName returns: 0 is success and 1 is message.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "success")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "message")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PreValetCheckResponse").append(')') }

  public override fun fromJson(reader: JsonReader): PreValetCheckResponse {
    // The locals stay null until their key is read, which lets the check after the loop detect
    // missing keys.
    var success: Boolean? = null
    var message: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"success":null} throws here rather than falling back to a default value.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)

        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys, for example an extra "code" field, are consumed and ignored, so they
          // cause no error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields are required; {"success":true} alone throws missingProperty for message.
    return PreValetCheckResponse(
      success = success ?: throw Util.missingProperty("success", "success", reader),
      message = message ?: throw Util.missingProperty("message", "message", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PreValetCheckResponse?) {
    // A null value is rejected instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
