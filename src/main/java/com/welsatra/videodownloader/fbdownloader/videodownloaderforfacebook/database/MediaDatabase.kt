/*
 * Provides the single Room database that stores Media rows, reached through mediaDao. It is built
 * lazily on the first getInstance call.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.database.model.Media
import app.database.model.MediaDao

@Database(entities = [Media::class], version = 2, exportSchema = false)
abstract class MediaDatabase : RoomDatabase() {
    abstract fun mediaDao(): MediaDao

    companion object {
        /**
         * Volatile makes a finished instance visible to other threads without taking the lock.
         */
        @Volatile
        private var instance: MediaDatabase? = null

        fun getInstance(context: Context): MediaDatabase {
            return instance ?: synchronized(this) {
                // The second null check inside the lock stops two racing threads from each
                // building a database. A schema version change wipes the data instead of migrating
                // it.
                return instance ?: Room.databaseBuilder(context.applicationContext, MediaDatabase::class.java, "medias.db")
                        .apply { fallbackToDestructiveMigration() }
                        .build()
                        .apply { instance = this }
            }
        }
    }
}
