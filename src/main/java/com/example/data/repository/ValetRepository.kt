/*
 * Keeps a Room cache, the HTTP API at a saved base URL and an offline demo mode in step for the
 * app's screens. Most writes are stored locally first and then, unless offline mode is on or no
 * token is found, pushed to the server, after which the local row is written again as synced.
 * syncJobs pushes pending checks and messages before it replaces the cached jobs and adds
 * notifications. Calls go through safeApiCall, which turns transport failures and 401/403 replies
 * into exceptions whose message callers can inspect. The top-level helpers at the end flatten
 * server JSON that arrives under many alternative keys into entities. The offline flag, the status
 * message, the base URL with its Retrofit service, and the cache of URLs that answered are shared
 * by every method.
 */
package com.example.data.repository

import android.content.Context
import com.example.data.local.DamageMarkerEntity
import com.example.data.local.JobEntity
import com.example.data.local.JobMessageEntity
import com.example.data.local.NotificationEntity
import com.example.data.local.PreValetCheckEntity
import com.example.data.local.SessionEntity
import com.example.data.local.TimesheetEntryEntity
import com.example.data.local.ValetDao
import com.example.data.local.ValetDatabase
import com.example.data.remote.DamageItem
import com.example.data.remote.DamageMapContainerResponse
import com.example.data.remote.DamageMarkerResponse
import com.example.data.remote.HealthResponse
import com.example.data.remote.JobResponse
import com.example.data.remote.MarkNotificationReadRequest
import com.example.data.remote.MessageResponse
import com.example.data.remote.MessagesContainerResponse
import com.example.data.remote.NotificationResponse
import com.example.data.remote.PreValetCheckResponse
import com.example.data.remote.SendMessageRequest
import com.example.data.remote.TimerRequest
import com.example.data.remote.TimerResponse
import com.example.data.remote.TimesheetActionRequest
import com.example.data.remote.TimesheetHistoryItem
import com.example.data.remote.TimesheetStatusResponse
import com.example.data.remote.ValetFlowApiService
import com.example.data.remote.WorkData
import com.example.data.remote.WorkResponse
import com.example.data.remote.firstNonBlankNullable
import com.example.data.security.SecureTokenStore
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The form of safeApiCall that builds an OkHttp request on the endpoint (login and /me).
 */
internal suspend fun <T> ValetRepository.safeApiCall(endpoint: String, responseModel: Class<T>, requestBuilder: Request.Builder.() -> Request): T =
    safeApiCallResult({
        // The blocking OkHttp execute runs on the IO dispatcher. The raw reply is wrapped as a
        // Retrofit Response, so safeApiCallResult handles it the same way as a Retrofit call.
        withContext(Dispatchers.IO) {
            // requestBuilder runs on a builder already pointed at the endpoint, so callers only
            // add the method, body and headers, and must return the built Request.
            val raw = httpClient.newCall(Request.Builder().url(endpoint).requestBuilder()).execute()
            // isSuccessful means a 2xx code; the body is handed on unread in both branches.
            if (raw.isSuccessful) Response.success(raw.body, raw) else Response.error(raw.body, raw)
        }
    }, endpoint, responseModel)

/**
 * OkHttp's header() replaces any existing Authorization value rather than adding a second one.
 */
internal fun Request.Builder.tokenBearerBuilder(token: String): Request.Builder =
    header("Authorization", "Bearer $token")

/**
 * Single source of the app's data: the Room cache, the API on the saved base URL, and the demo
 * data used in offline mode, where no call touches the network.
 */
class ValetRepository(internal val context: Context) {
    // Every cache read and write in this class goes through this DAO.
    internal val dao: ValetDao = ValetDatabase.getDatabase(context).valetDao()
    // This preferences file holds only the base URL, under KEY_BASE_URL.
    private val settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
    private val moshi = Moshi.Builder().build()
    // One client serves both the Retrofit service and the raw OkHttp form of safeApiCall. It has
    // no interceptors, so each call adds its own Authorization header.
    internal val httpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    // When true, network methods return cached or demo data, or only the local result, without
    // calling the server.
    internal val _isOffline = MutableStateFlow(false)
    val isOffline: StateFlow<Boolean> = _isOffline.asStateFlow()

    // Overwritten by toggleOfflineMode, logout and each syncJobs success or failure, so it shows
    // the latest of these.
    internal val _connectionStatusMessage = MutableStateFlow("Live API mode")
    fun getConnectionStatusMessage(): StateFlow<String> = _connectionStatusMessage.asStateFlow()

