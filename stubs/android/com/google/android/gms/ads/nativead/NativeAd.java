// Stand-in for Google Mobile Ads' native ad: a plain test ad with fixed texts and no images.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

public class NativeAd {
    private final String adUnitId;
    final AdListener adListener;
    private boolean destroyed;

    public NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() { return "Test Ad: " + adUnitId; }
    public String getBody() { return "Test ad body"; }
    public String getCallToAction() { return "Open"; }
    /**
     * Store, icon, star rating and ad choices info are always null here, where the real ad fills
     * them when the creative has them.
     */
    public String getStore() { return null; }
    public String getAdvertiser() { return "Test advertiser"; }
    public Image getIcon() { return null; }
    public Double getStarRating() { return null; }
    public Object getAdChoicesInfo() { return null; }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
