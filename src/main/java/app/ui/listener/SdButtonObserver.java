/*
 * Updates the SD download button, the thumbnail and the open button on the video info card
 * whenever the observed SD Media changes. A null value resets the SD label and hides that button,
 * leaving the thumbnail and open button as they were. A non-null value shows the button and adds
 * the formatted size when it is positive. It then loads the media's image into the thumbnail with
 * Glide and enables both the SD and open buttons only when the url is non-empty.
 */
package app.ui.listener;

import android.widget.Button;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment;
import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;

import app.database.model.Media;
import app.imageload.GlideRequestManager;
import app.imageload.ImageRequestBuilder;
import app.dialog.AppUtils;
import app.ui.download.DownloadStatusUpdater;

import kotlin.jvm.internal.Intrinsics;

public final class SdButtonObserver implements Observer {
    public final PasteLinkFragment fragment;

    public SdButtonObserver(PasteLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Media media = (Media) obj;
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        DownloadStatusUpdater downloadStatusUpdater = this.fragment.videoInfoCardView;
        // The card must be assigned before values arrive, or the update ends in an
        // UninitializedPropertyAccessException.
        if (downloadStatusUpdater == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoInfoCardView");
            throw null;
        } else if (media == null) {
            Button button;
            MaterialButton materialButton = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnSDDownload));
            if (materialButton != null) {
                String label = Intrinsics.stringPlus("SD ", downloadStatusUpdater.context.getString(R.string.download));
                materialButton.setText(label);
            }
            button = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnSDDownload));
            if (button != null) {
                // 8 is View.GONE, and only the SD button is hidden, not the open button or the
                // thumbnail.
                button.setVisibility(8);
            }
        } else {
            Button button;
            MaterialButton materialButton2 = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnSDDownload));
            if (materialButton2 != null) {
                String label = Intrinsics.stringPlus("SD ", downloadStatusUpdater.context.getString(R.string.download));
                // Resetting the plain label first clears a size line left by an earlier value when
                // the new size is zero or less.
                materialButton2.setText(label);
            }
            button = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnSDDownload));
            if (button != null) {
                button.setVisibility(0);
            }
            if (media.fileSize > 0) {
                MaterialButton materialButton3 = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnSDDownload));
                if (materialButton3 != null) {
                    String size = AppUtils.formatFileSize(media.fileSize);
                    StringBuilder sb = new StringBuilder();
                    sb.append("SD ");
                    sb.append(downloadStatusUpdater.context.getString(R.string.download));
                    sb.append("\n(");
                    sb.append(size);
                    sb.append(')');
                    materialButton3.setText(sb.toString());
                }
            }
            // z starts false and becomes true only for a non-empty url, so the open button follows
            // the same rule as the SD button.
            boolean z = false;
            ((ImageRequestBuilder) ((GlideRequestManager) Glide.with(downloadStatusUpdater.context)).asDrawable().load(media.imageUrl)).into((ImageView) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.ivThumbnail)));
            MaterialButton materialButton4 = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnSDDownload));
            if (materialButton4 != null) {
                // Only the length counts here: an empty url disables the button without changing
                // its text, and a url of spaces still enables it.
                materialButton4.setEnabled(media.url.length() > 0);
            }
            MaterialButton materialButton5 = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnOpen));
            if (materialButton5 != null) {
                if (media.url.length() > 0) {
                    z = true;
                }
                materialButton5.setEnabled(z);
            }
        }
    }
}
