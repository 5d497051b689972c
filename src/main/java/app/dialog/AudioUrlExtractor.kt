/*
 * Finds an audio URL in page HTML and returns an empty string if none is found. It first reads the
 * BaseURL text after an audio/mp4 mimeType and strips closing-tag remnants. If that yields
 * nothing, it uses an audio:[{url:"..."}] entry instead.
 */
package app.dialog

import org.apache.commons.text.StringEscapeUtils
import timber.log.Timber
import java.util.regex.Pattern

fun extractAudioUrl(html: String?): String {
  // debug logging
  Timber.d("Extracting audio url...")
  if (html.isNullOrEmpty()) {
    return ""
  }
  val helper = AppUtils
  val mimeType = "mimeType=(\\\\*\\\")?audio(\\\\*\\/*)?mp4(\\\\*\\\")?.*?BaseURL>(.*)?BaseURL>"
  // unescape Java-style escape sequences
  val audioUrl = StringEscapeUtils.unescapeJava(helper.unescapeHtml(helper.extractRegexGroup(html, mimeType, 4)))
  var audio = StringBuffer(
      Pattern.compile("(\\\\*)?x3C/").matcher(audioUrl.replace("</", "")).replaceAll("")
  )
  if (audio.isEmpty()) {
    audio = StringBuffer(
        StringEscapeUtils.unescapeJava(
            helper.unescapeHtml(
                helper.extractRegexGroup(html, "(\\\")?audio(\\\")?:\\[\\{url:\\\"(http|ftp|https):(.*?)\\\"", 0)
            )
        ).replace(Regex("\"?audio\"?:\\[\\{url:\""), "")
    )
    // Removes every remaining quote from the fallback match.
    audio = StringBuffer(Pattern.compile("\"").matcher(audio).replaceAll(""))
  }
  Timber.d("audio: $audio")
  return audio.toString()
}
