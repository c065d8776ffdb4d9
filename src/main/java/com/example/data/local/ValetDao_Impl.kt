/*
 * Stores and reads the app's jobs, pre-valet checks, job messages, notifications, session row,
 * damage markers and timesheet entries in SQLite through Room. Writes go through insert and update
 * adapters that the init block builds once. Each adapter pairs a fixed SQL string with a bind
 * method that fills the placeholders by position, and every write method runs inside a Room write
 * transaction through performSuspending. One-shot reads prepare a SELECT, look up column positions
 * by name, step through the rows to build entities, and close the statement in a finally block.
 * Three reads return a Flow from createFlow instead, and that Flow runs its query again whenever
 * its named table changes.
 */
package com.example.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements ValetDao over one RoomDatabase. All state lives in the read-only fields set in init.
 * Each method gets a connection from __db for the length of one call and does not keep it, so
 * calls share no statement or cursor with each other.
 */
public class ValetDao_Impl(
  __db: RoomDatabase,
) : ValetDao {
  /**
   * Source of connections for every method. Each call passes it to performSuspending or
   * createFlow, which supply the connection and, for writes, open and commit or roll back the
   * transaction.
   */
  private val __db: RoomDatabase

  /**
   * Used only by insertJobs. The statement is INSERT OR REPLACE, so a job that clashes with a
   * stored row on a primary or unique key deletes that row and inserts the new values instead of
   * failing.
   */
  private val __insertAdapterOfJobEntity: EntityInsertAdapter<JobEntity>
  /**
   * Used only by insertCheck. Because the SQL is INSERT OR REPLACE, saving a check whose key
   * matches a stored check overwrites it instead of raising a conflict.
   */
  private val __insertAdapterOfPreValetCheckEntity: EntityInsertAdapter<PreValetCheckEntity>
  /**
   * Shared by insertMessage and insertMessages. Its SQL wraps the id in nullif so that a message
   * built with id 0 reaches the database as NULL.
   */
  private val __insertAdapterOfJobMessageEntity: EntityInsertAdapter<JobMessageEntity>
  /**
   * Used by insertNotifications. Like the message adapter, it sends an id of 0 as NULL through
   * nullif, so new notifications can be built with id 0.
   */
  private val __insertAdapterOfNotificationEntity: EntityInsertAdapter<NotificationEntity>
  /**
   * Used by insertSession. The id goes through nullif in the same way, and the REPLACE conflict
   * rule overwrites a stored session that has the same key.
   */
  private val __insertAdapterOfSessionEntity: EntityInsertAdapter<SessionEntity>
  /**
   * Shared by insertDamageMarker and insertDamageMarkers. Marker ids are text supplied by the
   * caller and are bound as given, so the caller picks the key; reusing an id replaces that
   * marker.
   */
  private val __insertAdapterOfDamageMarkerEntity: EntityInsertAdapter<DamageMarkerEntity>
  /**
   * Used by insertTimesheetEntry. Entry ids are caller-supplied text, and REPLACE overwrites an
   * entry with the same key.
   */
  private val __insertAdapterOfTimesheetEntryEntity: EntityInsertAdapter<TimesheetEntryEntity>
  /**
   * Used only by updateJob. Unlike the insert adapters, it changes an existing row in place and
   * never creates one.
   */
  private val __updateAdapterOfJobEntity: EntityDeleteOrUpdateAdapter<JobEntity>
  /**
   * Each adapter's createQuery text and its bind method must agree on the number and order of
   * placeholders, because bind addresses them by 1-based position. Adding or moving a column means
   * editing the column list and every later index together.
   */
  init {
    this.__db = __db
    // 28 columns and 28 placeholders. The bind method below fills positions 1 to 28 in the same
    // order as the column list, with id first and damageNotes last.
    this.__insertAdapterOfJobEntity = object : EntityInsertAdapter<JobEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `jobs` (`id`,`registration`,`makeModel`,`reference`,`serviceRequired`,`priority`,`priorityLabel`,`isCustomerWaiting`,`dueTime`,`parkingLocation`,`status`,`specialInstructions`,`dealershipName`,`dealershipId`,`valeterId`,`hasDamageCheck`,`isLocalModified`,`section`,`requestedByName`,`customerName`,`customerPhone`,`customerEmail`,`bookingDate`,`bookingTime`,`vehicleColour`,`address`,`internalNotes`,`damageNotes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Text fields are bound unchanged. The three flags at positions 8, 16 and 17 are stored as
      // integers, so isCustomerWaiting = true binds 1 at position 8 and false binds 0.
      protected override fun bind(statement: SQLiteStatement, entity: JobEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.registration)
        statement.bindText(3, entity.makeModel)
        statement.bindText(4, entity.reference)
        statement.bindText(5, entity.serviceRequired)
        statement.bindText(6, entity.priority)
        statement.bindText(7, entity.priorityLabel)
        // SQLite has no boolean type, so each flag is written as 1 or 0. The readers below turn
        // any nonzero integer back into true.
        val _tmp: Int = if (entity.isCustomerWaiting) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        statement.bindText(9, entity.dueTime)
        statement.bindText(10, entity.parkingLocation)
        statement.bindText(11, entity.status)
        statement.bindText(12, entity.specialInstructions)
        statement.bindText(13, entity.dealershipName)
        statement.bindText(14, entity.dealershipId)
        statement.bindText(15, entity.valeterId)
        val _tmp_1: Int = if (entity.hasDamageCheck) 1 else 0
        statement.bindLong(16, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isLocalModified) 1 else 0
        statement.bindLong(17, _tmp_2.toLong())
        statement.bindText(18, entity.section)
        statement.bindText(19, entity.requestedByName)
        statement.bindText(20, entity.customerName)
        statement.bindText(21, entity.customerPhone)
        statement.bindText(22, entity.customerEmail)
        statement.bindText(23, entity.bookingDate)
        statement.bindText(24, entity.bookingTime)
        statement.bindText(25, entity.vehicleColour)
        statement.bindText(26, entity.address)
        statement.bindText(27, entity.internalNotes)
        statement.bindText(28, entity.damageNotes)
      }
    }
    // 14 placeholders. Positions 6 to 11 hold the six condition flags, position 13 holds
    // photoPaths as one text value, and position 14 holds the sync flag, all flags written as 1 or
    // 0.
    this.__insertAdapterOfPreValetCheckEntity = object : EntityInsertAdapter<PreValetCheckEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `pre_valet_checks` (`jobId`,`date`,`time`,`valeterId`,`dealershipId`,`scratches`,`dents`,`stains`,`missingMats`,`warningLights`,`existingDamage`,`otherNotes`,`photoPaths`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Every text field here is non-null and bound directly. Only the Boolean fields need the 1/0
      // conversion.
      protected override fun bind(statement: SQLiteStatement, entity: PreValetCheckEntity) {
        statement.bindText(1, entity.jobId)
        statement.bindText(2, entity.date)
        statement.bindText(3, entity.time)
        statement.bindText(4, entity.valeterId)
        statement.bindText(5, entity.dealershipId)
        val _tmp: Int = if (entity.scratches) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmp_1: Int = if (entity.dents) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.stains) 1 else 0
        statement.bindLong(8, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.missingMats) 1 else 0
        statement.bindLong(9, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.warningLights) 1 else 0
        statement.bindLong(10, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.existingDamage) 1 else 0
        statement.bindLong(11, _tmp_5.toLong())
        statement.bindText(12, entity.otherNotes)
        // photoPaths is a single String column. Any set of paths must already be packed into that
        // one string, and getCheckForJob returns it in the same packed form.
        statement.bindText(13, entity.photoPaths)
        // getUnsyncedChecks selects rows where this column is 0. A check saved with isSynced =
        // false therefore appears in that result, and one saved with true does not.
        val _tmp_6: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(14, _tmp_6.toLong())
      }
    }
    // nullif(?, 0) sends NULL when the bound id is 0 and the id itself otherwise. For an integer
    // primary key, SQLite then picks the key itself. For example, with rows 1 to 4 stored, a
    // message built with id 0 usually lands as 5, while a message built with id 3 replaces row 3.
    this.__insertAdapterOfJobMessageEntity = object : EntityInsertAdapter<JobMessageEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `job_messages` (`id`,`jobId`,`senderName`,`senderRole`,`messageText`,`timestamp`,`isFlaggedIssue`,`flagType`,`isLocalOnly`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: JobMessageEntity) {
        // The Int id is widened to Long for binding. A value of 0 here is what the nullif in the
        // SQL turns into NULL.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.jobId)
        statement.bindText(3, entity.senderName)
        statement.bindText(4, entity.senderRole)
        statement.bindText(5, entity.messageText)
        // The Long timestamp is bound as an integer, so the message reads that order by timestamp
        // compare numbers, not text.
        statement.bindLong(6, entity.timestamp)
        val _tmp: Int = if (entity.isFlaggedIssue) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        // flagType is nullable. When it is absent, SQL NULL is bound at position 8, and the
        // readers check isNull before getText so the value comes back as null instead of as text.
        val _tmpFlagType: String? = entity.flagType
        if (_tmpFlagType == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpFlagType)
        }
        // This flag decides which later statements see the message. getUnsyncedMessages and
        // getUnsyncedMessagesForJob select rows with 1, while clearSyncedMessagesForJob deletes
        // only rows with 0.
        val _tmp_1: Int = if (entity.isLocalOnly) 1 else 0
        statement.bindLong(9, _tmp_1.toLong())
      }
    }
    // Six placeholders, and the id passes through nullif. A notification built with id 0 gets its
    // key from the database, and any other id replaces the row with that key.
    this.__insertAdapterOfNotificationEntity = object : EntityInsertAdapter<NotificationEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `notifications` (`id`,`title`,`body`,`timestamp`,`isRead`,`jobId`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: NotificationEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.body)
        statement.bindLong(4, entity.timestamp)
        // isRead is stored as 1 or 0. markNotificationRead and markAllNotificationsRead later set
        // it to 1 directly in SQL, without going through this adapter.
        val _tmp: Int = if (entity.isRead) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        // A notification may carry no job. A null jobId binds SQL NULL at position 6, and
        // getNotificationsFlow reads it back as null after an isNull check.
        val _tmpJobId: String? = entity.jobId
        if (_tmpJobId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpJobId)
        }
      }
    }
    // The id passes through nullif here too. getSession and deleteSession touch only the row whose
    // id is 1, so a stored session is visible to them only if it ends up under id 1.
    this.__insertAdapterOfSessionEntity = object : EntityInsertAdapter<SessionEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `session` (`id`,`valeterId`,`valeterName`,`dealershipId`,`dealershipName`,`token`,`rememberMe`,`username`,`role`,`dealershipIdsString`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SessionEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.valeterId)
        statement.bindText(3, entity.valeterName)
        statement.bindText(4, entity.dealershipId)
        statement.bindText(5, entity.dealershipName)
        statement.bindText(6, entity.token)
        // rememberMe is written as 1 or 0 like the other flags, and getSession returns it as true
        // for any nonzero value.
        val _tmp: Int = if (entity.rememberMe) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        statement.bindText(8, entity.username)
        statement.bindText(9, entity.role)
        // All dealership ids share one text column. This class stores and returns that value as a
        // single string and never splits it.
        statement.bindText(10, entity.dealershipIdsString)
      }
    }
    // Twelve placeholders and no nullif, because the marker id is text chosen by the caller. Two
    // markers saved with the same id leave only the later one stored.
    this.__insertAdapterOfDamageMarkerEntity = object : EntityInsertAdapter<DamageMarkerEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `damage_markers` (`id`,`jobId`,`reference`,`damageType`,`xRatio`,`yRatio`,`color`,`notes`,`createdBy`,`createdAt`,`photoPath`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DamageMarkerEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.jobId)
        statement.bindText(3, entity.reference)
        statement.bindText(4, entity.damageType)
        // The Float ratios widen to Double exactly, and getDamageMarkersForJob narrows them back
        // with toFloat, which returns the same Float. For example, 0.25f is stored as 0.25 and
        // read back as 0.25f.
        statement.bindDouble(5, entity.xRatio.toDouble())
        statement.bindDouble(6, entity.yRatio.toDouble())
        statement.bindText(7, entity.color)
        statement.bindText(8, entity.notes)
        statement.bindText(9, entity.createdBy)
        statement.bindText(10, entity.createdAt)
        statement.bindText(11, entity.photoPath)
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(12, _tmp.toLong())
      }
    }
    // Eleven placeholders. Positions 3 to 6 are the four nullable times, and positions 7 and 10
    // are the minute counts.
    this.__insertAdapterOfTimesheetEntryEntity = object : EntityInsertAdapter<TimesheetEntryEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `timesheet_entries` (`id`,`date`,`clockInTime`,`clockOutTime`,`breakStartTime`,`breakEndTime`,`breakDurationMinutes`,`notes`,`status`,`totalWorkedMinutes`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TimesheetEntryEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.date)
        // Each of the four times may be null. A null binds SQL NULL at its own position, from 3
        // for clockInTime to 6 for breakEndTime, so a missing time never shifts the fields that
        // follow it.
        val _tmpClockInTime: String? = entity.clockInTime
        if (_tmpClockInTime == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpClockInTime)
        }
        val _tmpClockOutTime: String? = entity.clockOutTime
        if (_tmpClockOutTime == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpClockOutTime)
        }
        val _tmpBreakStartTime: String? = entity.breakStartTime
        if (_tmpBreakStartTime == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpBreakStartTime)
        }
        val _tmpBreakEndTime: String? = entity.breakEndTime
        if (_tmpBreakEndTime == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpBreakEndTime)
        }
        // Both minute counts are Int values bound as Long. Nothing here derives them from the four
        // times, so keeping totalWorkedMinutes consistent with those times is up to whatever
        // builds the entity.
        statement.bindLong(7, entity.breakDurationMinutes.toLong())
        statement.bindText(8, entity.notes)
        statement.bindText(9, entity.status)
        statement.bindLong(10, entity.totalWorkedMinutes.toLong())
        // isSynced is stored as 1 or 0. No statement in this class filters timesheet entries by
        // it.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(11, _tmp.toLong())
      }
    }
    // UPDATE OR ABORT: if a constraint is violated, SQLite undoes this statement's changes and
    // raises an error, which then fails the enclosing transaction in updateJob. A job whose id
    // matches no row changes zero rows and raises nothing.
    this.__updateAdapterOfJobEntity = object : EntityDeleteOrUpdateAdapter<JobEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `jobs` SET `id` = ?,`registration` = ?,`makeModel` = ?,`reference` = ?,`serviceRequired` = ?,`priority` = ?,`priorityLabel` = ?,`isCustomerWaiting` = ?,`dueTime` = ?,`parkingLocation` = ?,`status` = ?,`specialInstructions` = ?,`dealershipName` = ?,`dealershipId` = ?,`valeterId` = ?,`hasDamageCheck` = ?,`isLocalModified` = ?,`section` = ?,`requestedByName` = ?,`customerName` = ?,`customerPhone` = ?,`customerEmail` = ?,`bookingDate` = ?,`bookingTime` = ?,`vehicleColour` = ?,`address` = ?,`internalNotes` = ?,`damageNotes` = ? WHERE `id` = ?"

      // Positions 1 to 28 follow the SET list in the same order as the insert adapter. Position 29
      // is the key in the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: JobEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.registration)
        statement.bindText(3, entity.makeModel)
        statement.bindText(4, entity.reference)
        statement.bindText(5, entity.serviceRequired)
        statement.bindText(6, entity.priority)
        statement.bindText(7, entity.priorityLabel)
        val _tmp: Int = if (entity.isCustomerWaiting) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        statement.bindText(9, entity.dueTime)
        statement.bindText(10, entity.parkingLocation)
        statement.bindText(11, entity.status)
        statement.bindText(12, entity.specialInstructions)
        statement.bindText(13, entity.dealershipName)
        statement.bindText(14, entity.dealershipId)
        statement.bindText(15, entity.valeterId)
        val _tmp_1: Int = if (entity.hasDamageCheck) 1 else 0
        statement.bindLong(16, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isLocalModified) 1 else 0
        statement.bindLong(17, _tmp_2.toLong())
        statement.bindText(18, entity.section)
        statement.bindText(19, entity.requestedByName)
        statement.bindText(20, entity.customerName)
        statement.bindText(21, entity.customerPhone)
        statement.bindText(22, entity.customerEmail)
        statement.bindText(23, entity.bookingDate)
        statement.bindText(24, entity.bookingTime)
        statement.bindText(25, entity.vehicleColour)
        statement.bindText(26, entity.address)
        statement.bindText(27, entity.internalNotes)
        statement.bindText(28, entity.damageNotes)
        // The id is bound twice, as the new value at position 1 and as the match key at position
        // 29. Because both are the same value, the row's key never changes: updating job "J1" sets
        // id = "J1" where id = "J1".
        statement.bindText(29, entity.id)
      }
    }
  }

  /**
   * The whole list is written inside one write transaction, so the batch is all-or-nothing. If the
   * third of five jobs fails, none of the five are kept. An empty list writes no rows. Once the
   * transaction commits, Room reports that the jobs table changed, and getAllJobsFlow emits again.
   */
  public override suspend fun insertJobs(jobs: List<JobEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfJobEntity.insert(_connection, jobs)
  }

  /**
   * The check is written in its own write transaction. A check with a clashing key replaces the
   * stored one rather than failing.
   */
  public override suspend fun insertCheck(check: PreValetCheckEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfPreValetCheckEntity.insert(_connection, check)
  }

  /**
   * Returns the rowid that SQLite reports for the inserted row. For a message sent with id 0, that
   * is the key the database just assigned, for example 5 when rows 1 to 4 already exist, so the
   * caller learns the id the message now has.
   */
  public override suspend fun insertMessage(message: JobMessageEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfJobMessageEntity.insertAndReturnId(_connection, message)
    // The rowid becomes the block's result, and performSuspending returns it from this suspend
    // call after the transaction commits.
    _result
  }

  /**
   * Each message is inserted in turn inside one transaction. Every id of 0 gets its own new key,
   * while two entries with the same nonzero id leave only the later one.
   */
  public override suspend fun insertMessages(messages: List<JobMessageEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfJobMessageEntity.insert(_connection, messages)
  }

  /**
   * All notifications commit together or not at all. Each id of 0 is given a fresh key by the
   * database.
   */
  public override suspend fun insertNotifications(notifications: List<NotificationEntity>):
      Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfNotificationEntity.insert(_connection, notifications)
  }

  /**
   * The session row replaces any stored row with the same key. For getSession to find it
   * afterwards, it must be stored under id 1.
   */
  public override suspend fun insertSession(session: SessionEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfSessionEntity.insert(_connection, session)
  }

  /**
   * The markers commit as one transaction. If the list repeats an id, the later marker replaces
   * the earlier one during the same insert.
   */
  public override suspend fun insertDamageMarkers(markers: List<DamageMarkerEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDamageMarkerEntity.insert(_connection, markers)
  }

  /**
   * This is the single-marker form of the same adapter. An existing marker with this id is
   * overwritten.
   */
  public override suspend fun insertDamageMarker(marker: DamageMarkerEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDamageMarkerEntity.insert(_connection, marker)
  }

  /**
   * The entry replaces any stored entry with the same key. getTimesheetEntryByDate looks entries
   * up by date rather than by key, so two entries with different ids on the same date are both
   * kept.
   */
  public override suspend fun insertTimesheetEntry(entry: TimesheetEntryEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTimesheetEntryEntity.insert(_connection, entry)
  }

  /**
   * handle reports how many rows changed, but that count is dropped here. A caller therefore
   * cannot tell whether any job matched, and a job that is not yet stored has to go through
   * insertJobs instead.
   */
  public override suspend fun updateJob(job: JobEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfJobEntity.handle(_connection, job)
  }

  /**
   * createFlow runs the query when the Flow is collected and again whenever Room reports a change
   * to the jobs table, emitting a new full list each time. The false argument keeps each run
   * outside a transaction.
   */
  public override fun getAllJobsFlow(): Flow<List<JobEntity>> {
    // dueTime is a String, so rows sort by text comparison, character by character. For example,
    // "09:30" comes before "10:00", but "9:30" comes after "10:00" because '9' sorts after '1'.
    val _sql: String = "SELECT * FROM jobs ORDER BY dueTime ASC"
    return createFlow(__db, false, arrayOf("jobs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are resolved by name once per run, before any row is read.
        // getColumnIndexOrThrow throws if the result set lacks a column, which stops the run
        // before it builds any entity.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRegistration: Int = getColumnIndexOrThrow(_stmt, "registration")
        val _columnIndexOfMakeModel: Int = getColumnIndexOrThrow(_stmt, "makeModel")
        val _columnIndexOfReference: Int = getColumnIndexOrThrow(_stmt, "reference")
        val _columnIndexOfServiceRequired: Int = getColumnIndexOrThrow(_stmt, "serviceRequired")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfPriorityLabel: Int = getColumnIndexOrThrow(_stmt, "priorityLabel")
        val _columnIndexOfIsCustomerWaiting: Int = getColumnIndexOrThrow(_stmt, "isCustomerWaiting")
        val _columnIndexOfDueTime: Int = getColumnIndexOrThrow(_stmt, "dueTime")
        val _columnIndexOfParkingLocation: Int = getColumnIndexOrThrow(_stmt, "parkingLocation")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSpecialInstructions: Int = getColumnIndexOrThrow(_stmt,
            "specialInstructions")
        val _columnIndexOfDealershipName: Int = getColumnIndexOrThrow(_stmt, "dealershipName")
        val _columnIndexOfDealershipId: Int = getColumnIndexOrThrow(_stmt, "dealershipId")
        val _columnIndexOfValeterId: Int = getColumnIndexOrThrow(_stmt, "valeterId")
        val _columnIndexOfHasDamageCheck: Int = getColumnIndexOrThrow(_stmt, "hasDamageCheck")
        val _columnIndexOfIsLocalModified: Int = getColumnIndexOrThrow(_stmt, "isLocalModified")
        val _columnIndexOfSection: Int = getColumnIndexOrThrow(_stmt, "section")
        val _columnIndexOfRequestedByName: Int = getColumnIndexOrThrow(_stmt, "requestedByName")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfCustomerEmail: Int = getColumnIndexOrThrow(_stmt, "customerEmail")
        val _columnIndexOfBookingDate: Int = getColumnIndexOrThrow(_stmt, "bookingDate")
        val _columnIndexOfBookingTime: Int = getColumnIndexOrThrow(_stmt, "bookingTime")
        val _columnIndexOfVehicleColour: Int = getColumnIndexOrThrow(_stmt, "vehicleColour")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfInternalNotes: Int = getColumnIndexOrThrow(_stmt, "internalNotes")
        val _columnIndexOfDamageNotes: Int = getColumnIndexOrThrow(_stmt, "damageNotes")
        val _result: MutableList<JobEntity> = mutableListOf()
        // step returns true while a row is available. No jobs gives an empty list rather than
        // null.
        while (_stmt.step()) {
          val _item: JobEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRegistration: String
          _tmpRegistration = _stmt.getText(_columnIndexOfRegistration)
          val _tmpMakeModel: String
          _tmpMakeModel = _stmt.getText(_columnIndexOfMakeModel)
          val _tmpReference: String
          _tmpReference = _stmt.getText(_columnIndexOfReference)
          val _tmpServiceRequired: String
          _tmpServiceRequired = _stmt.getText(_columnIndexOfServiceRequired)
          val _tmpPriority: String
          _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          val _tmpPriorityLabel: String
          _tmpPriorityLabel = _stmt.getText(_columnIndexOfPriorityLabel)
          val _tmpIsCustomerWaiting: Boolean
          val _tmp: Int
          // Flags are read as Long, narrowed to Int, then compared with 0. A stored 2 or -1
          // therefore reads as true, and only values whose low 32 bits are all zero read as false.
          _tmp = _stmt.getLong(_columnIndexOfIsCustomerWaiting).toInt()
          _tmpIsCustomerWaiting = _tmp != 0
          val _tmpDueTime: String
          _tmpDueTime = _stmt.getText(_columnIndexOfDueTime)
          val _tmpParkingLocation: String
          _tmpParkingLocation = _stmt.getText(_columnIndexOfParkingLocation)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSpecialInstructions: String
          _tmpSpecialInstructions = _stmt.getText(_columnIndexOfSpecialInstructions)
          val _tmpDealershipName: String
          _tmpDealershipName = _stmt.getText(_columnIndexOfDealershipName)
          val _tmpDealershipId: String
          _tmpDealershipId = _stmt.getText(_columnIndexOfDealershipId)
          val _tmpValeterId: String
          _tmpValeterId = _stmt.getText(_columnIndexOfValeterId)
          val _tmpHasDamageCheck: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHasDamageCheck).toInt()
          _tmpHasDamageCheck = _tmp_1 != 0
          val _tmpIsLocalModified: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsLocalModified).toInt()
          _tmpIsLocalModified = _tmp_2 != 0
          val _tmpSection: String
          _tmpSection = _stmt.getText(_columnIndexOfSection)
          val _tmpRequestedByName: String
          _tmpRequestedByName = _stmt.getText(_columnIndexOfRequestedByName)
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpCustomerPhone: String
          _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
          val _tmpCustomerEmail: String
          _tmpCustomerEmail = _stmt.getText(_columnIndexOfCustomerEmail)
          val _tmpBookingDate: String
          _tmpBookingDate = _stmt.getText(_columnIndexOfBookingDate)
          val _tmpBookingTime: String
          _tmpBookingTime = _stmt.getText(_columnIndexOfBookingTime)
          val _tmpVehicleColour: String
          _tmpVehicleColour = _stmt.getText(_columnIndexOfVehicleColour)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpInternalNotes: String
          _tmpInternalNotes = _stmt.getText(_columnIndexOfInternalNotes)
          val _tmpDamageNotes: String
          _tmpDamageNotes = _stmt.getText(_columnIndexOfDamageNotes)
          // Arguments are passed by position, so their order must match the JobEntity constructor
          // exactly. The text fields are all of type String, so a swap between two of them would
          // still compile.
          _item = JobEntity(_tmpId,_tmpRegistration,_tmpMakeModel,_tmpReference,_tmpServiceRequired,_tmpPriority,_tmpPriorityLabel,_tmpIsCustomerWaiting,_tmpDueTime,_tmpParkingLocation,_tmpStatus,_tmpSpecialInstructions,_tmpDealershipName,_tmpDealershipId,_tmpValeterId,_tmpHasDamageCheck,_tmpIsLocalModified,_tmpSection,_tmpRequestedByName,_tmpCustomerName,_tmpCustomerPhone,_tmpCustomerEmail,_tmpBookingDate,_tmpBookingTime,_tmpVehicleColour,_tmpAddress,_tmpInternalNotes,_tmpDamageNotes)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or an
        // entity constructor throws.
        _stmt.close()
      }
    }
  }

  /**
   * This is a one-shot read: read-only and outside a transaction. It returns null when no job has
   * the given id.
   */
  public override suspend fun getJobById(jobId: String): JobEntity? {
    // LIMIT 1 stops after the first match. There is no ORDER BY, so if several rows ever shared
    // the id, the query does not fix which one is returned.
    val _sql: String = "SELECT * FROM jobs WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // jobId is bound as a parameter at position 1 rather than joined into the SQL string, so
        // its contents are never parsed as SQL.
        _stmt.bindText(_argIndex, jobId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRegistration: Int = getColumnIndexOrThrow(_stmt, "registration")
        val _columnIndexOfMakeModel: Int = getColumnIndexOrThrow(_stmt, "makeModel")
        val _columnIndexOfReference: Int = getColumnIndexOrThrow(_stmt, "reference")
        val _columnIndexOfServiceRequired: Int = getColumnIndexOrThrow(_stmt, "serviceRequired")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfPriorityLabel: Int = getColumnIndexOrThrow(_stmt, "priorityLabel")
        val _columnIndexOfIsCustomerWaiting: Int = getColumnIndexOrThrow(_stmt, "isCustomerWaiting")
        val _columnIndexOfDueTime: Int = getColumnIndexOrThrow(_stmt, "dueTime")
        val _columnIndexOfParkingLocation: Int = getColumnIndexOrThrow(_stmt, "parkingLocation")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSpecialInstructions: Int = getColumnIndexOrThrow(_stmt,
            "specialInstructions")
        val _columnIndexOfDealershipName: Int = getColumnIndexOrThrow(_stmt, "dealershipName")
        val _columnIndexOfDealershipId: Int = getColumnIndexOrThrow(_stmt, "dealershipId")
        val _columnIndexOfValeterId: Int = getColumnIndexOrThrow(_stmt, "valeterId")
        val _columnIndexOfHasDamageCheck: Int = getColumnIndexOrThrow(_stmt, "hasDamageCheck")
        val _columnIndexOfIsLocalModified: Int = getColumnIndexOrThrow(_stmt, "isLocalModified")
        val _columnIndexOfSection: Int = getColumnIndexOrThrow(_stmt, "section")
        val _columnIndexOfRequestedByName: Int = getColumnIndexOrThrow(_stmt, "requestedByName")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfCustomerEmail: Int = getColumnIndexOrThrow(_stmt, "customerEmail")
        val _columnIndexOfBookingDate: Int = getColumnIndexOrThrow(_stmt, "bookingDate")
        val _columnIndexOfBookingTime: Int = getColumnIndexOrThrow(_stmt, "bookingTime")
        val _columnIndexOfVehicleColour: Int = getColumnIndexOrThrow(_stmt, "vehicleColour")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfInternalNotes: Int = getColumnIndexOrThrow(_stmt, "internalNotes")
        val _columnIndexOfDamageNotes: Int = getColumnIndexOrThrow(_stmt, "damageNotes")
        val _result: JobEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRegistration: String
          _tmpRegistration = _stmt.getText(_columnIndexOfRegistration)
          val _tmpMakeModel: String
          _tmpMakeModel = _stmt.getText(_columnIndexOfMakeModel)
          val _tmpReference: String
          _tmpReference = _stmt.getText(_columnIndexOfReference)
          val _tmpServiceRequired: String
          _tmpServiceRequired = _stmt.getText(_columnIndexOfServiceRequired)
          val _tmpPriority: String
          _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          val _tmpPriorityLabel: String
          _tmpPriorityLabel = _stmt.getText(_columnIndexOfPriorityLabel)
          val _tmpIsCustomerWaiting: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCustomerWaiting).toInt()
          _tmpIsCustomerWaiting = _tmp != 0
          val _tmpDueTime: String
          _tmpDueTime = _stmt.getText(_columnIndexOfDueTime)
          val _tmpParkingLocation: String
          _tmpParkingLocation = _stmt.getText(_columnIndexOfParkingLocation)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSpecialInstructions: String
          _tmpSpecialInstructions = _stmt.getText(_columnIndexOfSpecialInstructions)
          val _tmpDealershipName: String
          _tmpDealershipName = _stmt.getText(_columnIndexOfDealershipName)
          val _tmpDealershipId: String
          _tmpDealershipId = _stmt.getText(_columnIndexOfDealershipId)
          val _tmpValeterId: String
          _tmpValeterId = _stmt.getText(_columnIndexOfValeterId)
          val _tmpHasDamageCheck: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHasDamageCheck).toInt()
          _tmpHasDamageCheck = _tmp_1 != 0
          val _tmpIsLocalModified: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsLocalModified).toInt()
          _tmpIsLocalModified = _tmp_2 != 0
          val _tmpSection: String
          _tmpSection = _stmt.getText(_columnIndexOfSection)
          val _tmpRequestedByName: String
          _tmpRequestedByName = _stmt.getText(_columnIndexOfRequestedByName)
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpCustomerPhone: String
          _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
          val _tmpCustomerEmail: String
          _tmpCustomerEmail = _stmt.getText(_columnIndexOfCustomerEmail)
          val _tmpBookingDate: String
          _tmpBookingDate = _stmt.getText(_columnIndexOfBookingDate)
          val _tmpBookingTime: String
          _tmpBookingTime = _stmt.getText(_columnIndexOfBookingTime)
          val _tmpVehicleColour: String
          _tmpVehicleColour = _stmt.getText(_columnIndexOfVehicleColour)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpInternalNotes: String
          _tmpInternalNotes = _stmt.getText(_columnIndexOfInternalNotes)
          val _tmpDamageNotes: String
          _tmpDamageNotes = _stmt.getText(_columnIndexOfDamageNotes)
          _result = JobEntity(_tmpId,_tmpRegistration,_tmpMakeModel,_tmpReference,_tmpServiceRequired,_tmpPriority,_tmpPriorityLabel,_tmpIsCustomerWaiting,_tmpDueTime,_tmpParkingLocation,_tmpStatus,_tmpSpecialInstructions,_tmpDealershipName,_tmpDealershipId,_tmpValeterId,_tmpHasDamageCheck,_tmpIsLocalModified,_tmpSection,_tmpRequestedByName,_tmpCustomerName,_tmpCustomerPhone,_tmpCustomerEmail,_tmpBookingDate,_tmpBookingTime,_tmpVehicleColour,_tmpAddress,_tmpInternalNotes,_tmpDamageNotes)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the first check whose jobId matches, or null if there is none. Without an ORDER BY,
   * the query does not decide which check comes back when several share a jobId.
   */
  public override suspend fun getCheckForJob(jobId: String): PreValetCheckEntity? {
    val _sql: String = "SELECT * FROM pre_valet_checks WHERE jobId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // jobId fills the only placeholder, at position 1.
        _stmt.bindText(_argIndex, jobId)
        val _columnIndexOfJobId: Int = getColumnIndexOrThrow(_stmt, "jobId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfValeterId: Int = getColumnIndexOrThrow(_stmt, "valeterId")
        val _columnIndexOfDealershipId: Int = getColumnIndexOrThrow(_stmt, "dealershipId")
        val _columnIndexOfScratches: Int = getColumnIndexOrThrow(_stmt, "scratches")
        val _columnIndexOfDents: Int = getColumnIndexOrThrow(_stmt, "dents")
        val _columnIndexOfStains: Int = getColumnIndexOrThrow(_stmt, "stains")
        val _columnIndexOfMissingMats: Int = getColumnIndexOrThrow(_stmt, "missingMats")
        val _columnIndexOfWarningLights: Int = getColumnIndexOrThrow(_stmt, "warningLights")
        val _columnIndexOfExistingDamage: Int = getColumnIndexOrThrow(_stmt, "existingDamage")
        val _columnIndexOfOtherNotes: Int = getColumnIndexOrThrow(_stmt, "otherNotes")
        val _columnIndexOfPhotoPaths: Int = getColumnIndexOrThrow(_stmt, "photoPaths")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: PreValetCheckEntity?
        if (_stmt.step()) {
          val _tmpJobId: String
          _tmpJobId = _stmt.getText(_columnIndexOfJobId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpTime: String
          _tmpTime = _stmt.getText(_columnIndexOfTime)
          val _tmpValeterId: String
          _tmpValeterId = _stmt.getText(_columnIndexOfValeterId)
          val _tmpDealershipId: String
          _tmpDealershipId = _stmt.getText(_columnIndexOfDealershipId)
          val _tmpScratches: Boolean
          val _tmp: Int
          // Each of the six condition flags is decoded the same way: getLong, then toInt, then a
          // comparison with 0.
          _tmp = _stmt.getLong(_columnIndexOfScratches).toInt()
          _tmpScratches = _tmp != 0
          val _tmpDents: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDents).toInt()
          _tmpDents = _tmp_1 != 0
          val _tmpStains: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfStains).toInt()
          _tmpStains = _tmp_2 != 0
          val _tmpMissingMats: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfMissingMats).toInt()
          _tmpMissingMats = _tmp_3 != 0
          val _tmpWarningLights: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfWarningLights).toInt()
          _tmpWarningLights = _tmp_4 != 0
          val _tmpExistingDamage: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfExistingDamage).toInt()
          _tmpExistingDamage = _tmp_5 != 0
          val _tmpOtherNotes: String
          _tmpOtherNotes = _stmt.getText(_columnIndexOfOtherNotes)
          val _tmpPhotoPaths: String
          _tmpPhotoPaths = _stmt.getText(_columnIndexOfPhotoPaths)
          val _tmpIsSynced: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp_6 != 0
          _result = PreValetCheckEntity(_tmpJobId,_tmpDate,_tmpTime,_tmpValeterId,_tmpDealershipId,_tmpScratches,_tmpDents,_tmpStains,_tmpMissingMats,_tmpWarningLights,_tmpExistingDamage,_tmpOtherNotes,_tmpPhotoPaths,_tmpIsSynced)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists every check still stored with isSynced = 0, in whatever order SQLite scans them, since
   * there is no ORDER BY. A check leaves this list only when it is saved again through insertCheck
   * with isSynced true, because no other statement here writes that column.
   */
  public override suspend fun getUnsyncedChecks(): List<PreValetCheckEntity> {
    val _sql: String = "SELECT * FROM pre_valet_checks WHERE isSynced = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfJobId: Int = getColumnIndexOrThrow(_stmt, "jobId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfValeterId: Int = getColumnIndexOrThrow(_stmt, "valeterId")
        val _columnIndexOfDealershipId: Int = getColumnIndexOrThrow(_stmt, "dealershipId")
        val _columnIndexOfScratches: Int = getColumnIndexOrThrow(_stmt, "scratches")
        val _columnIndexOfDents: Int = getColumnIndexOrThrow(_stmt, "dents")
        val _columnIndexOfStains: Int = getColumnIndexOrThrow(_stmt, "stains")
        val _columnIndexOfMissingMats: Int = getColumnIndexOrThrow(_stmt, "missingMats")
        val _columnIndexOfWarningLights: Int = getColumnIndexOrThrow(_stmt, "warningLights")
        val _columnIndexOfExistingDamage: Int = getColumnIndexOrThrow(_stmt, "existingDamage")
        val _columnIndexOfOtherNotes: Int = getColumnIndexOrThrow(_stmt, "otherNotes")
        val _columnIndexOfPhotoPaths: Int = getColumnIndexOrThrow(_stmt, "photoPaths")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<PreValetCheckEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PreValetCheckEntity
          val _tmpJobId: String
          _tmpJobId = _stmt.getText(_columnIndexOfJobId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpTime: String
          _tmpTime = _stmt.getText(_columnIndexOfTime)
          val _tmpValeterId: String
          _tmpValeterId = _stmt.getText(_columnIndexOfValeterId)
          val _tmpDealershipId: String
          _tmpDealershipId = _stmt.getText(_columnIndexOfDealershipId)
          val _tmpScratches: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfScratches).toInt()
          _tmpScratches = _tmp != 0
          val _tmpDents: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDents).toInt()
          _tmpDents = _tmp_1 != 0
          val _tmpStains: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfStains).toInt()
          _tmpStains = _tmp_2 != 0
          val _tmpMissingMats: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfMissingMats).toInt()
          _tmpMissingMats = _tmp_3 != 0
          val _tmpWarningLights: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfWarningLights).toInt()
          _tmpWarningLights = _tmp_4 != 0
          val _tmpExistingDamage: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfExistingDamage).toInt()
          _tmpExistingDamage = _tmp_5 != 0
          val _tmpOtherNotes: String
          _tmpOtherNotes = _stmt.getText(_columnIndexOfOtherNotes)
          val _tmpPhotoPaths: String
          _tmpPhotoPaths = _stmt.getText(_columnIndexOfPhotoPaths)
          val _tmpIsSynced: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp_6 != 0
          _item = PreValetCheckEntity(_tmpJobId,_tmpDate,_tmpTime,_tmpValeterId,_tmpDealershipId,_tmpScratches,_tmpDents,_tmpStains,_tmpMissingMats,_tmpWarningLights,_tmpExistingDamage,_tmpOtherNotes,_tmpPhotoPaths,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Watches the whole job_messages table, so a write for any job re-runs this query, but only the
   * rows for jobId are emitted. Messages come oldest first by numeric timestamp, and messages with
   * equal timestamps have no fixed order.
   */
  public override fun getMessagesForJobFlow(jobId: String): Flow<List<JobMessageEntity>> {
    val _sql: String = "SELECT * FROM job_messages WHERE jobId = ? ORDER BY timestamp ASC"
    return createFlow(__db, false, arrayOf("job_messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jobId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfJobId: Int = getColumnIndexOrThrow(_stmt, "jobId")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "senderName")
        val _columnIndexOfSenderRole: Int = getColumnIndexOrThrow(_stmt, "senderRole")
        val _columnIndexOfMessageText: Int = getColumnIndexOrThrow(_stmt, "messageText")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfIsFlaggedIssue: Int = getColumnIndexOrThrow(_stmt, "isFlaggedIssue")
        val _columnIndexOfFlagType: Int = getColumnIndexOrThrow(_stmt, "flagType")
        val _columnIndexOfIsLocalOnly: Int = getColumnIndexOrThrow(_stmt, "isLocalOnly")
        val _result: MutableList<JobMessageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: JobMessageEntity
          val _tmpId: Int
          // The id column is read as Long and narrowed to Int to match the entity. The narrowing
          // keeps only the low 32 bits, so a key above Int.MAX_VALUE would come back changed.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpJobId: String
          _tmpJobId = _stmt.getText(_columnIndexOfJobId)
          val _tmpSenderName: String
          _tmpSenderName = _stmt.getText(_columnIndexOfSenderName)
          val _tmpSenderRole: String
          _tmpSenderRole = _stmt.getText(_columnIndexOfSenderRole)
          val _tmpMessageText: String
          _tmpMessageText = _stmt.getText(_columnIndexOfMessageText)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpIsFlaggedIssue: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFlaggedIssue).toInt()
          _tmpIsFlaggedIssue = _tmp != 0
          val _tmpFlagType: String?
          if (_stmt.isNull(_columnIndexOfFlagType)) {
            _tmpFlagType = null
          } else {
            _tmpFlagType = _stmt.getText(_columnIndexOfFlagType)
          }
          val _tmpIsLocalOnly: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLocalOnly).toInt()
          _tmpIsLocalOnly = _tmp_1 != 0
          _item = JobMessageEntity(_tmpId,_tmpJobId,_tmpSenderName,_tmpSenderRole,_tmpMessageText,_tmpTimestamp,_tmpIsFlaggedIssue,_tmpFlagType,_tmpIsLocalOnly)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same query as getMessagesForJobFlow but only once, returning the current list,
   * read-only and outside a transaction.
   */
  public override suspend fun getMessagesForJob(jobId: String): List<JobMessageEntity> {
    val _sql: String = "SELECT * FROM job_messages WHERE jobId = ? ORDER BY timestamp ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jobId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfJobId: Int = getColumnIndexOrThrow(_stmt, "jobId")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "senderName")
        val _columnIndexOfSenderRole: Int = getColumnIndexOrThrow(_stmt, "senderRole")
        val _columnIndexOfMessageText: Int = getColumnIndexOrThrow(_stmt, "messageText")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfIsFlaggedIssue: Int = getColumnIndexOrThrow(_stmt, "isFlaggedIssue")
        val _columnIndexOfFlagType: Int = getColumnIndexOrThrow(_stmt, "flagType")
        val _columnIndexOfIsLocalOnly: Int = getColumnIndexOrThrow(_stmt, "isLocalOnly")
        val _result: MutableList<JobMessageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: JobMessageEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpJobId: String
          _tmpJobId = _stmt.getText(_columnIndexOfJobId)
          val _tmpSenderName: String
          _tmpSenderName = _stmt.getText(_columnIndexOfSenderName)
          val _tmpSenderRole: String
          _tmpSenderRole = _stmt.getText(_columnIndexOfSenderRole)
          val _tmpMessageText: String
          _tmpMessageText = _stmt.getText(_columnIndexOfMessageText)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpIsFlaggedIssue: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFlaggedIssue).toInt()
          _tmpIsFlaggedIssue = _tmp != 0
          val _tmpFlagType: String?
          if (_stmt.isNull(_columnIndexOfFlagType)) {
            _tmpFlagType = null
          } else {
            _tmpFlagType = _stmt.getText(_columnIndexOfFlagType)
          }
          val _tmpIsLocalOnly: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLocalOnly).toInt()
          _tmpIsLocalOnly = _tmp_1 != 0
          _item = JobMessageEntity(_tmpId,_tmpJobId,_tmpSenderName,_tmpSenderRole,_tmpMessageText,_tmpTimestamp,_tmpIsFlaggedIssue,_tmpFlagType,_tmpIsLocalOnly)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Collects messages from every job that are still marked isLocalOnly = 1, oldest first. The
   * result is the full set that getUnsyncedMessagesForJob would return job by job.
   */
  public override suspend fun getUnsyncedMessages(): List<JobMessageEntity> {
    val _sql: String = "SELECT * FROM job_messages WHERE isLocalOnly = 1 ORDER BY timestamp ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfJobId: Int = getColumnIndexOrThrow(_stmt, "jobId")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "senderName")
        val _columnIndexOfSenderRole: Int = getColumnIndexOrThrow(_stmt, "senderRole")
        val _columnIndexOfMessageText: Int = getColumnIndexOrThrow(_stmt, "messageText")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfIsFlaggedIssue: Int = getColumnIndexOrThrow(_stmt, "isFlaggedIssue")
        val _columnIndexOfFlagType: Int = getColumnIndexOrThrow(_stmt, "flagType")
        val _columnIndexOfIsLocalOnly: Int = getColumnIndexOrThrow(_stmt, "isLocalOnly")
        val _result: MutableList<JobMessageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: JobMessageEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpJobId: String
          _tmpJobId = _stmt.getText(_columnIndexOfJobId)
          val _tmpSenderName: String
          _tmpSenderName = _stmt.getText(_columnIndexOfSenderName)
          val _tmpSenderRole: String
          _tmpSenderRole = _stmt.getText(_columnIndexOfSenderRole)
          val _tmpMessageText: String
          _tmpMessageText = _stmt.getText(_columnIndexOfMessageText)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpIsFlaggedIssue: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFlaggedIssue).toInt()
          _tmpIsFlaggedIssue = _tmp != 0
          val _tmpFlagType: String?
          if (_stmt.isNull(_columnIndexOfFlagType)) {
            _tmpFlagType = null
          } else {
            _tmpFlagType = _stmt.getText(_columnIndexOfFlagType)
          }
          val _tmpIsLocalOnly: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLocalOnly).toInt()
          _tmpIsLocalOnly = _tmp_1 != 0
          _item = JobMessageEntity(_tmpId,_tmpJobId,_tmpSenderName,_tmpSenderRole,_tmpMessageText,_tmpTimestamp,_tmpIsFlaggedIssue,_tmpFlagType,_tmpIsLocalOnly)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Narrows the local-only set to one job. Both conditions must hold, so a synced message for the
   * job, or a local-only message for another job, is left out.
   */
  public override suspend fun getUnsyncedMessagesForJob(jobId: String): List<JobMessageEntity> {
    val _sql: String = "SELECT * FROM job_messages WHERE jobId = ? AND isLocalOnly = 1 ORDER BY timestamp ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jobId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfJobId: Int = getColumnIndexOrThrow(_stmt, "jobId")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "senderName")
        val _columnIndexOfSenderRole: Int = getColumnIndexOrThrow(_stmt, "senderRole")
        val _columnIndexOfMessageText: Int = getColumnIndexOrThrow(_stmt, "messageText")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfIsFlaggedIssue: Int = getColumnIndexOrThrow(_stmt, "isFlaggedIssue")
        val _columnIndexOfFlagType: Int = getColumnIndexOrThrow(_stmt, "flagType")
        val _columnIndexOfIsLocalOnly: Int = getColumnIndexOrThrow(_stmt, "isLocalOnly")
        val _result: MutableList<JobMessageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: JobMessageEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpJobId: String
          _tmpJobId = _stmt.getText(_columnIndexOfJobId)
          val _tmpSenderName: String
          _tmpSenderName = _stmt.getText(_columnIndexOfSenderName)
          val _tmpSenderRole: String
          _tmpSenderRole = _stmt.getText(_columnIndexOfSenderRole)
          val _tmpMessageText: String
          _tmpMessageText = _stmt.getText(_columnIndexOfMessageText)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpIsFlaggedIssue: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFlaggedIssue).toInt()
          _tmpIsFlaggedIssue = _tmp != 0
          val _tmpFlagType: String?
          if (_stmt.isNull(_columnIndexOfFlagType)) {
            _tmpFlagType = null
          } else {
            _tmpFlagType = _stmt.getText(_columnIndexOfFlagType)
          }
          val _tmpIsLocalOnly: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLocalOnly).toInt()
          _tmpIsLocalOnly = _tmp_1 != 0
          _item = JobMessageEntity(_tmpId,_tmpJobId,_tmpSenderName,_tmpSenderRole,_tmpMessageText,_tmpTimestamp,_tmpIsFlaggedIssue,_tmpFlagType,_tmpIsLocalOnly)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits all notifications newest first, because the numeric timestamp sorts in descending order.
   * It emits again after any write to the notifications table, including the mark-read updates
   * below.
   */
  public override fun getNotificationsFlow(): Flow<List<NotificationEntity>> {
    val _sql: String = "SELECT * FROM notifications ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("notifications")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
        val _columnIndexOfJobId: Int = getColumnIndexOrThrow(_stmt, "jobId")
        val _result: MutableList<NotificationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: NotificationEntity
          val _tmpId: Int
          // The id is narrowed from Long to Int, matching the Int that markNotificationRead takes
          // to find the row again.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpBody: String
          _tmpBody = _stmt.getText(_columnIndexOfBody)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpIsRead: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRead).toInt()
          _tmpIsRead = _tmp != 0
          val _tmpJobId: String?
          if (_stmt.isNull(_columnIndexOfJobId)) {
            _tmpJobId = null
          } else {
            _tmpJobId = _stmt.getText(_columnIndexOfJobId)
          }
          _item = NotificationEntity(_tmpId,_tmpTitle,_tmpBody,_tmpTimestamp,_tmpIsRead,_tmpJobId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The literal id = 1 means only that row is ever returned, and null comes back when it is
   * absent, for example after deleteSession.
   */
  public override suspend fun getSession(): SessionEntity? {
    val _sql: String = "SELECT * FROM session WHERE id = 1 LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfValeterId: Int = getColumnIndexOrThrow(_stmt, "valeterId")
        val _columnIndexOfValeterName: Int = getColumnIndexOrThrow(_stmt, "valeterName")
        val _columnIndexOfDealershipId: Int = getColumnIndexOrThrow(_stmt, "dealershipId")
        val _columnIndexOfDealershipName: Int = getColumnIndexOrThrow(_stmt, "dealershipName")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfRememberMe: Int = getColumnIndexOrThrow(_stmt, "rememberMe")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfDealershipIdsString: Int = getColumnIndexOrThrow(_stmt,
            "dealershipIdsString")
        val _result: SessionEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          // The id is read back even though the query fixed it to 1, because the SessionEntity
          // constructor expects it as its first argument.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpValeterId: String
          _tmpValeterId = _stmt.getText(_columnIndexOfValeterId)
          val _tmpValeterName: String
          _tmpValeterName = _stmt.getText(_columnIndexOfValeterName)
          val _tmpDealershipId: String
          _tmpDealershipId = _stmt.getText(_columnIndexOfDealershipId)
          val _tmpDealershipName: String
          _tmpDealershipName = _stmt.getText(_columnIndexOfDealershipName)
          val _tmpToken: String
          _tmpToken = _stmt.getText(_columnIndexOfToken)
          val _tmpRememberMe: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfRememberMe).toInt()
          _tmpRememberMe = _tmp != 0
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpDealershipIdsString: String
          _tmpDealershipIdsString = _stmt.getText(_columnIndexOfDealershipIdsString)
          _result = SessionEntity(_tmpId,_tmpValeterId,_tmpValeterName,_tmpDealershipId,_tmpDealershipName,_tmpToken,_tmpRememberMe,_tmpUsername,_tmpRole,_tmpDealershipIdsString)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every marker whose jobId matches, with no ORDER BY. The list order is not fixed, so
   * callers that need the markers in a set order must sort them.
   */
  public override suspend fun getDamageMarkersForJob(jobId: String): List<DamageMarkerEntity> {
    val _sql: String = "SELECT * FROM damage_markers WHERE jobId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jobId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfJobId: Int = getColumnIndexOrThrow(_stmt, "jobId")
        val _columnIndexOfReference: Int = getColumnIndexOrThrow(_stmt, "reference")
        val _columnIndexOfDamageType: Int = getColumnIndexOrThrow(_stmt, "damageType")
        val _columnIndexOfXRatio: Int = getColumnIndexOrThrow(_stmt, "xRatio")
        val _columnIndexOfYRatio: Int = getColumnIndexOrThrow(_stmt, "yRatio")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photoPath")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<DamageMarkerEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DamageMarkerEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpJobId: String
          _tmpJobId = _stmt.getText(_columnIndexOfJobId)
          val _tmpReference: String
          _tmpReference = _stmt.getText(_columnIndexOfReference)
          val _tmpDamageType: String
          _tmpDamageType = _stmt.getText(_columnIndexOfDamageType)
          val _tmpXRatio: Float
          // The stored Double is narrowed to Float to match the entity. Values written through the
          // insert adapter come back unchanged.
          _tmpXRatio = _stmt.getDouble(_columnIndexOfXRatio).toFloat()
          val _tmpYRatio: Float
          _tmpYRatio = _stmt.getDouble(_columnIndexOfYRatio).toFloat()
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpPhotoPath: String
          _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = DamageMarkerEntity(_tmpId,_tmpJobId,_tmpReference,_tmpDamageType,_tmpXRatio,_tmpYRatio,_tmpColor,_tmpNotes,_tmpCreatedBy,_tmpCreatedAt,_tmpPhotoPath,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every entry, sorted by the date text in descending order. For example, "2024-05-02"
   * precedes "2024-05-01" only because both strings have the same layout; dates written in mixed
   * formats would sort by their characters, not by calendar order.
   */
  public override suspend fun getAllTimesheetEntries(): List<TimesheetEntryEntity> {
    val _sql: String = "SELECT * FROM timesheet_entries ORDER BY date DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfClockInTime: Int = getColumnIndexOrThrow(_stmt, "clockInTime")
        val _columnIndexOfClockOutTime: Int = getColumnIndexOrThrow(_stmt, "clockOutTime")
        val _columnIndexOfBreakStartTime: Int = getColumnIndexOrThrow(_stmt, "breakStartTime")
        val _columnIndexOfBreakEndTime: Int = getColumnIndexOrThrow(_stmt, "breakEndTime")
        val _columnIndexOfBreakDurationMinutes: Int = getColumnIndexOrThrow(_stmt,
            "breakDurationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTotalWorkedMinutes: Int = getColumnIndexOrThrow(_stmt,
            "totalWorkedMinutes")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<TimesheetEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TimesheetEntryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpClockInTime: String?
          if (_stmt.isNull(_columnIndexOfClockInTime)) {
            _tmpClockInTime = null
          } else {
            _tmpClockInTime = _stmt.getText(_columnIndexOfClockInTime)
          }
          val _tmpClockOutTime: String?
          if (_stmt.isNull(_columnIndexOfClockOutTime)) {
            _tmpClockOutTime = null
          } else {
            _tmpClockOutTime = _stmt.getText(_columnIndexOfClockOutTime)
          }
          val _tmpBreakStartTime: String?
          if (_stmt.isNull(_columnIndexOfBreakStartTime)) {
            _tmpBreakStartTime = null
          } else {
            _tmpBreakStartTime = _stmt.getText(_columnIndexOfBreakStartTime)
          }
          val _tmpBreakEndTime: String?
          if (_stmt.isNull(_columnIndexOfBreakEndTime)) {
            _tmpBreakEndTime = null
          } else {
            _tmpBreakEndTime = _stmt.getText(_columnIndexOfBreakEndTime)
          }
          val _tmpBreakDurationMinutes: Int
          // Minute counts are narrowed from Long to Int. Values within the Int range, such as 480,
          // come back exactly as they were stored.
          _tmpBreakDurationMinutes = _stmt.getLong(_columnIndexOfBreakDurationMinutes).toInt()
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpTotalWorkedMinutes: Int
          _tmpTotalWorkedMinutes = _stmt.getLong(_columnIndexOfTotalWorkedMinutes).toInt()
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = TimesheetEntryEntity(_tmpId,_tmpDate,_tmpClockInTime,_tmpClockOutTime,_tmpBreakStartTime,_tmpBreakEndTime,_tmpBreakDurationMinutes,_tmpNotes,_tmpStatus,_tmpTotalWorkedMinutes,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the first entry whose date text equals the argument exactly, or null if there is none.
   * Matching is by string, so "2024-05-01" and "2024-5-1" do not match each other.
   */
  public override suspend fun getTimesheetEntryByDate(date: String): TimesheetEntryEntity? {
    val _sql: String = "SELECT * FROM timesheet_entries WHERE date = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The date fills the only placeholder, at position 1.
        _stmt.bindText(_argIndex, date)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfClockInTime: Int = getColumnIndexOrThrow(_stmt, "clockInTime")
        val _columnIndexOfClockOutTime: Int = getColumnIndexOrThrow(_stmt, "clockOutTime")
        val _columnIndexOfBreakStartTime: Int = getColumnIndexOrThrow(_stmt, "breakStartTime")
        val _columnIndexOfBreakEndTime: Int = getColumnIndexOrThrow(_stmt, "breakEndTime")
        val _columnIndexOfBreakDurationMinutes: Int = getColumnIndexOrThrow(_stmt,
            "breakDurationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTotalWorkedMinutes: Int = getColumnIndexOrThrow(_stmt,
            "totalWorkedMinutes")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: TimesheetEntryEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpClockInTime: String?
          if (_stmt.isNull(_columnIndexOfClockInTime)) {
            _tmpClockInTime = null
          } else {
            _tmpClockInTime = _stmt.getText(_columnIndexOfClockInTime)
          }
          val _tmpClockOutTime: String?
          if (_stmt.isNull(_columnIndexOfClockOutTime)) {
            _tmpClockOutTime = null
          } else {
            _tmpClockOutTime = _stmt.getText(_columnIndexOfClockOutTime)
          }
          val _tmpBreakStartTime: String?
          if (_stmt.isNull(_columnIndexOfBreakStartTime)) {
            _tmpBreakStartTime = null
          } else {
            _tmpBreakStartTime = _stmt.getText(_columnIndexOfBreakStartTime)
          }
          val _tmpBreakEndTime: String?
          if (_stmt.isNull(_columnIndexOfBreakEndTime)) {
            _tmpBreakEndTime = null
          } else {
            _tmpBreakEndTime = _stmt.getText(_columnIndexOfBreakEndTime)
          }
          val _tmpBreakDurationMinutes: Int
          _tmpBreakDurationMinutes = _stmt.getLong(_columnIndexOfBreakDurationMinutes).toInt()
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpTotalWorkedMinutes: Int
          _tmpTotalWorkedMinutes = _stmt.getLong(_columnIndexOfTotalWorkedMinutes).toInt()
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _result = TimesheetEntryEntity(_tmpId,_tmpDate,_tmpClockInTime,_tmpClockOutTime,_tmpBreakStartTime,_tmpBreakEndTime,_tmpBreakDurationMinutes,_tmpNotes,_tmpStatus,_tmpTotalWorkedMinutes,_tmpIsSynced)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row from jobs inside a write transaction. After the commit, getAllJobsFlow emits
   * an empty list.
   */
  public override suspend fun clearJobs() {
    val _sql: String = "DELETE FROM jobs"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step runs the DELETE. The statement returns no rows, so nothing is read back.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes all of the job's messages, whether or not they are still local-only. A jobId with no
   * messages deletes nothing and raises nothing.
   */
  public override suspend fun clearMessagesForJob(jobId: String) {
    val _sql: String = "DELETE FROM job_messages WHERE jobId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jobId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes only the job's messages with isLocalOnly = 0, so messages still flagged as local-only
   * survive this delete.
   */
  public override suspend fun clearSyncedMessagesForJob(jobId: String) {
    val _sql: String = "DELETE FROM job_messages WHERE jobId = ? AND isLocalOnly = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jobId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets isRead to 1 on the notification with this id. An unknown id changes no rows and raises
   * nothing, and calling it twice leaves the row the same.
   */
  public override suspend fun markNotificationRead(id: Int) {
    val _sql: String = "UPDATE notifications SET isRead = 1 WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The Int id is widened to Long for binding, the inverse of the narrowing in
        // getNotificationsFlow.
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * With no WHERE clause, every notification is marked read in one statement, inside one
   * transaction.
   */
  public override suspend fun markAllNotificationsRead() {
    val _sql: String = "UPDATE notifications SET isRead = 1"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes only the row whose id is 1, the same row that getSession reads. A session stored under
   * any other key is untouched.
   */
  public override suspend fun deleteSession() {
    val _sql: String = "DELETE FROM session WHERE id = 1"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the single marker with this text id. An id that does not exist deletes nothing and
   * raises nothing.
   */
  public override suspend fun deleteDamageMarker(markerId: String) {
    val _sql: String = "DELETE FROM damage_markers WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, markerId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every marker whose jobId matches, in one statement and one transaction, so either all
   * of them go or none do.
   */
  public override suspend fun clearDamageMarkersForJob(jobId: String) {
    val _sql: String = "DELETE FROM damage_markers WHERE jobId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jobId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Every column here maps to String, Int, Long, Float or Boolean and is converted inline in the
   * adapters and readers. For that reason no converter classes are required, and
   * getRequiredConverters returns an empty list.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
