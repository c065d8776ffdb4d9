/*
 * Reads and writes MeResponse as a JSON object through Moshi, one key per property, with all
 * thirteen handled by a single nullable-string adapter. fromJson records in a bit mask which keys
 * appeared. When every key was seen, it builds the object through the plain constructor. Otherwise
 * it uses Kotlin's defaults-taking constructor, looked up by reflection and cached in
 * constructorRef. toJson writes the keys in the same fixed order that the options table lists.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MeResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MeResponse>() {
    /**
     * The position of each name here is the case number that selectName returns in fromJson.
     * Adding or reordering keys means changing the matching case and its mask bit, which is bit n
     * for index n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("valeter_id",
            "valeter_name", "staff_name", "user_name", "name", "username",
            "dealership_id", "dealership_name", "dealer_name", "company_name",
            "team_name", "email", "role")

    /**
     * One adapter serves all thirteen string fields, not only valeterId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "valeterId")

    /**
     * Found on the first call that needs the defaults path, then reused. Threads racing on that
     * first lookup may each reflect it and store equivalent results.
     */
    @Volatile
    private var constructorRef: Constructor<MeResponse>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("MeResponse").append(')')
    }

    /**
     * Loops over the object's keys, stores each known value in its local and clears that key's
     * bit. It then picks a constructor from the final mask.
     */
    override fun fromJson(reader: JsonReader): MeResponse {
        var valeterId: String? = null
        var valeterName: String? = null
        var staffName: String? = null
        var userName: String? = null
        var name: String? = null
        var username: String? = null
        var dealershipId: String? = null
        var dealershipName: String? = null
        var dealerName: String? = null
        var companyName: String? = null
        var teamName: String? = null
        var email: String? = null
        var role: String? = null
        // Starts with all bits set, and each key seen clears its bit. A bit still set therefore
        // marks a parameter that takes its default. A repeated key overwrites the earlier value
        // and clears the same bit again.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped along with their values, whatever their
                    // shape, rather than causing a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    valeterId = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the property is null because
                    // it was read, not because of its default.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    valeterName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    staffName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    userName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    dealershipId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    dealershipName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    dealerName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    companyName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    teamName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    role = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffe000 has exactly bits 0 to 12 clear, which means all thirteen keys appeared. For
        // example, a body with only email and role leaves the mask at 0xffffe7ff, so the defaults
        // path runs with bits 0 to 10 set.
        if (mask0 == 0xffffe000.toInt()) {
            return MeResponse(
                valeterId,
                valeterName,
                staffName,
                userName,
                name,
                username,
                dealershipId,
                dealershipName,
                dealerName,
                companyName,
                teamName,
                email,
                role,
            )
        }

        // The parameters are the thirteen Strings, the Int mask and the marker type, matching
        // Kotlin's defaults constructor for MeResponse. This list must follow any change to the
        // properties, or getDeclaredConstructor throws NoSuchMethodException.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<MeResponse> = this.constructorRef ?:
            MeResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Kotlin fills each parameter still flagged in the mask from its default, which is null
        // for every field here. The trailing null fills the marker argument.
        return localConstructor.newInstance(
            valeterId,
            valeterName,
            staffName,
            userName,
            name,
            username,
            dealershipId,
            dealershipName,
            dealerName,
            companyName,
            teamName,
            email,
            role,
            mask0,
            null,
        )
    }

    /**
     * A null value is rejected here, and wrapping with nullSafe() adds null handling around this
     * adapter.
     */
    override fun toJson(writer: JsonWriter, value_: MeResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All thirteen names are written every time. Whether a null property is written as null or
        // dropped depends on the writer's serializeNulls setting.
        writer.beginObject()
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
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)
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
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("role")
        nullableStringAdapter.toJson(writer, value_.role)
        writer.endObject()
    }
}
