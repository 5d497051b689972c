package app.ui.adapter.media;

import android.view.Choreographer;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

/**
 * Copies one download's byte counts into a holder's progress bar and progress text each frame; a
 * null downloadInfo leaves the views unchanged.
 */
public final class DownloadProgressCallback implements Choreographer.FrameCallback {
    public final f.h.a.h.e.c downloadInfo;
    public final MediaAdapter.MediaViewHolder holder;

    @Override
    public void doFrame(long frameTimeNanos) {

        f.h.a.h.e.c downloadInfo = this.downloadInfo;
        RecyclerView.b0 holder = (RecyclerView.b0)this.holder;
        if (downloadInfo != null) {
            long downloadedBytes = downloadInfo.f();
            long totalBytes = downloadInfo.e();
            View itemView = holder.b_3;
            LinearProgressIndicator progress = (LinearProgressIndicator) (itemView == null ? null : itemView.findViewById(R.id.downloadProgress));
            // Each view is looked up again and skipped when the item view or the child is missing.
            if (progress != null) {
                // The int casts keep only the low 32 bits, so counts are exact only up to
                // 2,147,483,647 bytes.
                progress.setProgress((int)downloadedBytes);
            }
            View maxItemView = holder.b_3;
            LinearProgressIndicator maxProgress = (LinearProgressIndicator) (maxItemView == null ? null : maxItemView.findViewById(R.id.downloadProgress));
            if (maxProgress != null) {
                maxProgress.setMax((int)totalBytes);
            }
            String total = f.h.a.h.d.d(totalBytes , true);
            // Text is the downloaded size, a slash, then the total size, each formatted by d(...,
            // true).
            String downloaded = f.h.a.h.d.d(downloadedBytes, true) + "/" + total;
            View textItemView = holder.b_3;
            MaterialTextView progressText = (MaterialTextView) (textItemView == null ? null : textItemView.findViewById(R.id.tvProgress));
            if (progressText != null) {
                progressText.setText(downloaded);
            }
            View visibleItemView = holder.b_3;
            MaterialTextView visibleText = (MaterialTextView) (visibleItemView == null ? null : visibleItemView.findViewById(R.id.tvProgress));
            // The text is made visible only after its value is set.
            if (visibleText != null) {
                visibleText.setVisibility(View.VISIBLE);
            }
        }
    }

    public DownloadProgressCallback(f.h.a.h.e.c downloadInfo,
                                    MediaAdapter.MediaViewHolder holder) {

        this.downloadInfo = downloadInfo;
        this.holder = holder;
    }
}
