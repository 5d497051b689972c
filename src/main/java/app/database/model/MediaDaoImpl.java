package app.database.model;

import android.database.Cursor;
import android.os.CancellationSignal;

import h.u.m1;
import h.u.o_2;
import h.x.i_2;
import h.x.j_2;
import h.x.n_2;
import h.x.p_2;
import h.x.r;

import j.k_2;

import java.util.concurrent.Callable;

import k.a.b0;
import k.a.m0;

/**
 * Maps Media rows to and from the Media table. Every statement binds parameters by position, so
 * the order of bind calls must match the column list in the matching SQL string.
 */
public final class MediaDaoImpl implements MediaDao {
    public final n_2 database;

    public final i_2<Media> updateAdapter;

    public final j_2<Media> insertAdapter;

    public final i_2<Media> deleteAdapter;

    /**
     * One instance serves both reads and writes, so statusToInt and statusFromInt must map each
     * status to the same number in both directions.
     */
    public final StatusConverter statusConverter = new StatusConverter();

    public final r updateStatusStatement;

    public final r updateDurationStatement;

    /**
     * All statements are built once here from the same database and are reused by every DAO
     * method.
     */
    public MediaDaoImpl(final n_2 __db) {
        this.database = __db;
        this.insertAdapter = new j_2<Media>(__db) {
            // With INSERT OR REPLACE, a row that conflicts on a unique column is replaced instead
            // of rejected. nullif(?, 0) sends an id of 0 as NULL, so a new Media with id 0 is
            // never stored under the literal id 0.
            @Override
           public String c() {  return "INSERT OR REPLACE INTO `Media` (`id`,`created_at`,`updated_at`,`title`,`videoUri`,`url`,`image_url`,`file_size`,`contentType`,`facebook_video_id`,`duration`,`realCause`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"; }

           // Positions 1 to 13 follow the column list above: fileName goes to title and videoId
           // goes to facebook_video_id. Nullable text fields take the null branch instead of being
           // written as a string.
           @Override
           public void e(h.z.a.f_2 stmt, Media entity) {
            stmt.V( 1, entity.id);
            stmt.V( 2, entity.createdAt);
            stmt.V( 3, entity.updatedAt);
            if (entity.fileName == null) {
                stmt.x( 4);
            } else {
                stmt.o( 4, entity.fileName);
            }
            if (entity.videoUri == null) {
                stmt.x( 5);
            } else {
                stmt.o( 5, entity.videoUri);
            }
            if (entity.url == null) {
                stmt.x( 6);
            } else {
                stmt.o( 6, entity.url);
            }
            if (entity.imageUrl == null) {
                stmt.x( 7);
            } else {
                stmt.o( 7, entity.imageUrl);
            }
            stmt.V( 8, entity.fileSize);
            if (entity.contentType == null) {
                stmt.x( 9);
            } else {
                stmt.o( 9, entity.contentType);
            }
            if (entity.videoId == null) {
                stmt.x( 10);
            } else {
                stmt.o( 10, entity.videoId);
            }
            stmt.V(11, entity.duration);
            if (entity.realCause == null) {
                stmt.x( 12);
            } else {
                stmt.o( 12, entity.realCause);
            }
            // The status is stored as the converter's integer, not as the enum itself.
            stmt.V( 13,  statusConverter.statusToInt(entity.status));
            } };

        this.updateAdapter = new i_2<Media>(__db) {
            // With UPDATE OR IGNORE, a row whose new values break a constraint is skipped. The
            // update can then affect zero rows without raising an error.
            @Override
            public String c() {  return "UPDATE OR IGNORE `Media` SET `id` = ?,`created_at` = ?,`updated_at` = ?,`title` = ?,`videoUri` = ?,`url` = ?,`image_url` = ?,`file_size` = ?,`contentType` = ?,`facebook_video_id` = ?,`duration` = ?,`realCause` = ?,`status` = ? WHERE `id` = ?"; }

            @Override
            public void e(h.z.a.f_2 stmt, Media entity) {
                stmt.V( 1, entity.id);
                stmt.V( 2, entity.createdAt);
                stmt.V( 3, entity.updatedAt);
                if (entity.fileName == null) {
                    stmt.x( 4);
                } else {
                    stmt.o( 4, entity.fileName);
                }
                if (entity.videoUri == null) {
                    stmt.x( 5);
                } else {
                    stmt.o( 5, entity.videoUri);
                }
                if (entity.url == null) {
                    stmt.x( 6);
                } else {
                    stmt.o( 6, entity.url);
                }
                if (entity.imageUrl == null) {
                    stmt.x( 7);
                } else {
                    stmt.o( 7, entity.imageUrl);
                }
                stmt.V( 8, entity.fileSize);
                if (entity.contentType == null) {
                    stmt.x( 9);
                } else {
                    stmt.o( 9, entity.contentType);
                }
                if (entity.videoId == null) {
                    stmt.x( 10);
                } else {
                    stmt.o( 10, entity.videoId);
                }
                stmt.V( 11, entity.duration);
                if (entity.realCause == null) {
                    stmt.x( 12);
                } else {
                    stmt.o( 12, entity.realCause);
                }
                stmt.V( 13,  statusConverter.statusToInt(entity.status));
                // Position 14 is the WHERE id. The same id is also written back at position 1, so
                // an update never changes a row's id. A Media whose id is not in the table matches
                // nothing.
                stmt.V( 14, entity.id);
            }
        };

        this.deleteAdapter = new i_2<Media>(__db) {
            // Rows are deleted by id alone, and every other field of the passed Media is ignored.
            @Override
            public String c() {  return "DELETE FROM `Media` WHERE `id` = ?"; }

            @Override
            public void e(h.z.a.f_2 stmt, Media entity) {
                stmt.V( 1, entity.id);
            }
        };

        this.updateStatusStatement = new r(__db) {
            // The row is chosen by the videoUri column, not the url column, and createdAt is
            // written to updated_at. Since videoUri = NULL is never true in SQL, a null url
            // updates no rows. If several rows share the videoUri, all of them are updated.
            @Override
            public String c() {  return "UPDATE Media SET file_size = ?, status = ?, realCause = ?, updated_at = ? WHERE videoUri = ?"; } };

        this.updateDurationStatement = new r(__db) {
            // This is also keyed on videoUri. A null url changes nothing, and every row with that
            // videoUri gets the new duration.
            @Override
            public String c() {  return "UPDATE Media SET duration = ? WHERE videoUri = ?"; }
        };


    }

