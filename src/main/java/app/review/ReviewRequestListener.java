/*
 * Completion handler for the review request. On success it stores the returned ReviewInfo on the
 * helper's reviewInfo field and logs it; on failure it only logs.
 */
package app.review;

import timber.log.Timber;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {
    public final InAppReviewHelper host;

    public ReviewRequestListener(InAppReviewHelper inAppReviewHelper) {
        this.host = inAppReviewHelper;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        InAppReviewHelper inAppReviewHelper = this.host;
        if (task.isSuccessful()) {
            // On failure this assignment is skipped, so reviewInfo keeps whatever value it held
            // before.
            inAppReviewHelper.reviewInfo = task.getResult();

            Timber.d(new StringBuilder().append("requestReviewFlow: isSuccessful -> reviewInfo ").append(inAppReviewHelper.reviewInfo).append(' ').toString());
            // Returning here keeps a successful request from also logging the failure line.
            return;
        }
        Timber.d("requestReviewFlow: failed ");
    }
}
