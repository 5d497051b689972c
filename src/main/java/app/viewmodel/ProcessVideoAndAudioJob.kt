package app.viewmodel

import app.database.model.Media

/* for multiple download options: sd, hd, audio */
fun DownloadOptionsViewModel.processVideoAndAudio(videoFileName: String, videoSdUrl: String?, pageUrl: String, audioUrl: String, callback: (downloads: Map<String, Media>) -> Unit) {
    //simple media objects sd, hd, audio
    val sd = Media(fileName = "$videoFileName.mp4", url = videoSdUrl ?: "", imageUrl = pageUrl, contentType = "sd_video", videoId = videoFileName)
    val hd = Media(fileName = "HD_$videoFileName.mp4", url = "", imageUrl = pageUrl, contentType = "hd_video", videoId = videoFileName)
    // For videoFileName "clip" this gives clip.mp4, HD_clip.mp4 and Audio_clip.mp3, all with
    // videoId "clip". The HD entry starts with an empty download URL.
    val audio = Media(fileName = "Audio_$videoFileName.mp3", url = audioUrl, imageUrl = pageUrl, contentType = "audio", videoId = videoFileName)
    
    callback(mapOf("sd" to sd, "hd" to hd, "audio" to audio))
}
