/*
 * Converts PhotoUploadResponse to and from a JSON object with the keys success, message and
 * photoUrl. fromJson reads the keys in any order into nullable locals and builds the object only
 * after the closing brace. toJson writes the three keys in a fixed order. Each field goes through
 * an adapter that the Moshi instance supplies when the adapter is constructed.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PhotoUploadResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PhotoUploadResponse>() {
  /**
   * selectName returns the position of a key in this list, so the order here must match the
   * numbered branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "photoUrl")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "success")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "message")

  /**
   * Its result is stored without a null check, so an explicit JSON null leaves photoUrl null
   * rather than failing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "photoUrl")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PhotoUploadResponse").append(')') }

  public override fun fromJson(reader: JsonReader): PhotoUploadResponse {
    // The locals start as null so that, after the loop, a key absent from the JSON can be
    // detected.
    var success: Boolean? = null
    var message: String? = null
    var photoUrl: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for a required field fails at once; for example, {"success":null}
        // throws here instead of at the missing-property check.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)

        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)

        2 -> photoUrl = nullableStringAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the last value read wins. success and message must have appeared,
    // while an absent photoUrl stays null.
    return PhotoUploadResponse(
      success = success ?: throw Util.missingProperty("success", "success", reader),
      message = message ?: throw Util.missingProperty("message", "message", reader),
      photoUrl = photoUrl,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PhotoUploadResponse?) {
    if (value_ == null) {
      // A null value is rejected here instead of being written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("photoUrl")
    nullableStringAdapter.toJson(writer, value_.photoUrl)
    writer.endObject()
  }
}