    internal var siteBaseUrl: String = (settings.getString(KEY_BASE_URL, null) ?: DEFAULT_BASE_URL).trimEnd('/')
    // Rebuilt by updateBaseUrl so the Retrofit base always follows siteBaseUrl.
    internal var apiService: ValetFlowApiService? = buildApiService()
    // Maps the first URL of a fallback list to the URL that last answered for it. It lives only in
    // memory.
    private val workingUrls = mutableMapOf<String, String>()

    // Retrofit requires a base URL ending in "/", so the slash removed from siteBaseUrl is added
    // back here.
    private fun buildApiService(): ValetFlowApiService = Retrofit.Builder()
        .baseUrl("$siteBaseUrl/")
        .client(httpClient)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
        .create(ValetFlowApiService::class.java)

    fun getBaseUrl(): String = "$siteBaseUrl/"

    fun updateBaseUrl(newUrl: String) {
        siteBaseUrl = newUrl.trim().trimEnd('/')
        settings.edit().putString(KEY_BASE_URL, siteBaseUrl).apply()
        apiService = buildApiService()
    }

    // Only the flag and the status text change; nothing is cleared or synced here.
    fun toggleOfflineMode(offline: Boolean) {
        _isOffline.value = offline
        _connectionStatusMessage.value = if (offline) "Offline demo mode" else "Live API mode: $siteBaseUrl"
    }

    // These readers go straight to the DAO and never call the network.
    fun getJobsFlow(): Flow<List<JobEntity>> = dao.getAllJobsFlow()

    fun getNotificationsFlow(): Flow<List<NotificationEntity>> = dao.getNotificationsFlow()

    fun getMessagesFlow(jobId: String): Flow<List<JobMessageEntity>> = dao.getMessagesForJobFlow(jobId)

    suspend fun getSession(): SessionEntity? = dao.getSession()

    suspend fun getPreValetCheck(jobId: String): PreValetCheckEntity? = dao.getCheckForJob(jobId)

    // A token in the secure store wins; the cached session's token is the fallback. Null means not
    // signed in, and callers treat that as either a silent skip or a "Not signed in" failure.
    private suspend fun authToken(): String? = SecureTokenStore.getToken(context) ?: dao.getSession()?.token

    // ---- calls and parsing ----

    internal fun firstNonBlank(vararg values: String): String = firstNonBlankNullable(*values) ?: ""

    // The cast is unchecked, so the caller must choose a T that matches type. A JSON null parses
    // to null and is passed on as T.
    @Suppress("UNCHECKED_CAST")
    internal fun <T> parseJson(json: String, type: Type): T =
        moshi.adapter<Any>(type).fromJson(json) as T

    /**
     * 401 and 403 are reported with their code and no URL, since callers look for the code in the
     * message to tell an expired session from a refused one; every other reply goes through
     * safeApiCallResult's checks.
     */
    internal suspend fun <T> safeApiCall(url: String, type: Class<T>, apiCall: suspend () -> Response<ResponseBody>): T =
        withContext(Dispatchers.IO) {
            // Any failure to get a reply at all is caught here, before the status code is looked
            // at.
            val response = try {
                apiCall()
            } catch (e: CancellationException) {
                // Cancellation is rethrown as it is, so a cancelled coroutine is not reported as a
                // network error.
                throw e
            } catch (e: Exception) {
                // The new exception carries the URL and the message but not the original exception
                // as its cause.
                throw Exception("Network error calling $url: ${e.localizedMessage}")
            }
            if (response.code() == 401 || response.code() == 403) {
                // The error body is closed because it will not be read.
                response.errorBody()?.close()
                throw Exception("HTTP ${response.code()} from the server")
            }
            // The reply already in hand is passed as a lambda, so safeApiCallResult handles
            // parsing and the other non-2xx codes.
            safeApiCallResult({ response }, url, type)
        }

    /**
     * Posts params as JSON to each url in turn and returns the first parsed reply. With parseCache
     * the url that answered is tried first next time.
     */
    internal suspend fun <T> executePostWithFallbacks(urls: List<String>, params: Map<String, Any?>, responseType: Class<T>, parseCache: Boolean): T {
        // A missing token throws before any request is made.
        val token = authToken() ?: throw Exception("Not signed in")
        // The URL that answered last for this list goes first, and distinct() drops its second
        // copy. For example, with urls [a, b, c] and a cached c, the order tried is [c, a, b].
        val ordered = listOfNotNull(workingUrls[urls.first()]) + urls
        var lastError: Exception? = null
        // Each failure overwrites lastError, so only the last URL's error reaches the caller.
        for (url in ordered.distinct()) {
            try {
                // List entries are relative paths, joined to the base URL with "/".
                val fullUrl = "$siteBaseUrl/$url"
                val result: T = safeApiCall(fullUrl, responseType) { executePostJsonRequest(true, fullUrl, token, params) }
                // The cache key is the first entry of the list as given, not the reordered list.
                if (parseCache) workingUrls[urls.first()] = url
                return result
            } catch (e: Exception) {
                lastError = e
            }
        }
        throw lastError ?: Exception("No endpoint given")
    }

