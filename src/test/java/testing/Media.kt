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