    // Paging factory for the Media list; the created sources read rows through the owning DAO.
    public class MediaDaoRef extends o_2.b<Integer, Media> {
        /**
         * Gives created sources access to the enclosing DAO, whose statusConverter they use for
         * decoding.
         */
        final MediaDaoImpl daoImpl = MediaDaoImpl.this;

        private final p_2 statement;

        MediaDaoRef(p_2 statement) {
            this.statement = statement;
        }

        public o_2<Integer, Media> create() {
            // Arguments follow MediaListSource's parameter order: inTransaction false,
            // showTotalCount true, and the single table name Media.
            return new MediaListSource(this, database, statement, false, true, "Media");
        }
    }

    /**
     * Inserts one Media. See the INSERT OR REPLACE notes on insertAdapter for what happens with id
     * 0 or a conflicting row.
     */
    @Override
    public Object insertMedia(final Media media, j.p.d<? super Long> continuation) {
        return h.x.f_2.b(database, true, new Callable() {
            public Object call() throws Exception {
                database.c();

                try {
                    // acquire the shared statement, bind and insert, then release it
                    h.z.a.f_2 _stmt = insertAdapter.a();
                    long _result;
                    try {
                        insertAdapter.e(_stmt, media);
                        _result = _stmt.j0();
                    } catch (Throwable t) {
                        insertAdapter.d(_stmt);
                        throw t;
                    }
                    if (_stmt == insertAdapter.c) {
                        insertAdapter.a_4.set(false);
                    }
                    database.n();
                    return _result;
                } finally {
                    database.f();
                }
            }
        }, continuation);
    }

    /**
     * Bind order is fileSize, status, realCause, updated_at, then the videoUri key. Reordering the
     * calls would shift values into the wrong columns.
     */
    @Override
    public Object updateDownloadState(final String url, final long fileSize, final DownloadStatus downloadStatus, final String realCause, final long createdAt, j.p.d<? super Integer> continuation) {
        return h.x.f_2.b(database, true, new Callable() {
            public Object call() throws Exception {
                h.z.a.f_2 _stmt = updateStatusStatement.a();
                _stmt.V(1, fileSize);
                _stmt.V(2,  statusConverter.statusToInt(downloadStatus));
                // A null realCause writes NULL into the column rather than keeping the old value.
                if (realCause == null) {
                    _stmt.x(3);
                } else {
                    _stmt.o(3, realCause);
                }
                _stmt.V(4, createdAt);
                if (url == null) {
                    _stmt.x(5);
                } else {
                    _stmt.o(5, url);
                }
                database.c();

                Integer _result;
                try {
                    _result = _stmt.r();
                    database.n();
                } finally {
                    database.f();
                    // This check sits in finally, so the flag is cleared even when execution
                    // throws, but only if the acquired statement is the same object as c.
                    if (_stmt == updateStatusStatement.c) {
                        updateStatusStatement.a_4.set(false);
                    }
                }

                return _result;
            }
        }, continuation);
    }

