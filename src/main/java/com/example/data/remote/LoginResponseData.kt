/*
 * Holds a login reply whose token, display name and dealership name may each arrive under several
 * optional JSON keys, and gives one resolved value per group by trying its candidates in a fixed
 * priority order.
 */
package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponseData(
    val token: String? = null,
    @Json(name = "api_token")    val apiToken: String? = null,
    @Json(name = "access_token") val accessToken: String? = null,

    val user: UserDetail? = null,

    @Json(name = "valeter_id")       val valeterId: String? = null,
    @Json(name = "valeter_name")     val valeterName: String? = null,
    @Json(name = "staff_name")       val staffName: String? = null,
    @Json(name = "user_name")        val userName: String? = null,
    val name: String? = null,

    @Json(name = "dealership_id")   val dealershipId: String? = null,
    @Json(name = "dealership_name") val dealershipName: String? = null,
    @Json(name = "dealer_name")     val dealerName: String? = null,
    @Json(name = "company_name")    val companyName: String? = null,
    @Json(name = "team_name")       val teamName: String? = null,

    val role: String? = null,
) {
    /**
     * Candidates go to firstNonBlankNullable in the order token, api_token, access_token.
     */
    val resolvedToken: String? get() = firstNonBlankNullable(token, apiToken, accessToken)
    /**
     * The nested user's resolved name is tried before any of the top-level name keys.
     */
    val resolvedName: String? get() = firstNonBlankNullable(
        user?.resolvedName, valeterName, staffName, userName, name
    )
    /**
     * Same ordering as the name: the nested user comes first, then the four top-level dealership
     * keys.
     */
    val resolvedDealershipName: String? get() = firstNonBlankNullable(
        user?.resolvedDealershipName, dealershipName, dealerName, companyName, teamName
    )
}
