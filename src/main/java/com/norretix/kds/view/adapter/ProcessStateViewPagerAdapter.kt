/*
 * Feeds a ViewPager2 a fixed set of two pages, each a ProcessStateViewPagerFragment built from its
 * tab position.
 */
package com.norretix.kds.view.adapter

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.norretix.kds.view.fragment.ProcessStateViewPagerFragment

class ProcessStateViewPagerAdapter(
    fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {
    companion object {
        private const val PROCESS_STATE_COUNT = 2
    }

    override fun createFragment(tabPosition: Int): ProcessStateViewPagerFragment {
        return ProcessStateViewPagerFragment.newInstance(tabPosition)
    }

    override fun getItemCount(): Int = PROCESS_STATE_COUNT
}
