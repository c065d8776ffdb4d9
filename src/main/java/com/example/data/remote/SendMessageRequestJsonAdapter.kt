/*
 * Converts SendMessageRequest to and from a JSON object with snake_case keys. fromJson matches
 * each key against a fixed name table and reads its value through one of three delegate adapters.
 * A bitmask records which defaulted parameters appeared, and that mask decides between a plain
 * constructor call and a cached reflective call that lets the class fill in defaults. toJson
 * writes all eleven keys in a fixed order.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "ArrayInDataClass", "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport")
public class SendMessageRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SendMessageRequest>() {
  /**
   * Positions here are the numbers the when branches in fromJson match, so any reorder or
   * insertion must be mirrored there; selectName returns -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("job_id", "message",
      "message_text", "text", "sender_name", "sender_role", "valeter_id", "dealership_id",
      "is_flagged_issue", "flag_type", "action")

  /**
   * One non-null String adapter handles every required string field, while the nullable adapter
   * handles sender_name, valeter_id, dealership_id and flag_type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "jobId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "senderName")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isFlaggedIssue")

  /**
   * Holds the reflective constructor after its first lookup; it is volatile so a value stored by
   * one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<SendMessageRequest>? = null

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SendMessageRequest").append(')') }

  public override fun fromJson(reader: JsonReader): SendMessageRequest {
    var jobId: String? = null
    var message: String? = null
    var messageText: String? = null
    var text: String? = null
    var senderName: String? = null
    var senderRole: String? = null
    var valeterId: String? = null
    var dealershipId: String? = null
    // Starts as false rather than null so the reflective call never receives null for the
    // primitive boolean slot when is_flagged_issue is absent.
    var isFlaggedIssue: Boolean? = false
    var flagType: String? = null
    var action: String? = null
    // Each bit cleared here marks a defaulted parameter that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // job_id and message carry no bit because they have no default and are checked after the
        // loop; a repeated key simply overwrites the earlier value.
        0 -> jobId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobId", "job_id",
            reader)

        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)

        2 -> {
          messageText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageText",
              "message_text", reader)
          // Bit 2 matches messageText's position as the third constructor parameter; each branch
          // below clears the bit at its own parameter position, up to bit 10 for action.
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
          text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          // An explicit JSON null is accepted and still clears the bit, so null is passed on
          // instead of the default.
          senderName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
          senderRole = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("senderRole",
              "sender_role", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }

        6 -> {
          valeterId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }

        7 -> {
          dealershipId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }

        8 -> {
          isFlaggedIssue = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isFlaggedIssue", "is_flagged_issue", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }

        9 -> {
          flagType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }

        10 -> {
          action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action",
              reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value leaves the reader at the next key, so unknown
          // fields are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff803 is -1 with bits 2 to 10 cleared, so it matches only when all nine defaulted keys
    // appeared, which also makes the casts below hold. Example: a body with only job_id, message
    // and action leaves mask0 at 0xfffffbff, so the reflective branch runs.
    if (mask0 == 0xfffff803.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SendMessageRequest(
          jobId = jobId ?: throw Util.missingProperty("jobId", "job_id", reader),
          message = message ?: throw Util.missingProperty("message", "message", reader),
          messageText = messageText as String,
          text = text as String,
          senderName = senderName,
          senderRole = senderRole as String,
          valeterId = valeterId,
          dealershipId = dealershipId,
          isFlaggedIssue = isFlaggedIssue as Boolean,
          flagType = flagType,
          action = action as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SendMessageRequest> = this.constructorRef
          ?: SendMessageRequest::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java,
              Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // In the trailing mask a set bit tells the constructor to use that parameter's declared
      // default, and the final null fills the marker parameter.
      return localConstructor.newInstance(
          jobId ?: throw Util.missingProperty("jobId", "job_id", reader),
          message ?: throw Util.missingProperty("message", "message", reader),
          messageText,
          text,
          senderName,
          senderRole,
          valeterId,
          dealershipId,
          isFlaggedIssue,
          flagType,
          action,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: SendMessageRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties go through the nullable adapter, so whether they appear as JSON nulls
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("job_id")
    stringAdapter.toJson(writer, value_.jobId)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("message_text")
    stringAdapter.toJson(writer, value_.messageText)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("sender_name")
    nullableStringAdapter.toJson(writer, value_.senderName)
    writer.name("sender_role")
    stringAdapter.toJson(writer, value_.senderRole)
    writer.name("valeter_id")
    nullableStringAdapter.toJson(writer, value_.valeterId)
    writer.name("dealership_id")
    nullableStringAdapter.toJson(writer, value_.dealershipId)
    writer.name("is_flagged_issue")
    booleanAdapter.toJson(writer, value_.isFlaggedIssue)
    writer.name("flag_type")
    nullableStringAdapter.toJson(writer, value_.flagType)
    writer.name("action")
    stringAdapter.toJson(writer, value_.action)
    writer.endObject()
  }
}
