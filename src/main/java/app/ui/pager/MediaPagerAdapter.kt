package app.ui.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MediaPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
    var pageIndexes: Array<Int> = arrayOf(0, 1, 2, 3)


    /**
     * Page count follows pageIndexes, but every position gets a new ImageFragment whatever its
     * index.
     */
    override fun getItemCount(): Int = pageIndexes.size

    override fun createFragment(position: Int): Fragment {
        return ImageFragment()
    }
}
