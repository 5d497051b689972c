package app.ads.admob

/**
 * Only a nullable shared instance slot, with no other state or behavior.
 */
class SingletonHolder {

    companion object {
        var instance: SingletonHolder? = null
    }
}
