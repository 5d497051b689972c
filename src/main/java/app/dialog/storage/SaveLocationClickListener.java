/*
 * Handles the dialog's confirm button. It reads whether radioButton2 is checked and stores that
 * flag in the fragment's shared preferences under save_file_to_sdcard. It then logs a
 * change_download_location event carrying the same flag as used_sdcard and calls the fragment's
 * onDoneButtonClicked callback. The radio state it reads is the one left by the two storage click
 * listeners.
 */
package app.dialog.storage;

import androidx.core.os.BundleKt;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import app.dialog.AppUtils;

public final class SaveLocationClickListener implements DialogInterface.OnClickListener {
    public final DownloadLocationDialogFragment dialog;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        final var fragment = dialog;
        int flag = fragment.defaultInt;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // dialogView and radioButton2 must both exist here, because the lookup result is used
        // without a null check; a null at either point throws before anything is saved.
        final View dialogView = fragment.dialogView;
        // radioButton2 is the SD card option
        final boolean isSdcardStorageChecked = ((RadioButton) (dialogView == null ? null : dialogView.findViewById(R.id.radioButton2))).isChecked();
        final SharedPreferences preferences = fragment.sharedPrefs;
        // sharedPrefs must be set before the button is pressed; otherwise this throws and nothing
        // is saved.
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPrefs");
            throw null;
        }
        final SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("save_file_to_sdcard", isSdcardStorageChecked);
        // apply() updates the preferences in memory at once and writes them to disk in the
        // background, so a later read in this process already sees the new flag.
        editor.apply();
        final Pair[] params = new Pair[1];
        params[0] = new Pair<>("used_sdcard", Boolean.valueOf(isSdcardStorageChecked));
        AppUtils.logEvent("change_download_location", BundleKt.bundleOf(params));
        fragment.onDoneButtonClicked.invoke();
    }

    public SaveLocationClickListener(DownloadLocationDialogFragment downloadLocationDialogFragment) {
        super();
        this.dialog = downloadLocationDialogFragment;
    }
}
