/*
 * Click handler that hides the tutorial overlay inside the video view by setting it to GONE, which
 * also takes it out of the layout.
 */
package app.player;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.PowerVideoView;

public final class TutorialHideClickListener implements View.OnClickListener {
    public final PowerVideoView videoView;

    public TutorialHideClickListener(PowerVideoView powerVideoView) {
        this.videoView = powerVideoView;
    }

    @Override
    public final void onClick(View view) {
        PowerVideoView powerVideoView = this.videoView;
        // findViewById returns null when the view has no tutorialView child, and the following
        // call would then throw.
        ConstraintLayout constraintLayout = (ConstraintLayout) powerVideoView.findViewById(R.id.tutorialView);
        // 8 is View.GONE
        constraintLayout.setVisibility(8);
    }
}
