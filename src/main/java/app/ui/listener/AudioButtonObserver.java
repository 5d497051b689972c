/*
 * Reacts to each new audio Media value by updating the audio download button on the fragment's
 * video info card. A null value resets the label and hides the button. A non-null value shows the
 * button, adds the formatted file size when it is positive, and enables it only for a non-blank
 * url; otherwise it disables the button and switches to a no-audio message. Every button lookup
 * goes through the card's view and is skipped when that view or the button is absent, so nothing
 * changes while the view is null.
 */
package app.ui.listener;

import android.widget.Button;

import androidx.lifecycle.Observer;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment;
import com.google.android.material.button.MaterialButton;

import app.database.model.Media;
import app.dialog.AppUtils;
import app.ui.download.DownloadStatusUpdater;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Holds the fragment only to reach its videoInfoCardView, and keeps no state of its own between
 * updates.
 */
public final class AudioButtonObserver implements Observer {
    public final PasteLinkFragment fragment;

    public AudioButtonObserver(PasteLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast assumes the observed LiveData carries Media, and any other type fails here with
        // ClassCastException.
        Media media = (Media) obj;
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        DownloadStatusUpdater downloadStatusUpdater = this.fragment.videoInfoCardView;
        // videoInfoCardView must be assigned before the first value arrives, or the update ends in
        // an UninitializedPropertyAccessException.
        if (downloadStatusUpdater == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoInfoCardView");
            throw null;
        } else if (media == null) {
            Button button;
            MaterialButton materialButton = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnAudioDownload));
            if (materialButton != null) {
                // The label is reset first so that size or no-audio text from an earlier value
                // does not stay on the button.
                materialButton.setText(Intrinsics.stringPlus("Audio ", downloadStatusUpdater.context.getString(R.string.download)));
            }
            button = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnAudioDownload));
            if (button != null) {
                // 8 is View.GONE, so the hidden button takes no space in the card.
                button.setVisibility(8);
            }
        } else {
            Button button;
            MaterialButton materialButton2 = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnAudioDownload));
            if (materialButton2 != null) {
                materialButton2.setText(Intrinsics.stringPlus("Audio ", downloadStatusUpdater.context.getString(R.string.download)));
            }
            button = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnAudioDownload));
            if (button != null) {
                button.setVisibility(0);
            }
            // A positive size gives the two-line label "Audio <download>\n(<size>)". The url
            // checks below run for any size.
            if (media.fileSize > 0) {
                MaterialButton materialButton3 = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnAudioDownload));
                if (materialButton3 != null) {
                    String size = AppUtils.formatFileSize(media.fileSize);
                    StringBuilder sb = new StringBuilder();
                    sb.append("Audio ");
                    sb.append(downloadStatusUpdater.context.getString(R.string.download));
                    sb.append("\n(");
                    sb.append(size);
                    sb.append(')');
                    materialButton3.setText(sb.toString());
                }
            }
            // isBlank treats empty and whitespace-only urls alike. For a blank url the text set
            // above is overwritten, so fileSize 5000 with url "" ends as a disabled button showing
            // only the no-audio string.
            if (!StringsKt.isBlank(media.url)) {
                MaterialButton materialButton4 = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnAudioDownload));
                if (materialButton4 != null) {
                    materialButton4.setEnabled(true);
                }
            } else {
                MaterialButton materialButton5 = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnAudioDownload));
                if (materialButton5 != null) {
                    materialButton5.setEnabled(false);
                }
                MaterialButton materialButton6 = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnAudioDownload));
                if (materialButton6 != null) {
                    materialButton6.setText(downloadStatusUpdater.context.getString(R.string.no_audio_found));
                }
            }
        }
    }
}
