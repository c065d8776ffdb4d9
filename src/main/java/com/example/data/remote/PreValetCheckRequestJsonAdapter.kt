/*
 * Converts PreValetCheckRequest to and from a JSON object with eight snake_case keys that map onto
 * camelCase properties. fromJson matches each key against options, fills one nullable local per
 * field, and skips unknown keys. After the object closes, it requires every field to be present.
 * toJson writes all eight keys in the order listed in options. All fields are non-null Strings, so
 * a single string adapter handles every read and write.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PreValetCheckRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PreValetCheckRequest>() {
  /**
   * Each key's position here is the number selectName returns, which picks the matching branch in
   * fromJson; the two lists must stay in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("job_id", "scratches", "dents",
      "stains", "missing_mats", "warning_lights", "existing_damage", "notes")

  /**
   * All eight properties are non-null Strings, so this one adapter is reused for each of them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "jobId")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PreValetCheckRequest").append(')') }

  public override fun fromJson(reader: JsonReader): PreValetCheckRequest {
    // Each local starts as null, and stays null only if its key never appears.
    var jobId: String? = null
    var scratches: String? = null
    var dents: String? = null
    var stains: String? = null
    var missingMats: String? = null
    var warningLights: String? = null
    var existingDamage: String? = null
    var notes: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any field throws here; the error receives both the property
        // name (jobId) and the JSON key (job_id).
        0 -> jobId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobId", "job_id",
            reader)

        1 -> scratches = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scratches",
            "scratches", reader)

        2 -> dents = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dents", "dents",
            reader)

        3 -> stains = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stains",
            "stains", reader)

        4 -> missingMats = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("missingMats",
            "missing_mats", reader)

        5 -> warningLights = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("warningLights",
            "warning_lights", reader)

        6 -> existingDamage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("existingDamage",
            "existing_damage", reader)

        7 -> notes = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notes", "notes",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value keeps the reader positioned at the next key or at
          // the end of the object.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every one of the eight keys is required; for example, JSON without "notes" throws
    // missingProperty for notes even if the other seven are present. If a key is duplicated, the
    // last value read is kept.
    return PreValetCheckRequest(
      jobId = jobId ?: throw Util.missingProperty("jobId", "job_id", reader),
      scratches = scratches ?: throw Util.missingProperty("scratches", "scratches", reader),
      dents = dents ?: throw Util.missingProperty("dents", "dents", reader),
      stains = stains ?: throw Util.missingProperty("stains", "stains", reader),
      missingMats = missingMats ?: throw Util.missingProperty("missingMats", "missing_mats",
          reader),
      warningLights = warningLights ?: throw Util.missingProperty("warningLights",
          "warning_lights", reader),
      existingDamage = existingDamage ?: throw Util.missingProperty("existingDamage",
          "existing_damage", reader),
      notes = notes ?: throw Util.missingProperty("notes", "notes", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PreValetCheckRequest?) {
    // Writing null is refused here.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written with their JSON names, such as job_id, not the Kotlin property names.
    writer.beginObject()
    writer.name("job_id")
    stringAdapter.toJson(writer, value_.jobId)
    writer.name("scratches")
    stringAdapter.toJson(writer, value_.scratches)
    writer.name("dents")
    stringAdapter.toJson(writer, value_.dents)
    writer.name("stains")
    stringAdapter.toJson(writer, value_.stains)
    writer.name("missing_mats")
    stringAdapter.toJson(writer, value_.missingMats)
    writer.name("warning_lights")
    stringAdapter.toJson(writer, value_.warningLights)
    writer.name("existing_damage")
    stringAdapter.toJson(writer, value_.existingDamage)
    writer.name("notes")
    stringAdapter.toJson(writer, value_.notes)
    writer.endObject()
  }
}
