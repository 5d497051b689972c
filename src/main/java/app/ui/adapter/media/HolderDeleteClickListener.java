/*
 * Passes the row's media to the adapter's onMenuItemClicked callback when the bound view is
 * clicked.
 */
package app.ui.adapter.media;

import android.view.View;
import android.view.View.OnClickListener;

import app.database.model.Media;
import kotlin.jvm.internal.Intrinsics;

public final class HolderDeleteClickListener implements OnClickListener {
    public final MediaAdapter adapter;
    public final Media media;

    public HolderDeleteClickListener(MediaAdapter adapter, Media media) {

        this.adapter = adapter;
        this.media = media;
    }

    public final void onClick(View it) {

        MediaAdapter adapter = this.adapter;
        Media media = this.media;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // Both adapter and media are null-checked before the callback runs, so a null in either
        // throws and the callback is never reached.
        Intrinsics.checkNotNullParameter(media, "$media");

        adapter.onMenuItemClicked.invoke(media);
    }
}
