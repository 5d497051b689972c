/*
 * Supplies the pages of a ViewPager2, building each page's fragment from the page id stored at its
 * position in pageIndexes.
 */
package app.ui.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.BrowserFragment
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.DownloadedItemsFragment
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.SettingsFragment

class MediaPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
    /**
     * Page ids in display order; the default lists all four screens once, and an id repeated here
     * yields two separate pages of that screen.
     */
    var pageIndexes: Array<Int> = arrayOf(0, 1, 2, 3)


    /**
     * Page count follows pageIndexes; each position gets the screen of its page id: 0 the
     * Facebook browser, 1 paste link, 2 downloads, anything else settings.
     */
    override fun getItemCount(): Int = pageIndexes.size

    /**
     * position must lie within pageIndexes, otherwise the array lookup throws.
     */
    override fun createFragment(position: Int): Fragment {
        return when (pageIndexes[position]) {
            0 -> BrowserFragment()
            1 -> PasteLinkFragment()
            2 -> DownloadedItemsFragment()
            else -> SettingsFragment()
        }
    }

}
