/*
 * Converts between JSON objects and MessagesContainerResponse using Moshi's streaming reader and
 * writer. fromJson matches keys against options by index and records in a bit mask which of the
 * nine properties appeared. It then builds the object through the ordinary constructor, or through
 * Kotlin's synthetic defaults constructor when any property was absent. That constructor is looked
 * up once and cached in constructorRef. toJson writes all nine properties in a fixed order.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MessagesContainerResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessagesContainerResponse>() {
  /**
   * selectName returns a name's position in this list, and the when branches in fromJson depend on
   * those positions, so reordering or inserting names shifts every case.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "ok", "error",
      "message", "items", "messages", "job_messages", "results", "records")

  /**
   * One adapter per distinct property type is shared by every property of that type; the trailing
   * string is the name Moshi uses in error messages.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "error")

  /**
   * Types.newParameterizedType builds List<MessageResponse> at runtime, because a plain class
   * literal cannot carry the element type.
   */
  private val nullableListOfMessageResponseAdapter: JsonAdapter<List<MessageResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MessageResponse::class.java),
      emptySet(), "items")

  @Volatile
  private var constructorRef: Constructor<MessagesContainerResponse>? = null

  /**
   * The capacity of 47 is the exact length of the result: 21 prefix characters, 25 for the class
   * name and one parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("MessagesContainerResponse").append(')') }

  override fun fromJson(reader: JsonReader): MessagesContainerResponse {
    var success: Boolean? = null
    var ok: Boolean? = null
    var error: String? = null
    var message: String? = null
    var items: List<MessageResponse>? = null
    var messages: List<MessageResponse>? = null
    var jobMessages: List<MessageResponse>? = null
    var results: List<MessageResponse>? = null
    var records: List<MessageResponse>? = null
    // The mask starts with all bits set, and bit n is cleared when the key at options index n is
    // read, even if its value is JSON null. Bits still set mark properties left to their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // success
          success = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // ok
          ok = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // error
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // message
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // items
          items = nullableListOfMessageResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // messages
          messages = nullableListOfMessageResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // job_messages
          jobMessages = nullableListOfMessageResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // results
          results = nullableListOfMessageResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // records
          records = nullableListOfMessageResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys not in options are dropped along with their whole value, nested content included,
          // so extra fields do not fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 has exactly the nine low bits cleared, meaning every property appeared. For
    // example, a body with only ok and items leaves mask0 at 0xffffffed and takes the reflective
    // path.
    if (mask0 == 0xfffffe00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MessagesContainerResponse(
        success = success,
        ok = ok,
        error = error,
        message = message,
        items = items,
        messages = messages,
        jobMessages = jobMessages,
        results = results,
        records = records
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          MessagesContainerResponse::class.java.getDeclaredConstructor(
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
          String::class.java, List::class.java, List::class.java, List::class.java, List::class.java,
          List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the synthetic constructor which arguments to replace with their declared
      // defaults, all null here, and the final null fills the DefaultConstructorMarker slot.
      return localConstructor.newInstance(
          success,
          ok,
          error,
          message,
          items,
          messages,
          jobMessages,
          results,
          records,
          mask0,
          null
      )
    }
  }

  /**
   * Every property is handed to the writer, including null ones; whether a null pair appears in
   * the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: MessagesContainerResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    nullableBooleanAdapter.toJson(writer, value_.success)
    writer.name("ok")
    nullableBooleanAdapter.toJson(writer, value_.ok)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("items")
    nullableListOfMessageResponseAdapter.toJson(writer, value_.items)
    writer.name("messages")
    nullableListOfMessageResponseAdapter.toJson(writer, value_.messages)
    writer.name("job_messages")
    nullableListOfMessageResponseAdapter.toJson(writer, value_.jobMessages)
    writer.name("results")
    nullableListOfMessageResponseAdapter.toJson(writer, value_.results)
    writer.name("records")
    nullableListOfMessageResponseAdapter.toJson(writer, value_.records)
    writer.endObject()
  }
}
