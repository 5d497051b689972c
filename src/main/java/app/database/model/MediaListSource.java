/*
 * Turns each page of the Media paging query into a list of Media objects for
 * LimitOffsetDataSource, which runs the query with a limit and offset and passes each page's
 * cursor to convertRows. Column positions are resolved by name once per page. The status integer
 * is decoded with the DAO's shared converter, reached through the owning MediaDaoRef.
 */
package app.database.model;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged data source that maps rows of the Media query to {@link Media} items.
 */
public class MediaListSource extends LimitOffsetDataSource<Media> {

    /**
     * The factory that created this source, kept so that owner.daoImpl.statusConverter can decode
     * status.
     */
    public final MediaDaoImpl.MediaDaoRef owner;

    public MediaListSource(MediaDaoImpl.MediaDaoRef owner, RoomDatabase db, RoomSQLiteQuery sqLiteQuery, boolean inTransaction, boolean
            showTotalCount, String... tables) {
        // tables names the tables whose changes invalidate this source; MediaDaoRef passes Media.
        super(db, sqLiteQuery, inTransaction, showTotalCount, tables);
        this.owner = owner;
    }

    @Override
    public List<Media> convertRows(Cursor cursor) {
        // A missing column throws before any row is read. title maps to fileName and
        // facebook_video_id maps to videoId, matching what the DAO writes.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
        final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(cursor, "videoUri");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
        final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");

        final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(cursor, "contentType");
        final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "facebook_video_id");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
        final int _cursorIndexOfRealCause = CursorUtil.getColumnIndexOrThrow(cursor, "realCause");

        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");

        // The list is sized to the page's row count. The loop starts from the cursor's current
        // position, relying on it sitting before the first row as a freshly queried cursor does,
        // so each row becomes one item in query order.
        List<Media> _result = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            final long id = cursor.getLong(_cursorIndexOfId);
            final long createdAt = cursor.getLong(_cursorIndexOfCreatedAt);
            final long updatedAt = cursor.getLong(_cursorIndexOfUpdatedAt);
            final String fileName;
            if (cursor.isNull(_cursorIndexOfFileName)) {
                fileName = null;
            } else {
                fileName = cursor.getString(_cursorIndexOfFileName);
            }
            final String videoUri;
            if (cursor.isNull(_cursorIndexOfVideoUri)) {
                videoUri = null;
            } else {
                videoUri = cursor.getString(_cursorIndexOfVideoUri);
            }

            final String url;
            if (cursor.isNull(_cursorIndexOfUrl)) {
                url = null;
            } else {
                url = cursor.getString(_cursorIndexOfUrl);
            }
            final String imageUrl;
            if (cursor.isNull(_cursorIndexOfImageUrl)) {
                imageUrl = null;
            } else {
                imageUrl = cursor.getString(_cursorIndexOfImageUrl);
            }
            final long fileSize = cursor.getLong(_cursorIndexOfFileSize);
            final String contentType;
            if (cursor.isNull(_cursorIndexOfContentType)) {
                contentType = null;
            } else {
                contentType = cursor.getString(_cursorIndexOfContentType);
            }
            final String videoId;
            if (cursor.isNull(_cursorIndexOfVideoId)) {
                videoId = null;
            } else {
                videoId = cursor.getString(_cursorIndexOfVideoId);
            }

            final long duration = cursor.getLong(_cursorIndexOfDuration);
            final String realCause;
            if (cursor.isNull(_cursorIndexOfRealCause)) {
                realCause = null;
            } else {
                realCause = cursor.getString(_cursorIndexOfRealCause);
            }

            final int statusInt = cursor.getInt(_cursorIndexOfStatus);
            // Decoding with the DAO's own converter keeps it in step with statusToInt on writes.
            final DownloadStatus status = owner.daoImpl.statusConverter.statusFromInt(statusInt);

            // Constructor arguments follow the same order the DAO's single-row lookups use.
            final Media _item = new Media(id, createdAt, updatedAt, fileName, videoUri, url, imageUrl, fileSize, contentType, videoId, duration, realCause, status);

            _result.add(_item);
        }
        return _result;
    }
}
