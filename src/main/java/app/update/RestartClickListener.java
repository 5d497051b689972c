/*
 * Finishes a downloaded Play Core update by calling completeUpdate on the AppUpdateManager it was
 * built with. InstallStateListener attaches it to the restart button of its update dialog.
 */
package app.update;

import android.content.DialogInterface;

import com.google.android.play.core.appupdate.AppUpdateManager;


/**
 * Any dialog click calls manager.completeUpdate(), whichever button was pressed.
 */
public final class RestartClickListener implements DialogInterface.OnClickListener {

    public final AppUpdateManager manager;

    public RestartClickListener(AppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUpdateManager manager = this.manager;
        manager.completeUpdate();
    }
}
