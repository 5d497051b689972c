/*
 * Application base class that initializes Firebase and MMKV on startup, then refreshes remote
 * config on an IO thread and only after that sets up ads. This background work runs in a
 * Main-dispatcher scope tied to a Job, which is cancelled in onTerminate.
 */
package app.ads

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.tencent.mmkv.MMKV
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseApp : Application() {
    private val job = Job()
    @JvmField
    val scope = CoroutineScope(Dispatchers.Main + job)

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        FirebaseApp.initializeApp(this)
        MMKV.initialize(this)
        // updateRemoteConfig suspends until the IO work ends, so the ad setup launched next sees
        // the refreshed config.
        scope.launch {
            updateRemoteConfig()
            scope.launch { SetupAdsWithRemoteConfigLambda(this@BaseApp)() }
        }
    }

    private suspend fun updateRemoteConfig() =
        withContext(Dispatchers.IO) { UpdateRemoteConfigLambda(this@BaseApp)() }

    override fun onTerminate() {
        job.cancel()
        super.onTerminate()
    }
}