    /** Turns a "jobs" object grouped by section into root-level lists that WorkResponse reads. */
    internal fun normalizeDashboardGroupedJobs(root: JSONObject) {
        // Both the root and its "data" object are checked. A grouped "jobs" object found in either
        // one has its keys copied onto the root. For example,
        // {"data":{"jobs":{"my_active_jobs":[…]}}} gives the root a "my_active_jobs" list. A
        // "jobs" array is not an object, so optJSONObject skips it and it stays in place.
        listOfNotNull(root, root.optJSONObject("data")).forEach { holder ->
            val grouped = holder.optJSONObject("jobs") ?: return@forEach
            // Removing the object keeps it off a key that sectionedJobs reads as a list of jobs;
            // copied keys overwrite root keys with the same name.
            holder.remove("jobs")
            grouped.keys().forEach { key -> root.put(key, grouped.get(key)) }
        }
    }

    /** Moves damage maps given as a bare array (or an array in a string) into "items". */
    internal fun normalizeDamageMapPayload(root: JSONObject) {
        // All three keys are checked in this order, and each array found is appended to "items"
        // after any entries already there. A string that starts with "[" but is malformed throws
        // JSONException, and a non-array value such as a "data" object is left as it is.
        for (key in listOf("damage_map", "damageMap", "data")) {
            val value = root.opt(key)
            val array = when {
                value is JSONArray -> value
                value is String && value.trim().startsWith("[") -> JSONArray(value)
                else -> continue
            }
            root.remove(key)
            val items = root.optJSONArray("items") ?: JSONArray().also { root.put("items", it) }
            for (i in 0 until array.length()) items.put(array.get(i))
        }
    }

    // A top-level "job" object wins over data.job; null if neither exists.
    internal fun extractJobObjectForParsing(root: JSONObject): JSONObject? =
        root.optJSONObject("job") ?: root.optJSONObject("data")?.optJSONObject("job")

    // ---- health, session ----

    suspend fun checkHealth(): Result<HealthResponse> = runCatching {
        safeApiCall("$siteBaseUrl/api/health.php", HealthResponse::class.java) { requestHealth() }
    }

    // The server is told only when online with a token. Its reply is ignored and its body closed,
    // and any failure is swallowed so the local sign-out always happens.
    suspend fun logout() {
        val token = authToken()
        if (!_isOffline.value && token != null) {
            runCatching { withContext(Dispatchers.IO) { sendLogoutRequest(token).body()?.close() } }
        }
        dao.deleteSession()
        dao.clearJobs()
        SecureTokenStore.saveToken(context, null)
        _connectionStatusMessage.value = "Signed out"
    }

    // ---- jobs ----

    suspend fun syncJobs() {
        // Offline or with no token this returns without changing the status message.
        if (_isOffline.value) return
        val token = authToken() ?: return
        try {
            // Pending local edits go out before the cache is replaced. submitPreValetCheck returns
            // a Result, so a failed check does not stop the sync, but pushMessage throws, so a
            // failed message jumps to the catch and skips the refresh.
            dao.getUnsyncedChecks().forEach { submitPreValetCheck(it) }
            dao.getUnsyncedMessages().forEach { pushMessage(it, token) }
            val work: WorkResponse = safeApiCall("$siteBaseUrl/api/sync.php", WorkResponse::class.java) {
                apiService!!.getWork("Bearer $token")
            }
            // Root-level lists come before those under "data", and within each source my_active,
            // available and finished_today come before "jobs". distinctBy keeps the first copy, so
            // a job listed both as my_active and under jobs keeps "my_active". Jobs with a blank
            // id are dropped.
            val jobs = (sectionedJobs(work.toWorkData()) + sectionedJobs(work.data))
                .map { (section, job) -> job.toEntity(section) }
                .filter { it.id.isNotBlank() }
                .distinctBy { it.id }
            // The old jobs are cleared only after the fetch and parse succeed, so a failed sync
            // leaves the previous cache in place.
            dao.clearJobs()
            dao.insertJobs(jobs)
            // Notifications come as a bare JSON list, so a parameterized List type is passed to
            // safeApiCallResult directly instead of a Class.
            val listType = Types.newParameterizedType(List::class.java, NotificationResponse::class.java)
            val notifications: List<NotificationResponse> =
                safeApiCallResult({ apiService!!.getNotifications("Bearer $token") }, "$siteBaseUrl/api/notifications.php", listType)
            dao.insertNotifications(notifications.map { NotificationEntity(it.id, it.title, it.body, it.timestamp, it.isRead, it.jobId) })
            // The count is taken after blank ids and duplicates are removed.
            _connectionStatusMessage.value = "Synced ${jobs.size} jobs from $siteBaseUrl"
        } catch (e: Exception) {
            // Failures are logged and shown in the status text; nothing is rethrown, so callers
            // learn of failure only through that message.
            android.util.Log.e("ValetRepository", "Job sync failed", e)
            _connectionStatusMessage.value = "Sync failed: ${e.message}"
        }
    }

