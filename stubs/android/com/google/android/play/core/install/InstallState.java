// Stand-in for Play Core's install state.
package com.google.android.play.core.install;

public final class InstallState {
    /**
     * Library defines this in InstallStatus.
     */
    public static final int DOWNLOADED = 11;
    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    public int installStatus() {
        return installStatus;
    }
}
