/*
 * Click handler for the play/pause control: it restarts the controls' hide timer, then pauses if
 * playing or starts otherwise. With no media player yet, only the timer is reset.
 */
package app.player;

import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.PowerVideoView;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final PowerVideoView videoView;

    public PlayPauseClickListener(PowerVideoView powerVideoView) {
        this.videoView = powerVideoView;
    }

    @Override
    public final void onClick(View view) {
        PowerVideoView powerVideoView = this.videoView;
        powerVideoView.scheduleHide();
        if (powerVideoView.mediaPlayer != null) {
            if (powerVideoView.isPlaying()) {
                powerVideoView.pausePlayback();
            } else {
                powerVideoView.startPlayback();
            }
        }
    }
}
