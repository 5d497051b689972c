// Stand-in for Meta Audience Network's native ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public final class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<? extends View> clickableViews) {
        // Logs the impression at once, without waiting for the view to appear on screen as the
        // real ad does.
        logImpression();
    }
}
