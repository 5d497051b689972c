package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.model.MediaDao;
import app.database.model.MediaDaoImpl;

/**
 * Room's implementation of {@link MediaDatabase}, written by hand in the form room-compiler gives
 * it: one table, Media, with the columns that {@link MediaDaoImpl}'s SQL reads and writes.
 */
public final class MediaDatabase_Impl extends MediaDatabase {
    private volatile MediaDao mediaDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `Media` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `title` TEXT NOT NULL, `videoUri` TEXT NOT NULL, `url` TEXT NOT NULL, `image_url` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `contentType` TEXT NOT NULL, `facebook_video_id` TEXT NOT NULL, `duration` INTEGER NOT NULL, `realCause` TEXT NOT NULL, `status` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `Media`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) for (RoomDatabase.Callback c : mCallbacks) c.onCreate(db);
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) for (RoomDatabase.Callback c : mCallbacks) c.onOpen(db);
            }
        }, "6d6f4b0f0b4e6c1e8a2f3c5d7e9a1b2c", "6d6f4b0f0b4e6c1e8a2f3c5d7e9a1b2c");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "Media");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `Media`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public MediaDao mediaDao() {
        if (mediaDao == null) {
            synchronized (this) {
                if (mediaDao == null) mediaDao = new MediaDaoImpl(this);
            }
        }
        return mediaDao;
    }
}