    @Override
    public Object updateDuration(final String url, final long duration, j.p.d<? super k_2> continuation) {
        return h.x.f_2.b(database, true, new Callable() {
            public k_2 call() throws Exception {
                h.z.a.f_2 _stmt = updateDurationStatement.a();
                _stmt.V(1, duration);
                if (url == null) {
                    _stmt.x(2);
                } else {
                    _stmt.o(2, url);
                }
                database.c();

                try {
                    _stmt.r();
                    database.n();
                    return k_2.a;
                } finally {
                    database.f();
                    // This runs in finally as well, so the same flag handling applies on failure
                    // as on success.
                    if (_stmt == updateDurationStatement.c) {
                        updateDurationStatement.a_4.set(false);
                    }
                }
            }
        }, continuation);
    }

    /**
     * Pages through all Media, newest created_at first. Rows with equal created_at have no defined
     * relative order in SQL, so their order may differ between loads.
     */
    @Override
    public m1<Integer, Media> getMediaPagedSource() {
        final p_2 _statement = p_2.e("SELECT `Media`.`id` AS `id`, `Media`.`created_at` AS `created_at`, `Media`.`updated_at` AS `updated_at`, `Media`.`title` AS `title`, `Media`.`videoUri` AS `videoUri`, `Media`.`url` AS `url`, `Media`.`image_url` AS `image_url`, `Media`.`file_size` AS `file_size`, `Media`.`contentType` AS `contentType`, `Media`.`facebook_video_id` AS `facebook_video_id`, `Media`.`duration` AS `duration`, `Media`.`realCause` AS `realCause`, `Media`.`status` AS `status` from Media ORDER BY created_at DESC", 0);
        o_2.b factory = new MediaDaoRef(_statement);
        b0 dispatcher = m0.b_3;
        j.r.a.a sourceFactory = new h.u.p_2(factory, dispatcher);
        return (m1) sourceFactory.c();
    }

    /**
     * Returns the Media with this id, or null when no row matches.
     */
    @Override
    public Object findMediaById(long id, j.p.d<? super Media> continuation) {
        final p_2 _statement = p_2.e("SELECT * from Media WHERE id = ? LIMIT 1", 1);
        _statement.V(1, id);
        CancellationSignal _cancellationSignal = new CancellationSignal();
        Callable callable = new Callable() {
            public Media call() throws Exception {
                Cursor cursor = h.x.w.b.c(database, _statement, false, null);

                try {
                    int _cursorIndexOfId = h.r.p0.a.f(cursor, "id");
                    int _cursorIndexOfCreatedAt = h.r.p0.a.f(cursor, "created_at");
                    int _cursorIndexOfUpdatedAt = h.r.p0.a.f(cursor, "updated_at");
                    int _cursorIndexOfFileName = h.r.p0.a.f(cursor, "title");
                    int _cursorIndexOfVideoUri = h.r.p0.a.f(cursor, "videoUri");
                    int _cursorIndexOfUrl = h.r.p0.a.f(cursor, "url");
                    int _cursorIndexOfImageUrl = h.r.p0.a.f(cursor, "image_url");
                    int _cursorIndexOfFileSize = h.r.p0.a.f(cursor, "file_size");
                    int _cursorIndexOfContentType = h.r.p0.a.f(cursor, "contentType");
                    int _cursorIndexOfVideoId = h.r.p0.a.f(cursor, "facebook_video_id");
                    int _cursorIndexOfDuration = h.r.p0.a.f(cursor, "duration");
                    int _cursorIndexOfRealCause = h.r.p0.a.f(cursor, "realCause");
                    int _cursorIndexOfStatus = h.r.p0.a.f(cursor, "status");
                    Media result = null;
                    // moveToFirst is false on an empty result, so result stays null.
                    if (cursor.moveToFirst()) {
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
                        DownloadStatus status = statusConverter.statusFromInt(statusInt);
                        result = new Media(mediaId, createdAt, updatedAt, fileName, videoUri, url, imageUrl, fileSize, contentType, videoId, duration, realCause, status);
                    }

                    return result;
                } finally {
                    // Closing in finally releases the cursor even when reading a column or
                    // building the Media throws.
                    cursor.close();
                    _statement.q();
                }
            }
        };
        return h.x.f_2.a(database, false, _cancellationSignal, callable, continuation);
    }

