/*
 * Declares the backend HTTP calls as Retrofit suspend functions, each returning the raw Response
 * with an unparsed ResponseBody, so callers check the status code and decode the body themselves.
 * Fixed endpoints use paths relative to the base URL, and most take the Authorization header value
 * as a String that is sent as given. The execute* calls and uploadJobPhotoDynamic take a URL
 * argument instead, so callers can reach endpoints not listed here. Retrofit builds the
 * implementation from these annotations.
 */
package com.example.data.remote

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * A non-2xx status comes back normally inside Response rather than throwing, while network
 * failures throw from the suspended call.
 */
interface ValetFlowApiService {
    
    /**
     * Sends no Authorization header; the LoginRequest is written by whichever converter the
     * Retrofit instance was built with.
     */
    @POST("api/login.php")
    suspend fun login(@Body request: LoginRequest): Response<ResponseBody>

    @GET("api/me.php")
    suspend fun getMe(@Header("Authorization") token: String): Response<ResponseBody>

    @POST("api/logout.php")
    suspend fun logout(@Header("Authorization") token: String): Response<ResponseBody>

    @GET("api/app_data.php")
    suspend fun getAppData(@Header("Authorization") token: String): Response<ResponseBody>

    @GET("api/mobile_data.php")
    suspend fun getMobileData(@Header("Authorization") token: String): Response<ResponseBody>

    @GET("api/live_data.php")
    suspend fun getLiveData(@Header("Authorization") token: String): Response<ResponseBody>

    @GET("api/android_sync.php")
    suspend fun getAndroidSync(@Header("Authorization") token: String): Response<ResponseBody>

    @GET("api/sync_status.php")
    suspend fun getSyncStatus(@Header("Authorization") token: String): Response<ResponseBody>

    /**
     * checkHealth and connectionTest send no token, so they can be called before login.
     */
    @GET("api/health.php")
    suspend fun checkHealth(): Response<ResponseBody>

    @GET("api/connection_test.php")
    suspend fun connectionTest(): Response<ResponseBody>

    @GET("api/assigned_jobs.php")
    suspend fun getAssignedJobs(@Header("Authorization") token: String): Response<ResponseBody>

    @GET("api/jobs.php")
    suspend fun getJobs(@Header("Authorization") token: String): Response<ResponseBody>

    @GET("api/notifications.php")
    suspend fun getNotifications(@Header("Authorization") token: String): Response<ResponseBody>

    @POST("api/mark_notification_read.php")
    suspend fun markNotificationRead(
        @Header("Authorization") token: String,
        @Body request: MarkNotificationReadRequest
    ): Response<ResponseBody>

    @GET("api/timesheet.php")
    suspend fun getTimesheetStatus(@Header("Authorization") token: String): Response<ResponseBody>

    /**
     * Same path as getTimesheetStatus: the GET reads state and this POST sends an action body.
     */
    @POST("api/timesheet.php")
    suspend fun submitTimesheetAction(
        @Header("Authorization") token: String,
        @Body request: TimesheetActionRequest
    ): Response<ResponseBody>

    /**
     * getJobDetail and getJobDetailById hit the same path and differ only in the query key, job_id
     * or id; the value is URL-encoded and, being non-null, is always sent.
     */
    @GET("api/job_detail.php")
    suspend fun getJobDetail(
        @Header("Authorization") token: String,
        @Query("job_id") jobId: String
    ): Response<ResponseBody>

    @GET("api/job_detail.php")
    suspend fun getJobDetailById(
        @Header("Authorization") token: String,
        @Query("id") jobId: String
    ): Response<ResponseBody>

    /**
     * Plural-path counterpart of job_detail.php with the same two query-key choices.
     */
    @GET("api/job_details.php")
    suspend fun getJobDetails(
        @Header("Authorization") token: String,
        @Query("job_id") jobId: String
    ): Response<ResponseBody>

    @GET("api/job_details.php")
    suspend fun getJobDetailsById(
        @Header("Authorization") token: String,
        @Query("id") jobId: String
    ): Response<ResponseBody>

    @GET("api/messages.php")
    suspend fun getInboxMessages(@Header("Authorization") token: String): Response<ResponseBody>

