/*
 * Pulls the hd_src or sd_src URL out of page HTML and returns an empty string when the HTML is
 * null or empty.
 */
package app.dialog

import timber.log.Timber
import java.util.regex.Pattern

suspend fun extractVideoUrlWithQuality(hdVideo: Boolean, html: String?): String {
  // debug logging
  Timber.d("Extracting video url... -> hdVideo: $hdVideo")
  if (html.isNullOrEmpty()) {
    return ""
  }
  val regex = if (hdVideo) {
    "(\\\")?hd_src(\\\")?:\\\"(http|ftp|https):(.*?)\\\""
  } else {
    "(\\\")?sd_src(\\\")?:\\\"(http|ftp|https):(.*?)\\\""
  }
  val helper = AppUtils
  var videoUrl: CharSequence = helper.unescapeHtml(helper.extractRegexGroup(html, regex, 0))
  videoUrl = StringBuffer(Pattern.compile("(\")?hd_src(\")?:\"").matcher(videoUrl).replaceAll(""))
  videoUrl = StringBuffer(Pattern.compile("(\")?sd_src(\")?:\"").matcher(videoUrl).replaceAll(""))
  videoUrl = StringBuffer(videoUrl.toString().replace("\\", "").replace("\"", ""))
  Timber.d("videoDownloadUrl: $videoUrl")
  return videoUrl.toString()
}
