/*
 * Click handler that resumes the download of the view model's current media, and does nothing when
 * no media is selected.
 */
package app.ui.listener;

import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment;

import app.database.model.Media;
import app.viewmodel.DownloadFileViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDownloadClickListener implements View.OnClickListener {
    public final PasteLinkFragment fragment;

    public ConfirmDownloadClickListener(PasteLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        // currentMedia is read at click time, so the click acts on whatever media the view model
        // holds then, not when the listener was built.
        Media media = this.fragment.getViewModel().currentMedia;
        if (media != null) {
            // The three parameters after media take their declared defaults.

            this.fragment.getViewModel().resumeDownloadTask(media);
        }
    }
}
