/*
 * Reads and writes LoginResponseData as a JSON object, matching keys against a fixed table of
 * fifteen names. fromJson fills one local per field and records in a bitmask which keys appeared.
 * If every key was seen, it calls the primary constructor. Otherwise it calls the Kotlin defaults
 * constructor, found by reflection once and then cached, so absent fields take their declared
 * defaults. toJson writes all fifteen keys in declaration order, and both directions share the two
 * nested adapters built from the supplied Moshi.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LoginResponseDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginResponseData>() {
  /**
   * Option indexes 0 to 14 must match the when branches and the mask bits in fromJson, so
   * reordering this list means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("token",
      "api_token", "access_token", "user", "valeter_id", "valeter_name", "staff_name", "user_name",
      "name", "dealership_id", "dealership_name", "dealer_name", "company_name", "team_name", "role")

  /**
   * This one nullable adapter is shared by all fourteen String fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "token")

  private val nullableUserDetailAdapter: JsonAdapter<UserDetail?> =
      moshi.adapter(UserDetail::class.java, emptySet(), "user")

  /**
   * Filled lazily on the first object that lacks a key. It is volatile so other threads see the
   * cached constructor, and a race only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LoginResponseData>? = null

  /**
   * Capacity 39 is the exact length of the result: 21 characters of prefix, 17 of the class name
   * and one closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("LoginResponseData").append(')')
    }

  override fun fromJson(reader: JsonReader): LoginResponseData {
    var token: String? = null
    var apiToken: String? = null
    var accessToken: String? = null
    var user: UserDetail? = null
    var valeterId: String? = null
    var valeterName: String? = null
    var staffName: String? = null
    var userName: String? = null
    var name: String? = null
    var dealershipId: String? = null
    var dealershipName: String? = null
    var dealerName: String? = null
    var companyName: String? = null
    var teamName: String? = null
    var role: String? = null
    // Starts with all 32 bits set, and bit i is cleared when option i is read. A bit still set
    // tells the defaults constructor to use the declared default. A key present with a JSON null
    // value still clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the option index, or -1 for a key outside the table.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          token = nullableStringAdapter.fromJson(reader)
          // If a key repeats, the later value overwrites the earlier one and the bit simply stays
          // cleared.
          mask0 = mask0 and (1.inv().toInt())
        }
        1 -> {
          apiToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv().toInt())
        }
        2 -> {
          accessToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv().toInt())
        }
        3 -> {
          user = nullableUserDetailAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv().toInt())
        }
        4 -> {
          valeterId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv().toInt())
        }
        5 -> {
          valeterName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (32.inv().toInt())
        }
        6 -> {
          staffName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (64.inv().toInt())
        }
        7 -> {
          userName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (128.inv().toInt())
        }
        8 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (256.inv().toInt())
        }
        9 -> {
          dealershipId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (512.inv().toInt())
        }
        10 -> {
          dealershipName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1024.inv().toInt())
        }
        11 -> {
          dealerName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2048.inv().toInt())
        }
        12 -> {
          companyName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4096.inv().toInt())
        }
        13 -> {
          teamName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8192.inv().toInt())
        }
        14 -> {
          role = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16384.inv().toInt())
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffff8000 is -1 with bits 0 to 14 cleared, which means all fifteen keys appeared. For
    // example, an object with only token and user leaves mask0 at 0xfffffff6, so it takes the
    // reflective path below.
    if (mask0 == 0xffff8000.toInt()) {
      return LoginResponseData(
        token = token,
        apiToken = apiToken,
        accessToken = accessToken,
        user = user,
        valeterId = valeterId,
        valeterName = valeterName,
        staffName = staffName,
        userName = userName,
        name = name,
        dealershipId = dealershipId,
        dealershipName = dealershipName,
        dealerName = dealerName,
        companyName = companyName,
        teamName = teamName,
        role = role,
      )
    }
    // Some fields were absent: use the synthetic defaults constructor with the mask
    var localConstructor = constructorRef
    if (localConstructor == null) {
      // The signature is the fifteen field types followed by the Int mask and the marker type,
      // which is how Kotlin shapes a constructor with default arguments.
      localConstructor = LoginResponseData::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          UserDetail::class.java,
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
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER,
      )
      constructorRef = localConstructor
    }
    // The trailing null fills the marker slot, and the bits still set in mask0 select defaults for
    // the absent keys.
    return localConstructor.newInstance(
        token,
        apiToken,
        accessToken,
        user,
        valeterId,
        valeterName,
        staffName,
        userName,
        name,
        dealershipId,
        dealershipName,
        dealerName,
        companyName,
        teamName,
        role,
        mask0,
        null,
    )
  }

  override fun toJson(writer: JsonWriter, value_: LoginResponseData?) {
    // This adapter rejects a null value; wrapping it with nullSafe() makes null write as JSON null
    // instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written even when its value is null, though Moshi's writer drops a null
    // name-value pair unless serializeNulls is enabled. The resolved getters are not written.
    writer.name("token")
    nullableStringAdapter.toJson(writer, value_.token)
    writer.name("api_token")
    nullableStringAdapter.toJson(writer, value_.apiToken)
    writer.name("access_token")
    nullableStringAdapter.toJson(writer, value_.accessToken)
    writer.name("user")
    nullableUserDetailAdapter.toJson(writer, value_.user)
    writer.name("valeter_id")
    nullableStringAdapter.toJson(writer, value_.valeterId)
    writer.name("valeter_name")
    nullableStringAdapter.toJson(writer, value_.valeterName)
    writer.name("staff_name")
    nullableStringAdapter.toJson(writer, value_.staffName)
    writer.name("user_name")
    nullableStringAdapter.toJson(writer, value_.userName)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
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
    writer.name("role")
    nullableStringAdapter.toJson(writer, value_.role)
    writer.endObject()
  }
}
