/*
 * Holds the UI state for a valet job app: the login session, dashboard job lists, the selected job
 * with its messages and pre-valet condition form, damage markers, the inbox and the timesheet.
 * Each piece of state is a private MutableStateFlow exposed as a read-only StateFlow. Most actions
 * set loading or error flags at once, then launch a coroutine in viewModelScope that calls
 * ValetRepository and writes the result back. _selectedJobId drives selectedJob and
 * selectedJobMessages, and selectJob re-checks it before writing, so a later selection wins.
 * Top-level String and JobEntity extensions normalise free-text statuses and booking dates to sort
 * jobs into dashboard categories.
 */
package com.example.ui

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.DamageMarkerEntity
import com.example.data.local.JobEntity
import com.example.data.local.JobMessageEntity
import com.example.data.local.NotificationEntity
import com.example.data.local.PreValetCheckEntity
import com.example.data.local.SessionEntity
import com.example.data.remote.MessageResponse
import com.example.data.remote.TimesheetStatusResponse
import com.example.data.repository.DiagnosticResult
import com.example.data.repository.ValetRepository
import com.example.data.repository.addPhotoRecord
import com.example.data.repository.login
import com.example.data.repository.saveDamageMarker
import com.example.data.repository.saveDamageMarkersForJob
import com.example.data.repository.testConnectionDetail
import com.example.data.security.SecureTokenStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Kotlin runs property initialisers and the init block in declaration order. The init block
 * therefore runs before the inbox, damage-marker and timesheet flows declared below it exist.
 */
class ValetViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The single repository instance that every action in this class goes through. Extension
     * functions such as login, addPhotoRecord and saveDamageMarker are imported from the
     * repository package and called on it.
     */
    internal val repository = ValetRepository(application)

    // Connectivity status flows
    val isOffline: StateFlow<Boolean> = repository.isOffline

    /**
     * Read once, at construction, and shared as the repository returns it.
     */
    val connectionStatusMessage: StateFlow<String> = repository.getConnectionStatusMessage()

    // Session & Login states
    private val _session = MutableStateFlow<SessionEntity?>(null)
    /**
     * A null value means no one is logged in. It is set by login or a restored session and cleared
     * by logout.
     */
    val session: StateFlow<SessionEntity?> = _session.asStateFlow()

    /**
     * Moves Idle → Loading → Success or Error during login. Blank input goes straight to Error
     * without Loading, and logout returns the state to Idle.
     */
    private val _loginState = MutableStateFlow<LoginState>(LoginState.Idle)
    val loginState: StateFlow<LoginState> = _loginState.asStateFlow()
    
    private val _diagnosticLoading = MutableStateFlow(false)
    val diagnosticLoading: StateFlow<Boolean> = _diagnosticLoading.asStateFlow()
    
    /**
     * Cleared to null at the start of every diagnostic run and by clearDiagnosticResult, so the UI
     * never shows an earlier run's outcome while a new one is loading.
     */
    private val _diagnosticResult = MutableStateFlow<DiagnosticResult?>(null)
    val diagnosticResult: StateFlow<DiagnosticResult?> = _diagnosticResult.asStateFlow()

    private val _showRegistrationWebView = MutableStateFlow(false)
    val showRegistrationWebView: StateFlow<Boolean> = _showRegistrationWebView.asStateFlow()
    
    // Today's Work counts reported by the server
    private val _serverTodayWorkCounts = MutableStateFlow<ServerTodayWorkCounts?>(null)
    val serverTodayWorkCounts: StateFlow<ServerTodayWorkCounts?> = _serverTodayWorkCounts.asStateFlow()
    
    // Active tab for the My Jobs screen
    private val _selectedMyJobsTab = MutableStateFlow("All")
    /**
     * Starts at "All". setSelectedMyJobsTab stores any string without checking it.
     */
    val selectedMyJobsTab: StateFlow<String> = _selectedMyJobsTab.asStateFlow()
    
    fun setSelectedMyJobsTab(tab: String) {
        _selectedMyJobsTab.value = tab
    }
    
    fun setShowRegistrationWebView(show: Boolean) {
        _showRegistrationWebView.value = show
    }

    // Dashboard states
    val jobs: StateFlow<List<JobEntity>> = repository.getJobsFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
        
    /**
     * The three lists come from the section the sync set and the dashboard status rules below, so
     * a job can appear in more than one list.
     */
    val myActiveJobs: StateFlow<List<JobEntity>> = getActiveJobsFlow(jobs)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    
    /**
     * Like the other job lists, this is recomputed each time the shared jobs flow emits, so a
     * repository sync is enough to refresh it.
     */
    val availableJobs: StateFlow<List<JobEntity>> = getAvailableJobsFlow(jobs)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    
    val finishedTodayJobs: StateFlow<List<JobEntity>> = getFinishedJobsFlow(jobs)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    
    val notifications: StateFlow<List<NotificationEntity>> = repository.getNotificationsFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Fire-and-forget. The notifications list changes only when the repository's notifications
     * flow emits again.
     */
    fun markAllNotificationsAsRead() {
        viewModelScope.launch {
            repository.markAllNotificationsRead()
        }
    }

    // Job details view states
    private val _selectedJobId = MutableStateFlow<String?>(null)
    /**
     * The key that the asynchronous job-detail work compares against to decide whether its result
     * is still wanted.
     */
    val selectedJobId: StateFlow<String?> = _selectedJobId.asStateFlow()

    private val _selectedJobLoading = MutableStateFlow(false)
    val selectedJobLoading: StateFlow<Boolean> = _selectedJobLoading.asStateFlow()

    private val _selectedJobError = MutableStateFlow<String?>(null)
    val selectedJobError: StateFlow<String?> = _selectedJobError.asStateFlow()
    
    /**
     * Re-evaluated whenever the job list or the selected id changes. Before the first emission it
     * holds null, and logout sets the id back to null.
     */
    val selectedJob: StateFlow<JobEntity?> = combine(jobs, _selectedJobId) { jobList, jobId ->
        findSelectedJob(jobList, jobId)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * flatMapLatest cancels the message flow built for the previous id whenever the selection
     * changes, so messages from an old job stop arriving. A null id is passed on as well.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val selectedJobMessages: StateFlow<List<JobMessageEntity>> = _selectedJobId
        .flatMapLatest { jobId -> flow { emitMessagesFor(this, jobId) } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Condition Check form states
    private val _preValetCheck = MutableStateFlow<PreValetCheckEntity?>(null)
    /**
     * The last stored check for the selected job, as loaded by selectJob or written by
     * submitConditionCheck. Null means no check exists yet.
     */
    val preValetCheck: StateFlow<PreValetCheckEntity?> = _preValetCheck.asStateFlow()

    // Active form field values
    val checkFormScratches = MutableStateFlow(false)
    /**
     * These fields are public and mutable so the form UI can write to them directly. selectJob
     * fills them from a stored check, and clearCheckForm resets them.
     */
    val checkFormDents = MutableStateFlow(false)
    val checkFormStains = MutableStateFlow(false)
    val checkFormMissingMats = MutableStateFlow(false)
    val checkFormWarningLights = MutableStateFlow(false)
    val checkFormExistingDamage = MutableStateFlow(false)
    val checkFormOtherNotes = MutableStateFlow("")
    
    // Pool of photos captured in current session for the check form
    private val _checkFormPhotos = MutableStateFlow<List<String>>(emptyList())
    /**
     * Stored as one string joined with ";" and split on ";" when loaded. A reference that contains
     * a semicolon would therefore come back as two entries.
     */
    val checkFormPhotos: StateFlow<List<String>> = _checkFormPhotos.asStateFlow()

    /**
     * The work launched here touches only _session, _loginState and the repository, all of which
     * are initialised above this block.
     */
    init {
        // Verify API health on launch
        verifyApiHealth()
        
        // Restore a saved session or log in with saved credentials
        checkSavedSession()
    }

    private val _inboxMessages = MutableStateFlow<List<MessageResponse>>(emptyList())
    val inboxMessages: StateFlow<List<MessageResponse>> = _inboxMessages.asStateFlow()

    private val _isInboxLoading = MutableStateFlow(false)
    val isInboxLoading: StateFlow<Boolean> = _isInboxLoading.asStateFlow()

    private val _inboxError = MutableStateFlow<String?>(null)
    val inboxError: StateFlow<String?> = _inboxError.asStateFlow()

    private val _jobMessagesList = MutableStateFlow<List<MessageResponse>>(emptyList())
    val jobMessagesList: StateFlow<List<MessageResponse>> = _jobMessagesList.asStateFlow()

    private val _isMessagesLoading = MutableStateFlow(false)
    val isMessagesLoading: StateFlow<Boolean> = _isMessagesLoading.asStateFlow()

    private val _messagesError = MutableStateFlow<String?>(null)
    val messagesError: StateFlow<String?> = _messagesError.asStateFlow()

    private val _damageMarkers = MutableStateFlow<List<DamageMarkerEntity>>(emptyList())
    val damageMarkers: StateFlow<List<DamageMarkerEntity>> = _damageMarkers.asStateFlow()

    private val _timesheetStatus = MutableStateFlow<TimesheetStatusResponse?>(null)
    val timesheetStatus: StateFlow<TimesheetStatusResponse?> = _timesheetStatus.asStateFlow()

    private val _isTimesheetLoading = MutableStateFlow(false)
    val isTimesheetLoading: StateFlow<Boolean> = _isTimesheetLoading.asStateFlow()

    /**
     * Two restore paths. If Remember Me is on and both an email and a password are stored, a full
     * network login runs. Otherwise the locally stored session is used, but only if it was saved
     * with rememberMe. If neither applies, loginState stays Idle.
     */
    private fun checkSavedSession() {
        viewModelScope.launch {
            val email = SecureTokenStore.getSavedEmail(getApplication()) ?: ""
            val password = SecureTokenStore.getSavedPassword(getApplication()) ?: ""
            val rememberMe = SecureTokenStore.getRememberMe(getApplication())
            
            if (rememberMe && email.isNotBlank() && password.isNotBlank()) {
                Log.d("ValetViewModel", "Auto-logging in with saved credentials")
                // This calls the public login, which launches its own coroutine and saves the same
                // credentials again before contacting the server.
                login(email, password, true)
            } else {
                val saved = repository.getSession()
                if (saved != null && saved.rememberMe) {
                    _session.value = saved
                    _loginState.value = LoginState.Success
                    // Awaited inside this coroutine, so the restored dashboard fills in through
                    // the jobs flow once the sync writes its data.
                    repository.syncJobs()
                }
            }
        }
    }

    /**
     * These return an empty string when nothing is stored, so callers never handle null.
     */
    fun getSavedEmail(): String = SecureTokenStore.getSavedEmail(getApplication()) ?: ""
    fun getSavedPassword(): String = SecureTokenStore.getSavedPassword(getApplication()) ?: ""
    fun getRememberMe(): Boolean = SecureTokenStore.getRememberMe(getApplication())

    /**
     * Only logs the result and changes no state flow. When the response or its status is null, the
     * log shows "ok".
     */
    private fun verifyApiHealth() {
        viewModelScope.launch {
            val healthResult = repository.checkHealth()
            if (healthResult.isSuccess) {
                val response = healthResult.getOrNull()
                Log.d("ValetViewModel", "API Health check: ${response?.status ?: "ok"}")
            } else {
                Log.e("ValetViewModel", "API Health check failed", healthResult.exceptionOrNull())
            }
        }
    }
    fun toggleOfflineMode(offline: Boolean) {
        repository.toggleOfflineMode(offline)
    }

    fun updateBaseUrl(newUrl: String) {
        repository.updateBaseUrl(newUrl)
    }

    fun getBaseUrl(): String {
        return repository.getBaseUrl()
    }

    /**
     * On success the tested URL becomes the base URL, offline mode is switched off and the
     * dashboard syncs. On failure the current settings stay as they are.
     */
    fun runDiagnosticTest(customUrl: String) {
        viewModelScope.launch {
            _diagnosticLoading.value = true
            _diagnosticResult.value = null
            try {
                val result = repository.testConnectionDetail(customUrl)
                _diagnosticResult.value = result
                // Auto apply on success!!
                if (result.success) {
                    repository.updateBaseUrl(customUrl)
                    repository.toggleOfflineMode(false)
                    // refreshDashboard launches its own coroutine, so _diagnosticLoading turns
                    // false before that sync finishes.
                    refreshDashboard() // Sync live jobs right after success
                }
            } catch (e: Exception) {
                // A thrown exception becomes a failed DiagnosticResult. The UI always gets a
                // result object, never an empty one after a run.
                _diagnosticResult.value = DiagnosticResult(
                    customUrl,
                    false,
                    null,
                    e.localizedMessage ?: "Unknown error",
                    "Exception",
                    "An error occurred launching the test check."
                )
            } finally {
                _diagnosticLoading.value = false
            }
        }
    }

    fun clearDiagnosticResult() {
        _diagnosticResult.value = null
    }

    /**
     * Blank fields are rejected synchronously. Credentials and the Remember Me choice are saved
     * before the network call, so they are stored even when the login then fails.
     */
    fun login(email: String, password: String, rememberMe: Boolean) {
        if (email.isBlank() || password.isBlank()) {
            _loginState.value = LoginState.Error("Please enter email and password.")
            return
        }
        _loginState.value = LoginState.Loading
        viewModelScope.launch {
            // Store credentials together with the Remember Me choice
            SecureTokenStore.saveCredentials(getApplication(), email, password, rememberMe)
            
            val result = repository.login(email, password, rememberMe)
            if (result.isSuccess) {
                val sessionObj = result.getOrNull()!!
                _session.value = sessionObj
                _loginState.value = LoginState.Success
                // Start job dashboards syncing right after login success
                repository.syncJobs()
            } else {
                // The exception message is shown as given, with a generic fallback when it is
                // null.
                _loginState.value = LoginState.Error(
                    result.exceptionOrNull()?.message ?: "Authentication failed."
                )
            }
        }
    }

    /**
     * Only the session, login state and selection are reset. Form fields, messages, damage markers
     * and timesheet data keep their values until something else overwrites them.
     */
    fun logout() {
        viewModelScope.launch {
            repository.logout()
            _session.value = null
            _loginState.value = LoginState.Idle
            _selectedJobId.value = null
        }
    }

    /**
     * The three flags are set synchronously, so the UI shows loading for the new job at once.
     * Example: the user selects A, then B. When A's coroutine finishes, it sees B as the selected
     * id, returns before touching the form, and its finally block leaves B's loading flag alone.
     */
    fun selectJob(jobId: String) {
        _selectedJobId.value = jobId
        _selectedJobLoading.value = true
        _selectedJobError.value = null
        
        viewModelScope.launch {
            try {
                // Load the job and sync its messages
                val job = repository.getJobById(jobId)
                // A missing job records an error but does not stop the method. Messages are still
                // synced and the check is still loaded.
                if (job == null && _selectedJobId.value == jobId) {
                    _selectedJobError.value = "Could not load this job from the local cache or the live API."
                }
                // The sync's Result is not examined here. Only a thrown exception reaches the
                // catch block.
                repository.syncMessages(jobId)
                
                // Fetch pre valet check status for this job specifically
                val check = repository.getPreValetCheck(jobId)
                // A job selected since this load began owns the form and the loading flag now.
                if (_selectedJobId.value != jobId) return@launch
                _preValetCheck.value = check
                // When no stored check exists, the form is reset so values from the previously
                // selected job do not carry over.
                if (check != null) {
                    checkFormScratches.value = check.scratches
                    checkFormDents.value = check.dents
                    checkFormStains.value = check.stains
                    checkFormMissingMats.value = check.missingMats
                    checkFormWarningLights.value = check.warningLights
                    checkFormExistingDamage.value = check.existingDamage
                    checkFormOtherNotes.value = check.otherNotes
                    
                    // Restore photo references list
                    _checkFormPhotos.value = if (check.photoPaths.isEmpty()) {
                        emptyList()
                    } else {
                        check.photoPaths.split(";")
                    }
                } else {
                    // Fresh form reset
                    clearCheckForm()
                }
            } catch (e: Exception) {
                Log.e("ValetViewModel", "Failed loading selected job $jobId", e)
                if (_selectedJobId.value == jobId) _selectedJobError.value = e.message ?: "Could not load job details."
            } finally {
                // Only the coroutine for the current selection may clear the loading flag.
                if (_selectedJobId.value == jobId) _selectedJobLoading.value = false
            }
        }
    }

    /**
     * Syncs all jobs first, then refreshes the selected job, if one exists. The selected id is
     * read once, after the job sync completes.
     */
    fun refreshDashboard() {
        viewModelScope.launch {
            repository.syncJobs()
            
            val selectedId = _selectedJobId.value
            if (selectedId != null) {
                _selectedJobLoading.value = true
                _selectedJobError.value = null
                try {
                    // The returned job is not used. selectedJob reflects only what the jobs flow
                    // emits.
                    repository.getJobById(selectedId)
                    repository.syncMessages(selectedId)
                } catch (e: Exception) {
                    Log.e("ValetViewModel", "Failed refreshing selected job $selectedId", e)
                    _selectedJobError.value = e.message ?: "Could not refresh job details."
                } finally {
                    _selectedJobLoading.value = false
                }
            }
        }
    }

    /**
     * Does nothing when no job is selected. The status string is passed through as given, and the
     * job lists update through the jobs flow.
     */
    fun updateJobStatus(status: String) {
        val id = _selectedJobId.value ?: return
        viewModelScope.launch {
            repository.updateJobStatus(id, status)
        }
    }

    /**
     * Resets only the editable fields and the photo list. _preValetCheck keeps the stored check.
     */
    fun clearCheckForm() {
        checkFormScratches.value = false
        checkFormDents.value = false
        checkFormStains.value = false
        checkFormMissingMats.value = false
        checkFormWarningLights.value = false
        checkFormExistingDamage.value = false
        checkFormOtherNotes.value = ""
        _checkFormPhotos.value = emptyList()
    }

    /**
     * The photo appears in the form at once. It is recorded against the job only when a job is
     * selected, and the outcome of that record is not observed.
     */
    fun addPhotoToForm(photoUrl: String) {
        val updated = _checkFormPhotos.value.toMutableList()
        updated.add(photoUrl)
        _checkFormPhotos.value = updated
        
        // Record the photo against the selected job
        _selectedJobId.value?.let { jobId ->
            viewModelScope.launch {
                repository.addPhotoRecord(jobId, "PreValet", photoUrl)
            }
        }
    }

    /**
     * Returns false when no job or session exists. Otherwise it returns true as soon as the save
     * is launched, before it completes. The date and time come from the device clock, formatted as
     * yyyy-MM-dd and HH:mm in the default locale.
     */
    fun submitConditionCheck(): Boolean {
        val jobId = _selectedJobId.value ?: return false
        val session = _session.value ?: return false

        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val nowTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        val photosStr = _checkFormPhotos.value.joinToString(";")

        val entity = PreValetCheckEntity(
            jobId = jobId,
            date = today,
            time = nowTime,
            valeterId = session.valeterId,
            dealershipId = session.dealershipId,
            scratches = checkFormScratches.value,
            dents = checkFormDents.value,
            stains = checkFormStains.value,
            missingMats = checkFormMissingMats.value,
            warningLights = checkFormWarningLights.value,
            existingDamage = checkFormExistingDamage.value,
            otherNotes = checkFormOtherNotes.value,
            photoPaths = photosStr
        )

        viewModelScope.launch {
            repository.submitPreValetCheck(entity)
            // preValetCheck changes only after the repository call returns, so a collector sees
            // the new check only after it has been submitted.
            _preValetCheck.value = entity
        }
        return true
    }

    /**
     * Failures are sorted by substring in the exception message. A message containing "401" logs
     * out and shows a session-expired text. One containing "403" shows a messaging-unavailable
     * text. Anything else is shown as is. The loading flag is cleared on every path.
     */
    fun fetchInboxMessages() {
        _isInboxLoading.value = true
        _inboxError.value = null
        viewModelScope.launch {
            val result = repository.getInboxMessages()
            if (result.isSuccess) {
                _inboxMessages.value = result.getOrNull() ?: emptyList()
            } else {
                val err = result.exceptionOrNull()
                val errMsg = err?.message ?: "Failed to load messages."
                if (errMsg.contains("401")) {
                    // logout launches its own coroutine, so the error text below is set before the
                    // session has actually been cleared.
                    logout()
                    _inboxError.value = "Session expired. Please log in again."
                } else if (errMsg.contains("403")) {
                    _inboxError.value = "Messaging is not available for this valeter or dealership."
                } else {
                    _inboxError.value = errMsg
                }
            }
            _isInboxLoading.value = false
        }
    }

    /**
     * With showLoading false, the call leaves the loading flag and error unchanged and drops
     * failures. Only a successful sync replaces the list.
     */
    fun fetchJobMessages(jobId: String, showLoading: Boolean = true) {
        if (showLoading) {
            _isMessagesLoading.value = true
            _messagesError.value = null
        }
        viewModelScope.launch {
            val result = repository.syncMessages(jobId)
            if (result.isSuccess) {
                _jobMessagesList.value = result.getOrNull() ?: emptyList()
            } else {
                if (showLoading) {
                    val err = result.exceptionOrNull()
                    val errMsg = err?.message ?: "Failed to sync message thread."
                    if (errMsg.contains("401")) {
                        logout()
                        _messagesError.value = "Session expired. Please log in again."
                    } else if (errMsg.contains("403")) {
                        _messagesError.value = "Messaging is not available for this valeter or dealership."
                    } else {
                        _messagesError.value = errMsg
                    }
                }
            }
            if (showLoading) {
                _isMessagesLoading.value = false
            }
        }
    }

    /**
     * Blank text reports false through onComplete without launching anything. After a successful
     * send, a failed resync still reports true and keeps the old list.
     */
    fun sendRemoteMessage(jobId: String, text: String, onComplete: (Boolean) -> Unit) {
        if (text.isBlank()) {
            onComplete(false)
            return
        }
        _isMessagesLoading.value = true
        _messagesError.value = null
        viewModelScope.launch {
            val result = repository.sendMessage(jobId, text)
            if (result.isSuccess) {
                val syncRes = repository.syncMessages(jobId)
                if (syncRes.isSuccess) {
                    _jobMessagesList.value = syncRes.getOrNull() ?: emptyList()
                }
                _isMessagesLoading.value = false
                onComplete(true)
            } else {
                val err = result.exceptionOrNull()
                val errMsg = err?.message ?: "Failed to send message."
                if (errMsg.contains("401")) {
                    logout()
                    _messagesError.value = "Session expired. Please log in again."
                } else if (errMsg.contains("403")) {
                    _messagesError.value = "Messaging is not available for this valeter or dealership."
                } else {
                    _messagesError.value = errMsg
                }
                _isMessagesLoading.value = false
                onComplete(false)
            }
        }
    }

    /**
     * Uses the selected job and returns silently when none is selected or the text is blank.
     * Unlike the other message methods, it also treats a message containing "session expired", in
     * any case, like a 401.
     */
    fun sendJobMessage(text: String, isFlagged: Boolean = false, flagType: String? = null) {
        val jobId = _selectedJobId.value ?: return
        if (text.isBlank()) return
        _isMessagesLoading.value = true
        _messagesError.value = null
        viewModelScope.launch {
            val result = repository.sendMessage(jobId, text, isFlagged, flagType)
            if (result.isSuccess) {
                val syncRes = repository.syncMessages(jobId)
                if (syncRes.isSuccess) {
                    _jobMessagesList.value = syncRes.getOrNull() ?: emptyList()
                }
                _isMessagesLoading.value = false
            } else {
                val err = result.exceptionOrNull()
                val errMsg = err?.message ?: "Message saved locally, but it did not sync to the server yet."
                if (errMsg.contains("401") || errMsg.contains("session expired", ignoreCase = true)) {
                    logout()
                    _messagesError.value = "Session expired. Please log in again."
                } else if (errMsg.contains("403")) {
                    _messagesError.value = "Messaging is not available for this valeter or dealership."
                } else {
                    _messagesError.value = errMsg
                }
                _isMessagesLoading.value = false
            }
        }
    }

    /**
     * On failure the current marker list is kept unchanged.
     */
    fun fetchDamageMarkers(jobId: String) {
        viewModelScope.launch {
            val result = repository.getDamageMarkers(jobId)
            if (result.isSuccess) {
                _damageMarkers.value = result.getOrNull() ?: emptyList()
            }
        }
    }

    /**
     * Adds the marker to the local list at once, then persists it. Ratios are clamped to 0–1, so
     * 1.3 becomes 1.0 and -0.2 becomes 0.0. createdBy falls back to "Valeter" when no session
     * exists.
     */
    fun addDamageMarker(
        jobId: String,
        damageType: String,
        xRatio: Float,
        yRatio: Float,
        color: String,
        notes: String,
        photoPath: String = ""
    ) {
        val markerId = UUID.randomUUID().toString()
        val validX = xRatio.coerceIn(0f, 1f)
        val validY = yRatio.coerceIn(0f, 1f)
        
        val sessionObj = _session.value
        val valeterName = sessionObj?.valeterName ?: "Valeter"
        
        val currentDate = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())
        
        val marker = DamageMarkerEntity(
            id = markerId,
            jobId = jobId,
            reference = "",
            damageType = damageType,
            xRatio = validX,
            yRatio = validY,
            color = color,
            notes = notes,
            createdBy = valeterName,
            createdAt = currentDate,
            photoPath = photoPath,
            isSynced = false
        )
        
        // Update local state flow state immediately for responsive UI
        _damageMarkers.value = _damageMarkers.value + marker
        
        viewModelScope.launch {
            val result = repository.saveDamageMarker(marker)
            if (result.isSuccess) {
                // After a successful save, the list is reloaded from the repository, replacing the
                // locally added copy.
                fetchDamageMarkers(jobId)
            }
        }
    }

    /**
     * The marker list is captured before the launch, so markers added after this call are not
     * included. On success the list is written twice: first from the save result, then from a
     * fresh fetch.
     */
    fun saveDamageMapToServer(jobId: String) {
        val markers = _damageMarkers.value
        viewModelScope.launch {
            val result = repository.saveDamageMarkersForJob(markers, jobId)
            if (result.isSuccess) {
                _damageMarkers.value = result.getOrNull() ?: emptyList()
                fetchDamageMarkers(jobId)
            }
        }
    }

    /**
     * The marker is removed locally first. If the delete fails, it stays removed from the list
     * until the next fetch brings it back.
     */
    fun removeDamageMarker(markerId: String, jobId: String) {
        val updatedLocal = _damageMarkers.value.filter { it.id != markerId }
        _damageMarkers.value = updatedLocal
        
        viewModelScope.launch {
            val result = repository.deleteDamageMarker(markerId, jobId)
            if (result.isSuccess) {
                fetchDamageMarkers(jobId)
            }
        }
    }

    /**
     * A failed request leaves the previous status in place. Only the loading flag is reset.
     */
    fun fetchTimesheetStatus() {
        _isTimesheetLoading.value = true
        viewModelScope.launch {
            val result = repository.getTimesheetStatus()
            if (result.isSuccess) {
                _timesheetStatus.value = result.getOrNull()
            }
            _isTimesheetLoading.value = false
        }
    }

    /**
     * The action and notes strings are passed through unchanged. A successful response replaces
     * the whole status, and a failure keeps the old one.
     */
    fun submitTimesheetAction(action: String, notes: String) {
        _isTimesheetLoading.value = true
        viewModelScope.launch {
            val result = repository.submitTimesheetAction(action, notes)
            if (result.isSuccess) {
                _timesheetStatus.value = result.getOrNull()
            }
            _isTimesheetLoading.value = false
        }
    }
}

