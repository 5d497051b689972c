/*
 * Stores and reads Media rows in a Room database. The constructor builds one insert, one update
 * and one delete adapter for whole entities, plus two shared statements for partial updates keyed
 * by videoUri. Every write goes through CoroutinesRoom.execute and runs inside an explicit begin,
 * mark-successful, end transaction. Each lookup binds a pooled RoomSQLiteQuery, maps at most one
 * row into a Media, and releases the query in a finally block. The paged list goes through the
 * inner MediaDaoRef factory to MediaListSource, which reuses this DAO's statusConverter to turn
 * the stored integer back into a DownloadStatus.
 */
package app.database.model;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

import java.util.concurrent.Callable;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class MediaDaoImpl implements MediaDao {
    /**
     * Every adapter, shared statement and query in this class runs against this database, and it
     * is also handed to each paged source MediaDaoRef creates.
     */
    public final RoomDatabase database;

    public final EntityDeletionOrUpdateAdapter<Media> updateAdapter;

    public final EntityInsertionAdapter<Media> insertAdapter;

    public final EntityDeletionOrUpdateAdapter<Media> deleteAdapter;

    /**
     * A single converter instance maps DownloadStatus to and from the integer status column. It
     * serves the writes here and the rows MediaListSource reads through MediaDaoRef.daoImpl, so
     * both directions share one mapping.
     */
    public final StatusConverter statusConverter = new StatusConverter();

    /**
     * A shared statement is compiled once and lent out by acquire. Each caller hands it back with
     * release after running it, so the compiled statement can be reused.
     */
    public final SharedSQLiteStatement updateStatusStatement;

    public final SharedSQLiteStatement updateDurationStatement;

    public MediaDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<Media>(__db) {
            @Override
           public String createQuery() {  return "INSERT OR REPLACE INTO `Media` (`id`,`created_at`,`updated_at`,`title`,`videoUri`,`url`,`image_url`,`file_size`,`contentType`,`facebook_video_id`,`duration`,`realCause`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"; }

           @Override
           public void bind(SupportSQLiteStatement stmt, Media entity) {
            stmt.bindLong( 1, entity.id);
            stmt.bindLong( 2, entity.createdAt);
            stmt.bindLong( 3, entity.updatedAt);
            if (entity.fileName == null) {
                stmt.bindNull( 4);
            } else {
                stmt.bindString( 4, entity.fileName);
            }
            if (entity.videoUri == null) {
                stmt.bindNull( 5);
            } else {
                stmt.bindString( 5, entity.videoUri);
            }
            if (entity.url == null) {
                stmt.bindNull( 6);
            } else {
                stmt.bindString( 6, entity.url);
            }
            if (entity.imageUrl == null) {
                stmt.bindNull( 7);
            } else {
                stmt.bindString( 7, entity.imageUrl);
            }
            stmt.bindLong( 8, entity.fileSize);
            if (entity.contentType == null) {
                stmt.bindNull( 9);
            } else {
                stmt.bindString( 9, entity.contentType);
            }
            if (entity.videoId == null) {
                stmt.bindNull( 10);
            } else {
                stmt.bindString( 10, entity.videoId);
            }
            stmt.bindLong(11, entity.duration);
            if (entity.realCause == null) {
                stmt.bindNull( 12);
            } else {
                stmt.bindString( 12, entity.realCause);
            }
            // Status is stored as the integer returned by statusConverter, not as the enum itself.
            stmt.bindLong( 13,  statusConverter.statusToInt(entity.status));
            } };

        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Media>(__db) {
            @Override
            public String createQuery() {  return "UPDATE OR IGNORE `Media` SET `id` = ?,`created_at` = ?,`updated_at` = ?,`title` = ?,`videoUri` = ?,`url` = ?,`image_url` = ?,`file_size` = ?,`contentType` = ?,`facebook_video_id` = ?,`duration` = ?,`realCause` = ?,`status` = ? WHERE `id` = ?"; }

            @Override
            public void bind(SupportSQLiteStatement stmt, Media entity) {
                stmt.bindLong( 1, entity.id);
                stmt.bindLong( 2, entity.createdAt);
                stmt.bindLong( 3, entity.updatedAt);
                if (entity.fileName == null) {
                    stmt.bindNull( 4);
                } else {
                    stmt.bindString( 4, entity.fileName);
                }
                if (entity.videoUri == null) {
                    stmt.bindNull( 5);
                } else {
                    stmt.bindString( 5, entity.videoUri);
                }
                if (entity.url == null) {
                    stmt.bindNull( 6);
                } else {
                    stmt.bindString( 6, entity.url);
                }
                if (entity.imageUrl == null) {
                    stmt.bindNull( 7);
                } else {
                    stmt.bindString( 7, entity.imageUrl);
                }
                stmt.bindLong( 8, entity.fileSize);
                if (entity.contentType == null) {
                    stmt.bindNull( 9);
                } else {
                    stmt.bindString( 9, entity.contentType);
                }
                if (entity.videoId == null) {
                    stmt.bindNull( 10);
                } else {
                    stmt.bindString( 10, entity.videoId);
                }
                stmt.bindLong( 11, entity.duration);
                if (entity.realCause == null) {
                    stmt.bindNull( 12);
                } else {
                    stmt.bindString( 12, entity.realCause);
                }
                stmt.bindLong( 13,  statusConverter.statusToInt(entity.status));
                // The WHERE id gets the same value as placeholder 1, so this update rewrites a
                // row's other columns but never moves it to a different key.
                stmt.bindLong( 14, entity.id);
            }
        };

        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Media>(__db) {
            @Override
            public String createQuery() {  return "DELETE FROM `Media` WHERE `id` = ?"; }

            @Override
            public void bind(SupportSQLiteStatement stmt, Media entity) {
                // Only the id is bound, so every other field of the passed entity is ignored when
                // deleting.
                stmt.bindLong( 1, entity.id);
            }
        };

        this.updateStatusStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {  return "UPDATE Media SET file_size = ?, status = ?, realCause = ?, updated_at = ? WHERE videoUri = ?"; } };

        this.updateDurationStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {  return "UPDATE Media SET duration = ? WHERE videoUri = ?"; }
        };


    }

    // Paging factory for the Media list; the created sources read rows through the owning DAO.
    public class MediaDaoRef extends DataSource.Factory<Integer, Media> {
        /**
         * Keeps the enclosing DAO reachable so that MediaListSource can use its statusConverter
         * through this factory.
         */
        final MediaDaoImpl daoImpl = MediaDaoImpl.this;

        /**
         * One paging query is shared by every data source this factory creates.
         */
        private final RoomSQLiteQuery statement;

        MediaDaoRef(RoomSQLiteQuery statement) {
            this.statement = statement;
        }

        /**
         * A fresh source is built each time paging asks for one. The flags false and true and the
         * table name Media are passed on to LimitOffsetDataSource; changes to that table
         * invalidate the source.
         */
        public DataSource<Integer, Media> create() {
            return new MediaListSource(this, database, statement, false, true, "Media");
        }
    }

    @Override
    public Object insertMedia(final Media media, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            public Object call() throws Exception {
                database.beginTransaction();

                try {
                    // acquire the shared statement, bind and insert, then release it
                    long _result = insertAdapter.insertAndReturnId(media);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateDownloadState(final String url, final long fileSize, final DownloadStatus downloadStatus, final String realCause, final long createdAt, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            public Object call() throws Exception {
                SupportSQLiteStatement _stmt = updateStatusStatement.acquire();
                _stmt.bindLong(1, fileSize);
                _stmt.bindLong(2,  statusConverter.statusToInt(downloadStatus));
                if (realCause == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindString(3, realCause);
                }
                _stmt.bindLong(4, createdAt);
                // A null url binds NULL, and videoUri = NULL is never true in SQL, so the update
                // then changes no rows.
                if (url == null) {
                    _stmt.bindNull(5);
                } else {
                    _stmt.bindString(5, url);
                }
                // All parameters are bound before the transaction opens; only the execute runs
                // inside it.
                database.beginTransaction();

                Integer _result;
                try {
                    _result = _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    // Release runs after endTransaction, and also when the update throws, so the
                    // shared statement goes back for the next caller.
                    updateStatusStatement.release(_stmt);
                }

                return _result;
            }
        }, continuation);
    }

    @Override
    public Object updateDuration(final String url, final long duration, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = updateDurationStatement.acquire();
                _stmt.bindLong(1, duration);
                if (url == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, url);
                }
                database.beginTransaction();

                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    updateDurationStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public PagingSource<Integer, Media> pagingSource() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `Media`.`id` AS `id`, `Media`.`created_at` AS `created_at`, `Media`.`updated_at` AS `updated_at`, `Media`.`title` AS `title`, `Media`.`videoUri` AS `videoUri`, `Media`.`url` AS `url`, `Media`.`image_url` AS `image_url`, `Media`.`file_size` AS `file_size`, `Media`.`contentType` AS `contentType`, `Media`.`facebook_video_id` AS `facebook_video_id`, `Media`.`duration` AS `duration`, `Media`.`realCause` AS `realCause`, `Media`.`status` AS `status` from Media ORDER BY created_at DESC", 0);
        DataSource.Factory<Integer, Media> factory = new MediaDaoRef(_statement);
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        // asPagingSourceFactory adapts the DataSource.Factory to the PagingSource API and runs its
        // loads on the IO dispatcher. invoke then builds a single source.
        Function0<PagingSource<Integer, Media>> sourceFactory = factory.asPagingSourceFactory(dispatcher);
        return sourceFactory.invoke();
    }

    @Override
    public Object findMediaById(long id, Continuation<? super Media> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from Media WHERE id = ? LIMIT 1", 1);
        _statement.bindLong(1, id);
        // The signal is handed to CoroutinesRoom.execute together with the callable. The false
        // flag there, unlike the true used by the writes, marks this as a call outside a
        // transaction.
        CancellationSignal _cancellationSignal = new CancellationSignal();
        Callable callable = new Callable() {
            public Media call() throws Exception {
                Cursor cursor = DBUtil.query(database, _statement, false, null);

                try {
                    // Indexes are resolved by name before any row is read, so a missing column
                    // throws IllegalArgumentException even when the result is empty. The title
                    // column feeds fileName and facebook_video_id feeds videoId.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(cursor, "videoUri");
                    int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
                    int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
                    int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(cursor, "contentType");
                    int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "facebook_video_id");
                    int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int _cursorIndexOfRealCause = CursorUtil.getColumnIndexOrThrow(cursor, "realCause");
                    int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    Media result = null;
                    // LIMIT 1 allows at most one row. moveToFirst is false on an empty result, and
                    // result then stays null.
                    if (cursor.moveToFirst()) {
                        // The long columns are read without a NULL check, while each string column
                        // is tested with isNull before getString.
                        long mediaId = cursor.getLong(_cursorIndexOfId);
                        long createdAt = cursor.getLong(_cursorIndexOfCreatedAt);
                        long updatedAt = cursor.getLong(_cursorIndexOfUpdatedAt);
                        String fileName = cursor.isNull(_cursorIndexOfFileName) ? null : cursor.getString(_cursorIndexOfFileName);
                        String videoUri = cursor.isNull(_cursorIndexOfVideoUri) ? null : cursor.getString(_cursorIndexOfVideoUri);
                        String url = cursor.isNull(_cursorIndexOfUrl) ? null : cursor.getString(_cursorIndexOfUrl);
                        String imageUrl = cursor.isNull(_cursorIndexOfImageUrl) ? null : cursor.getString(_cursorIndexOfImageUrl);
                        long fileSize = cursor.getLong(_cursorIndexOfFileSize);
                        String contentType = cursor.isNull(_cursorIndexOfContentType) ? null : cursor.getString(_cursorIndexOfContentType);
                        String videoId = cursor.isNull(_cursorIndexOfVideoId) ? null : cursor.getString(_cursorIndexOfVideoId);
                        long duration = cursor.getLong(_cursorIndexOfDuration);
                        String realCause = cursor.isNull(_cursorIndexOfRealCause) ? null : cursor.getString(_cursorIndexOfRealCause);
                        int statusInt = cursor.getInt(_cursorIndexOfStatus);
                        // The stored integer goes back through the same converter that wrote it.
                        DownloadStatus status = statusConverter.statusFromInt(statusInt);
                        result = new Media(mediaId, createdAt, updatedAt, fileName, videoUri, url, imageUrl, fileSize, contentType, videoId, duration, realCause, status);
                    }

                    return result;
                } finally {
                    // Close and release run even if mapping throws. release returns the pooled
                    // query, so _statement must not be touched after this point.
                    cursor.close();
                    _statement.release();
                }
            }
        };
        return CoroutinesRoom.execute(database, false, _cancellationSignal, callable, continuation);
    }

    @Override
    public Object findMediaByUrl(final String url, Continuation<? super Media> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from Media WHERE videoUri = ? LIMIT 1", 1);
        if (url == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, url);
        }

        CancellationSignal _cancellationSignal = new CancellationSignal();
        Callable callable = new Callable() {
            public Media call() throws Exception {
                Cursor cursor = DBUtil.query(database, _statement, false, null);

                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(cursor, "videoUri");
                    int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
                    int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
                    int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(cursor, "contentType");
                    int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "facebook_video_id");
                    int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int _cursorIndexOfRealCause = CursorUtil.getColumnIndexOrThrow(cursor, "realCause");
                    int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    Media result = null;
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(_cursorIndexOfId);
                        long createdAt = cursor.getLong(_cursorIndexOfCreatedAt);
                        long updatedAt = cursor.getLong(_cursorIndexOfUpdatedAt);
                        String fileName = cursor.isNull(_cursorIndexOfFileName) ? null : cursor.getString(_cursorIndexOfFileName);
                        String videoUri = cursor.isNull(_cursorIndexOfVideoUri) ? null : cursor.getString(_cursorIndexOfVideoUri);
                        String mediaUrl = cursor.isNull(_cursorIndexOfUrl) ? null : cursor.getString(_cursorIndexOfUrl);
                        String imageUrl = cursor.isNull(_cursorIndexOfImageUrl) ? null : cursor.getString(_cursorIndexOfImageUrl);
                        long fileSize = cursor.getLong(_cursorIndexOfFileSize);
                        String contentType = cursor.isNull(_cursorIndexOfContentType) ? null : cursor.getString(_cursorIndexOfContentType);
                        String videoId = cursor.isNull(_cursorIndexOfVideoId) ? null : cursor.getString(_cursorIndexOfVideoId);
                        long duration = cursor.getLong(_cursorIndexOfDuration);
                        String realCause = cursor.isNull(_cursorIndexOfRealCause) ? null : cursor.getString(_cursorIndexOfRealCause);
                        int statusInt = cursor.getInt(_cursorIndexOfStatus);
                        DownloadStatus status = statusConverter.statusFromInt(statusInt);
                        result = new Media(id, createdAt, updatedAt, fileName, videoUri, mediaUrl, imageUrl, fileSize, contentType, videoId, duration, realCause, status);
                    }

                    return result;
                } finally {
                    cursor.close();
                    _statement.release();
                }
            }
        };
        return CoroutinesRoom.execute(database, false, _cancellationSignal, callable, continuation);
    }

    @Override
    public Object findMedia(final String videoId, final String contentType, Continuation<? super Media> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from Media WHERE facebook_video_id = ? AND contentType = ? LIMIT 1", 2);
        if (videoId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, videoId);
        }

        if (contentType == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, contentType);
        }

        CancellationSignal _cancellationSignal = new CancellationSignal();
        Callable callable = new Callable() {
            public Media call() throws Exception {
                Cursor cursor = DBUtil.query(database, _statement, false, null);

                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(cursor, "videoUri");
                    int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
                    int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
                    int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(cursor, "contentType");
                    int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "facebook_video_id");
                    int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int _cursorIndexOfRealCause = CursorUtil.getColumnIndexOrThrow(cursor, "realCause");
                    int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    Media result = null;
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(_cursorIndexOfId);
                        long createdAt = cursor.getLong(_cursorIndexOfCreatedAt);
                        long updatedAt = cursor.getLong(_cursorIndexOfUpdatedAt);
                        String fileName = cursor.isNull(_cursorIndexOfFileName) ? null : cursor.getString(_cursorIndexOfFileName);
                        String videoUri = cursor.isNull(_cursorIndexOfVideoUri) ? null : cursor.getString(_cursorIndexOfVideoUri);
                        String url = cursor.isNull(_cursorIndexOfUrl) ? null : cursor.getString(_cursorIndexOfUrl);
                        String imageUrl = cursor.isNull(_cursorIndexOfImageUrl) ? null : cursor.getString(_cursorIndexOfImageUrl);
                        long fileSize = cursor.getLong(_cursorIndexOfFileSize);
                        String mediaContentType = cursor.isNull(_cursorIndexOfContentType) ? null : cursor.getString(_cursorIndexOfContentType);
                        String mediaVideoId = cursor.isNull(_cursorIndexOfVideoId) ? null : cursor.getString(_cursorIndexOfVideoId);
                        long duration = cursor.getLong(_cursorIndexOfDuration);
                        String realCause = cursor.isNull(_cursorIndexOfRealCause) ? null : cursor.getString(_cursorIndexOfRealCause);
                        int statusInt = cursor.getInt(_cursorIndexOfStatus);
                        DownloadStatus status = statusConverter.statusFromInt(statusInt);
                        result = new Media(id, createdAt, updatedAt, fileName, videoUri, url, imageUrl, fileSize, mediaContentType, mediaVideoId, duration, realCause, status);
                    }

                    return result;
                } finally {
                    cursor.close();
                    _statement.release();
                }
            }
        };
        return CoroutinesRoom.execute(database, false, _cancellationSignal, callable, continuation);
    }

    @Override
    public Object updateMedia(final Media media, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            public Integer call() throws Exception {
                database.beginTransaction();

                Integer var5;
                try {
                    // handle binds the entity, runs the update and returns how many rows it
                    // changed.
                    int _total = 0 + updateAdapter.handle(media);
                    database.setTransactionSuccessful();
                    var5 = _total;
                } finally {
                    database.endTransaction();
                }

                return var5;
            }
        }, continuation);
    }

    @Override
    public Object deleteMedia(final Media media, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            public Unit call() throws Exception {
                database.beginTransaction();

                try {
                    deleteAdapter.handle(media);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}
