/*
 * Converts LoginRequest to and from JSON objects with Moshi. Reading matches each key by its
 * position in options and stores the value in a local. A bit mask records which defaulted fields
 * were present, and password must be present and non-null or reading throws. When all three
 * optional fields appear, the primary constructor is called directly; otherwise a default-argument
 * constructor is found by reflection and cached. Writing emits all four keys in a fixed order.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LoginRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginRequest>() {
    /**
     * selectName returns indices in this order, so the when branches 0 to 3 depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("login", "email", "username",
        "password")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "login")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "password")

    /**
     * This is looked up on first need and then reused; Volatile lets other threads see the cached
     * value.
     */
    @Volatile
    private var constructorRef: Constructor<LoginRequest>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LoginRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): LoginRequest {
        var login: String? = null
        var email: String? = null
        var username: String? = null
        var password: String? = null
        // All bits start set; bits 0, 1 and 2 are cleared when login, email or username is read,
        // and password has no bit because it has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // login
                    login = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // email
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    // username
                    username = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    // password
                    password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
                            "password", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals this only when all three optional keys were read. For example, if only
        // email and password are given, the mask is -1 with bit 1 cleared, so bits 0 and 2 stay
        // set and login and username take their defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            return LoginRequest(
                login = login,
                email = email,
                username = username,
                password = password ?: throw Util.missingProperty("password", "password", reader)
            )
        } else {
            val localConstructor: Constructor<LoginRequest> = this.constructorRef ?:
                LoginRequest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the constructor which parameters get defaults, and the trailing null
            // fills its marker parameter.
            return localConstructor.newInstance(
                login,
                email,
                username,
                password ?: throw Util.missingProperty("password", "password", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LoginRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("login")
        nullableStringAdapter.toJson(writer, value_.login)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }
}
