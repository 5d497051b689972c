package app.ui.listener;

import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment;

import app.database.model.Media;
import app.viewmodel.DownloadFileViewModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler that resumes the task for the view model's currentMedia. A click with no current
 * media does nothing.
 */
public final class ConfirmDownloadClickListener implements View.OnClickListener {
    public final PasteLinkFragment fragment;

    public ConfirmDownloadClickListener(PasteLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        Media media = this.fragment.getViewModel().currentMedia;
        if (media != null) {
            // Mask 14 (binary 1110) makes the three parameters after media take their declared
            // defaults.
            DownloadFileViewModel.resumeDownloadTask$default(this.fragment.getViewModel(), media, null, 0, null, 14, null);
        }
    }
}
