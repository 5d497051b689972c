/*
 * Click handler that pauses the running download of the view model's current media, and ignores
 * the click when there is no current media.
 */
package app.ui.listener;

import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment;

import app.database.model.Media;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadClickListener implements View.OnClickListener {
    public final PasteLinkFragment fragment;

    public DownloadClickListener(PasteLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        Media media = this.fragment.getViewModel().currentMedia;
        // The null check keeps a click made before any media is loaded from reaching the view
        // model.
        if (media != null) {
            this.fragment.getViewModel().pauseDownloadingTask(media);
        }
    }
}
