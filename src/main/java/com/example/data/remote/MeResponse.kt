/*
 * Holds a profile payload read through Moshi. Every field is optional and null by default. Two
 * derived properties each pick one value from several alternative keys, a display name and a
 * dealership name.
 */
package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeResponse(
    @Json(name = "valeter_id") val valeterId: String? = null,
    @Json(name = "valeter_name") val valeterName: String? = null,
    @Json(name = "staff_name") val staffName: String? = null,
    @Json(name = "user_name") val userName: String? = null,
    val name: String? = null,
    val username: String? = null,
    @Json(name = "dealership_id") val dealershipId: String? = null,
    @Json(name = "dealership_name") val dealershipName: String? = null,
    @Json(name = "dealer_name") val dealerName: String? = null,
    @Json(name = "company_name") val companyName: String? = null,
    @Json(name = "team_name") val teamName: String? = null,
    val email: String? = null,
    val role: String? = null,
) {
    /**
     * The candidates go to firstNonBlankNullable in this order, with valeterName first and email
     * last, so reordering the arguments changes which value is offered first.
     */
    val resolvedName: String?
        get() = firstNonBlankNullable(valeterName, staffName, userName, name, username, email)

    /**
     * The dealership keys are passed in the same way, from dealershipName down to teamName.
     */
    val resolvedDealershipName: String?
        get() = firstNonBlankNullable(dealershipName, dealerName, companyName, teamName)
}