    // Copies the root-level lists into a WorkData so the root and "data" go through the same
    // sectionedJobs. The arguments are positional and must follow WorkData's parameter order.
    private fun WorkResponse.toWorkData() = WorkData(
        myActiveJobs, availableJobs, finishedToday, assignedJobs, jobs, bookings, items, results, records,
        workItems, jobCards, qualityCheck, qualityCheckJobs, reclean, recleans, recleanJobs, overdue,
        overdueJobs, completed, completedJobs, allJobs
    )

    // Three lists get their own section names, and every other non-null list is tagged "jobs". A
    // null WorkData gives an empty list.
    private fun sectionedJobs(data: WorkData?): List<Pair<String, JobResponse>> {
        if (data == null) return emptyList()
        val others = with(data) {
            listOfNotNull(assignedJobs, jobs, bookings, items, results, records, workItems, jobCards, qualityCheck,
                qualityCheckJobs, reclean, recleans, recleanJobs, overdue, overdueJobs, completed, completedJobs, allJobs)
        }
        return data.myActiveJobs.orEmpty().map { "my_active" to it } +
            data.availableJobs.orEmpty().map { "available" to it } +
            data.finishedToday.orEmpty().map { "finished_today" to it } +
            others.flatten().map { "jobs" to it }
    }

    // The cache is checked first, and the network is used only on a miss.
    suspend fun getJobById(jobId: String): JobEntity? {
        dao.getJobById(jobId)?.let { return it }
        if (_isOffline.value) return null
        val token = authToken() ?: return null
        val job: JobResponse = safeApiCall("$siteBaseUrl/api/job_detail.php", JobResponse::class.java) {
            apiService!!.getJobDetail("Bearer $token", jobId)
        }
        // The fetched job is cached and returned only if its id matches the one asked for;
        // otherwise the result is null.
        return job.toEntity("jobs").takeIf { it.id == jobId }?.also { dao.updateJob(it) }
    }

    suspend fun updateJobStatus(jobId: String, status: String): Result<Unit> =
        UpdateJobStatusAction(status, this, jobId).run()

    suspend fun startTimer(jobId: String): TimerResponse =
        timerCall("timer_start.php") { apiService!!.startTimer(it, TimerRequest(jobId)) }

    suspend fun stopTimer(jobId: String): TimerResponse =
        timerCall("timer_stop.php") { apiService!!.stopTimer(it, TimerRequest(jobId)) }

    // Timer calls have no offline check. The lambda receives the full "Bearer …" header value.
    private suspend fun timerCall(path: String, call: suspend (String) -> Response<ResponseBody>): TimerResponse {
        val token = authToken() ?: throw Exception("Not signed in")
        return safeApiCall("$siteBaseUrl/api/$path", TimerResponse::class.java) { call("Bearer $token") }
    }

    // ---- condition check ----

    suspend fun submitPreValetCheck(check: PreValetCheckEntity): Result<Unit> {
        // The check is saved locally before any network step, so offline or signed-out callers
        // still get success.
        dao.insertCheck(check)
        if (_isOffline.value) return Result.success(Unit)
        val token = authToken() ?: return Result.success(Unit)
        return runCatching {
            safeApiCall<PreValetCheckResponse>("$siteBaseUrl/api/pre_valet_check.php", PreValetCheckResponse::class.java) {
                sendPreValetCheck(token, check)
            }
            // After the server accepts the check, it is stored again with isSynced set to true.
            dao.insertCheck(check.copy(isSynced = true))
        }
    }

    // ---- messages and notifications ----