/**
 * Maps free-text status to a lowercase, single-spaced form. Example: "  Ready_For-Collection " is
 * trimmed, lowercased to "ready_for-collection", and with "_" and "-" turned into spaces becomes
 * "ready for collection".
 */
private fun String.cleanDashboardStatus(): String {
    return trim()
        .lowercase()
        .replace("_", " ")
        .replace("-", " ")
        .replace("/", " ")
        .replace(Regex("\\s+"), " ")
}

/**
 * Keeps only the date part. Every "T" becomes a space and the text before the first space is kept,
 * so a value shaped like yyyy-MM-ddTHH:mm is cut to its yyyy-MM-dd part.
 */
private fun String.parseVmDateOnly(): Date? {
    val cleanValue = trim()
    if (cleanValue.isBlank()) return null

    val datePart = cleanValue
        .replace("T", " ")
        .split(" ")
        .firstOrNull()
        ?.trim()
        ?: cleanValue

    val formats = listOf(
        "yyyy-MM-dd",
        "dd/MM/yyyy",
        "d/M/yyyy",
        "dd-MM-yyyy",
        "d-M-yyyy",
        "yyyy/MM/dd",
        "yyyyMMdd"
    )

    // Formats are tried in the order listed, and a thrown parse error moves on to the next one.
    // Non-lenient parsing rejects out-of-range days and months. SimpleDateFormat.parse(String)
    // reads from the start without needing to consume the whole text, so the first format that
    // matches wins.
    for (format in formats) {
        try {
            val formatter = SimpleDateFormat(format, Locale.UK)
            formatter.isLenient = false
            return formatter.parse(datePart)
        } catch (e: Exception) {
            // Try the next date format.
        }
    }

    return null
}

