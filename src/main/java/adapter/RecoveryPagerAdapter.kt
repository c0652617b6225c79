/*
 * Keeps fragment and title pairs in the order they were added. createFragment returns the stored
 * instance at a position instead of building a new one, and the titles sit at the same indices in
 * pages.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The pages of a ViewPager2: each added fragment with its title, in the order they were added.
 * Pages are added before the adapter is set on the pager.
 */
class RecoveryPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    val pages = ArrayList<Pair<Fragment, String>>()

    fun addFragment(fragment: Fragment, title: String) {
        pages.add(Pair(fragment, title))
    }

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position].first
}
