package app.ads.admob

/**
 * Only a shared instance slot, created on first use, with no other state or behavior.
 */
class SingletonHolder {

    companion object {
        var instance: SingletonHolder? = null

        @JvmName("obtainInstance")

        fun getInstance() = instance ?: SingletonHolder().also { instance = it }

    }
}