/**
 * A blank booking date counts as today. A parsed date is compared with the device's current date
 * as yyyy-MM-dd strings. If parsing fails, today's date is matched as a prefix in several formats.
 */
internal fun JobEntity.isVmToday(): Boolean {
    val rawDate = bookingDate.trim()
    if (rawDate.isBlank()) return true

    val parsedDate = rawDate.parseVmDateOnly()
    if (parsedDate != null) {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(Date())
        val jobDate = SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(parsedDate)
        return today == jobDate
    }

    // Unparseable dates: match today's date as a prefix in the common formats.
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(Date())
    val todayUk = SimpleDateFormat("dd/MM/yyyy", Locale.UK).format(Date())
    val todayShortUk = SimpleDateFormat("d/M/yyyy", Locale.UK).format(Date())
    val todayDash = SimpleDateFormat("dd-MM-yyyy", Locale.UK).format(Date())
    val todayShortDash = SimpleDateFormat("d-M-yyyy", Locale.UK).format(Date())
    val todayCompact = SimpleDateFormat("yyyyMMdd", Locale.UK).format(Date())

    // With the separators removed, a value that starts with today's date in year-month-day order
    // can match the compact yyyyMMdd form even when its separators are unusual.
    val cleanRawDate = rawDate
        .replace("-", "")
        .replace("/", "")
        .replace(".", "")
        .replace(" ", "")

    return rawDate.startsWith(today) ||
        rawDate.startsWith(todayUk) ||
        rawDate.startsWith(todayShortUk) ||
        rawDate.startsWith(todayDash) ||
        rawDate.startsWith(todayShortDash) ||
        cleanRawDate.startsWith(todayCompact)
}

