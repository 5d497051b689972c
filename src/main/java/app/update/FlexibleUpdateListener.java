/*
 * Resumes an update that Play already reports as in progress, using the owning activity's
 * appUpdateManager and the activity itself as host for startUpdateFlowForResult. Any other
 * availability does nothing, and any exception is rethrown unchanged through rethrow.
 */
package app.update;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.tasks.OnSuccessListener;


public final class FlexibleUpdateListener implements OnSuccessListener<Object> {

    public final BaseUpdateActivity owner;

    public FlexibleUpdateListener(BaseUpdateActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object object) {
        try {
            BaseUpdateActivity this$0 = this.owner;
            AppUpdateInfo appUpdateInfo = (AppUpdateInfo) object;

            // 3: an update is already in progress, resume it
            if (appUpdateInfo.updateAvailability() == 3) {
                AppUpdateManager appUpdateManager = this$0.appUpdateManager;
                // Passes request code 100, the same value that AppUpdateInfoListener uses when it
                // starts an update flow.
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, this$0, 100);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
