/*
 * Click handler for the mute button. It restarts the hide timer, then chooses mute or restore from
 * the music stream's current volume and updates the button icon and the adjust-value overlay. It
 * posts updateTask after 300 ms and finally writes the chosen volume to the stream.
 */
package app.player;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.PowerVideoView;

public final class VolumeToggleClickListener implements View.OnClickListener {
    public final PowerVideoView videoView;

    public VolumeToggleClickListener(PowerVideoView powerVideoView) {
        this.videoView = powerVideoView;
    }

    @Override
    public final void onClick(View view) {
        PowerVideoView powerVideoView = this.videoView;
        powerVideoView.scheduleHide();
        int volume;
        // Sound on the music stream mutes; while muted, the press restores currentVolume, which is
        // not changed here.
        if (powerVideoView.audioManager.getStreamVolume(3) > 0) {
            // Muting shows the off icon with value 0, while the button switches to the volume-up
            // icon so that its next press reads as unmute.
            powerVideoView.showAdjustValue(null, R.drawable.ic_volume_off_24px, 0);
            ImageButton imageButton = (ImageButton) powerVideoView.findViewById(R.id.btnToggleVolume);
            if (imageButton != null) {
                imageButton.setImageResource(R.drawable.ic_volume_up_24px);
            }
            TextView textView = (TextView) powerVideoView.findViewById(R.id.tvAdjustValue);
            // Replaces the overlay's text with the localized off string after showAdjustValue has
            // filled it.
            textView.setText(powerVideoView.getContext().getString(R.string.off));
            volume = 0;
        } else {
            ImageButton imageButton2 = (ImageButton) powerVideoView.findViewById(R.id.btnToggleVolume);
            if (imageButton2 != null) {
                imageButton2.setImageResource(R.drawable.ic_volume_off_24px);
            }
            powerVideoView.showAdjustValue(null, R.drawable.ic_volume_up_24px, powerVideoView.currentVolume);
            // Example: with currentVolume 7 the stream is restored to 7; with currentVolume 0 the
            // press leaves the stream silent.
            volume = powerVideoView.currentVolume;
        }
        Handler handler = powerVideoView.getUiHandler();
        if (handler != null) {
            // Without a handler, updateTask is not scheduled, but the volume is still written
            // below.
            handler.postDelayed(powerVideoView.updateTask, 300L);
        }
        // stream 3 is the music stream
        powerVideoView.audioManager.setStreamVolume(3, volume, 0);
    }
}
