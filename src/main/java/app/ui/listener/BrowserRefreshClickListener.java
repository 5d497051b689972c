/*
 * Refreshes the embedded browser on tap. It updates the fragment's network state, reloads the
 * WebView, injects the prepareVideo script and then assigns prepareVideo to window.onload. Each
 * WebView step reads fragment.webView again and is skipped when it is null.
 */
package app.ui.listener;

import android.view.View;
import android.webkit.WebView;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.BrowserFragment;

import kotlin.jvm.internal.Intrinsics;

public final class BrowserRefreshClickListener implements View.OnClickListener {
    public final BrowserFragment fragment;

    @Override
    public final void onClick(View view) {
        final var fragment = this.fragment;
        int flag = fragment.NO_FLAGS;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // updateNetworkState runs first and always runs, even when there is no WebView to reload.
        fragment.updateNetworkState();
        final var webView = fragment.webView;
        if (webView != null) {
            webView.reload();
        }
        // Injects the script that marks inline videos so they can be downloaded
        final var webview = fragment.webView;
        if (webview != null) {
            // For each div whose data-sigil contains inlineVideo, the script deletes that sigil so
            // a second run skips the div, parses the div's data-store JSON, and asks
            // VideoDownloader for a thumbnail URL and an audio URL. It then sets an onClick that
            // passes src, videoID, the thumbnail and the audio URL to
            // VideoDownloader.processFacebookVideo. Last, every video element is paused, stripped
            // of controls and hidden.
            webview.loadUrl("javascript:(function prepareVideo() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1) {delete el[i].dataset.sigil;var childNodes = el[i].querySelectorAll('div[data-sigil]');childNodes[0].style.display='block';var jsonData = JSON.parse(el[i].dataset.store);console.log(JSON.stringify(jsonData));var innerHtml = el[i].innerHTML;var imageUrl = VideoDownloader.processFacebookThumbnailUrl(innerHtml);console.log('imageUrl', imageUrl);var dashManifest = jsonData['dashManifest'];var audioUrl = VideoDownloader.processFacebookAudioUrl(dashManifest);console.log(dashManifest);el[i].setAttribute('onClick', 'VideoDownloader.processFacebookVideo(\"'+ jsonData['src'] +'\",\"'+ jsonData['videoID']+'\",\"' + imageUrl + '\", \"' + audioUrl + '\");');}}var videos = document.getElementsByTagName('video'); console.log(videos.length);for(var i=0;i<videos.length; i++){var video = videos[i];video.pause();video.controls = false;video.style.display = 'none';}})()");
        }
        final var webview2 = fragment.webView;
        if (webview2 != null) {
            webview2.loadUrl("javascript:( window.onload = prepareVideo; )()");
        }
    }

    public BrowserRefreshClickListener(BrowserFragment browserFragment) {
        super();
        this.fragment = browserFragment;
    }
}
