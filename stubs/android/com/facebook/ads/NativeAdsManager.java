// Stand-in for Meta Audience Network's native ads manager: loads the requested number of plain
// test ads and hands them out in turn.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdsManager {
    private final Context context;
    private final String placementId;
    private final int count;
    private final List<NativeAd> ads = new ArrayList<>();
    private int next;
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Always makes exactly count ads on the next main-loop turn and never calls onAdError, unlike
     * the real manager, which may return fewer or fail.
     */
    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ads.clear();
            next = 0;
            for (int i = 0; i < count; i++) ads.add(new NativeAd(context, placementId));
            if (listener != null) listener.onAdsLoaded();
        });
    }

    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    public NativeAd nextNativeAd() {
        if (ads.isEmpty()) return null;
        return ads.get(next++ % ads.size());
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
