// Stand-in for Play Core's update info, as the store stand-in reports it.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public final class AppUpdateInfo {
    private final int availableVersionCode;

    AppUpdateInfo(int availableVersionCode) {
        this.availableVersionCode = availableVersionCode;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    public int updateAvailability() {
        return availableVersionCode > 0 ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }

    /**
     * Ignores the type: flexible and immediate are both allowed whenever any version is offered.
     */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return availableVersionCode > 0;
    }
}