    /**
     * Same path as getInboxMessages, narrowed to one job by the job_id query.
     */
    @GET("api/messages.php")
    suspend fun getJobMessages(
        @Header("Authorization") token: String,
        @Query("job_id") jobId: String
    ): Response<ResponseBody>

    @GET("api/job_messages.php")
    suspend fun getJobMessagesAlt(
        @Header("Authorization") token: String,
        @Query("job_id") jobId: String
    ): Response<ResponseBody>

    @POST("api/send_message.php")
    suspend fun sendJobMessage(
        @Header("Authorization") token: String,
        @Body request: SendMessageRequest
    ): Response<ResponseBody>

    @GET("api/app_config.php")
    suspend fun getAppConfig(): Response<ResponseBody>
    
    @POST("api/pre_valet_check.php")
    suspend fun submitPreValetCheck(
        @Header("Authorization") token: String,
        @Body request: PreValetCheckRequest
    ): Response<ResponseBody>

    @GET("api/damage_map.php")
    suspend fun getDamageMap(
        @Header("Authorization") token: String,
        @Query("job_id") jobId: String
    ): Response<ResponseBody>

    @POST("api/save_damage_map.php")
    suspend fun saveDamageMarker(
        @Header("Authorization") token: String,
        @Body request: SaveDamageMarkerRequest
    ): Response<ResponseBody>

    @POST("api/save_damage_report.php")
    suspend fun saveDamageReport(
        @Header("Authorization") token: String,
        @Body request: SaveDamageMapRequest
    ): Response<ResponseBody>

    @POST("api/update_job_status.php")
    suspend fun updateJobStatus(
        @Header("Authorization") token: String,
        @Body request: StatusUpdateRequest
    ): Response<ResponseBody>
    
    @Multipart
    @POST("api/upload_photo.php")
    suspend fun uploadJobPhoto(
        @Header("Authorization") token: String,
        @Part("job_id") jobId: RequestBody,
        @Part("category") category: RequestBody,
        @Part photo: MultipartBody.Part
    ): Response<ResponseBody>

    // --- Dynamic / Sync / Timers ---

    @GET
    suspend fun executeGet(
        @Url url: String,
        @Header("Authorization") token: String
    ): Response<ResponseBody>

    /**
     * Like executeGet without the header; a relative url resolves against the base URL and an
     * absolute one replaces it.
     */
    @GET
    suspend fun executeGetNoAuth(
        @Url url: String
    ): Response<ResponseBody>

    /**
     * body is typed Any?, so any object the configured converter can write is accepted.
     */
    @POST
    suspend fun executePost(
        @Url url: String,
        @Header("Authorization") token: String,
        @Body body: Any?
    ): Response<ResponseBody>

    @POST
    suspend fun executePostNoAuth(
        @Url url: String,
        @Body body: Any?
    ): Response<ResponseBody>

    /**
     * Each map entry is sent as one URL-encoded form field instead of a JSON body.
     */
    @FormUrlEncoded
    @POST
    suspend fun executePostForm(
        @Url url: String,
        @Header("Authorization") token: String,
        @FieldMap fields: Map<String, String>
    ): Response<ResponseBody>

    @FormUrlEncoded
    @POST
    suspend fun executePostFormNoAuth(
        @Url url: String,
        @FieldMap fields: Map<String, String>
    ): Response<ResponseBody>

    /**
     * Same multipart layout as uploadJobPhoto, posted to a caller-supplied URL.
     */
    @Multipart
    @POST
    suspend fun uploadJobPhotoDynamic(
        @Url url: String,
        @Header("Authorization") token: String,
        @Part("job_id") jobId: RequestBody,
        @Part("category") category: RequestBody,
        @Part photo: MultipartBody.Part
    ): Response<ResponseBody>

    @GET("api/sync.php")
    suspend fun getWork(
        @Header("Authorization") token: String
    ): Response<ResponseBody>

    /**
     * startTimer and stopTimer post the same TimerRequest shape to separate endpoints.
     */
    @POST("api/timer_start.php")
    suspend fun startTimer(
        @Header("Authorization") token: String,
        @Body request: TimerRequest
    ): Response<ResponseBody>

    @POST("api/timer_stop.php")
    suspend fun stopTimer(
        @Header("Authorization") token: String,
        @Body request: TimerRequest
    ): Response<ResponseBody>
}
