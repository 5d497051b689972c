/*
 * Scans a page's HTML for an HD video URL, an SD video URL and an audio URL, each on the IO
 * dispatcher, plus a thumbnail URL and a video id, and returns up to three Media entries keyed
 * "sd", "hd" and "audio". When no SD URL is found, it checks the page URL and HTML markers and may
 * throw instead of returning. The HD and audio entries are added whether or not an SD entry
 * exists.
 */
package app.dialog

import org.apache.commons.text.StringEscapeUtils
import timber.log.Timber
import android.net.Uri
import app.database.model.Media
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.exception.LiveStreamingVideoException
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.exception.LoginRequiredException
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.exception.NoVideoFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun extractAllMedias(html: String?, pageUrl: String): MutableMap<String, Media> {
  val extractedMedias = mutableMapOf<String, Media>()
  // Null or empty HTML returns an empty map and throws nothing.
  if (html.isNullOrEmpty()) return extractedMedias
  val helper = AppUtils

  val videoUrl = withContext(Dispatchers.IO) { extractVideoUrlWithQuality(true, html) }
  var sdVideoUrl = withContext(Dispatchers.IO) { extractVideoUrlWithQuality(false, html) }

  val audioUrl = withContext(Dispatchers.IO) { extractAudioUrl(html) }

  if (sdVideoUrl.isEmpty()) {
    // Falls back to the ld+json script body and then the contentUrl match inside it; that match
    // still starts with the key, so the replace strips contentUrl":" and leaves the URL.
    var videoUrlTemp = helper.unescapeHtml(helper.extractRegexGroup(html, "type=\\\"application\\/ld\\+json\\\"[^>]*>([^<].*)<\\/script>", 1));
    videoUrlTemp = helper.unescapeHtml(helper.extractRegexGroup(videoUrlTemp, "contentUrl\\\":\\\"(http|ftp|https):(.*?)\\\"", 0)).replace("contentUrl\":\"", "");
    // unescape Java-style escape sequences
    sdVideoUrl = StringEscapeUtils.unescapeJava(videoUrlTemp.replace("\"", ""));
  }

  // debug logging
  Timber.d("hdUrl: $videoUrl")
  Timber.d("sdUrl: $sdVideoUrl")
  Timber.d("audioUrl: $audioUrl")

  val imageUrlTemp = helper.unescapeHtml(helper.extractRegexGroup(html, "thumbnailUrl\\\":\\\"(http|ftp|https):(.*?)\\\"", 0))
  // Strips the thumbnailUrl key the same way; imageUrl can be empty and is still stored on every
  // entry.
  val imageUrl = StringEscapeUtils.unescapeJava(imageUrlTemp.replace("thumbnailUrl\":\"", "").replace("\"", ""))

  Timber.d("Image url: $imageUrl")

  // The page URL's last path segment wins, so ".../videos/123" gives "123"; the video_id digits in
  // the HTML are read only when the URL has no path segments.
  val videoId = Uri.parse(pageUrl).lastPathSegment
      ?: helper.unescapeHtml(helper.extractRegexGroup(html, "video_id:\"\\d*", 0)).replace("video_id:\"", "")
  Timber.d("videoId -> $videoId")

  if (sdVideoUrl.isNotEmpty()) {
    val fileName = "SD_${videoId}.mp4"
    extractedMedias["sd"] = Media(
      fileName = fileName,
      url = sdVideoUrl,
      imageUrl = imageUrl,
      contentType = "sd_video",
      videoId = videoId
    )
  } else {
    // Runs three checks in order: a URL without /videos/ means no video, HTML without the og:type
    // video.other tag means login is required, and a live broadcast flag means a stream. If none
    // of them throws, the code continues with no SD entry.
    if (!pageUrl.contains("/videos/")) {
      throw NoVideoFoundException()
    }

    if (!html.isNullOrEmpty() && !html.contains("<meta property=\"og:type\" content=\"video.other\">")) {
      throw LoginRequiredException()
    }

    if (html.contains("\"isLiveBroadcast\":true")) {
      throw LiveStreamingVideoException()
    }
  }

  if (videoUrl.isNotEmpty()) {
    val fileName = "HD_${videoId}.mp4"
    extractedMedias["hd"] = Media(
      fileName = fileName,
      url = videoUrl,
      imageUrl = imageUrl,
      contentType = "hd_video",
      videoId = videoId
    )
  }

  if (audioUrl.isNotEmpty()) {
    val fileName = "Audio_${videoId}.mp4"
    extractedMedias["audio"] = Media(
      fileName = fileName,
      url = audioUrl,
      imageUrl = imageUrl,
      contentType = "audio",
      videoId = videoId
    )
  }
  return extractedMedias
}
