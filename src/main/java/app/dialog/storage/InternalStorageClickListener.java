/*
 * Handles a tap on the internal-storage choice in the download-location dialog by checking
 * radioButton and unchecking radioButton2 in the dialog's view, so the two act as one exclusive
 * pair. SdcardStorageClickListener does the reverse, and SaveLocationClickListener later reads
 * radioButton2 to decide what to save.
 */
package app.dialog.storage;

import android.view.View;
import android.widget.RadioButton;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;

import kotlin.jvm.internal.Intrinsics;

public final class InternalStorageClickListener implements View.OnClickListener {
    public final DownloadLocationDialogFragment dialog;

    @Override
    public final void onClick(View view) {
        final var fragment = this.dialog;
        int flag = fragment.defaultInt;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // If the dialog view is null, or either button is not found, that button is skipped and no
        // exception is thrown.
        final View dialogView = fragment.dialogView;
        final RadioButton internalButton = (RadioButton) (dialogView == null ? null : dialogView.findViewById(R.id.radioButton));
        if (internalButton != null) {
            internalButton.setChecked(true);
        }
        final View dialogView2 = fragment.dialogView;
        final RadioButton sdcardButton = (RadioButton) (dialogView2 == null ? null : dialogView2.findViewById(R.id.radioButton2));
        if (sdcardButton != null) {
            sdcardButton.setChecked(false);
        }
    }

    public InternalStorageClickListener(DownloadLocationDialogFragment downloadLocationDialogFragment) {
        super();
        this.dialog = downloadLocationDialogFragment;
    }
}
