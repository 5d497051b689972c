/*
 * Updates the HD download button on the video info card each time the observed HD Media changes,
 * using the same rules as the audio button. The button is hidden for null, shown with an optional
 * size line otherwise, and enabled only for a non-blank url; for a blank url it is disabled and
 * shows a no-HD message. After the button is handled, on every update including a null one, it
 * checks the stored session cookie and shows a login toast when none is saved.
 */
package app.ui.listener;

import android.content.Context;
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

public final class HdButtonObserver implements Observer {
    public final PasteLinkFragment fragment;

    public HdButtonObserver(PasteLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Media media = (Media) obj;
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        DownloadStatusUpdater downloadStatusUpdater = this.fragment.videoInfoCardView;
        // If the card is read before it is assigned, the update ends in an
        // UninitializedPropertyAccessException, so the fragment must set videoInfoCardView before
        // observing.
        if (downloadStatusUpdater == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoInfoCardView");
            throw null;
        } else if (media == null) {
            Button button;
            MaterialButton materialButton = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnHDDownload));
            if (materialButton != null) {
                String label = Intrinsics.stringPlus("HD ", downloadStatusUpdater.context.getString(R.string.download));
                materialButton.setText(label);
            }
            button = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnHDDownload));
            if (button != null) {
                button.setVisibility(8);
            }
        } else {
            Button button;
            MaterialButton materialButton = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnHDDownload));
            if (materialButton != null) {
                // Resetting the plain label first drops any size or no-HD text left by a previous
                // Media value.
                String label = Intrinsics.stringPlus("HD ", downloadStatusUpdater.context.getString(R.string.download));
                materialButton.setText(label);
            }
            button = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnHDDownload));
            if (button != null) {
                button.setVisibility(0);
            }
            // Only a size above zero gets the second line, for example "HD <download>\n(<formatted
            // size>)", while zero or a negative size leaves the plain label.
            if (media.fileSize > 0) {
                MaterialButton materialButton2 = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnHDDownload));
                if (materialButton2 != null) {
                    String size = AppUtils.formatFileSize(media.fileSize);
                    StringBuilder sb = new StringBuilder();
                    sb.append("HD ");
                    sb.append(downloadStatusUpdater.context.getString(R.string.download));
                    sb.append("\n(");
                    sb.append(size);
                    sb.append(')');
                    materialButton2.setText(sb.toString());
                }
            }
            // With a blank url the button is disabled and its text replaced, which also discards
            // the size label set just above.
            if (!StringsKt.isBlank(media.url)) {
                MaterialButton materialButton3 = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnHDDownload));
                if (materialButton3 != null) {
                    materialButton3.setEnabled(true);
                }
            } else {
                MaterialButton materialButton4 = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnHDDownload));
                if (materialButton4 != null) {
                    materialButton4.setEnabled(false);
                }
                MaterialButton materialButton5 = (MaterialButton) (downloadStatusUpdater.view == null ? null : downloadStatusUpdater.view.findViewById(R.id.btnHDDownload));
                if (materialButton5 != null) {
                    materialButton5.setText(downloadStatusUpdater.context.getString(R.string.no_hd_found));
                }
            }
        }
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the value arrives.
        Context context = this.fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        Intrinsics.checkNotNullParameter(context, "<this>");
        // Without a stored session cookie, ask the user to log in first
        String string = context.getSharedPreferences("downloader-for-fb", 0).getString("cookie", "");
        // Mode 0 is MODE_PRIVATE, and a missing key yields the default "", so absent, null and
        // empty cookies all fall through to the toast while any non-empty value returns silently.
        if (!(string == null || string.length() == 0)) {
            return;
        }
        // The toast repeats on each emission while no cookie is stored, even when the HD button
        // was just hidden.
        AppUtils.showToast(this.fragment, "Login Facebook to download HD video");
    }
}
