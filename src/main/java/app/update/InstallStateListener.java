package app.update;

import androidx.appcompat.app.AlertController;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;
import com.google.android.play.core.install.InstallState;

import app.notification.animation.AppUtils;

/**
 * Shows a message for each install status code from the update manager.
 */
public final class InstallStateListener implements f.g.b.g.a.f.a {

    public final BaseUpdateActivity owner;
    public final f.g.b.g.a.a.b manager;

    public InstallStateListener(BaseUpdateActivity owner, f.g.b.g.a.a.b manager) {
        this.owner = owner;
        this.manager = manager;
    }

    @Override
    public final void a(Object object) {
        BaseUpdateActivity this$0 = this.owner;
        f.g.b.g.a.a.b manager = this.manager;
        InstallState state = (InstallState) object;

        switch (state.c()) {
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
                // After install completes, the stored listener is unregistered so no further
                // states are shown.
                manager.d(this$0.updateListener);
                break;
            case 0:
            // Codes 0 and 5 both show the failed message.
            case 5:
                AppUtils.showMessage(this$0, R.string.app_update_info_failed);
                break;
            case 6:
                AppUtils.showMessage(this$0, R.string.app_update_info_canceled);
                break;
            case 11:
                // Downloaded: ask the user to restart to finish the update
                AppUtils.showMessage(this$0, R.string.app_update_info_installing);
                // Builds a dialog whose restart action calls manager.b() through
                // RestartClickListener.
                f.g.b.f.o.b builder = new f.g.b.f.o.b(this$0, 0);

                builder.p(R.string.update_title);
                AlertController.AlertParams params = builder.a_4;
                // The message is set directly on the dialog params.
                params.f = params.mContext.getText(R.string.update_message);
                builder.n(R.string.action_restart, new RestartClickListener(manager));
                builder.l();
                break;
            default:
                // Any other code shows the restart message.
                AppUtils.showMessage(this$0, R.string.app_update_info_restart);
                break;
        }
    }
}
