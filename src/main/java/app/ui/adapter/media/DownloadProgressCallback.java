/*
 * Draws one frame of a download row's progress: it reads the byte counts from a breakpoint record
 * and pushes them into the row's progress bar and progress text. It runs as a Choreographer frame
 * callback, so the update happens on the UI thread at the next frame. Each instance keeps the
 * record and the view holder it was constructed with. When the record is null, the frame does
 * nothing.
 */
package app.ui.adapter.media;

import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import android.view.Choreographer;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

public final class DownloadProgressCallback implements Choreographer.FrameCallback {
    public final BreakpointInfo downloadInfo;
    public final MediaAdapter.MediaViewHolder holder;

    @Override
    public void doFrame(long frameTimeNanos) {

        BreakpointInfo downloadInfo = this.downloadInfo;
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder)this.holder;
        if (downloadInfo != null) {
            // Both counts are read once per frame, so the bar and the text show the same pair of
            // numbers.
            long downloadedBytes = downloadInfo.getTotalOffset();
            long totalBytes = downloadInfo.getTotalLength();
            View itemView = holder.itemView;
            LinearProgressIndicator progress = (LinearProgressIndicator) (itemView == null ? null : itemView.findViewById(R.id.downloadProgress));
            if (progress != null) {
                // Progress and max are both set in raw bytes, so the bar fills in proportion to
                // downloaded over total; for example, 5 MB of 20 MB fills a quarter of it.
                progress.setProgress((int)downloadedBytes);
            }
            View maxItemView = holder.itemView;
            LinearProgressIndicator maxProgress = (LinearProgressIndicator) (maxItemView == null ? null : maxItemView.findViewById(R.id.downloadProgress));
            if (maxProgress != null) {
                maxProgress.setMax((int)totalBytes);
            }
            String total = Util.humanReadableBytes(totalBytes , true);
            // Text is the downloaded size, a slash, then the total size, each formatted by humanReadableBytes(...,
            // true).
            String downloaded = Util.humanReadableBytes(downloadedBytes, true) + "/" + total;
            View textItemView = holder.itemView;
            MaterialTextView progressText = (MaterialTextView) (textItemView == null ? null : textItemView.findViewById(R.id.tvProgress));
            if (progressText != null) {
                progressText.setText(downloaded);
            }
            View visibleItemView = holder.itemView;
            MaterialTextView visibleText = (MaterialTextView) (visibleItemView == null ? null : visibleItemView.findViewById(R.id.tvProgress));
            if (visibleText != null) {
                // The text is made visible on every frame that has a record, so a row whose text
                // was hidden shows it once progress is drawn.
                visibleText.setVisibility(View.VISIBLE);
            }
        }
    }

    public DownloadProgressCallback(BreakpointInfo downloadInfo,
                                    MediaAdapter.MediaViewHolder holder) {

        this.downloadInfo = downloadInfo;
        this.holder = holder;
    }
}
