/*
 * Wraps the Play in-app review API. requestReview creates the ReviewManager and starts
 * requestReviewFlow, with a completion listener on the main thread. launchReviewFlow shows the
 * flow only once reviewInfo is non-null. manager is lateinit, so requestReview must run first.
 * getInstance builds the shared helper and starts the request on first use.
 */
package app.review

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.TaskExecutors

class InAppReviewHelper {
  lateinit var manager: ReviewManager
  @JvmField
  var reviewInfo: ReviewInfo? = null

  fun launchReviewFlow(activity: Activity) {
    // While reviewInfo is null, this does nothing. The method only reads reviewInfo and never sets
    // it.
    reviewInfo?.let { reviewInfo ->
      val manager = manager

      manager.launchReviewFlow(activity, reviewInfo).apply {
        val executor = TaskExecutors.MAIN_THREAD
        addOnFailureListener(executor, ReviewFailureListener.instance)
        addOnCompleteListener(executor, LaunchReviewListener(activity))
      }
    }
  }

  fun requestReview(context: Context) {
    this.manager = ReviewManagerFactory.create(context)
    manager.requestReviewFlow().apply {
      val executor = TaskExecutors.MAIN_THREAD
      addOnCompleteListener(executor, ReviewRequestListener(this@InAppReviewHelper))
    }
  }

  companion object {
    @Volatile private var instance: InAppReviewHelper? = null

    /**
     * Returns the cached helper when present. Otherwise it creates one, starts its review request
     * and stores it.
     */
    fun getInstance(context: Context) = instance ?: synchronized(this) {
      InAppReviewHelper().apply { requestReview(context) }.also { instance = it }
    }
  }
}
