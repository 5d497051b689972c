package app.database.model

import org.robolectric.RuntimeEnvironment
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread
import testing.firstPage

@RunWith(RobolectricTestRunner::class)
class MediaDaoTest {
    private val dao by lazy { MediaDatabase.getInstance(RuntimeEnvironment.getApplication()).mediaDao() }

    private fun media(createdAt: Long, videoId: String, type: String) = Media(
        createdAt = createdAt, updatedAt = createdAt, fileName = "${type}_$videoId.mp4",
        videoUri = "content://media/external/video/media/$createdAt", url = "http://127.0.0.1/$videoId.mp4",
        contentType = type, videoId = videoId, status = DownloadStatus.PENDING
    )

    @Test
    fun storesFindsUpdatesPagesAndDeletesMedia() = runBlocking {
        val sd = media(1000, "42", "sd_video")
        val hd = media(2000, "42", "hd_video")
        val sdId = dao.insertMedia(sd)
        val hdId = dao.insertMedia(hd)

        assertEquals("sd_video_42.mp4", dao.findMediaById(sdId)!!.fileName)
        assertEquals(hdId, dao.findMedia("42", "hd_video")!!.id)
        assertEquals(sdId, dao.findMediaByUrl(sd.videoUri)!!.id)

        assertEquals(1, dao.updateDownloadState(sd.videoUri, 5000L, DownloadStatus.COMPLETED, "", 3000L))
        dao.updateDuration(sd.videoUri, 12_000L)
        val stored = dao.findMediaById(sdId)!!
        assertEquals(DownloadStatus.COMPLETED, stored.status)
        assertEquals(5000L, stored.fileSize)
        assertEquals(3000L, stored.updatedAt)
        assertEquals(12_000L, stored.duration)

        assertEquals(1, dao.updateMedia(stored.copy(fileName = "renamed.mp4")))
        assertEquals("renamed.mp4", dao.findMediaById(sdId)!!.fileName)

        assertEquals(listOf(hdId, sdId), firstPage(dao).map { it.id })

        dao.deleteMedia(stored)
        assertNull(dao.findMediaById(sdId))
        assertEquals(listOf(hdId), firstPage(dao).map { it.id })
    }

    @Test
    fun lookupsThatMatchNothingReturnNull() = runBlocking {
        dao.insertMedia(media(1000, "42", "sd_video"))
        // Same video, other quality: the duplicate check must not block it.
        assertNull(dao.findMedia("42", "audio"))
        assertNull(dao.findMediaByUrl("content://media/external/video/media/999"))
        assertNull(dao.findMediaById(999L))
        assertEquals(0, dao.updateDownloadState("content://nothing", 1L, DownloadStatus.ERROR, "other"))
    }

    @Test
    fun callersRacingTheFirstCallShareOneDatabase() {
        // Both callers find no database yet and wait for the lock that builds it.
        val built = java.util.concurrent.ConcurrentLinkedQueue<MediaDatabase>()
        val callers = synchronized(MediaDatabase) {
            List(2) { thread { built.add(MediaDatabase.getInstance(RuntimeEnvironment.getApplication())) } }
                .also { while (it.any { caller -> caller.state != Thread.State.BLOCKED }) Thread.sleep(1) }
        }
        callers.forEach { it.join() }
        assertSame(built.first(), built.last())
    }
}