    /**
     * Returns the first Media whose videoUri equals url, or null. The argument is compared with
     * the videoUri column, not url. A null url never matches, since = NULL is not true in SQL.
     * Without ORDER BY, the row LIMIT 1 picks among several matches is unspecified.
     */
    @Override
    public Object findMediaByUrl(final String url, j.p.d<? super Media> continuation) {
        final p_2 _statement = p_2.e("SELECT * from Media WHERE videoUri = ? LIMIT 1", 1);
        if (url == null) {
            _statement.x(1);
        } else {
            _statement.o(1, url);
        }

        CancellationSignal _cancellationSignal = new CancellationSignal();
        Callable callable = new Callable() {
            public Media call() throws Exception {
                Cursor cursor = h.x.w.b.c(database, _statement, false, null);

                try {
                    int _cursorIndexOfId = h.r.p0.a.f(cursor, "id");
                    int _cursorIndexOfCreatedAt = h.r.p0.a.f(cursor, "created_at");
                    int _cursorIndexOfUpdatedAt = h.r.p0.a.f(cursor, "updated_at");
                    int _cursorIndexOfFileName = h.r.p0.a.f(cursor, "title");
                    int _cursorIndexOfVideoUri = h.r.p0.a.f(cursor, "videoUri");
                    int _cursorIndexOfUrl = h.r.p0.a.f(cursor, "url");
                    int _cursorIndexOfImageUrl = h.r.p0.a.f(cursor, "image_url");
                    int _cursorIndexOfFileSize = h.r.p0.a.f(cursor, "file_size");
                    int _cursorIndexOfContentType = h.r.p0.a.f(cursor, "contentType");
                    int _cursorIndexOfVideoId = h.r.p0.a.f(cursor, "facebook_video_id");
                    int _cursorIndexOfDuration = h.r.p0.a.f(cursor, "duration");
                    int _cursorIndexOfRealCause = h.r.p0.a.f(cursor, "realCause");
                    int _cursorIndexOfStatus = h.r.p0.a.f(cursor, "status");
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
                    _statement.q();
                }
            }
        };
        return h.x.f_2.a(database, false, _cancellationSignal, callable, continuation);
    }

    /**
     * Both videoId and contentType must match. A null for either finds nothing, because = NULL is
     * never true. With several matches, LIMIT 1 without ORDER BY picks an unspecified one.
     */
    @Override
    public Object findMedia(final String videoId, final String contentType, j.p.d<? super Media> continuation) {
        final p_2 _statement = p_2.e("SELECT * from Media WHERE facebook_video_id = ? AND contentType = ? LIMIT 1", 2);
        if (videoId == null) {
            _statement.x(1);
        } else {
            _statement.o(1, videoId);
        }

        if (contentType == null) {
            _statement.x(2);
        } else {
            _statement.o(2, contentType);
        }

        CancellationSignal _cancellationSignal = new CancellationSignal();
        Callable callable = new Callable() {
            public Media call() throws Exception {
                Cursor cursor = h.x.w.b.c(database, _statement, false, null);

                try {
                    int _cursorIndexOfId = h.r.p0.a.f(cursor, "id");
                    int _cursorIndexOfCreatedAt = h.r.p0.a.f(cursor, "created_at");
                    int _cursorIndexOfUpdatedAt = h.r.p0.a.f(cursor, "updated_at");
                    int _cursorIndexOfFileName = h.r.p0.a.f(cursor, "title");
                    int _cursorIndexOfVideoUri = h.r.p0.a.f(cursor, "videoUri");
                    int _cursorIndexOfUrl = h.r.p0.a.f(cursor, "url");
                    int _cursorIndexOfImageUrl = h.r.p0.a.f(cursor, "image_url");
                    int _cursorIndexOfFileSize = h.r.p0.a.f(cursor, "file_size");
                    int _cursorIndexOfContentType = h.r.p0.a.f(cursor, "contentType");
                    int _cursorIndexOfVideoId = h.r.p0.a.f(cursor, "facebook_video_id");
                    int _cursorIndexOfDuration = h.r.p0.a.f(cursor, "duration");
                    int _cursorIndexOfRealCause = h.r.p0.a.f(cursor, "realCause");
                    int _cursorIndexOfStatus = h.r.p0.a.f(cursor, "status");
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
                    _statement.q();
                }
            }
        };
        return h.x.f_2.a(database, false, _cancellationSignal, callable, continuation);
    }

    /**
     * Writes every column of media to the row with the same id. Because of OR IGNORE, a constraint
     * conflict leaves the row unchanged and raises no error.
     */
    @Override
    public Object updateMedia(final Media media, j.p.d<? super Integer> continuation) {
        return h.x.f_2.b(database, true, new Callable() {
            public Integer call() throws Exception {
                database.c();

                Integer var5;
                try {
                    int _total = 0 + updateAdapter.f(media);
                    database.n();
                    var5 = _total;
                } finally {
                    database.f();
                }

                return var5;
            }
        }, continuation);
    }

    /**
     * Deletes by id only, so a Media read earlier can be passed even if its other fields have
     * changed since.
     */
    @Override
    public Object deleteMedia(final Media media, j.p.d<? super k_2> continuation) {
        return h.x.f_2.b(database, true, new Callable() {
            public k_2 call() throws Exception {
                database.c();

                try {
                    deleteAdapter.f(media);
                    database.n();
                    return k_2.a;
                } finally {
                    database.f();
                }
            }
        }, continuation);
    }
}
