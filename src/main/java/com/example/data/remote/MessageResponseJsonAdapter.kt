/*
 * Converts MessageResponse to and from JSON with Moshi by matching each key against a fixed name
 * table and handing values to per-type adapters. fromJson records which keys appeared in a bit
 * mask. When all fourteen arrive, it calls the primary constructor. Otherwise it calls Kotlin's
 * default-argument constructor, looked up by reflection once and cached, so absent keys take the
 * class defaults. toJson writes every property back under the same keys.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MessageResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessageResponse>() {
  /**
   * Each name's position here is the index selectName returns and the bit cleared in mask0, so
   * reordering it means changing both the when branches and the masks.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "job_id", "message",
      "message_text", "sender_name", "sender_role", "recipient_name", "registration", "job_title",
      "timestamp", "created_at", "created_display", "is_flagged_issue", "flag_type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Serves the six nullable string properties, where a JSON null is kept as null instead of being
   * rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "recipientName")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "timestamp")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isFlaggedIssue")

  @Volatile
  private var constructorRef: Constructor<MessageResponse>? = null

  /**
   * The capacity 37 equals the length of the text built, so the builder never grows.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("MessageResponse").append(')') }

  override fun fromJson(reader: JsonReader): MessageResponse {
    var id: String? = null
    var jobId: String? = null
    var message: String? = null
    var messageText: String? = null
    var senderName: String? = null
    var senderRole: String? = null
    var recipientName: String? = null
    var registration: String? = null
    var jobTitle: String? = null
    // The two primitive slots start at 0L and false, not null, because the reflective constructor
    // takes primitive long and boolean parameters, which cannot receive null.
    var timestamp: Long? = 0L
    var createdAt: String? = null
    var createdDisplay: String? = null
    var isFlaggedIssue: Boolean? = false
    var flagType: String? = null
    // All bits start set, and each key read clears its own bit, so a bit still set later means
    // that parameter takes its default; bit i matches options index i, so job_id at index 1 clears
    // 0x2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice keeps its last value, and its bit is simply cleared again.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips an unknown key together with its whole value, including any nested object or
          // array.
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a non-null property fails here, naming both the property and the key,
          // instead of falling back to the default.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          jobId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobId", "job_id",
              reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
              "message", reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          messageText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageText",
              "message_text", reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          senderName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("senderName",
              "sender_name", reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        5 -> {
          senderRole = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("senderRole",
              "sender_role", reader)
          mask0 = mask0 and 0xFFFFFFDF.toInt()
        }
        6 -> {
          // An explicit null is stored and counts as present, clearing the bit just as a real
          // value does.
          recipientName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFBF.toInt()
        }
        7 -> {
          registration = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFF7F.toInt()
        }
        8 -> {
          jobTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFEFF.toInt()
        }
        9 -> {
          timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
          mask0 = mask0 and 0xFFFFFDFF.toInt()
        }
        10 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFBFF.toInt()
        }
        11 -> {
          createdDisplay = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFF7FF.toInt()
        }
        12 -> {
          isFlaggedIssue = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "isFlaggedIssue", "is_flagged_issue", reader)
          mask0 = mask0 and 0xFFFFEFFF.toInt()
        }
        13 -> {
          flagType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFDFFF.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // -16384 is 0xFFFFC000, which holds only when all fourteen low bits were cleared, meaning
    // every key was read; the !! assertions below then cannot fail.
    if (mask0 == -16384) {
      return MessageResponse(
          id = id!!,
          jobId = jobId!!,
          message = message!!,
          messageText = messageText!!,
          senderName = senderName!!,
          senderRole = senderRole!!,
          recipientName = recipientName,
          registration = registration,
          jobTitle = jobTitle,
          timestamp = timestamp ?: 0,
          createdAt = createdAt,
          createdDisplay = createdDisplay,
          isFlaggedIssue = isFlaggedIssue ?: false,
          flagType = flagType,
      )
    }
    // Absent keys leave bits set. A body lacking only timestamp gives -16384 plus 0x200, which is
    // -15872, and the constructor then substitutes 0L for that parameter.
    val localConstructor: Constructor<MessageResponse> = this.constructorRef ?: 
        MessageResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Long::class.javaPrimitiveType,
            String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Arguments follow the declared property order, then the mask, then null for the marker
    // parameter; values for absent keys are ignored because their bits are set.
    return localConstructor.newInstance(
        id,
        jobId,
        message,
        messageText,
        senderName,
        senderRole,
        recipientName,
        registration,
        jobTitle,
        timestamp,
        createdAt,
        createdDisplay,
        isFlaggedIssue,
        flagType,
        mask0,
        null,
    )
  }

  /**
   * Writes all fourteen keys in declaration order, whether or not a value equals its default; a
   * null input throws unless the adapter is wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: MessageResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("job_id")
    stringAdapter.toJson(writer, value_.jobId)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("message_text")
    stringAdapter.toJson(writer, value_.messageText)
    writer.name("sender_name")
    stringAdapter.toJson(writer, value_.senderName)
    writer.name("sender_role")
    stringAdapter.toJson(writer, value_.senderRole)
    writer.name("recipient_name")
    nullableStringAdapter.toJson(writer, value_.recipientName)
    writer.name("registration")
    nullableStringAdapter.toJson(writer, value_.registration)
    writer.name("job_title")
    nullableStringAdapter.toJson(writer, value_.jobTitle)
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.name("created_display")
    nullableStringAdapter.toJson(writer, value_.createdDisplay)
    writer.name("is_flagged_issue")
    booleanAdapter.toJson(writer, value_.isFlaggedIssue)
    writer.name("flag_type")
    nullableStringAdapter.toJson(writer, value_.flagType)
    writer.endObject()
  }
}
