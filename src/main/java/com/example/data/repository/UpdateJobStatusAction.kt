/*
 * Updates one job's status in the local database first, then, when online with a stored session,
 * posts it to the server, drives the job timer and resyncs jobs, and finally records a system
 * message for the job. The class holds the raw status text and job id, and run derives both a
 * display status and a server action word from that same text. A failure result is returned only
 * when the job is not found locally.
 */
package com.example.data.repository

import android.util.Log
import com.example.data.local.JobMessageEntity
import com.example.data.remote.StatusUpdateResponse

internal class UpdateJobStatusAction(
    private val status: String,
    private val repository: ValetRepository,
    private val jobId: String,
) {
    /**
     * Example: status " Pause " gives newStatus "Awaiting valet" and action "pause", so after the
     * post the timer for the job is stopped.
     */
    suspend fun run(): Result<Unit> {
        val newStatus = canonicalStatus(status)
        val action = actionFor(status)
        return try {
            // This early return happens before any write and is the only path that yields a
            // failure result.
            val localJob = repository.dao.getJobById(jobId) ?: return Result.failure(Exception("Job not found"))
            localJob.status = newStatus
            repository.dao.updateJob(localJob)

            // When offline or without a session, the post, timer change and sync are all skipped,
            // and only the local status change and the message remain.
            if (!repository._isOffline.value) {
                val session = repository.dao.getSession()
                if (session != null) {
                    // The job id and the canonical status are each repeated under several key
                    // names in one request.
                    val payload = mapOf(
                        "job_id" to jobId,
                        "id" to jobId,
                        "booking_id" to jobId,
                        "action" to action,
                        "status" to newStatus,
                        "new_status" to newStatus,
                        "job_status" to newStatus,
                        "dashboard_status" to newStatus,
                    )
                    // The endpoint paths are handed to executePostWithFallbacks in this order.
                    repository.executePostWithFallbacks(
                        urls = listOf(
                            "api/update_job_status.php",
                            "api/update-status.php",
                            "api/update_status.php",
                            "api/job_status.php",
                            "api/set_job_status.php",
                            "api/jobs/update_status.php",
                        ),
                        params = payload,
                        responseType = StatusUpdateResponse::class.java,
                        parseCache = true
                    )

                    // Timer failures are logged and do not abort the status update.
                    try {
                        // Only start, resume, pause and finish touch the timer; overdue, reclean
                        // and quality_check actions leave it as it is.
                        when (action) {
                            "start", "resume" -> repository.startTimer(jobId)
                            "pause", "finish" -> repository.stopTimer(jobId)
                        }
                    } catch (timerError: Exception) {
                        Log.e("ValetRepository", "Automatic timer action failed", timerError)
                    }

                    // Sync runs only after the post and the timer step.
                    repository.syncJobs()
                }
            }

            // The message is written on both the online and offline paths, but is skipped when an
            // exception was thrown earlier.
            repository.dao.insertMessage(
                JobMessageEntity(
                    jobId = jobId,
                    senderName = "System",
                    senderRole = "System",
                    messageText = "Job status updated to $newStatus by Valeter",
                    timestamp = System.currentTimeMillis(),
                ),
            )
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("ValetRepository", "Error updating job status", e)
            val localJob = repository.dao.getJobById(jobId)
            if (localJob != null) {
                // Keep the new status locally and mark the job as not yet synced.
                repository.dao.updateJob(localJob.copy(status = newStatus, isLocalModified = true))
            }
            // Every exception after the lookup is reported as success; the change survives only
            // locally, flagged isLocalModified.
            Result.success(Unit)
        }
    }

    /**
     * Matching ignores case and surrounding spaces, so "  QC " gives "Quality check"; unknown text
     * such as "Foo Bar" is returned unchanged, and blank text becomes "Awaiting valet".
     */
    private fun canonicalStatus(input: String): String =
        when (input.trim().lowercase()) {
            "started", "resume", "start", "in progress", "active", "inprogress" -> "In progress"
            "paused", "pause", "pending", "awaiting valet", "awaiting", "assigned" -> "Awaiting valet"
            "completed", "finish", "finished", "complete", "done", "ready", "complete ready", "complete/ready" -> "Completed"
            "overdue", "late" -> "Overdue"
            "reclean / rework", "reclean", "rework", "re work", "re-clean" -> "Reclean / rework"
            "quality check", "quality_check", "qc", "qa", "quality" -> "Quality check"
            else -> input.ifBlank { "Awaiting valet" }
        }

    /**
     * The pause branch lists fewer words than canonicalStatus, so "awaiting valet" falls to the
     * default and becomes "awaiting_valet", and blank input becomes an empty action.
     */
    private fun actionFor(input: String): String =
        when (input.trim().lowercase()) {
            "started", "resume", "start", "in progress", "active", "inprogress" -> "start"
            "paused", "pause" -> "pause"
            "completed", "finish", "finished", "complete", "done", "ready", "complete ready", "complete/ready" -> "finish"
            "overdue", "late" -> "overdue"
            "reclean / rework", "reclean", "rework", "re work", "re-clean" -> "reclean"
            "quality check", "quality_check", "qc", "qa", "quality" -> "quality_check"
            else -> input.trim().lowercase().replace(" ", "_")
        }
}
