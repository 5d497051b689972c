// Stand-in for Meta Audience Network's native ad base: a plain test ad with fixed texts.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean destroyed;

    NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public String getAdvertiserName() { return "Test advertiser"; }
    public String getAdBodyText() { return "Test ad body"; }
    public boolean hasCallToAction() { return true; }
    public String getAdCallToAction() { return "Open"; }
    public String getSponsoredTranslation() { return "Sponsored"; }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /**
     * Never calls onError or onMediaDownloaded, both of which the real ad can call during a load.
     */
    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) listener.onAdLoaded(this);
        });
    }

    /** Showing the ad in its views counts as its impression. */
    void logImpression() {
        if (listener != null) listener.onLoggingImpression(this);
    }

    /**
     * Does nothing here, while the real call detaches the ad from the views it was registered
     * with.
     */
    public void unregisterView() {
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    public static final class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public static final class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
