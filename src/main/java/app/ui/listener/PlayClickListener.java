/*
 * Click handler that opens the player activity for the media held in the fragment's mediaInfo
 * field, passing the whole Media object rather than only its url.
 */
package app.ui.listener;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.PowerVideoPlayerActivity;
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment;

import app.database.model.Media;

import kotlin.jvm.internal.Intrinsics;

public final class PlayClickListener implements View.OnClickListener {
    public final PasteLinkFragment fragment;

    public PlayClickListener(PasteLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        // mediaInfo is read at click time, and while it is null the click does nothing.
        Media media = this.fragment.mediaInfo;
        if (media != null) {
            PasteLinkFragment pasteLinkFragment = this.fragment;
            // requireActivity throws IllegalStateException if the fragment is detached when the
            // click lands.
            FragmentActivity activity = pasteLinkFragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            PowerVideoPlayerActivity.startWithMedia(activity, media);
        }
    }
}
