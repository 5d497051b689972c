package app.ads

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseApp : Application() {
    private val job = f.g.b.f.b.b.c(null, 1, null)
    /**
     * Launched work runs on the main thread; updateRemoteConfig moves its own work to IO.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        f.g.d.g_2.e(this)
        MMKV.b(this)
        // Ad setup is launched only after the remote config update returns, so it starts with the
        // fetched settings.
        scope.launch {
            updateRemoteConfig()
            scope.launch(block = SetupAdsWithRemoteConfigLambda(this@BaseApp))
        }
    }

    private suspend fun updateRemoteConfig() =
        withContext(Dispatchers.IO, UpdateRemoteConfigLambda(this))

    override fun onTerminate() {
        f.g.b.f.b.b.C(job, null, 1, null)
        super.onTerminate()
    }
}
