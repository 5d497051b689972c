/*
 * Turns Play Core install status changes into messages on the owning BaseUpdateActivity, whose
 * AppUpdateManager has this listener registered by AppUpdateInfoListener. Each listed status shows
 * its own string. Statuses 0 and 5 share the failure message, and any unlisted value shows the
 * restart message. The listener is unregistered only on status 4.
 */
package app.update;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;
import com.google.android.play.core.install.InstallState;

import app.dialog.AppUtils;

public final class InstallStateListener implements InstallStateUpdatedListener {

    public final BaseUpdateActivity owner;
    public final AppUpdateManager manager;

    public InstallStateListener(BaseUpdateActivity owner, AppUpdateManager manager) {
        this.owner = owner;
        this.manager = manager;
    }

    @Override
    public final void onStateUpdate(InstallState object) {
        BaseUpdateActivity this$0 = this.owner;
        AppUpdateManager manager = this.manager;
        InstallState state = (InstallState) object;

        switch (state.installStatus()) {
            case 1:
                AppUtils.showMessage(this$0, R.string.app_update_info_pending);
                break;
            case 2:
                AppUtils.showMessage(this$0, R.string.app_update_info_downloading);
                break;
            case 3:
                AppUtils.showMessage(this$0, R.string.app_update_info_installing);
                break;
            case 4:
                AppUtils.showMessage(this$0, R.string.app_update_info_installed);
                // This unregisters the instance stored in owner.updateListener, which is this same
                // object when AppUpdateInfoListener created it. No other status unregisters, so
                // the listener stays attached after a failure or a cancellation.
                manager.unregisterListener(this$0.updateListener);
                break;
            case 0:
            case 5:
                AppUtils.showMessage(this$0, R.string.app_update_info_failed);
                break;
            case 6:
                AppUtils.showMessage(this$0, R.string.app_update_info_canceled);
                break;
            case 11:
                // Downloaded: ask the user to restart to finish the update
                AppUtils.showMessage(this$0, R.string.app_update_info_installing);
                // Builds a dialog whose restart action calls manager.completeUpdate() through
                // RestartClickListener.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this$0, 0);

                builder.setTitle(R.string.update_title);
                builder.setMessage(R.string.update_message);
                builder.setPositiveButton(R.string.action_restart, new RestartClickListener(manager));
                builder.show();
                break;
            default:
                // Any status value not matched by the cases above lands here.
                AppUtils.showMessage(this$0, R.string.app_update_info_restart);
                break;
        }
    }
}
