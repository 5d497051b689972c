// Stand-in for Facebook's web server, which can't be had here: a small HTTP server on 127.0.0.1
// that serves video post pages built from the media files it is given, in the form the app's
// extractors read, and the media files themselves (GET with ranges, and HEAD, with their length).
package facebook

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class FacebookServer : AutoCloseable {
    /** Who may see a post: anyone, only a logged-in user (a c_user cookie), or a live broadcast. */
    enum class Audience { PUBLIC, FRIENDS, LIVE }

    private class Post(val sd: File?, val hd: File?, val audio: File?, val thumbnail: File?, val audience: Audience)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val posts = ConcurrentHashMap<String, Post>()
    private val media = ConcurrentHashMap<String, File>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    /** Limits how fast media files are sent, as over a slow network; 0 sends at once. */
    @Volatile
    var bytesPerSecond = 0L

    /**
     * How long a media file takes to start, as over a real network. The app stores a download's
     * row and card just after it starts the task, so a download must not end within that moment.
     */
    @Volatile
    var latencyMillis = 500L

    init {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    /** Publishes a video post and returns its address; each version is served from its file. */
    fun post(videoId: String, sd: File?, hd: File? = null, audio: File? = null, thumbnail: File? = null, audience: Audience = Audience.PUBLIC): String {
        posts[videoId] = Post(sd, hd, audio, thumbnail, audience)
        for ((name, file) in listOf("sd.mp4" to sd, "hd.mp4" to hd, "audio.mp4" to audio, "thumb.jpg" to thumbnail)) {
            if (file != null) media["/media/$videoId/$name"] = file
        }
        return "$baseUrl/user/videos/$videoId/"
    }

    /** A post with no video in it. */
    fun textPostUrl(postId: String) = "$baseUrl/user/posts/$postId"

    /** Stops serving a media file, as when its link expires. */
    fun remove(mediaUrl: String) {
        media.remove(mediaUrl.removePrefix(baseUrl))
    }

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val file = media[path]
        when {
            file != null -> serveFile(exchange, file)
            path.startsWith("/user/videos/") -> servePage(exchange, path.removePrefix("/user/videos/").trim('/'))
            // The id is everything after v=, so a later parameter such as &t=5 stays in it and the
            // page is not found.
            path.startsWith("/watch") -> servePage(exchange, exchange.requestURI.query?.substringAfter("v=").orEmpty())
            path.startsWith("/user/posts/") -> send(exchange, 200, "<!DOCTYPE html><html><head><title>Post</title></head><body><p>A post without video.</p></body></html>")
            else -> send(exchange, 404, "Not found")
        }
    }

    private fun servePage(exchange: HttpExchange, videoId: String) {
        val post = posts[videoId] ?: return send(exchange, 404, "Not found")
        val loggedIn = exchange.requestHeaders["Cookie"].orEmpty().any { "c_user=" in it }
        val url = { name: String -> "$baseUrl/media/$videoId/$name".replace("/", "\\/") }
        val page = StringBuilder("<!DOCTYPE html>\n<html><head>\n")
        val visible = post.audience == Audience.PUBLIC || (post.audience == Audience.FRIENDS && loggedIn)
        if (post.audience != Audience.FRIENDS || loggedIn) page.append("<meta property=\"og:type\" content=\"video.other\">\n")
        if (visible) {
            page.append("<script type=\"application/ld+json\">{\"@type\":\"VideoObject\"")
            if (post.sd != null) page.append(",\"contentUrl\":\"${url("sd.mp4")}\"")
            if (post.thumbnail != null) page.append(",\"thumbnailUrl\":\"${url("thumb.jpg")}\"")
            page.append("}</script>\n")
        }
        page.append("</head><body>\n")
        if (post.audience == Audience.LIVE) page.append("<script>var v={\"isLiveBroadcast\":true};</script>\n")
        if (visible) {
            val sources = listOfNotNull(post.sd?.let { "\"sd_src\":\"${url("sd.mp4")}\"" }, post.hd?.let { "\"hd_src\":\"${url("hd.mp4")}\"" })
            page.append("<script>var d={${sources.joinToString(",")}};</script>\n")
            if (post.audio != null) {
                page.append("<script>var m=\"<Representation mimeType=\\\"audio/mp4\\\" id=\\\"a\\\"><BaseURL>${url("audio.mp4")}<\\/BaseURL></Representation>\";</script>\n")
            }
        }
        page.append("</body></html>\n")
        send(exchange, 200, page.toString())
    }

    private fun serveFile(exchange: HttpExchange, file: File) {
        val length = file.length()
        // A suffix range such as bytes=-500 is read here as bytes 0-499, whereas HTTP means the
        // last 500 bytes.
        val range = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split("-")
        val start = range?.getOrNull(0)?.toLongOrNull() ?: 0L
        val end = range?.getOrNull(1)?.toLongOrNull()?.coerceAtMost(length - 1) ?: (length - 1)
        val count = end - start + 1
        exchange.responseHeaders.add("Content-Type", if (file.name.endsWith(".jpg")) "image/jpeg" else "video/mp4")
        exchange.responseHeaders.add("Accept-Ranges", "bytes")
        if (range != null) exchange.responseHeaders.add("Content-Range", "bytes $start-$end/$length")
        val status = if (range != null) 206 else 200
        if (exchange.requestMethod == "HEAD") {
            exchange.responseHeaders.add("Content-Length", count.toString())
            exchange.sendResponseHeaders(status, -1)
            return
        }
        Thread.sleep(latencyMillis)
        exchange.sendResponseHeaders(status, count)
        file.inputStream().use { input ->
            input.skip(start)
            val buffer = ByteArray(8192)
            var left = count
            while (left > 0) {
                val read = input.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
                if (read < 0) break
                exchange.responseBody.write(buffer, 0, read)
                left -= read
                if (bytesPerSecond > 0) Thread.sleep(read * 1000L / bytesPerSecond)

            }
        }
    }

    private fun send(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
