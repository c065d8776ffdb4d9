/*
 * Holds a login reply decoded by Moshi that may spell the same value in several ways: camelCase or
 * snake_case keys, top-level fields, or the nested user and data objects. Each resolved getter is
 * recomputed on every read and passes its candidates, in priority order, to firstNonBlankNullable.
 */
package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so the generated adapter accepts replies that omit any key.
 */
@JsonClass(generateAdapter = true)
data class LoginResponse(
    val success: Boolean = false,
    val ok: Boolean? = null,
    val message: String? = null,
    val token: String? = null,
    @Json(name = "api_token") val apiToken: String? = null,
    @Json(name = "access_token") val accessToken: String? = null,

    val valeterId: String? = null,
    @Json(name = "valeter_id") val valeterIdSnake: String? = null,
    val valeterName: String? = null,
    @Json(name = "valeter_name") val valeterNameSnake: String? = null,
    val staffName: String? = null,
    @Json(name = "staff_name") val staffNameSnake: String? = null,
    val userName: String? = null,
    @Json(name = "user_name") val userNameSnake: String? = null,
    val name: String? = null,

    val dealershipId: String? = null,
    @Json(name = "dealership_id") val dealershipIdSnake: String? = null,
    val dealershipName: String? = null,
    @Json(name = "dealership_name") val dealershipNameSnake: String? = null,
    @Json(name = "dealer_name") val dealerName: String? = null,
    @Json(name = "company_name") val companyName: String? = null,
    @Json(name = "team_name") val teamName: String? = null,

    val role: String? = null,
    val user: UserDetail? = null,
    val data: LoginResponseData? = null,
) {
    /**
     * Top-level token, api_token and access_token are tried before the nested data object.
     */
    val resolvedToken: String? get() {
        return firstNonBlankNullable(token, apiToken, accessToken, data?.resolvedToken)
    }

    /**
     * The numeric user id is converted to text and tried only after every string id.
     */
    val resolvedValeterId: String? get() {
        return firstNonBlankNullable(
            valeterId,
            valeterIdSnake,
            data?.valeterId,
            user?.valeterId,
            user?.id?.toString(),
        )
    }

    /**
     * Unlike token and id, the nested user and data names come before the top-level name fields.
     */
    val resolvedName: String? get() {
        return firstNonBlankNullable(
            user?.resolvedName,
            data?.resolvedName,
            valeterName,
            valeterNameSnake,
            staffName,
            staffNameSnake,
            userName,
            userNameSnake,
            name,
        )
    }

    /**
     * Only the first entry of dealershipIds is used; an empty or missing list gives null here.
     */
    val resolvedDealershipId: String? get() {
        return firstNonBlankNullable(
            dealershipId,
            dealershipIdSnake,
            data?.dealershipId,
            user?.dealershipId,
            user?.dealershipIds?.firstOrNull()?.toString(),
        )
    }

    /**
     * Nested names again outrank the top-level dealership, dealer, company and team names.
     */
    val resolvedDealershipName: String? get() {
        return firstNonBlankNullable(
            user?.resolvedDealershipName,
            data?.resolvedDealershipName,
            dealershipName,
            dealershipNameSnake,
            dealerName,
            companyName,
            teamName,
        )
    }

    /**
     * The top-level role is tried first, then data, then user.
     */
    val resolvedRole: String? get() {
        return firstNonBlankNullable(
            role,
            data?.role,
            user?.role,
        )
    }
}
