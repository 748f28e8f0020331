/*
 * Holds the record DAO and one lazily built database instance for the whole process. Wiping data
 * here deletes only the record table.
 */
package com.prirorel.videodownloader.room

import androidx.room.Room
import androidx.room.RoomDatabase
import app.data.RecordRepository
import com.prirorel.videodownloader.BaseApplication

/**
 * The Room database of downloaded posts, built once on the application's context.
 */
abstract class RecordDB : RoomDatabase() {
    abstract val recordDao: RecordRepository

    override fun clearAllTables() {
        // Runs raw SQL on the open helper, so only the `record` table is emptied.
        openHelper.writableDatabase.execSQL("DELETE FROM `record`")
    }

    companion object {
        @Volatile
        private var instance: RecordDB? = null

        @JvmStatic
        fun getInstance(): RecordDB = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(BaseApplication.mContext, RecordDB::class.java, "record")
                .build().also { instance = it }
        }
    }
}
