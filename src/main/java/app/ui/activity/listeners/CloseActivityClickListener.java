/*
 * Closes the video player activity it was built with when the bound view is clicked.
 */
package app.ui.activity.listeners;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.PowerVideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CloseActivityClickListener implements OnClickListener {

	public final PowerVideoPlayerActivity activity;

	public CloseActivityClickListener( PowerVideoPlayerActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onClick( View v) {

		Activity activity = this.activity;
		Intrinsics.checkNotNullParameter(activity, "this$0");

		// finish() only asks the platform to end the activity; it returns at once, and the
		// activity's own lifecycle callbacks run afterwards.
		activity.finish();
	}
}
