/*
 * Runnable that flips the player's controls: it reads the bottom controller's alpha, hides the
 * controls when it is fully opaque, and shows them otherwise.
 */
package app.player;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;

public final class ToggleControlsRunnable implements Runnable {
    public final SwipeGestureListener gestureListener;

    public ToggleControlsRunnable(SwipeGestureListener swipeGestureListener) {
        this.gestureListener = swipeGestureListener;
    }

    @Override
    public final void run() {
        SwipeGestureListener swipeGestureListener = this.gestureListener;
        // The cast requires the stored listener to be a PlayerGestureHandler; any other
        // SwipeGestureListener throws ClassCastException here.
        PlayerGestureHandler playerGestureHandler = (PlayerGestureHandler) swipeGestureListener;
        // a fully opaque bottom bar means the controls are showing
        if (((ConstraintLayout) playerGestureHandler.playerView.findViewById(R.id.bottomController)).getAlpha() == 1.0F) {
            playerGestureHandler.playerView.hideControls();
        } else {
            playerGestureHandler.playerView.showControls();
        }
    }
}
