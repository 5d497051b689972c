/*
 * Click handler that restarts the video view's hide timer and then, if a callback is set, calls
 * the callback's hideControls. The timer reset happens either way.
 */
package app.player;

import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.PowerVideoView;

public final class PlayerReplayClickListener implements View.OnClickListener {
    public final PowerVideoView videoView;

    public PlayerReplayClickListener(PowerVideoView powerVideoView) {
        this.videoView = powerVideoView;
    }

    @Override
    public final void onClick(View view) {
        PowerVideoView powerVideoView = this.videoView;
        powerVideoView.scheduleHide();
        PlayerControls playerControls = powerVideoView.getCallback();
        if (playerControls != null) {
            playerControls.hideControls();
        }
    }
}
