package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import facebook.FacebookServer
import testing.mediaFile
import testing.thumbnailFile

import android.graphics.Bitmap
import android.graphics.Canvas
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.idleUntil
import java.io.File

/**
 * Starts the app on its host, the way the system does: the application from the manifest, then
 * the launcher activity; selects each tab and writes a picture of each screen to target/screens.
 * Run by name: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class StartApp {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // Facebook's stand-in serves one video post; its link waits on the clipboard, where the
        // paste-link tab picks it up.
        val server = FacebookServer()
        val media = File("target/start-media").apply { mkdirs() }
        val post = server.post("1000000001", mediaFile(media, "sd", 300_000), mediaFile(media, "hd", 800_000), mediaFile(media, "audio", 90_000), thumbnailFile(media))
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("link", post))
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch.addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        File("target/screens").mkdirs()
        for (i in 0 until nav.menu.size()) {
            nav.selectedItemId = nav.menu.getItem(i).itemId
            val start = System.currentTimeMillis()
            idleUntil { System.currentTimeMillis() - start > 1500 }
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screens/${i + 1}-${nav.menu.getItem(i).title.toString().lowercase().replace(' ', '-')}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("SCREEN ${file.path}")
        }
        server.close()
    }
}
