/*
 * Holds one lazily made AdmobNativeAdLoader. The getter is renamed for the JVM because the
 * instance property's own getter already takes the name getInstance.
 */
package app.ads.admob

/**
 * Only a shared instance slot, created on first use, with no other state or behavior.
 */
class AdmobNativeAdLoader {

    companion object {
        var instance: AdmobNativeAdLoader? = null

        @JvmName("obtainInstance")

        fun getInstance() = instance ?: AdmobNativeAdLoader().also { instance = it }

    }
}