/**
 * Joins several free-text fields with spaces, so isVmReclean can find a keyword in the notes or
 * instructions as well as in the status.
 */
private fun JobEntity.vmSearchText(): String {
    return listOf(
        status,
        priority,
        priorityLabel,
        serviceRequired,
        specialInstructions,
        internalNotes
    ).joinToString(" ")
}

/**
 * Example: special instructions of "Re-Clean wheels" normalise to "re clean wheels" and match.
 * Because "redo" is matched as a substring, any word containing it also counts.
 */
internal fun JobEntity.isVmReclean(): Boolean {
    val value = vmSearchText().cleanDashboardStatus()
    return value.contains("reclean") ||
        value.contains("re clean") ||
        value.contains("re wash") ||
        value.contains("rewash") ||
        value.contains("redo")
}

internal fun JobEntity.isVmCompleteReady(): Boolean {
    val value = status.cleanDashboardStatus()

    // Checked first because the contains tests below would otherwise accept "Not Ready For
    // Collection": it normalises to "not ready for collection", which contains "ready for
    // collection".
    if (value.contains("not ready")) return false

    return value == "complete ready" ||
        value == "complete" ||
        value == "completed" ||
        value == "ready" ||
        value == "ready for collection" ||
        value == "ready to collect" ||
        value == "finished" ||
        value == "finish" ||
        value == "done" ||
        value == "closed" ||
        value == "signed off" ||
        value == "signedoff" ||
        value.contains("complete ready") ||
        value.contains("completed ready") ||
        value.contains("ready for collection") ||
        value.contains("ready to collect") ||
        value.contains("signed off")
}

