/*
 * Click handler that fetches the view's callback and calls its isPlaying method, discarding the
 * result; with no callback set, the click does nothing.
 */
package app.player;

import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.PowerVideoView;

public final class PlayerBackClickListener implements View.OnClickListener {
    public final PowerVideoView videoView;

    public PlayerBackClickListener(PowerVideoView powerVideoView) {
        this.videoView = powerVideoView;
    }

    @Override
    public final void onClick(View view) {
        PowerVideoView powerVideoView = this.videoView;
        PlayerControls playerControls = powerVideoView.getCallback();
        if (playerControls != null) {
            playerControls.isPlaying();
        }
    }
}
