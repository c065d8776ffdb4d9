/*
 * Builds the Room database over the seven entity tables and hands out one shared instance through
 * getDatabase. The volatile field and synchronized block let concurrent first calls create just
 * one database, while later calls return the cached instance without locking.
 */
package com.example.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [
        SessionEntity::class,
        JobEntity::class,
        PreValetCheckEntity::class,
        DamageMarkerEntity::class,
        JobMessageEntity::class,
        NotificationEntity::class,
        TimesheetEntryEntity::class
    ],
    version = 4,
    exportSchema = false
)
abstract class ValetDatabase : RoomDatabase() {
    abstract fun valetDao(): ValetDao

    companion object {
        @Volatile
        private var INSTANCE: ValetDatabase? = null

        fun getDatabase(context: Context): ValetDatabase {
            return INSTANCE ?: synchronized(this) {
                // fallbackToDestructiveMigration drops and recreates the tables, losing local
                // data, when the stored version differs and no migration is given.
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    ValetDatabase::class.java,
                    "valetflow_database"
                )
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
