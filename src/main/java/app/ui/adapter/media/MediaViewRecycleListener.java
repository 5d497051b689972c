/*
 * Receives each view that AsyncLayoutInflater finishes inflating and pushes it into the adapter's
 * recycledViews collection. AsyncLayoutInflater delivers this callback on the main thread after it
 * inflates in the background.
 */
package app.ui.adapter.media;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class MediaViewRecycleListener implements AsyncLayoutInflater.OnInflateFinishedListener {
    public final MediaAdapter adapter;

    public MediaViewRecycleListener(MediaAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onInflateFinished(View view, int resId, ViewGroup parent) {

        MediaAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(view, "view");

        // resId and parent go unused, so every inflated view is pushed into the same recycledViews
        // collection, whatever layout it came from.
        adapter.recycledViews.push(view);
    }
}
