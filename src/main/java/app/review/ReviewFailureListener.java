/*
 * Failure handler for the review flow that only logs a debug line. The exception is ignored, and
 * one shared instance is reused.
 */
package app.review;

import com.google.android.play.core.tasks.OnFailureListener;


import timber.log.Timber;

public final class ReviewFailureListener implements OnFailureListener {
    public static final ReviewFailureListener instance = new ReviewFailureListener();

    @Override
    public final void onFailure(Exception exc) {
        Timber.d("launchReviewFlow: failed ");
    }
}
