/*
 * A coroutine body that ignores its scope and runs SetupAdsWithRemoteConfigLambda for the owning
 * app each time it is invoked.
 */
package app.ads

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the ad setup again once remote config has been fetched, so a changed "ad_configurations"
 * value takes effect.
 */
internal class OnConfigFetchedJob(private val owner: BaseApp) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = SetupAdsWithRemoteConfigLambda(owner)()
}
