package app.update;

import com.velnetra.library.ad_manager.model.AppUpdatePriority;
import com.google.gson.Gson;

/**
 * Decides whether to start an in-app update from the fetched info and the "update_priority" config
 * JSON.
 */
public final class AppUpdateInfoListener implements f.g.b.g.a.i.c {

    public final BaseUpdateActivity owner;

    public AppUpdateInfoListener(BaseUpdateActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Object object) {
        try {
            BaseUpdateActivity this$0 = this.owner;
            f.g.b.g.a.a.a appUpdateInfo = (f.g.b.g.a.a.a) object;

            f.g.b.g.a.a.b appUpdateManager = this$0.appUpdateManager;

            // 2: an update is available
            if (appUpdateInfo.p() == 2) {
                String value = f.g.b.f.b.b.t0(f.g.d.t.a.a).c("update_priority");
                p.a.a.a("updatePriorityRemoteConfig: " + value);

                // An empty config value means no update is started.
                if (!(value.length() == 0)) {
                    AppUpdatePriority priority = new Gson().fromJson(value, AppUpdatePriority.class);
                    // Continues only when the configured new version code exceeds getLayoutId().
                    if (priority.getNewVersionCode() > this$0.getLayoutId()) {
                        // Priority 5, or getLayoutId() at or below forceUpdateOldVersionCode, both
                        // lead to startFlexibleUpdate.
                        if (priority.getUpdatePriority() == 5) {
                            this$0.startFlexibleUpdate(appUpdateManager, appUpdateInfo);
                        } else if (this$0.getLayoutId() <= priority.getForceUpdateOldVersionCode()) {
                            this$0.startFlexibleUpdate(appUpdateManager, appUpdateInfo);
                        } else if (appUpdateInfo.p() == 3 && appUpdateInfo.m(1)) {
                            this$0.startFlexibleUpdate(appUpdateManager, appUpdateInfo);
                        } else if ((appUpdateInfo.p() == 2 || appUpdateInfo.p() == 3) && appUpdateInfo.m(0)) {
                            BaseUpdateActivity owner = this$0;
                            InstallStateListener discarded;
                            // The listener is stored so InstallStateListener can unregister it. It
                            // is registered before the update starts so no state is missed.
                            owner.updateListener = discarded = new InstallStateListener(this$0, appUpdateManager);
                            appUpdateManager.a(discarded);
                            // Starts the update with type 0 and request code 100.
                            appUpdateManager.e(appUpdateInfo, 0, this$0, 100);
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, is rethrown unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
