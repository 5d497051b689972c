package app.viewmodel

import app.database.model.Media

/* for multiple download options: sd, hd, audio */
fun DownloadOptionsViewModel.processVideoAndAudio(videoFileName: String, videoSdUrl: String?, pageUrl: String, audioUrl: String, callback: (downloads: Map<String, Media>) -> Unit) {
    //simple media objects sd, hd, audio
    val sd = Media(fileName = "$videoFileName.mp4", downloadUrl = videoSdUrl, pageUrl=pageUrl, dataType = "sd_video", dataType2 = videoFileName)
    val hd = Media(fileName = "HD_$videoFileName.mp4", downloadUrl = "", pageUrl=pageUrl, dataType = "hd_video", dataType2 = videoFileName)
    // For videoFileName "clip" this gives clip.mp4, HD_clip.mp4 and Audio_clip.mp3, all with
    // dataType2 "clip". The HD entry starts with an empty download URL.
    val audio = Media(fileName = "Audio_$videoFileName.mp3", downloadUrl = audioUrl, pageUrl=pageUrl, dataType = "audio", dataType2 = videoFileName)
    
    callback(mapOf("sd" to sd, "hd" to hd, "audio" to audio))
}
