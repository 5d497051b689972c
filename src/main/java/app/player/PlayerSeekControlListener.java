/*
 * Click handler that restarts the controls' hide timer and toggles the view's lock, the same
 * sequence PlayerRefreshClickListener runs.
 */
package app.player;

import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.PowerVideoView;

public final class PlayerSeekControlListener implements View.OnClickListener {
    public final PowerVideoView videoView;

    public PlayerSeekControlListener(PowerVideoView powerVideoView) {
        this.videoView = powerVideoView;
    }

    @Override
    public final void onClick(View view) {
        PowerVideoView powerVideoView = this.videoView;
        powerVideoView.scheduleHide();
        powerVideoView.toggleLock();
    }
}
