/*
 * Runnable that hides the stored video view's controls when run, so the hide can be posted to a
 * handler and run later.
 */
package app.player;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.PowerVideoView;

public final class PlayerHideControlsRunnable implements Runnable {
    public final PowerVideoView videoView;

    public PlayerHideControlsRunnable(PowerVideoView powerVideoView) {
        this.videoView = powerVideoView;
    }

    @Override
    public final void run() {
        PowerVideoView powerVideoView = this.videoView;
        powerVideoView.hideControls();
    }
}