/**
 * Complete-or-ready takes precedence over quality check, so a job never falls into both
 * categories.
 */
internal fun JobEntity.isVmQualityCheck(): Boolean {
    val value = status.cleanDashboardStatus()
    if (isVmCompleteReady()) return false

    return value == "quality check" ||
        value == "qualitycheck" ||
        value == "qa" ||
        value == "qc" ||
        value == "quality control" ||
        value == "awaiting qa" ||
        value == "awaiting qc" ||
        value == "awaiting quality check" ||
        value == "pending quality check" ||
        value.contains("quality check") ||
        value.contains("quality control") ||
        value.contains("awaiting qa") ||
        value.contains("awaiting qc")
}

/**
 * A job counts as in progress only if it is not complete-or-ready, not in quality check and not a
 * reclean. For example, the status "In Progress" with "reclean" in its internal notes is treated
 * as a reclean here, not as in progress.
 */
internal fun JobEntity.isVmInProgress(): Boolean {
    val value = status.cleanDashboardStatus()
    if (isVmCompleteReady()) return false
    if (isVmQualityCheck()) return false
    if (isVmReclean()) return false

    return value == "in progress" ||
        value == "inprogress" ||
        value == "started" ||
        value == "start" ||
        value == "active" ||
        value == "ongoing" ||
        value == "on site" ||
        value == "in service" ||
        value == "valeting" ||
        value == "being valeted" ||
        value.contains("in progress") ||
        value.contains("started") ||
        value.contains("valeting")
}
