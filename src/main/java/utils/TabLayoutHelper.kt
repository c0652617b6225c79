/*
 * Builds and attaches a TabLayoutMediator whose callback titles each tab from pages by position;
 * the fragments in pages are not read here.
 */
package utils

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Joins a TabLayout to a ViewPager2: one tab per page, titled with the page's title, and the
 * selection kept in step both ways.
 */
object TabLayoutHelper {
    @JvmStatic
    fun attach(tabLayout: TabLayout, pager: ViewPager2, pages: List<Pair<Fragment, String>>): TabLayoutMediator {
        // pages needs an entry for every page of the pager's adapter, or pages[position] throws.
        val mediator = TabLayoutMediator(tabLayout, pager) { tab, position ->
            tab.text = pages[position].second
        }
        mediator.attach()
        return mediator
    }
}
