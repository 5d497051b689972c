/*
 * Prepares Firebase Remote Config. Defaults are read from the bundled XML resource remote_default,
 * a minimum fetch interval is set, and a fetch-and-activate is started whose completion goes to
 * RemoteConfigListener. The XML is read with a pull parser into a flat map of string keys to
 * string values. The returned task lets callers wait for that fetch.
 */
package app.ads

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.util.HashMap

internal class UpdateRemoteConfigLambda(private val owner: BaseApp) {

    operator fun invoke(): Task<Boolean> {
        val firebaseRemoteConfig = Firebase.remoteConfig
        val context = owner.applicationContext
        val baseMap = HashMap<String, Any>()

        try {
            val xmlResParser = context.resources?.getXml(R.xml.remote_default)
            if (xmlResParser != null) {
                var currentKey: String? = null
                var currentValue: String? = null
                var currentTag: String? = null
                // Each entry element is expected to hold a key and a value element; for example,
                // entry with key "a" and value "1" ends as baseMap["a"] = "1".
                var eventType = xmlResParser.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTag = xmlResParser.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // An entry lacking either a key or a value is dropped, and a repeated key
                        // keeps its last value.
                        if (xmlResParser.name == "entry") {
                            if (currentKey != null && currentValue != null) {
                                baseMap[currentKey] = currentValue
                            }
                            currentKey = null
                            currentValue = null
                        }
                        // Clearing the tag on every end tag stops whitespace text between elements
                        // from overwriting the captured key or value.
                        currentTag = null
                    } else if (eventType == XmlPullParser.TEXT) {
                        if (currentTag != null) {
                            if (currentTag == "key") {
                                currentKey = xmlResParser.text
                            } else if (currentTag == "value") {
                                currentValue = xmlResParser.text
                            }
                        }
                    }
                    eventType = xmlResParser.next()
                }
            }
        } catch (xppe: XmlPullParserException) {
            // entries parsed so far are still used as defaults
        } catch (ioe: IOException) {
            // entries parsed so far are still used as defaults
        }

        // The defaults apply only to keys the activated remote config does not supply.
        firebaseRemoteConfig.setDefaultsAsync(baseMap)

        // With 3600 seconds, fetches within an hour of the last successful one are served from the
        // cached values.
        val remoteConfigSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build()
        firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings)
        return firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener(RemoteConfigListener(owner))
    }
}
