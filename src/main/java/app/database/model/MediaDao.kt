package app.database.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import h.u.m1

@Dao
interface MediaDao {

    @Query(value = "SELECT * FROM videos_table ORDER BY id DESC")
    fun getMediaPagedSource(): m1<Int, Media>

    /**
     * Matches either key; if several rows match, only one is returned.
     */
    @Query("SELECT * FROM videos_table WHERE video_id = :videoId OR video_url = :url")
    suspend fun findMedia(videoId: String, url: String): Media?

    @Query("SELECT * FROM videos_table WHERE id = :id")
    suspend fun findMediaById(id: Long): Media?

    @Query("SELECT * FROM videos_table WHERE video_id = :videoId")
    suspend fun findMediaByUrl(videoId: String): Media?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMedia(video: Media): Long

    @Update
    suspend fun updateMedia(video: Media): Int

    /**
     * Keyed on video_id, so every row sharing that id is updated. The Int result is the number of
     * rows changed.
     */
    @Query("UPDATE videos_table SET download_status =:downloadStatus, " +
            "updated_at =:updatedAt, real_cause =:realCause, file_size =:fileSize" +
            " WHERE video_id =:videoId")
    suspend fun updateDownloadState(
        videoId: String,
        updatedAt: Long,
        downloadStatus: DownloadStatus,
        realCause: String,
        fileSize: Long
    ): Int

    @Query("UPDATE videos_table SET video_duration =:duration WHERE video_id =:videoId")
    suspend fun updateDuration(videoId: String, duration: Long)

    @Delete
    suspend fun deleteMedia(video: Media)

}
