/*
 * Builds the files and database rows the tests work with. Media files and a thumbnail are written
 * into a temporary folder, and a finished download is put into both MediaStore and the app's
 * database. It also reads the downloads list's first page, retrying until Room has not invalidated
 * the source.
 */
package testing

import android.graphics.Bitmap
import android.graphics.Color
import java.io.File
import kotlin.random.Random

/** A file of the given size with random bytes, standing for a video or audio version. */
fun mediaFile(dir: File, name: String, size: Int): File =
    File(dir, name).apply { writeBytes(Random(size).nextBytes(size)) }

/** A small JPEG, standing for a post's thumbnail. */
fun thumbnailFile(dir: File): File = File(dir, "thumb.jpg").apply {
    outputStream().use { Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
}

/**
 * Stores a finished download the way the app leaves one: the file in MediaStore and its row in
 * the app's database. Returns the stored row.
 */
fun storeDownload(context: android.content.Context, videoId: String, type: String, bytes: Int, createdAt: Long, status: app.database.model.DownloadStatus = app.database.model.DownloadStatus.COMPLETED): app.database.model.Media {
    // Takes the part of type before the first underscore, uppercased: type hd_video and id 200
    // give HD_200.mp4.
    val fileName = "${type.substringBefore('_').uppercase()}_$videoId.mp4"
    val values = android.content.ContentValues().apply { put(android.provider.MediaStore.Video.Media.DISPLAY_NAME, fileName) }
    // Inserted on the primary external volume; the returned uri is what the row keeps as videoUri.
    val uri = context.contentResolver.insert(android.provider.MediaStore.Video.Media.getContentUri(android.provider.MediaStore.VOLUME_EXTERNAL_PRIMARY), values)!!
    context.contentResolver.openOutputStream(uri)!!.use { it.write(Random(bytes).nextBytes(bytes)) }
    // Every stored row has a 125_000 ms duration, shown as 02:05, and a size equal to the bytes
    // written.
    val media = app.database.model.Media(
        createdAt = createdAt, updatedAt = createdAt, fileName = fileName, videoUri = uri.toString(),
        url = "http://127.0.0.1/media/$videoId.mp4", contentType = type, videoId = videoId,
        fileSize = bytes.toLong(), duration = 125_000, status = status
    )
    val dao = com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase.getInstance(context).mediaDao()
    // insertMedia's result is passed to findMediaById, so the returned row carries the id the
    // database assigned.
    return kotlinx.coroutines.runBlocking { dao.findMediaById(dao.insertMedia(media))!! }
}

/**
 * The first page of the downloads list, loaded as the app's Pager loads it: Room may tell a source
 * that was made just after a write of that write, and a source so invalidated during its load
 * answers an empty page, so a new source loads it again.
 */
fun firstPage(dao: app.database.model.MediaDao): List<app.database.model.Media> = kotlinx.coroutines.runBlocking {
    var page: List<app.database.model.Media>
    do {
        val source = dao.pagingSource()
        // Loads up to 30 items from the start with placeholders off, and keeps the page's data.
        page = (source.load(androidx.paging.PagingSource.LoadParams.Refresh(null, 30, false)) as androidx.paging.PagingSource.LoadResult.Page).data
    } while (source.invalid)
    page
}
