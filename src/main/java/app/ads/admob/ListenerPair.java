/*
 * Holds two Kotlin function objects and passes each NativeAd delivered to onNativeAdLoaded
 * straight to listener.
 */
package app.ads.admob;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;


public final class ListenerPair implements NativeAd.OnNativeAdLoadedListener {

    public final Function1<NativeAd, Unit> listener;
    public final Function0<Unit> callback;

    public ListenerPair(Function1<NativeAd, Unit> listener, Function0<Unit> callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        listener.invoke(ad);
    }
}
