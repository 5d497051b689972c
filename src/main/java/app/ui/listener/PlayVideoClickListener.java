/*
 * Click handler that plays the media currently held by the view model's download link LiveData,
 * opening the player activity with just that media's url.
 */
package app.ui.listener;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.PowerVideoPlayerActivity;
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment;

import app.database.model.Media;

import kotlin.jvm.internal.Intrinsics;

public final class PlayVideoClickListener implements View.OnClickListener {
    public final PasteLinkFragment fragment;

    public PlayVideoClickListener(PasteLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        // getValue returns the latest value without observing, and it stays null until a value has
        // been set, in which case the click is ignored.
        Media media = this.fragment.getViewModel().getDownloadLinkData().getValue();
        if (media != null) {
            PasteLinkFragment pasteLinkFragment = this.fragment;
            // requireActivity fails with IllegalStateException once the fragment is detached.
            FragmentActivity activity = pasteLinkFragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            PowerVideoPlayerActivity.startWithUri(activity, media.url);
        }
    }
}
