/*
 * Applies the ad configuration published in remote config under "ad_configurations". The JSON is
 * parsed off the main thread and compared with the one held by AdManager, and only a changed
 * configuration is stored and acted on. When ads may be shown, it starts either the AdMob SDK or
 * Audience Network, chosen by AdManager.adType, and registers the test devices for that SDK.
 * Afterwards, for the "admob" type with interstitial preloading enabled, a first interstitial load
 * is started.
 */
package app.ads

import com.velnetra.library.ad_manager.model.AdConfiguration
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.GsonBuilder
import app.ads.admob.AdMobInitListener
import app.ads.admob.AdmobInterstitialManager
import app.ads.fan.InterstitialAdManager
import app.dialog.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

internal class SetupAdsWithRemoteConfigLambda(private val owner: BaseApp) {

    suspend operator fun invoke() {
        val firebaseRemoteConfig = Firebase.remoteConfig
        val value = firebaseRemoteConfig.getString("ad_configurations")
        // When the key has no value the string is empty, and nothing is changed.
        if (!value.isEmpty()) {
            // Lenient Gson accepts loosely formatted JSON. fromJson can still return null, which
            // skips all the work below.
            val adConfiguration = withContext(Dispatchers.IO) {
                GsonBuilder()
                    .setLenient()
                    .create().fromJson(value, AdConfiguration::class.java)
            }
            if (adConfiguration != null) {
                Timber.d("adConfiguration: $adConfiguration")
                val adManager = AdManager
                // The comparison uses AdConfiguration's equals. An equal configuration only
                // reaches the log line at the end, so repeated fetches of the same value neither
                // reinitialise SDKs nor reload ads.
                if (AdManager.adConfiguration != adConfiguration) {
                    AdManager.adConfiguration = adConfiguration
                    val applicationContext = owner.applicationContext
                    // The configuration is stored before this check, so a later call with the same
                    // value will not retry initialisation when ads could not be shown now.
                    if (AppUtils.canShowAds(applicationContext)) {
                        Timber.d("init with ad_provider: debug -> false -> ${adManager.adType}")
                        // Any type other than "fan", including "admob" and unknown values, takes
                        // the AdMob path.
                        if (adManager.adType != "fan") {
                            // Constructing the manager reads the admob_fullscreen_ad_id remote
                            // value at this point. An existing instance keeps the id it read
                            // earlier.
                            if (AdmobInterstitialManager.instance == null) {
                                AdmobInterstitialManager.instance = AdmobInterstitialManager()
                            }
                            MobileAds.initialize(applicationContext, AdMobInitListener.INSTANCE)
                            // The test device list is copied into a fresh list and set as the
                            // global request configuration for later AdMob requests.
                            val testDeviceIds = ArrayList<String>()
                            val testDevices = AdManager.testDevices
                            testDeviceIds.clear()
                            testDeviceIds.addAll(testDevices)
                            MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build())
                        } else {
                            // Audience Network is started once per process, and test devices are
                            // added only on that first start.
                            if (!AudienceNetworkAds.isInitialized(applicationContext)) {
                                AudienceNetworkAds.buildInitSettings(applicationContext)
                                    .withInitListener(AudienceNetworkInitListener(applicationContext))
                                    .initialize()
                                for (testDevice in AdManager.testDevices) {
                                    AdSettings.addTestDevice(testDevice)
                                }
                            }
                        }
                    }

                    // Preloading runs only for the exact type "admob", so an unknown type
                    // initialises AdMob above but preloads nothing.
                    if (AdManager.adType == "admob" && AdManager.adConfiguration.isEnabledPreloadingInterstitial) {
                        val preloadContext = owner.applicationContext
                        if (AppUtils.canShowAds(preloadContext)) {
                            if (AdManager.adConfiguration.isEnabledPreloadingInterstitial) {
                                if (AdManager.adType == "fan") {

                                    if (InterstitialAdManager.instance == null) {
                                        InterstitialAdManager.instance = InterstitialAdManager()
                                    }
                                    InterstitialAdManager.instance?.loadAd(preloadContext)
                                } else {
                                    if (AdmobInterstitialManager.instance == null) {
                                        AdmobInterstitialManager.instance = AdmobInterstitialManager()
                                    }
                                    AdmobInterstitialManager.instance?.loadAd(preloadContext)
                                }
                            }
                        }
                        return
                    }
                    return
                }
                Timber.d("adConfigurations from the remoteConfig are the same! ")
            }
        }
    }
}
