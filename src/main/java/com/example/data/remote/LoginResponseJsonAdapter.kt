/*
 * Converts between JSON and LoginResponse with Moshi's streaming reader and writer. The options
 * table maps each accepted key to an index. fromJson reads keys in any order into one local per
 * property and clears a bit of an inverted mask for each key it sees. It then calls the plain
 * constructor when every key appeared, or otherwise the Kotlin defaults constructor through
 * reflection, cached in constructorRef, so that absent keys take the class's declared defaults.
 * toJson writes all 25 properties back under the same keys. The delegate adapters are obtained
 * once from the Moshi instance passed in.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginResponse>() {
    /**
     * Each key's position here is the index that selectName returns and that the when branch in
     * fromJson handles, so the keys must stay in this order. Camel-case and snake-case spellings
     * are separate entries that feed separate properties; nothing here merges them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success",
            "ok",
            "message",
            "token",
            "api_token",
            "access_token",
            "valeterId",
            "valeter_id",
            "valeterName",
            "valeter_name",
            "staffName",
            "staff_name",
            "userName",
            "user_name",
            "name",
            "dealershipId",
            "dealership_id",
            "dealershipName",
            "dealership_name",
            "dealer_name",
            "company_name",
            "team_name",
            "role",
            "user",
            "data")

    /**
     * Only "success" uses the primitive boolean type, which matches its non-null property; "ok"
     * uses the boxed type so that it can carry null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "success")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "ok")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    private val nullableUserDetailAdapter: JsonAdapter<UserDetail?> =
        moshi.adapter(UserDetail::class.java, emptySet(), "user")

    private val nullableLoginResponseDataAdapter: JsonAdapter<LoginResponseData?> =
        moshi.adapter(LoginResponseData::class.java, emptySet(), "data")

    /**
     * The capacity of 35 is the exact length of "GeneratedJsonAdapter(" (21) plus "LoginResponse"
     * (13) plus ")" (1).
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("LoginResponse").append(')') }

    @Volatile
    private var constructorRef: Constructor<LoginResponse>? = null

    override fun fromJson(reader: JsonReader): LoginResponse {
        // Starts as false rather than null because the reflective path passes it to a primitive
        // boolean parameter. When "success" is absent, its mask bit stays set and the constructor
        // ignores this placeholder in favour of the declared default.
        var localSuccess: Boolean? = false
        var localOk: Boolean? = null
        var localMessage: String? = null
        var localToken: String? = null
        var localApiToken: String? = null
        var localAccessToken: String? = null
        var localValeterId: String? = null
        var localValeterIdSnake: String? = null
        var localValeterName: String? = null
        var localValeterNameSnake: String? = null
        var localStaffName: String? = null
        var localStaffNameSnake: String? = null
        var localUserName: String? = null
        var localUserNameSnake: String? = null
        var localName: String? = null
        var localDealershipId: String? = null
        var localDealershipIdSnake: String? = null
        var localDealershipName: String? = null
        var localDealershipNameSnake: String? = null
        var localDealerName: String? = null
        var localCompanyName: String? = null
        var localTeamName: String? = null
        var localRole: String? = null
        var localUser: UserDetail? = null
        var localData: LoginResponseData? = null
        // Starts with all 32 bits set. Reading the key at option index n clears bit n, so a bit
        // that is still set marks an argument that was never read and should take its default.
        // Only bits 0 through 24 are ever cleared, one per property.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one, and clearing the
            // same bit again changes nothing.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // an unknown key leaves the reader positioned at the next name.
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for "success" throws a JsonDataException that names the property
                    // and the key. Every other key accepts null.
                    localSuccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // An explicit null still clears the bit, so {"ok": null} passes null to the
                    // constructor instead of the class default for ok; the same holds for every
                    // nullable key below.
                    localOk = nullableBooleanAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    localMessage = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    localToken = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    localApiToken = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    localAccessToken = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    localValeterId = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    localValeterIdSnake = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    localValeterName = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    localValeterNameSnake = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    localStaffName = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    localStaffNameSnake = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    localUserName = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    localUserNameSnake = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    localName = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    localDealershipId = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    localDealershipIdSnake = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    localDealershipName = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    localDealershipNameSnake = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    localDealerName = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    localCompanyName = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    localTeamName = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x200000.inv()
                }
                22 -> {
                    localRole = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x400000.inv()
                }
                23 -> {
                    // The nested user and data objects are decoded by their own adapters obtained
                    // from Moshi, and any exception they throw leaves fromJson without building a
                    // result.
                    localUser = nullableUserDetailAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x800000.inv()
                }
                24 -> {
                    localData = nullableLoginResponseDataAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0x1000000.inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // 0xfe000000 has only bits 25 to 31 set, which means bits 0 to 24 were all cleared and all
        // 25 keys appeared. If only "token" is missing, mask0 is 0xfe000008 and the reflective
        // branch runs. In this branch localSuccess!! cannot fail, because bit 0 is cleared only
        // after a non-null read.
        if (mask0 == 0xfe000000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LoginResponse(
                success = localSuccess!!,
                ok = localOk,
                message = localMessage,
                token = localToken,
                apiToken = localApiToken,
                accessToken = localAccessToken,
                valeterId = localValeterId,
                valeterIdSnake = localValeterIdSnake,
                valeterName = localValeterName,
                valeterNameSnake = localValeterNameSnake,
                staffName = localStaffName,
                staffNameSnake = localStaffNameSnake,
                userName = localUserName,
                userNameSnake = localUserNameSnake,
                name = localName,
                dealershipId = localDealershipId,
                dealershipIdSnake = localDealershipIdSnake,
                dealershipName = localDealershipName,
                dealershipNameSnake = localDealershipNameSnake,
                dealerName = localDealerName,
                companyName = localCompanyName,
                teamName = localTeamName,
                role = localRole,
                user = localUser,
                data = localData
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?:
                    LoginResponse::class.java.getDeclaredConstructor(
                        Boolean::class.java,
                        Boolean::class.javaObjectType,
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
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        UserDetail::class.java,
                        LoginResponseData::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // The parameter type list must match LoginResponse's constructor
                        // parameters in order, followed by the Int mask and the marker type;
                        // otherwise getDeclaredConstructor throws NoSuchMethodException. Storing
                        // the result spares later calls from repeating the lookup.
                        this.constructorRef = it
                    }
            // Each set bit in mask0 tells the defaults constructor to replace the matching
            // argument with its declared default; in the "token" example, localToken's null is
            // ignored. The final null fills the marker parameter.
            return constructor.newInstance(
                localSuccess,
                localOk,
                localMessage,
                localToken,
                localApiToken,
                localAccessToken,
                localValeterId,
                localValeterIdSnake,
                localValeterName,
                localValeterNameSnake,
                localStaffName,
                localStaffNameSnake,
                localUserName,
                localUserNameSnake,
                localName,
                localDealershipId,
                localDealershipIdSnake,
                localDealershipName,
                localDealershipNameSnake,
                localDealerName,
                localCompanyName,
                localTeamName,
                localRole,
                localUser,
                localData,
                mask0,
                null
            )
        }
    }

    /**
     * Keys are written in options order, and every property is written even when it is null;
     * whether a null entry actually appears depends on the writer's serializeNulls setting.
     * Because camel and snake variants are separate properties, a parsed response written back
     * keeps the key spellings that carried values.
     */
    override fun toJson(writer: JsonWriter, value_: LoginResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("ok")
        nullableBooleanAdapter.toJson(writer, value_.ok)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value_.token)
        writer.name("api_token")
        nullableStringAdapter.toJson(writer, value_.apiToken)
        writer.name("access_token")
        nullableStringAdapter.toJson(writer, value_.accessToken)
        writer.name("valeterId")
        nullableStringAdapter.toJson(writer, value_.valeterId)
        writer.name("valeter_id")
        nullableStringAdapter.toJson(writer, value_.valeterIdSnake)
        writer.name("valeterName")
        nullableStringAdapter.toJson(writer, value_.valeterName)
        writer.name("valeter_name")
        nullableStringAdapter.toJson(writer, value_.valeterNameSnake)
        writer.name("staffName")
        nullableStringAdapter.toJson(writer, value_.staffName)
        writer.name("staff_name")
        nullableStringAdapter.toJson(writer, value_.staffNameSnake)
        writer.name("userName")
        nullableStringAdapter.toJson(writer, value_.userName)
        writer.name("user_name")
        nullableStringAdapter.toJson(writer, value_.userNameSnake)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("dealershipId")
        nullableStringAdapter.toJson(writer, value_.dealershipId)
        writer.name("dealership_id")
        nullableStringAdapter.toJson(writer, value_.dealershipIdSnake)
        writer.name("dealershipName")
        nullableStringAdapter.toJson(writer, value_.dealershipName)
        writer.name("dealership_name")
        nullableStringAdapter.toJson(writer, value_.dealershipNameSnake)
        writer.name("dealer_name")
        nullableStringAdapter.toJson(writer, value_.dealerName)
        writer.name("company_name")
        nullableStringAdapter.toJson(writer, value_.companyName)
        writer.name("team_name")
        nullableStringAdapter.toJson(writer, value_.teamName)
        writer.name("role")
        nullableStringAdapter.toJson(writer, value_.role)
        writer.name("user")
        nullableUserDetailAdapter.toJson(writer, value_.user)
        writer.name("data")
        nullableLoginResponseDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
