// Stand-in for Play Core's in-app update (an app-store service that is not here): the store
// answers "no update available". Only a test's own call to makeUpdateAvailable offers one; a
// started flexible flow reaches "downloaded" when the test calls downloadCompletes.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public final class AppUpdateManagerFactory {
    private static int availableVersionCode;
    /** The update type of the last flow started, or -1. */
    public static int startedUpdateType = -1;
    public static boolean updateCompleted;
    private static final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    public static void makeUpdateAvailable(int versionCode) {
        availableVersionCode = versionCode;
        startedUpdateType = -1;
        updateCompleted = false;
    }

    public static void downloadCompletes() {
        for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(new InstallState(InstallState.DOWNLOADED));
        }
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager() {
            @Override
            public Task<AppUpdateInfo> getAppUpdateInfo() {
                return Task.forResult(new AppUpdateInfo(availableVersionCode));
            }

            @Override
            public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode) {
                // Shows no UI and downloads nothing; it only records the type, so an immediate
                // flow never finishes and a flexible one waits for downloadCompletes.
                if (info.updateAvailability() == com.google.android.play.core.install.model.UpdateAvailability.UPDATE_NOT_AVAILABLE) return false;
                startedUpdateType = appUpdateType;
                return true;
            }

            @Override
            public void registerListener(InstallStateUpdatedListener listener) {
                listeners.add(listener);
            }

            @Override
            public void unregisterListener(InstallStateUpdatedListener listener) {
                listeners.remove(listener);
            }

            @Override
            public Task<Void> completeUpdate() {
                // Only sets the flag, where the real call installs the update and restarts the
                // app.
                updateCompleted = true;
                return Task.forResult(null);
            }
        };
    }
}