    suspend fun syncMessages(jobId: String): Result<List<MessageResponse>> = runCatching {
        // Offline, this returns the cached messages in response form without touching the network.
        if (_isOffline.value) return@runCatching dao.getMessagesForJob(jobId).map { it.toResponse() }
        val token = authToken() ?: throw Exception("Not signed in")
        // This job's unsent messages go first; any push failure makes the whole call a failed
        // Result.
        dao.getUnsyncedMessagesForJob(jobId).forEach { pushMessage(it, token) }
        val messages = fetchMessages("$siteBaseUrl/api/messages.php?job_id=$jobId") {
            apiService!!.getJobMessages("Bearer $token", jobId)
        }
        // Cached messages are cleared with clearSyncedMessagesForJob before the server list is
        // stored with isLocalOnly false. messageText falls back to message when it is blank.
        dao.clearSyncedMessagesForJob(jobId)
        dao.insertMessages(messages.map {
            JobMessageEntity(0, jobId, it.senderName, it.senderRole, it.messageText.ifBlank { it.message },
                it.timestamp, it.isFlaggedIssue, it.flagType, false)
        })
        messages
    }

    suspend fun getInboxMessages(): Result<List<MessageResponse>> = runCatching {
        if (_isOffline.value) {
            // The offline inbox gathers the cached messages of every cached job and sorts them
            // together.
            return@runCatching getJobsFlow().first().flatMap { dao.getMessagesForJob(it.id) }
                .map { it.toResponse() }.sortedWith(MessageTimestampComparator())
        }
        val token = authToken() ?: throw Exception("Not signed in")
        fetchMessages("$siteBaseUrl/api/messages.php") { apiService!!.getInboxMessages("Bearer $token") }
    }

    private suspend fun fetchMessages(url: String, call: suspend () -> Response<ResponseBody>): List<MessageResponse> {
        val container: MessagesContainerResponse = safeApiCall(url, MessagesContainerResponse::class.java, call)
        // Messages may arrive under any of five keys, and all of them are merged. Entries are
        // deduplicated by id, or by timestamp plus text when the id is blank; for example, two
        // blank-id entries with timestamp 100 and text "hi" become one.
        return with(container) { listOfNotNull(items, messages, jobMessages, results, records).flatten() }
            .distinctBy { it.id.ifBlank { "${it.timestamp}-${it.message}" } }
            .sortedWith(MessageTimestampComparator())
    }

    // The local Int id becomes a string, and the text fills both message and messageText.
    private fun JobMessageEntity.toResponse() = MessageResponse(
        id = id.toString(), jobId = jobId, message = messageText, messageText = messageText, senderName = senderName,
        senderRole = senderRole, timestamp = timestamp, isFlaggedIssue = isFlaggedIssue, flagType = flagType
    )

    /**
     * The message is stored locally first; it stays local-only until the server accepts it, and a
     * later sync sends it again.
     */
    suspend fun sendMessage(jobId: String, text: String, isFlagged: Boolean = false, flagType: String? = null): Result<Unit> {
        // The sender name comes from the session, or "Valeter" when there is none.
        val session = dao.getSession()
        val message = JobMessageEntity(
            jobId = jobId, senderName = session?.valeterName ?: "Valeter", senderRole = "Valeter",
            messageText = text, timestamp = System.currentTimeMillis(), isFlaggedIssue = isFlagged,
            flagType = flagType, isLocalOnly = true
        )
        // The row id returned here is copied into the message so that pushMessage writes over this
        // same row.
        val id = dao.insertMessage(message)
        if (_isOffline.value) return Result.success(Unit)
        // The "HTTP 401" text follows the convention of putting the status code in the message, as
        // safeApiCall does.
        val token = authToken() ?: return Result.failure(Exception("HTTP 401: not signed in"))
        return runCatching { pushMessage(message.copy(id = id.toInt()), token) }
    }

    // Throws on any failure, leaving the row local-only. The session supplies valeterId and
    // dealershipId.
    private suspend fun pushMessage(message: JobMessageEntity, token: String) {
        val session = dao.getSession()
        safeApiCall<Any>("$siteBaseUrl/api/send_message.php", Any::class.java) {
            apiService!!.sendJobMessage(
                "Bearer $token",
                SendMessageRequest(
                    jobId = message.jobId, message = message.messageText, senderName = message.senderName,
                    valeterId = session?.valeterId, dealershipId = session?.dealershipId,
                    isFlaggedIssue = message.isFlaggedIssue, flagType = message.flagType
                )
            )
        }
        dao.insertMessage(message.copy(isLocalOnly = false))
    }

