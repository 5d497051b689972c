/*
 * Runnable that hides the adjust-value overlay on the stored video view when run, so the hide can
 * be posted to a handler.
 */
package app.player;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.PowerVideoView;

public final class PlayerStartRunnable implements Runnable {
    public final PowerVideoView player;

    public PlayerStartRunnable(PowerVideoView powerVideoView) {
        this.player = powerVideoView;
    }

    @Override
    public final void run() {
        PowerVideoView powerVideoView = this.player;
        powerVideoView.hideAdjustValue();
    }
}
