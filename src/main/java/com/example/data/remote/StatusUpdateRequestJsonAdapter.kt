/*
 * Converts StatusUpdateRequest to and from a JSON object with the keys job_id and action. Both
 * fields are required and have no defaults, so fromJson calls the constructor directly once the
 * object is read, with no bitmask or reflection.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "ArrayInDataClass", "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport")
public class StatusUpdateRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StatusUpdateRequest>() {
  /**
   * Indexes 0 and 1 are the values the when in fromJson matches; any other name gives -1 and is
   * skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("job_id", "action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "jobId")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("StatusUpdateRequest").append(')') }

  public override fun fromJson(reader: JsonReader): StatusUpdateRequest {
    var jobId: String? = null
    var action: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once, and a repeated key overwrites the earlier value.
        0 -> jobId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobId", "job_id",
            reader)

        1 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object is reported here as a missing property, after the whole object
    // has been consumed.
    return StatusUpdateRequest(
        jobId = jobId ?: throw Util.missingProperty("jobId", "job_id", reader),
        action = action ?: throw Util.missingProperty("action", "action", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: StatusUpdateRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("job_id")
    stringAdapter.toJson(writer, value_.jobId)
    writer.name("action")
    stringAdapter.toJson(writer, value_.action)
    writer.endObject()
  }
}