    suspend fun markAllNotificationsRead() {
        // Unread notifications are captured before the local mark, so the server calls still know
        // which ids to send.
        val unread = dao.getNotificationsFlow().first().filter { !it.isRead }
        dao.markAllNotificationsRead()
        if (_isOffline.value) return
        val token = authToken() ?: return
        // Each notification's failure is swallowed on its own, so one failure does not stop the
        // rest.
        unread.forEach { notification ->
            runCatching {
                safeApiCall<Any>("$siteBaseUrl/api/mark_notification_read.php", Any::class.java) {
                    apiService!!.markNotificationRead("Bearer $token", MarkNotificationReadRequest(notification.id))
                }
            }
        }
    }

    // ---- damage map ----

    suspend fun getDamageMarkers(jobId: String): Result<List<DamageMarkerEntity>> = runCatching {
        val local = dao.getDamageMarkersForJob(jobId)
        val token = authToken()
        // Offline or with no token, the cached markers are returned.
        if (_isOffline.value || token == null) return@runCatching local
        val response: DamageMapContainerResponse = safeApiCall("$siteBaseUrl/api/damage_map.php", DamageMapContainerResponse::class.java) {
            apiService!!.getDamageMap("Bearer $token", jobId)
        }
        // Server markers are joined by local markers not yet synced, and the job's cache is
        // replaced by that merged list. For example, 3 from the server plus 1 unsynced gives 4
        // stored and returned.
        val markers = response.allMarkers().map { it.toEntity(jobId) } + local.filter { !it.isSynced }
        dao.clearDamageMarkersForJob(jobId)
        dao.insertDamageMarkers(markers)
        markers
    }

    suspend fun deleteDamageMarker(markerId: String, jobId: String): Result<Unit> {
        // The local row goes first and stays deleted even if the server call then fails.
        dao.deleteDamageMarker(markerId)
        val token = authToken()
        if (_isOffline.value || token == null) return Result.success(Unit)
        return runCatching {
            safeApiCall<Any>("$siteBaseUrl/api/save_damage_map.php", Any::class.java) { deleteDamageMarker(token, markerId, jobId) }
            Unit
        }
    }

    // Ratios become percentages and are also sent as they are; for example, xRatio 0.25 gives x
    // and xPercent 25.
    internal fun DamageMarkerEntity.toDamageItem() = DamageItem(
        x = xRatio * 100f, y = yRatio * 100f, xPercent = xRatio * 100f, yPercent = yRatio * 100f,
        xRatio = xRatio, yRatio = yRatio, type = damageType, damageType = damageType,
        note = notes, notes = notes, color = color
    )

    // A server marker without an id gets a random UUID, the jobId falls back to the one requested,
    // a blank color comes from the damage type, and the marker counts as synced.
    internal fun DamageMarkerResponse.toEntity(jobId: String) = DamageMarkerEntity(
        id = resolvedId().ifBlank { UUID.randomUUID().toString() },
        jobId = resolvedJobId().ifBlank { jobId },
        reference = reference.orEmpty(),
        damageType = resolvedDamageType(),
        xRatio = resolvedXRatio(),
        yRatio = resolvedYRatio(),
        color = resolvedColor().ifBlank { damageColorForType(resolvedDamageType()) },
        notes = notes.orEmpty(),
        createdBy = resolvedCreatedBy(),
        createdAt = createdAt.orEmpty(),
        photoPath = photoPath ?: photoFileName.orEmpty(),
        isSynced = true
    )

    // ---- timesheet ----

    suspend fun getTimesheetStatus(): Result<TimesheetStatusResponse> = runCatching {
        val token = authToken()
        // Offline or with no token, the status is built from the local timesheet table.
        if (_isOffline.value || token == null) return@runCatching localTimesheetStatus()
        safeApiCall("$siteBaseUrl/api/timesheet.php", TimesheetStatusResponse::class.java) {
            apiService!!.getTimesheetStatus("Bearer $token")
        }
    }

