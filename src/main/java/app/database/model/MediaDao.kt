/*
 * Room queries over videos_table: a paged listing, lookups, inserts that replace on conflict, and
 * updates and deletes keyed by id, content URI or video id.
 */
package app.database.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import androidx.paging.PagingSource

@Dao
interface MediaDao {

    @Query(value = "SELECT * FROM videos_table ORDER BY id DESC")
    fun pagingSource(): PagingSource<Int, Media>

    /**
     * Matches either key; with no ORDER BY, which of several matching rows comes back is not
     * fixed.
     */
    @Query("SELECT * FROM videos_table WHERE video_id = :videoId OR video_url = :url")
    suspend fun findMedia(videoId: String, url: String): Media?

    @Query("SELECT * FROM videos_table WHERE id = :id")
    suspend fun findMediaById(id: Long): Media?

    @Query("SELECT * FROM videos_table WHERE video_id = :videoId")
    suspend fun findMediaByUrl(videoId: String): Media?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMedia(video: Media): Long

    /**
     * Matches by primary key and returns the number of rows changed, 0 when the id is absent.
     */
    @Update
    suspend fun updateMedia(video: Media): Int

    /**
     * Keyed on the content URI, so every row sharing that URI is updated. The Int result is the
     * number of rows changed.
     */
    @Query("UPDATE Media SET file_size = :fileSize, status = :downloadStatus, " +
            "realCause = :realCause, updated_at = :updatedAt WHERE videoUri = :videoUri")
    suspend fun updateDownloadState(
        videoUri: String,
        fileSize: Long,
        downloadStatus: DownloadStatus,
        realCause: String,
        updatedAt: Long = System.currentTimeMillis()
    ): Int

    /**
     * Sets the duration on every row with that videoId.
     */
    @Query("UPDATE videos_table SET video_duration =:duration WHERE video_id =:videoId")
    suspend fun updateDuration(videoId: String, duration: Long)

    @Delete
    suspend fun deleteMedia(video: Media)

}
