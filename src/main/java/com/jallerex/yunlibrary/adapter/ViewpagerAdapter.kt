/*
 * Supplies a fixed list of fragments to a ViewPager: positions and count follow the list directly,
 * and BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
 */
package com.jallerex.yunlibrary.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * ViewPager 的 Fragment 适配器（只有当前页进入 RESUMED）
 */
class ViewpagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        // Returns the instance held in the list instead of creating a new one.
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