    suspend fun submitTimesheetAction(action: String, notes: String): Result<TimesheetStatusResponse> = runCatching {
        // Times are kept as "HH:mm" strings, and minutesBetween parses them back in the same
        // format.
        val now = SimpleDateFormat("HH:mm", Locale.UK).format(Date())
        val token = authToken()
        // Online with a token, only the server is updated and nothing is written locally.
        if (!_isOffline.value && token != null) {
            return@runCatching safeApiCall("$siteBaseUrl/api/timesheet.php", TimesheetStatusResponse::class.java) {
                apiService!!.submitTimesheetAction("Bearer $token", TimesheetActionRequest(action, notes, now))
            }
        }
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(Date())
        // Today's entry is updated in place, or a new one is created.
        val entry = dao.getTimesheetEntryByDate(today) ?: TimesheetEntryEntity(id = UUID.randomUUID().toString(), date = today)
        // Worked examples: break_start at 10:00 and break_end at 10:15 add 15 minutes. Clock-in at
        // 08:00, clock-out at 16:30 and 30 minutes of break give 510 − 30 = 480 minutes worked.
        // clock_in clears clockOutTime but keeps earlier break minutes. An unknown action throws
        // and becomes a failed Result.
        dao.insertTimesheetEntry(
            when (action) {
                "clock_in" -> entry.copy(clockInTime = now, clockOutTime = null, status = "Clocked In")
                "break_start" -> entry.copy(breakStartTime = now, status = "On Break")
                "break_end" -> entry.copy(
                    breakEndTime = now, status = "Clocked In",
                    breakDurationMinutes = entry.breakDurationMinutes + minutesBetween(entry.breakStartTime, now)
                )
                "clock_out" -> entry.copy(
                    clockOutTime = now, notes = notes, status = "Clocked Out",
                    totalWorkedMinutes = minutesBetween(entry.clockInTime, now) - entry.breakDurationMinutes
                )
                else -> throw Exception("Unknown timesheet action: $action")
            }
        )
        localTimesheetStatus()
    }

    private fun minutesBetween(start: String?, end: String): Int {
        val format = SimpleDateFormat("HH:mm", Locale.UK)
        // A null or unparsable start gives 0.
        val from = start?.let { runCatching { format.parse(it) }.getOrNull() } ?: return 0
        // Times are on the same date, so a span across midnight is negative and is clamped to 0;
        // for example, 23:00 to 01:00 gives 0.
        return ((format.parse(end)!!.time - from.time) / 60000).toInt().coerceAtLeast(0)
    }

    private suspend fun localTimesheetStatus(): TimesheetStatusResponse {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(Date())
        val entries = dao.getAllTimesheetEntries()
        // Only today's entry supplies the status and times; with no entry the status reads
        // "Clocked Out".
        val entry = entries.firstOrNull { it.date == today }
        return TimesheetStatusResponse(
            success = true,
            status = entry?.status ?: "Clocked Out",
            clockInTime = entry?.clockInTime,
            clockOutTime = entry?.clockOutTime,
            breakStartTime = entry?.breakStartTime,
            breakEndTime = entry?.breakEndTime,
            totalWorkedHours = (entry?.totalWorkedMinutes ?: 0) / 60.0,
            weeklyHours = entries.sumOf { it.totalWorkedMinutes } / 60.0,
            history = entries.map {
                TimesheetHistoryItem(it.date, it.clockInTime, it.clockOutTime, "${it.breakDurationMinutes} min", it.totalWorkedMinutes / 60.0, it.notes)
            }
        )
    }

    // ---- demo data ----

    internal suspend fun seedInitialDemoData(valeterId: String, dealershipId: String, dealershipName: String) {
        // Seeds four jobs, two messages on D101 and one notification.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(Date())
        // Jobs marked mine get High priority and a waiting customer. Those jobs and finished_today
        // jobs carry the valeter's id. The parking bay uses the id's last character, so D101 gives
        // "Bay 1".
        fun job(id: String, reg: String, model: String, service: String, due: String, status: String, section: String, mine: Boolean) =
            JobEntity(
                id = id, registration = reg, makeModel = model, reference = "REF-$id", serviceRequired = service,
                priority = if (mine) "High" else "Normal", isCustomerWaiting = mine, dueTime = due,
                parkingLocation = "Bay ${id.takeLast(1)}", status = status, specialInstructions = "",
                dealershipName = dealershipName, dealershipId = dealershipId, valeterId = if (mine || section == "finished_today") valeterId else "",
                section = section, bookingDate = today, customerName = "Demo Customer $id"
            )
        dao.insertJobs(
            listOf(
                job("D101", "AB12 CDE", "Ford Focus", "Full valet", "09:30", "In progress", "my_active", true),
                job("D102", "XY34 ZZT", "BMW 320d", "Mini valet", "11:00", "Awaiting valet", "my_active", true),
                job("D103", "LM56 NOP", "Audi A3", "Showroom prep", "13:00", "Awaiting valet", "available", false),
                job("D104", "QR78 STU", "VW Golf", "Wash and vac", "08:00", "Completed", "finished_today", false)
            )
        )
        // The two messages are dated one hour and thirty minutes before now.
        val now = System.currentTimeMillis()
        dao.insertMessages(
            listOf(
                JobMessageEntity(jobId = "D101", senderName = "Service Desk", senderRole = "Staff", messageText = "Customer collecting at 12:00.", timestamp = now - 3_600_000),
                JobMessageEntity(jobId = "D101", senderName = "System", senderRole = "System", messageText = "Job status updated to In progress by Valeter", timestamp = now - 1_800_000)
            )
        )
        dao.insertNotifications(listOf(NotificationEntity(title = "New job assigned", body = "XY34 ZZT needs a mini valet by 11:00.", timestamp = now, jobId = "D102")))
    }

