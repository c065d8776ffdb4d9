/*
 * Converts a JSON object to a UserDetail and back with Moshi, using one shared nullable adapter
 * per value type. fromJson matches each key by its position in options, stores the value in a
 * local and clears that key's bit in mask0. After the object ends, the mask decides between the
 * plain constructor and a default-filling constructor, which is found by reflection and cached in
 * constructorRef. toJson writes the same sixteen keys back in the same order.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("RedundantConstructorKeyword")
internal class UserDetailJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserDetail>() {
  /**
   * selectName returns a key's index in this list, so this order must match the when branches 0 to
   * 15 and the bit each branch clears; moving one name shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "username",
      "email", "role", "valeter_id", "valeter_name", "staff_name", "user_name", "dealership_id",
      "dealership_name", "dealer_name", "company_name", "team_name", "dealership_ids", "home_path")

  /**
   * id is read as Any?, so it keeps whatever JSON type arrives; through Moshi's object adapter a
   * number becomes a Double and a string stays a String.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "id")

  /**
   * Shared by all fourteen String properties; the last argument only names the field in lookup
   * error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Elements are untyped, so numeric ids arrive as Doubles and string ids as Strings, mixed if the
   * input mixes them.
   */
  private val nullableListOfAnyAdapter: JsonAdapter<List<Any>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(),
      "dealershipIds")

  /**
   * Holds the default-filling constructor after the first lookup; two threads racing on an empty
   * cache both look up the same constructor, so the race is harmless.
   */
  @Volatile
  private var constructorRef: Constructor<UserDetail>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("UserDetail").append(')') }

  /**
   * A key present with JSON null still clears its bit, so that property becomes null rather than
   * its default; a repeated key overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): UserDetail? {
    var id: Any? = null
    var name: String? = null
    var username: String? = null
    var email: String? = null
    var role: String? = null
    var valeterId: String? = null
    var valeterName: String? = null
    var staffName: String? = null
    var userName: String? = null
    var dealershipId: String? = null
    var dealershipName: String? = null
    var dealerName: String? = null
    var companyName: String? = null
    var teamName: String? = null
    var dealershipIds: List<Any>? = null
    var homePath: String? = null
    // All 32 bits start set; bit n stands for option n and stays set while that key is missing,
    // and bits 16 to 31 are never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Gives -1 for any key not in options, which skips it instead of failing.
      when (reader.selectName(options)) {
        0 -> {
          // id
          id = nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }

        1 -> {
          // name
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }

        2 -> {
          // username
          username = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }

        3 -> {
          // email
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }

        4 -> {
          // role
          role = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }

        5 -> {
          // @Json(name = "valeter_id")
          valeterId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }

        6 -> {
          // @Json(name = "valeter_name")
          valeterName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }

        7 -> {
          // @Json(name = "staff_name")
          staffName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }

        8 -> {
          // @Json(name = "user_name")
          userName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }

        9 -> {
          // @Json(name = "dealership_id")
          dealershipId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000200.inv()
        }

        10 -> {
          // @Json(name = "dealership_name")
          dealershipName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000400.inv()
        }

        11 -> {
          // @Json(name = "dealer_name")
          dealerName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000800.inv()
        }

        12 -> {
          // @Json(name = "company_name")
          companyName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00001000.inv()
        }

        13 -> {
          // @Json(name = "team_name")
          teamName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00002000.inv()
        }

        14 -> {
          // @Json(name = "dealership_ids")
          dealershipIds = nullableListOfAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0x00004000.inv()
        }

        15 -> {
          // @Json(name = "home_path")
          homePath = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00008000.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName leaves the value in the stream, so skipValue must follow to consume it,
          // nested objects and arrays included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals 0xffff0000 only when every key appeared. For example, an object holding only id and
    // name leaves 0xfffffffc, whose bits 2 to 15 tell the other constructor to use defaults for
    // username through homePath.
    return if (mask0 == 0xffff0000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      UserDetail(
          id = id,
          name = name,
          username = username,
          email = email,
          role = role,
          valeterId = valeterId,
          valeterName = valeterName,
          staffName = staffName,
          userName = userName,
          dealershipId = dealershipId,
          dealershipName = dealershipName,
          dealerName = dealerName,
          companyName = companyName,
          teamName = teamName,
          dealershipIds = dealershipIds,
          homePath = homePath
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          UserDetail::class.java.getDeclaredConstructor(
          Any::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          List::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER,
      ).also { this.constructorRef = it }
      // Takes the sixteen values, then mask0 whose set bits select defaults, then null for the
      // marker parameter that only sets this constructor's signature apart.
      localConstructor.newInstance(
          id,
          name,
          username,
          email,
          role,
          valeterId,
          valeterName,
          staffName,
          userName,
          dealershipId,
          dealershipName,
          dealerName,
          companyName,
          teamName,
          dealershipIds,
          homePath,
          mask0,
          null,
      )
    }
  }

  /**
   * Writes each property in fixed key order; with Moshi's default writer settings a null value
   * drops its name as well, so keys can be missing from the output.
   */
  override fun toJson(writer: JsonWriter, value_: UserDetail?) {
    // Wrapping this adapter with nullSafe() makes a null value come out as JSON null instead of
    // this exception.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableAnyAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("username")
    nullableStringAdapter.toJson(writer, value_.username)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("role")
    nullableStringAdapter.toJson(writer, value_.role)
    writer.name("valeter_id")
    nullableStringAdapter.toJson(writer, value_.valeterId)
    writer.name("valeter_name")
    nullableStringAdapter.toJson(writer, value_.valeterName)
    writer.name("staff_name")
    nullableStringAdapter.toJson(writer, value_.staffName)
    writer.name("user_name")
    nullableStringAdapter.toJson(writer, value_.userName)
    writer.name("dealership_id")
    nullableStringAdapter.toJson(writer, value_.dealershipId)
    writer.name("dealership_name")
    nullableStringAdapter.toJson(writer, value_.dealershipName)
    writer.name("dealer_name")
    nullableStringAdapter.toJson(writer, value_.dealerName)
    writer.name("company_name")
    nullableStringAdapter.toJson(writer, value_.companyName)
    writer.name("team_name")
    nullableStringAdapter.toJson(writer, value_.teamName)
    writer.name("dealership_ids")
    nullableListOfAnyAdapter.toJson(writer, value_.dealershipIds)
    writer.name("home_path")
    nullableStringAdapter.toJson(writer, value_.homePath)
    writer.endObject()
  }
}
