/*
 * Decides, once Play Core returns the AppUpdateInfo, whether and how the owning BaseUpdateActivity
 * starts an update. It combines the Play availability with an AppUpdatePriority, read as JSON from
 * the remote config key update_priority and compared against owner.updateRequestCode(). Immediate
 * updates go through owner.startImmediateUpdate. The other path registers an InstallStateListener
 * on the owner's AppUpdateManager and stores it in owner.updateListener before starting the flow.
 */
package app.update;

import timber.log.Timber;
import com.velnetra.library.ad_manager.model.AppUpdatePriority;
import com.google.gson.Gson;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;


public final class AppUpdateInfoListener implements OnSuccessListener<Object> {

    public final BaseUpdateActivity owner;

    public AppUpdateInfoListener(BaseUpdateActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object object) {
        try {
            BaseUpdateActivity this$0 = this.owner;
            AppUpdateInfo appUpdateInfo = (AppUpdateInfo) object;

            AppUpdateManager appUpdateManager = this$0.appUpdateManager;

            // 2: an update is available
            if (appUpdateInfo.updateAvailability() == 2) {
                // An empty string stops here with no update. A non-empty value must parse as
                // AppUpdatePriority JSON, otherwise the Gson exception leaves through the catch
                // below.
                String value = FirebaseRemoteConfig.getInstance().getString("update_priority");
                Timber.d("updatePriorityRemoteConfig: " + value);

                if (!(value.length() == 0)) {
                    AppUpdatePriority priority = new Gson().fromJson(value, AppUpdatePriority.class);
                    // Continues only when the configured new version code exceeds updateRequestCode().
                    if (priority.getNewVersionCode() > this$0.updateRequestCode()) {
                        // Priority 5, or updateRequestCode() at or below forceUpdateOldVersionCode,
                        // both lead to startImmediateUpdate.
                        if (priority.getUpdatePriority() == 5) {
                            this$0.startImmediateUpdate(appUpdateManager, appUpdateInfo);
                        } else if (this$0.updateRequestCode() <= priority.getForceUpdateOldVersionCode()) {
                            // Example: with updateRequestCode() 35, newVersionCode 40 and priority
                            // 3, a forceUpdateOldVersionCode of 36 forces the immediate update,
                            // while 30 falls through to the branches below.
                            this$0.startImmediateUpdate(appUpdateManager, appUpdateInfo);
                        } else if (appUpdateInfo.updateAvailability() == 3 && appUpdateInfo.isUpdateTypeAllowed(1)) {
                            this$0.startImmediateUpdate(appUpdateManager, appUpdateInfo);
                        } else if ((appUpdateInfo.updateAvailability() == 2 || appUpdateInfo.updateAvailability() == 3) && appUpdateInfo.isUpdateTypeAllowed(0)) {
                            BaseUpdateActivity owner = this$0;
                            InstallStateListener discarded;
                            // Stored on the owner before registering, so InstallStateListener can
                            // later unregister this same instance.
                            owner.updateListener = discarded = new InstallStateListener(this$0, appUpdateManager);
                            appUpdateManager.registerListener(discarded);
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, this$0, 100);
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable, checked or not, propagates
        // unchanged. The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
