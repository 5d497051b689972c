// Stand-in for Google Mobile Ads' native ad loader: a load completes with a plain test ad on the
// main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        // Every load here gives a native ad and never calls onAdFailedToLoad, which the real
        // loader calls when nothing fills.
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeAd ad = new NativeAd(builder.adUnitId, builder.adListener);
            if (builder.onNativeAdLoadedListener != null) builder.onNativeAdLoadedListener.onNativeAdLoaded(ad);
        });
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            onNativeAdLoadedListener = listener;
            return this;
        }

        /**
         * Ignores the options, which the real builder applies to the ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
