/*
 * Declares the Room queries over the local tables for session, jobs, pre-valet checks, damage
 * markers, messages, notifications and timesheets. Every insert uses REPLACE, so a row whose
 * primary key already exists is overwritten rather than rejected. Flow queries re-emit whenever
 * their table changes, while suspend queries return a single snapshot. Filters on isSynced = 0
 * select rows still flagged unsynced, and a matching delete removes only synced messages.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ValetDao {
    // Session
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSession(session: SessionEntity)

    /**
     * Reads only the row with id 1 and returns null when none has been saved.
     */
    @Query("SELECT * FROM sessions WHERE id = 1")
    suspend fun getSession(): SessionEntity?

    @Query("DELETE FROM sessions WHERE id = 1")
    suspend fun deleteSession()

    // Jobs
    @Query("SELECT * FROM jobs ORDER BY id ASC")
    fun getAllJobsFlow(): Flow<List<JobEntity>>

    /**
     * Returns null when no job has that id.
     */
    @Query("SELECT * FROM jobs WHERE id = :jobId")
    suspend fun getJobById(jobId: String): JobEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertJobs(jobs: List<JobEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateJob(job: JobEntity)

    @Query("DELETE FROM jobs")
    suspend fun clearJobs()

    // Pre Valet Checks
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCheck(check: PreValetCheckEntity)

    /**
     * If several checks share a jobId, Room returns only the first row the query yields.
     */
    @Query("SELECT * FROM pre_valet_checks WHERE jobId = :jobId")
    suspend fun getCheckForJob(jobId: String): PreValetCheckEntity?

    @Query("SELECT * FROM pre_valet_checks WHERE isSynced = 0")
    suspend fun getUnsyncedChecks(): List<PreValetCheckEntity>

    // Damage Markers
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDamageMarker(marker: DamageMarkerEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDamageMarkers(markers: List<DamageMarkerEntity>)

    /**
     * Returns an empty list, not null, when the job has no markers.
     */
    @Query("SELECT * FROM damage_markers WHERE jobId = :jobId")
    suspend fun getDamageMarkersForJob(jobId: String): List<DamageMarkerEntity>

    @Query("DELETE FROM damage_markers WHERE id = :markerId")
    suspend fun deleteDamageMarker(markerId: String)

    /**
     * To rewrite a job's markers, call this before insertDamageMarkers, or markers no longer
     * wanted stay behind.
     */
    @Query("DELETE FROM damage_markers WHERE jobId = :jobId")
    suspend fun clearDamageMarkersForJob(jobId: String)

    // Job Messages
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: JobMessageEntity): Long

    /**
     * Unlike insertMessage, which returns the new row id, this batch insert returns nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessages(messages: List<JobMessageEntity>)

    /**
     * Oldest message first; the suspend form below runs the same SQL once.
     */
    @Query("SELECT * FROM job_messages WHERE jobId = :jobId ORDER BY timestampMillis ASC")
    fun getMessagesForJobFlow(jobId: String): Flow<List<JobMessageEntity>>

    @Query("SELECT * FROM job_messages WHERE jobId = :jobId ORDER BY timestampMillis ASC")
    suspend fun getMessagesForJob(jobId: String): List<JobMessageEntity>

    /**
     * Spans all jobs; the next query applies the same filter to one jobId.
     */
    @Query("SELECT * FROM job_messages WHERE isSynced = 0")
    suspend fun getUnsyncedMessages(): List<JobMessageEntity>

    @Query("SELECT * FROM job_messages WHERE jobId = :jobId AND isSynced = 0")
    suspend fun getUnsyncedMessagesForJob(jobId: String): List<JobMessageEntity>

    @Query("DELETE FROM job_messages WHERE jobId = :jobId")
    suspend fun clearMessagesForJob(jobId: String)

    /**
     * Rows still flagged isSynced = 0 are kept, so unsynced local messages survive while synced
     * ones are cleared.
     */
    @Query("DELETE FROM job_messages WHERE jobId = :jobId AND isSynced = 1")
    suspend fun clearSyncedMessagesForJob(jobId: String)

    // Notifications
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNotifications(notifications: List<NotificationEntity>)

    /**
     * Newest first by timestamp.
     */
    @Query("SELECT * FROM notifications ORDER BY timestamp DESC")
    fun getNotificationsFlow(): Flow<List<NotificationEntity>>

    /**
     * An id that matches no row changes nothing and raises no error.
     */
    @Query("UPDATE notifications SET isRead = 1 WHERE id = :id")
    suspend fun markNotificationRead(id: Int)

    @Query("UPDATE notifications SET isRead = 1")
    suspend fun markAllNotificationsRead()

    // Timesheet
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTimesheetEntry(entry: TimesheetEntryEntity)

    /**
     * With no ORDER BY, SQLite returns whichever matching row it reaches first when several share
     * a date.
     */
    @Query("SELECT * FROM timesheet_entries WHERE date = :date LIMIT 1")
    suspend fun getTimesheetEntryByDate(date: String): TimesheetEntryEntity?

    @Query("SELECT * FROM timesheet_entries")
    suspend fun getAllTimesheetEntries(): List<TimesheetEntryEntity>
}
