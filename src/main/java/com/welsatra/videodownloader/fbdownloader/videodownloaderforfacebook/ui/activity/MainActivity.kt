/*
 * Hosts the main screen: a ViewPager2 of media pages driven by a bottom navigation bar whose tab
 * order, icons and titles come from the tab_position_id remote-config string.
 * pagerAdapter.pageIndexes maps each tab position to a page id, and setBadgeVisible and
 * onBackPressed read it back. Shared text is parked in shared preferences by handleSharedIntent
 * and acted on in onResume. onDestroy releases the ad singletons that match AdManager.adType.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity

import timber.log.Timber
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import androidx.viewpager2.widget.ViewPager2
import app.ads.AdManager
import app.ads.admob.AdmobInterstitialManager
import app.ads.admob.AdmobNativeAdLoader
import app.ads.exit.ExitAdsBottomSheet
import app.ads.fan.InterstitialAdManager
import app.ads.fan.NativeAdLoader
import app.update.AppUpdateInfoListener
import app.update.BaseUpdateActivity
import app.dialog.AppUtils
import app.ui.activity.listeners.MainNavigationListener
import app.ui.pager.MediaPagerAdapter
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import pub.devrel.easypermissions.EasyPermissions
import kotlinx.coroutines.cancel

class MainActivity : BaseUpdateActivity() {
    companion object {
        val DEFAULT_POSITION = 0
    }

    private lateinit var sharedPreferences: SharedPreferences

    override fun updateRequestCode(): Int = 47

    /**
     * A missing EXTRA_TEXT leaves any earlier stored text in place. onResume later reads the
     * stored value.
     */
    fun handleSharedIntent(intent: Intent) {
        intent.getStringExtra(Intent.EXTRA_TEXT)?.also { text ->
            Timber.d("Shared text: $text")
            sharedPreferences.edit { putString("last_shared_text", text) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Same file name as App.SHARED_PREFERENCE_FILE_NAME, written here as a literal.
        sharedPreferences = getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Open times
        val times = sharedPreferences.getLong("open_times", 0L)
        // Counts every creation of the activity, so a recreation after a configuration change also
        // adds one.
        sharedPreferences.edit { putLong("open_times", times + 1) }

        // Shared text
        handleSharedIntent(intent)

        // Bottom menus and View pager
        val tabPositionIds = Firebase.remoteConfig.getString("tab_position_id")
        // Example: "2,0,1,3" gives [2,0,1,3]. A non-numeric entry falls back to its own index, so
        // "2,x" gives [2,1]. An empty string gives the default order 0..3.
        val positionIds = if (tabPositionIds.isEmpty()) arrayOf(0, 1, 2, 3) else tabPositionIds.split(",").run {
            mapIndexed { i, s -> if (s.isNotEmpty() && TextUtils.isDigitsOnly(s)) s.toInt() else i }
        }.toTypedArray()
        Timber.d("tab_position_id: $tabPositionIds -> positionIds: $positionIds")
        if (positionIds.isNotEmpty()) {
            // Assigned before the pager receives the adapter below.
            pagerAdapter.pageIndexes = positionIds
            // Tab i takes the icon and title of page id id. With "2,0,1,3" the first tab shows the
            // downloads icon and title. Any id above 2 shows settings.
            positionIds.forEachIndexed { i, id ->
                findViewById<BottomNavigationView>(R.id.bottomNavigationView)?.menu?.getItem(i)?.setIcon(when (id) {
                    0 -> R.drawable.ic_facebook_app
                    1 -> R.drawable.ic_link_24px
                    2 -> R.drawable.ic_navigation_download
                    else -> R.drawable.ic_navigation_settings
                })

                findViewById<BottomNavigationView>(R.id.bottomNavigationView)?.menu?.getItem(i)?.title = when (id) {
                    0 -> "Facebook"
                    1 -> getString(R.string.paste_link)
                    2 -> getString(R.string.downloads)
                    else -> getString(R.string.settings)
                }
            }
        }
        // Local copy of the same adapter field.
        val pagerAdapter = pagerAdapter
        findViewById<ViewPager2>(R.id.viewPager)?.apply {
            this.adapter = pagerAdapter
            // Swiping is disabled, so pages change only through the bottom navigation listener.
            offscreenPageLimit = 1
            isUserInputEnabled = false
        }
        findViewById<BottomNavigationView>(R.id.bottomNavigationView)?.setOnNavigationItemSelectedListener(MainNavigationListener(this))

        // Rating dialog, otherwise check for an app update
        if (!AppUtils.maybeShowRatingDialog(this, supportFragmentManager)) {
            appUpdateManager = AppUpdateManagerFactory.create(baseContext)
            appUpdateManager!!.appUpdateInfo.apply { addOnSuccessListener(AppUpdateInfoListener(this@MainActivity)) }
        }
    }

    override fun onResume() {
        super.onResume()

        // Ads
        if (AdManager.adConfiguration.showFullscreenAdOnResume) AdManager.showInterstitialAd(this)

        // Switch to the second tab while there is pending shared text
        sharedPreferences.getString("last_shared_text", "").also {
            if (!it.isNullOrEmpty()) {
                findViewById<ViewPager2>(R.id.viewPager)?.setCurrentItem(1, false)
                findViewById<BottomNavigationView>(R.id.bottomNavigationView)?.selectedItemId = R.id.navigation_second_tab
                // Text that is not a valid URL is cleared so later resumes do not jump tabs again.
                // A valid URL stays stored.
                if (!AppUtils.isValidUrl(it)) sharedPreferences.edit { putString("last_shared_text", "") }
            }
        }
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only plain-text sends are handled here, whereas onCreate passes any launching intent to
        // handleSharedIntent.
        if (intent != null && Intent.ACTION_SEND == intent.action && "text/plain" == intent.type) handleSharedIntent(intent)
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
    fun setBadgeVisible(visible: Boolean) {
        // Finds the tab that shows page id 2. Example: [1,2,0,3] gives index 1 and
        // navigation_second_tab. If 2 is absent, indexOf returns -1, which is coerced to the first
        // tab.
        val tabIndex = pagerAdapter.pageIndexes.indexOf(2).coerceAtLeast(0)
        val id = when (tabIndex) {
            0 -> R.id.navigation_first_tab
            1 -> R.id.navigation_second_tab
            // Indexes 3 and above map to the fourth tab.
            2 -> R.id.navigation_third_tab
            else -> R.id.navigation_forth_tab
        }
        val badge = findViewById<BottomNavigationView>(R.id.bottomNavigationView)?.getOrCreateBadge(id)
        badge?.apply {
            backgroundColor = Color.RED
            isVisible = visible
        }
    }

    override fun onBackPressed() {
        when {
            // On the Facebook tab the current page handles back navigation
            findViewById<ViewPager2>(R.id.viewPager) != null && findViewById<ViewPager2>(R.id.viewPager).currentItem == pagerAdapter.pageIndexes.indexOf(0).coerceAtLeast(0) -> {
                onBackPressedDispatcher.onBackPressed()
            }
            // Any other non-first tab goes back to the first tab rather than exiting.
            findViewById<ViewPager2>(R.id.viewPager) != null && findViewById<ViewPager2>(R.id.viewPager).currentItem != 0 -> {
                findViewById<BottomNavigationView>(R.id.bottomNavigationView)?.selectedItemId = R.id.navigation_first_tab
            }
            else -> confirmExit()
        }
    }
    fun confirmExit() {
        var showExitAds = false
        // Only the fan path with at least one loaded native ad sets showExitAds. Every other case
        // finishes at once.
        if (AdManager.adEnabledCheck(this)) {
            if (AdManager.adType == "fan") {
                showExitAds = NativeAdLoader.getInstance().loadedAds.isNotEmpty()
            } else {
                AdmobNativeAdLoader.getInstance()
            }
        }
        if (!showExitAds) {
            finishAfterTransition()
            return
        }
        // The activity finishes only once the sheet reports it has been shown.
        ExitAdsBottomSheet().apply { onShownCallback = { finishAfterTransition() } }.show(supportFragmentManager, "ExitAdsBottomSheet")
    }
    override fun onDestroy() {
        Timber.d("onDestroy")
        // Which singletons are released depends on the current AdManager.adType, so the ad type in
        // use when the activity is destroyed decides what gets cleaned up.
        when (AdManager.adType) {
            "fan" -> {
                with(InterstitialAdManager.getInstance()) {
                    interstitialAd?.destroy()
                    interstitialAd = null
                }
                InterstitialAdManager.instance = null
                with(NativeAdLoader.getInstance()) {
                    // Each native ad is unregistered from its view before being destroyed, then
                    // the list is emptied.
                    loadedAds.forEach { nativeAd ->
                        nativeAd?.unregisterView()
                        nativeAd?.destroy()
                    }
                    loadedAds.clear()
                }
                NativeAdLoader.instance = null
            }
            else -> {
                AdmobNativeAdLoader.getInstance()
                AdmobNativeAdLoader.instance = null
                with(AdmobInterstitialManager.getInstance()) {
                    // The full-screen callback is detached before the ad reference is dropped, and
                    // the manager's coroutine scope is cancelled.
                    interstitialAd?.setFullScreenContentCallback(null)

                    interstitialAd = null
                    scope.cancel()
                }
                AdmobInterstitialManager.instance = null
            }
        }
        super.onDestroy()
    }

    @JvmField
    val pagerAdapter = MediaPagerAdapter(this)
}
