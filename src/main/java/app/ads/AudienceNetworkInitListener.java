/*
 * Starts ad loading once the Audience Network SDK reports that it has initialized. It lazily
 * creates the shared InterstitialAdManager and NativeAdLoader singletons and loads an
 * interstitial. It then builds a NativeAdsManager for the placement read from remote config and
 * starts native loading.
 */
package app.ads;

import timber.log.Timber;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdsManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;


import app.ads.fan.InterstitialAdManager;
import app.ads.fan.NativeAdLoader;
import app.dialog.AppUtils;

public final class AudienceNetworkInitListener implements AudienceNetworkAds.InitListener {

    public final Context context;

    public AudienceNetworkInitListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onInitialized(AudienceNetworkAds.InitResult result) {
        Context context = this.context;

        // A failed init, or no network at that moment, returns before any singleton is created or
        // any ad is requested, and this callback does not try again.
        if (!result.isSuccess() || !AppUtils.isNetworkAvailable(context)) return;
        Timber.d("AudienceNetworkAds init successfully!");

        if (InterstitialAdManager.instance == null) {
            InterstitialAdManager.instance = new InterstitialAdManager();
        }
        InterstitialAdManager manager = InterstitialAdManager.instance;
        manager.loadAd(context);

        if (NativeAdLoader.instance == null) {
            NativeAdLoader.instance = new NativeAdLoader();
        }
        NativeAdLoader loader = NativeAdLoader.instance;
        // The manager is stored on the loader and given the loader's adsListener before loadAds()
        // runs.
        NativeAdsManager adsManager = new NativeAdsManager(context,
                FirebaseRemoteConfig.getInstance().getString("fan_native_ad_id_group"), 1);
        loader.adsManager = adsManager;
        adsManager.setListener(loader.adsListener);
        loader.loadAds();
    }
}
