package com.example.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ValetDatabase_Impl : ValetDatabase() {
  private val _valetDao: Lazy<ValetDao> = lazy {
    ValetDao_Impl(this)
  }


  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(5, "385bdb4fb6bf8df5233182cc735db0e4", "9fcb30869e8f9ee33c37837afe9f499b") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `jobs` (`id` TEXT NOT NULL, `registration` TEXT NOT NULL, `makeModel` TEXT NOT NULL, `reference` TEXT NOT NULL, `serviceRequired` TEXT NOT NULL, `priority` TEXT NOT NULL, `priorityLabel` TEXT NOT NULL, `isCustomerWaiting` INTEGER NOT NULL, `dueTime` TEXT NOT NULL, `parkingLocation` TEXT NOT NULL, `status` TEXT NOT NULL, `specialInstructions` TEXT NOT NULL, `dealershipName` TEXT NOT NULL, `dealershipId` TEXT NOT NULL, `valeterId` TEXT NOT NULL, `hasDamageCheck` INTEGER NOT NULL, `isLocalModified` INTEGER NOT NULL, `section` TEXT NOT NULL, `requestedByName` TEXT NOT NULL, `customerName` TEXT NOT NULL, `customerPhone` TEXT NOT NULL, `customerEmail` TEXT NOT NULL, `bookingDate` TEXT NOT NULL, `bookingTime` TEXT NOT NULL, `vehicleColour` TEXT NOT NULL, `address` TEXT NOT NULL, `internalNotes` TEXT NOT NULL, `damageNotes` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pre_valet_checks` (`jobId` TEXT NOT NULL, `date` TEXT NOT NULL, `time` TEXT NOT NULL, `valeterId` TEXT NOT NULL, `dealershipId` TEXT NOT NULL, `scratches` INTEGER NOT NULL, `dents` INTEGER NOT NULL, `stains` INTEGER NOT NULL, `missingMats` INTEGER NOT NULL, `warningLights` INTEGER NOT NULL, `existingDamage` INTEGER NOT NULL, `otherNotes` TEXT NOT NULL, `photoPaths` TEXT NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`jobId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `job_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `jobId` TEXT NOT NULL, `senderName` TEXT NOT NULL, `senderRole` TEXT NOT NULL, `messageText` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `isFlaggedIssue` INTEGER NOT NULL, `flagType` TEXT, `isLocalOnly` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `jobId` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `session` (`id` INTEGER NOT NULL, `valeterId` TEXT NOT NULL, `valeterName` TEXT NOT NULL, `dealershipId` TEXT NOT NULL, `dealershipName` TEXT NOT NULL, `token` TEXT NOT NULL, `rememberMe` INTEGER NOT NULL, `username` TEXT NOT NULL, `role` TEXT NOT NULL, `dealershipIdsString` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `damage_markers` (`id` TEXT NOT NULL, `jobId` TEXT NOT NULL, `reference` TEXT NOT NULL, `damageType` TEXT NOT NULL, `xRatio` REAL NOT NULL, `yRatio` REAL NOT NULL, `color` TEXT NOT NULL, `notes` TEXT NOT NULL, `createdBy` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `photoPath` TEXT NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `timesheet_entries` (`id` TEXT NOT NULL, `date` TEXT NOT NULL, `clockInTime` TEXT, `clockOutTime` TEXT, `breakStartTime` TEXT, `breakEndTime` TEXT, `breakDurationMinutes` INTEGER NOT NULL, `notes` TEXT NOT NULL, `status` TEXT NOT NULL, `totalWorkedMinutes` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '385bdb4fb6bf8df5233182cc735db0e4')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `jobs`")
        connection.execSQL("DROP TABLE IF EXISTS `pre_valet_checks`")
        connection.execSQL("DROP TABLE IF EXISTS `job_messages`")
        connection.execSQL("DROP TABLE IF EXISTS `notifications`")
        connection.execSQL("DROP TABLE IF EXISTS `session`")
        connection.execSQL("DROP TABLE IF EXISTS `damage_markers`")
        connection.execSQL("DROP TABLE IF EXISTS `timesheet_entries`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsJobs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsJobs.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("registration", TableInfo.Column("registration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("makeModel", TableInfo.Column("makeModel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("reference", TableInfo.Column("reference", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("serviceRequired", TableInfo.Column("serviceRequired", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("priority", TableInfo.Column("priority", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("priorityLabel", TableInfo.Column("priorityLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("isCustomerWaiting", TableInfo.Column("isCustomerWaiting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("dueTime", TableInfo.Column("dueTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("parkingLocation", TableInfo.Column("parkingLocation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("specialInstructions", TableInfo.Column("specialInstructions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("dealershipName", TableInfo.Column("dealershipName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("dealershipId", TableInfo.Column("dealershipId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("valeterId", TableInfo.Column("valeterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("hasDamageCheck", TableInfo.Column("hasDamageCheck", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("isLocalModified", TableInfo.Column("isLocalModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("section", TableInfo.Column("section", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("requestedByName", TableInfo.Column("requestedByName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("customerName", TableInfo.Column("customerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("customerPhone", TableInfo.Column("customerPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("customerEmail", TableInfo.Column("customerEmail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("bookingDate", TableInfo.Column("bookingDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("bookingTime", TableInfo.Column("bookingTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("vehicleColour", TableInfo.Column("vehicleColour", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("address", TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("internalNotes", TableInfo.Column("internalNotes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobs.put("damageNotes", TableInfo.Column("damageNotes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJobs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesJobs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoJobs: TableInfo = TableInfo("jobs", _columnsJobs, _foreignKeysJobs, _indicesJobs)
        val _existingJobs: TableInfo = read(connection, "jobs")
        if (!_infoJobs.equals(_existingJobs)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |jobs(com.example.data.local.JobEntity).
              | Expected:
              |""".trimMargin() + _infoJobs + """
              |
              | Found:
              |""".trimMargin() + _existingJobs)
        }
        val _columnsPreValetChecks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPreValetChecks.put("jobId", TableInfo.Column("jobId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreValetChecks.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreValetChecks.put("time", TableInfo.Column("time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreValetChecks.put("valeterId", TableInfo.Column("valeterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreValetChecks.put("dealershipId", TableInfo.Column("dealershipId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreValetChecks.put("scratches", TableInfo.Column("scratches", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreValetChecks.put("dents", TableInfo.Column("dents", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreValetChecks.put("stains", TableInfo.Column("stains", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreValetChecks.put("missingMats", TableInfo.Column("missingMats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreValetChecks.put("warningLights", TableInfo.Column("warningLights", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreValetChecks.put("existingDamage", TableInfo.Column("existingDamage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreValetChecks.put("otherNotes", TableInfo.Column("otherNotes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreValetChecks.put("photoPaths", TableInfo.Column("photoPaths", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreValetChecks.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPreValetChecks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPreValetChecks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPreValetChecks: TableInfo = TableInfo("pre_valet_checks", _columnsPreValetChecks, _foreignKeysPreValetChecks, _indicesPreValetChecks)
        val _existingPreValetChecks: TableInfo = read(connection, "pre_valet_checks")
        if (!_infoPreValetChecks.equals(_existingPreValetChecks)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pre_valet_checks(com.example.data.local.PreValetCheckEntity).
              | Expected:
              |""".trimMargin() + _infoPreValetChecks + """
              |
              | Found:
              |""".trimMargin() + _existingPreValetChecks)
        }
        val _columnsJobMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsJobMessages.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobMessages.put("jobId", TableInfo.Column("jobId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobMessages.put("senderName", TableInfo.Column("senderName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobMessages.put("senderRole", TableInfo.Column("senderRole", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobMessages.put("messageText", TableInfo.Column("messageText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobMessages.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobMessages.put("isFlaggedIssue", TableInfo.Column("isFlaggedIssue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobMessages.put("flagType", TableInfo.Column("flagType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJobMessages.put("isLocalOnly", TableInfo.Column("isLocalOnly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJobMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesJobMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoJobMessages: TableInfo = TableInfo("job_messages", _columnsJobMessages, _foreignKeysJobMessages, _indicesJobMessages)
        val _existingJobMessages: TableInfo = read(connection, "job_messages")
        if (!_infoJobMessages.equals(_existingJobMessages)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |job_messages(com.example.data.local.JobMessageEntity).
              | Expected:
              |""".trimMargin() + _infoJobMessages + """
              |
              | Found:
              |""".trimMargin() + _existingJobMessages)
        }
        val _columnsNotifications: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNotifications.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("body", TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("jobId", TableInfo.Column("jobId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNotifications: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNotifications: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNotifications: TableInfo = TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications)
        val _existingNotifications: TableInfo = read(connection, "notifications")
        if (!_infoNotifications.equals(_existingNotifications)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |notifications(com.example.data.local.NotificationEntity).
              | Expected:
              |""".trimMargin() + _infoNotifications + """
              |
              | Found:
              |""".trimMargin() + _existingNotifications)
        }
        val _columnsSession: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSession.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("valeterId", TableInfo.Column("valeterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("valeterName", TableInfo.Column("valeterName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("dealershipId", TableInfo.Column("dealershipId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("dealershipName", TableInfo.Column("dealershipName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("token", TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("rememberMe", TableInfo.Column("rememberMe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("role", TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("dealershipIdsString", TableInfo.Column("dealershipIdsString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSession: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSession: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSession: TableInfo = TableInfo("session", _columnsSession, _foreignKeysSession, _indicesSession)
        val _existingSession: TableInfo = read(connection, "session")
        if (!_infoSession.equals(_existingSession)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |session(com.example.data.local.SessionEntity).
              | Expected:
              |""".trimMargin() + _infoSession + """
              |
              | Found:
              |""".trimMargin() + _existingSession)
        }
        val _columnsDamageMarkers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDamageMarkers.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDamageMarkers.put("jobId", TableInfo.Column("jobId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDamageMarkers.put("reference", TableInfo.Column("reference", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDamageMarkers.put("damageType", TableInfo.Column("damageType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDamageMarkers.put("xRatio", TableInfo.Column("xRatio", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDamageMarkers.put("yRatio", TableInfo.Column("yRatio", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDamageMarkers.put("color", TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDamageMarkers.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDamageMarkers.put("createdBy", TableInfo.Column("createdBy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDamageMarkers.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDamageMarkers.put("photoPath", TableInfo.Column("photoPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDamageMarkers.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDamageMarkers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDamageMarkers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDamageMarkers: TableInfo = TableInfo("damage_markers", _columnsDamageMarkers, _foreignKeysDamageMarkers, _indicesDamageMarkers)
        val _existingDamageMarkers: TableInfo = read(connection, "damage_markers")
        if (!_infoDamageMarkers.equals(_existingDamageMarkers)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |damage_markers(com.example.data.local.DamageMarkerEntity).
              | Expected:
              |""".trimMargin() + _infoDamageMarkers + """
              |
              | Found:
              |""".trimMargin() + _existingDamageMarkers)
        }
        val _columnsTimesheetEntries: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTimesheetEntries.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimesheetEntries.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimesheetEntries.put("clockInTime", TableInfo.Column("clockInTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimesheetEntries.put("clockOutTime", TableInfo.Column("clockOutTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimesheetEntries.put("breakStartTime", TableInfo.Column("breakStartTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimesheetEntries.put("breakEndTime", TableInfo.Column("breakEndTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimesheetEntries.put("breakDurationMinutes", TableInfo.Column("breakDurationMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimesheetEntries.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimesheetEntries.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimesheetEntries.put("totalWorkedMinutes", TableInfo.Column("totalWorkedMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimesheetEntries.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTimesheetEntries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTimesheetEntries: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTimesheetEntries: TableInfo = TableInfo("timesheet_entries", _columnsTimesheetEntries, _foreignKeysTimesheetEntries, _indicesTimesheetEntries)
        val _existingTimesheetEntries: TableInfo = read(connection, "timesheet_entries")
        if (!_infoTimesheetEntries.equals(_existingTimesheetEntries)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |timesheet_entries(com.example.data.local.TimesheetEntryEntity).
              | Expected:
              |""".trimMargin() + _infoTimesheetEntries + """
              |
              | Found:
              |""".trimMargin() + _existingTimesheetEntries)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "jobs", "pre_valet_checks", "job_messages", "notifications", "session", "damage_markers", "timesheet_entries")
  }

  public override fun clearAllTables() {
    super.performClear(false, "jobs", "pre_valet_checks", "job_messages", "notifications", "session", "damage_markers", "timesheet_entries")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ValetDao::class, ValetDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun valetDao(): ValetDao = _valetDao.value
}
