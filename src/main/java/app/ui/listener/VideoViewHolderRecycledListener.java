/*
 * Releases per-item work when the downloaded-items list recycles a view holder. It clears any
 * pending image request on the holder's cover image through the fragment's Glide RequestManager
 * and cancels the holder's progress and thumbnail jobs. This keeps a reused row from receiving
 * results meant for the previous item.
 */
package app.ui.listener;

import com.bumptech.glide.RequestManager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.DownloadedItemsFragment;

import app.ui.adapter.media.MediaAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class VideoViewHolderRecycledListener implements RecyclerView.RecyclerListener {
    public final DownloadedItemsFragment fragment;

    @Override // androidx.recyclerview.widget.RecyclerView.RecyclerListener
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        final var downloadedItemsFragment = fragment;
        int i = downloadedItemsFragment.FIRST_INDEX;
        Intrinsics.checkNotNullParameter(downloadedItemsFragment, "this$0");
        Intrinsics.checkNotNullParameter(holder, "it");

        // Every holder in this RecyclerView must be a MediaViewHolder, or this cast throws
        // ClassCastException.
        MediaAdapter.MediaViewHolder mediaViewHolder = (MediaAdapter.MediaViewHolder) holder;
        RequestManager requests = downloadedItemsFragment.glideRequests;

        // glideRequests must be assigned before any holder is recycled; otherwise this throws.
        if (requests == null) {
            Intrinsics.throwUninitializedPropertyAccessException("glideRequests");
            throw null;
        }

        Intrinsics.checkNotNullParameter(requests, "glideRequests");
        // Clear any pending image load on the recycled cover view
        View itemView = mediaViewHolder.itemView;
        requests.clear((View) itemView.findViewById(R.id.ivVideoCover));

        // Each job may be null if it was never started; cancel(null) cancels it without giving a
        // specific cause.
        if (mediaViewHolder.progressJob != null) {
            mediaViewHolder.progressJob.cancel(null);
        }

        if (mediaViewHolder.thumbnailJob != null) {
            mediaViewHolder.thumbnailJob.cancel(null);
        }
    }

    public VideoViewHolderRecycledListener(DownloadedItemsFragment downloadedItemsFragment) {
        super();
        this.fragment = downloadedItemsFragment;
    }
}
