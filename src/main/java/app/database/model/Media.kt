/*
 * Room row for videos_table that is also passed between components as a Parcelable, and can turn
 * its stored content URI back into an okdownload task. Parceling is hand-written: writeToParcel
 * and CREATOR must write and read the same thirteen fields in the same order, with status carried
 * by name, while Room stores status as an ordinal through StatusConverter.
 */
package app.database.model

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.OpenableColumns
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.liulishuo.okdownload.DownloadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * With autoGenerate, an id of 0 makes Room assign a fresh id on insert.
 */
@Entity(tableName = "videos_table")
@SuppressLint("ParcelCreator")
@TypeConverters(StatusConverter::class)
data class Media(

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    @JvmField val id: Long = 0L,

    @ColumnInfo(name = "created_at")
    @JvmField var createdAt: Long = -1L,

    @ColumnInfo(name = "updated_at")
    @JvmField var updatedAt: Long = -1L,

    @ColumnInfo(name = "video_name")
    @JvmField var fileName: String = "",

    @ColumnInfo(name = "video_uri")
    @JvmField var videoUri: String = "",

    @ColumnInfo(name = "video_url")
    @JvmField var url: String = "",

    @ColumnInfo(name = "image_url")
    @JvmField val imageUrl: String = "",

    @ColumnInfo(name = "file_size")
    @JvmField var fileSize: Long = -1L,

    @ColumnInfo(name = "content_type")
    @JvmField val contentType: String = "unknown",

    @ColumnInfo(name = "video_id")
    @JvmField val videoId: String = "",

    @ColumnInfo(name = "video_duration")
    @JvmField var duration: Long = 0,

    @ColumnInfo(name = "real_cause")
    @JvmField val realCause: String = "",

    @ColumnInfo(name = "download_status")
    @JvmField var status: DownloadStatus = DownloadStatus.UNKNOWN,

) : Parcelable {

    /**
     * Returns null when videoUri is empty. Otherwise it builds a task that writes to that URI,
     * named after the provider's DISPLAY_NAME when one can be read and with a null filename when
     * none can.
     */
    suspend fun getDownloadTask(context: Context): DownloadTask? {

        // Runs on Dispatchers.IO because the content resolver query blocks.
        return withContext(Dispatchers.IO) {
            Timber.d("suspend...getDownloadTask -> $videoUri")
            if (videoUri.isEmpty()) null
            else {

                val uri = Uri.parse(videoUri)
                val url = url
                var filename: String? = null

                val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
                context.contentResolver.query(uri, projection, null, null, null)?.use {

                    // If the cursor has several rows, the last readable name wins; a row whose
                    // read fails is printed and skipped.
                    while (it.moveToNext()) {
                        try {
                            val columnIndex = it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                            filename = it.getString(columnIndex)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    it.close()
                }

                // Arguments are positional in okdownload's constructor order, so moving one
                // silently feeds a number to a different setting.
                val task = DownloadTask(
                    url, uri, 0, 4096, 16384, 65536,
                    2000, true, 400, null, filename, false,
                    false, false, 4, null
                )

                Timber.d("suspend...getDownloadTask -> finished")

                task
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the wire format that createFromParcel reads back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeLong(createdAt)
        out.writeLong(updatedAt)
        out.writeString(fileName)
        out.writeString(videoUri)
        out.writeString(url)
        out.writeString(imageUrl)
        out.writeLong(fileSize)
        out.writeString(contentType)
        out.writeString(videoId)
        out.writeLong(duration)
        out.writeString(realCause)
        // Written by name; valueOf on read throws if the name no longer matches a constant.
        out.writeString(status.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Media> = object : Parcelable.Creator<Media> {
            override fun createFromParcel(parcel: Parcel): Media {

                // Reads in writeToParcel's order; the non-null assertions hold because every
                // string written comes from a non-null field.
                return Media(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    DownloadStatus.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Media>(size)
        }
    }
}
