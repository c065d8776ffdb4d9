/*
 * Holds user details decoded by a Moshi generated adapter, where @Json maps the snake_case keys
 * onto properties. Every property is nullable and defaults to null, so any key may be missing. Two
 * computed getters pick a display name and a dealership name from the several fields that can
 * carry one.
 */
package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserDetail(
    val id: Any? = null,
    val name: String? = null,
    val username: String? = null,
    val email: String? = null,
    val role: String? = null,
    @Json(name = "valeter_id") val valeterId: String? = null,
    @Json(name = "valeter_name") val valeterName: String? = null,
    @Json(name = "staff_name") val staffName: String? = null,
    @Json(name = "user_name") val userName: String? = null,
    @Json(name = "dealership_id") val dealershipId: String? = null,
    @Json(name = "dealership_name") val dealershipName: String? = null,
    @Json(name = "dealer_name") val dealerName: String? = null,
    @Json(name = "company_name") val companyName: String? = null,
    @Json(name = "team_name") val teamName: String? = null,
    @Json(name = "dealership_ids") val dealershipIds: List<Any>? = null,
    @Json(name = "home_path") val homePath: String? = null
) {
    /**
     * Candidates go to firstNonBlankNullable in priority order, valeterName first and email last.
     */
    val resolvedName: String?
        get() = firstNonBlankNullable(valeterName, staffName, userName, name, username, email)

    /**
     * Same approach for the dealership label, trying dealershipName before dealerName, companyName
     * and teamName.
     */
    val resolvedDealershipName: String?
        get() = firstNonBlankNullable(dealershipName, dealerName, companyName, teamName)
}
