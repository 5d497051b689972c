package app.dialog

import java.util.regex.Pattern

fun extractAudioUrl(html: String?): String {
  // debug logging
  p.a.a.a("Extracting audio url...")
  if (html.isNullOrEmpty()) {
    return ""
  }
  val helper = AppUtils.instance
  val mimeType = "mimeType=(\\\\*\\\")?audio(\\\\*\\/*)?mp4(\\\\*\\\")?.*?BaseURL>(.*)?BaseURL>"
  // unescape Java-style escape sequences
  val audioUrl = n.a.a.b.a.a(helper.unescapeHtml(helper.extractRegexGroup(html, mimeType, 4)))
  // Removes closing-tag remnants, literal or written as x3C/, that the greedy BaseURL group can
  // capture.
  var audio = StringBuffer(
      Pattern.compile("(\\\\*)?x3C/").matcher(audioUrl.replace("</", "")).replaceAll("")
  )
  // Falls back to an audio:[{url:...}] entry; every double quote is then stripped.
  if (audio.isEmpty()) {
    audio = StringBuffer(
        n.a.a.b.a.a(
            helper.unescapeHtml(
                helper.extractRegexGroup(html, "(\\\")?audio(\\\")?:\\[\\{url:\\\"(http|ftp|https):(.*?)\\\"", 0)
            )
        ).replace("audio:[{url:\"", "")
    )
    audio = StringBuffer(Pattern.compile("\"").matcher(audio).replaceAll(""))
  }
  p.a.a.a("audio: $audio")
  return audio.toString()
}