    companion object {
        const val SETTINGS = "valet_settings"
        const val KEY_BASE_URL = "base_url"
        const val DEFAULT_BASE_URL = "https://www.api-service.example/"
    }
}

/**
 * The type is lowercased, spaces and hyphens become underscores, and the prefix is matched.
 * "Scratches" gives "scratch", while "Stone Chip" becomes "stone_chip" and so gives "other".
 */
internal fun normaliseDamageTypeForServer(type: String): String {
    val clean = type.trim().lowercase(Locale.ROOT).replace(" ", "_").replace("-", "_")
    return when {
        clean.startsWith("scratch") -> "scratch"
        clean.startsWith("dent") -> "dent"
        clean.startsWith("chip") -> "chip"
        clean.startsWith("scuff") -> "scuff"
        clean.startsWith("crack") -> "crack"
        else -> "other"
    }
}

/**
 * Each normalised type maps to its own fixed color string, and anything else gets the "other"
 * color.
 */
internal fun damageColorForType(type: String): String = when (normaliseDamageTypeForServer(type)) {
    "scratch" -> "#EF4444"
    "dent" -> "#F59E0B"
    "chip" -> "#3B82F6"
    "scuff" -> "#8B5CF6"
    "crack" -> "#EC4899"
    else -> "#64748B"
}

/**
 * Untyped JSON numbers arrive as Double, so whole values print without ".0": 42.0 gives "42" and
 * 4.5 gives "4.5". Null gives "".
 */
internal fun Any?.idText(): String = when (this) {
    null -> ""
    is Double -> if (this % 1.0 == 0.0) toLong().toString() else toString()
    else -> toString()
}

/**
 * Non-zero numbers are true after toInt, so 0.5 is false. The strings "1", "true", "yes" and "y"
 * are true in any case and with surrounding spaces. Everything else, null included, is false.
 */
private fun Any?.flag(): Boolean = when (this) {
    is Boolean -> this
    is Number -> toInt() != 0
    is String -> trim().lowercase(Locale.ROOT) in setOf("1", "true", "yes", "y")
    else -> false
}

/**
 * The first non-blank value is chosen, then trimmed; "" if none.
 */
private fun pick(vararg values: String?): String = firstNonBlankNullable(*values)?.trim() ?: ""

/**
 * Each field takes the first non-blank value in the order listed. For makeModel, make and model
 * are joined; if both are null the join is blank and vehicle is tried next. Priority defaults to
 * "Normal", and the boolean fields are true if any of their sources is.
 */
internal fun JobResponse.toEntity(section: String) = JobEntity(
    id = pick(id.idText(), jobId.idText(), bookingId.idText()),
    registration = pick(registration, reg, vrm, vehicleRegistration, vehicleReg, vehicleVrm, numberPlate),
    makeModel = pick(makeModel, listOfNotNull(make, model).joinToString(" "), vehicle, vehicleName, vehicleDescription),
    reference = pick(reference, stockNumber, stockRef),
    serviceRequired = pick(serviceRequired, service, serviceName, packageName, jobTitle, title),
    priority = pick(priority, "Normal"),
    priorityLabel = pick(priorityLabel),
    isCustomerWaiting = isCustomerWaiting.flag() || customerWaiting.flag() || waiting.flag(),
    dueTime = pick(dueTime, due, deadline, bookingTime, time),
    parkingLocation = pick(parkingLocation, parking),
    status = pick(status, jobStatus, dashboardStatus, workflowStatus, progressStatus, statusLabel, displayStatus, stage, jobStage, currentStage, qaStatus, qualityStatus),
    specialInstructions = pick(specialInstructions, notes),
    dealershipName = pick(dealershipName, dealerName),
    dealershipId = pick(dealershipId),
    valeterId = pick(valeterId, assignedTo),
    hasDamageCheck = hasDamageCheck.flag() || damageCheck.flag(),
    section = section,
    requestedByName = pick(requestedByName, bookedByName, staffMemberName),
    customerName = pick(customerName, customer),
    customerPhone = pick(customerPhone, phone),
    customerEmail = pick(customerEmail, email),
    bookingDate = pick(bookingDate, date),
    bookingTime = pick(bookingTime, time),
    vehicleColour = pick(vehicleColour, vehicleColor, colour, color),
    address = pick(address, location, collectionAddress, deliveryAddress),
    internalNotes = pick(internalNotes),
    damageNotes = pick(damageNotes)
)
