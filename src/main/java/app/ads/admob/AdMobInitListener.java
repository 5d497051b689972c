/*
 * Shared stateless listener, reachable as INSTANCE, that only logs when the Mobile Ads SDK
 * finishes initializing and ignores the status it receives.
 */
package app.ads.admob;

import timber.log.Timber;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdMobInitListener implements OnInitializationCompleteListener {

    public static final AdMobInitListener INSTANCE = new AdMobInitListener();

    @Override
    public final void onInitializationComplete(InitializationStatus it) {
        Timber.d("MobileAds has been initialized");
    }
}
