/*
 * Click handler that releases the video view first and then, if a callback is set, asks it to
 * close. The release runs even when no callback exists.
 */
package app.player;

import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.PowerVideoView;

public final class PlayerCloseClickListener implements View.OnClickListener {
    public final PowerVideoView videoView;

    public PlayerCloseClickListener(PowerVideoView powerVideoView) {
        this.videoView = powerVideoView;
    }

    @Override
    public final void onClick(View view) {
        PowerVideoView powerVideoView = this.videoView;
        powerVideoView.release();
        PlayerControls playerControls = powerVideoView.getCallback();
        if (playerControls != null) {
            playerControls.close();
        }
    }
}
