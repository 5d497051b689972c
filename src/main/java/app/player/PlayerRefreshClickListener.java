/*
 * Click handler that restarts the controls' hide timer and then toggles the view's lock state, the
 * same two calls PlayerSeekControlListener makes.
 */
package app.player;

import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.PowerVideoView;

public final class PlayerRefreshClickListener implements View.OnClickListener {
    public final PowerVideoView videoView;

    public PlayerRefreshClickListener(PowerVideoView powerVideoView) {
        this.videoView = powerVideoView;
    }

    @Override
    public final void onClick(View view) {
        PowerVideoView powerVideoView = this.videoView;
        powerVideoView.scheduleHide();
        powerVideoView.toggleLock();
    }
}
