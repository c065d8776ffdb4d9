/*
 * Models a JSON payload that may carry job lists under any of many keys, each read by a Moshi
 * adapter into a nullable list of JobResponse. Every property defaults to null, so a key missing
 * from the response leaves its list null rather than empty.
 */
package com.example.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WorkData(
    @Json(name = "my_active_jobs") val myActiveJobs: List<JobResponse>? = null,
    @Json(name = "available_jobs") val availableJobs: List<JobResponse>? = null,
    @Json(name = "finished_today") val finishedToday: List<JobResponse>? = null,
    @Json(name = "assigned_jobs") val assignedJobs: List<JobResponse>? = null,

    val jobs: List<JobResponse>? = null,
    val bookings: List<JobResponse>? = null,
    val items: List<JobResponse>? = null,
    val results: List<JobResponse>? = null,
    val records: List<JobResponse>? = null,
    @Json(name = "work_items") val workItems: List<JobResponse>? = null,
    @Json(name = "job_cards") val jobCards: List<JobResponse>? = null,

    @Json(name = "quality_check") val qualityCheck: List<JobResponse>? = null,
    @Json(name = "quality_check_jobs") val qualityCheckJobs: List<JobResponse>? = null,
    val reclean: List<JobResponse>? = null,
    val recleans: List<JobResponse>? = null,
    @Json(name = "reclean_jobs") val recleanJobs: List<JobResponse>? = null,
    val overdue: List<JobResponse>? = null,
    @Json(name = "overdue_jobs") val overdueJobs: List<JobResponse>? = null,
    val completed: List<JobResponse>? = null,
    @Json(name = "completed_jobs") val completedJobs: List<JobResponse>? = null,
    @Json(name = "all_jobs") val allJobs: List<JobResponse>? = null
)
