/*
 * Shows a store photo album as a ViewPager of PhotoAlbumFragment pages, one per entry in the tab
 * title list. initView builds the fragments from the launching intent's "bannerList" string list,
 * then attaches a state pager adapter that reads the same fragment and title lists. It then links
 * a TabLayout whose custom tab views mark the selected tab. addFragment must run before the
 * adapter is set, because getCount reads the fragment list size.
 */
package com.example.lifelibrary.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.example.lifelibrary.R
import com.example.lifelibrary.ui.fragment.PhotoAlbumFragment
import com.google.android.material.tabs.TabLayout
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import kotlinx.android.synthetic.main.activity_store_photo_album.*
import java.util.Arrays

class StorePhotoAlbumActivity : BaseActivity<StorePhotoAlbumActivity, BasePresenter<StorePhotoAlbumActivity>>() {
    /**
     * Filled only by addFragment, so fragment i always pairs with title i in mTabList.
     */
    private val mFragmentList = ArrayList<Fragment>()
    /**
     * Holds a single title, so there is one fragment and one tab; its size drives the fragment
     * count, the offscreen limit and the tab loop.
     */
    private val mTabList = Arrays.asList("环境设施")
    /**
     * Position of the last selected tab, written by onTabSelected.
     */
    private var currentIndex: Int = 0

    override fun getLayout(): Int {
        return R.layout.activity_store_photo_album
    }

    override fun initPresenter(): BasePresenter<StorePhotoAlbumActivity> {
        return BasePresenter()
    }

    fun getMFragmentList(): ArrayList<Fragment> {
        return mFragmentList
    }

    fun getMTabList(): List<String> {
        return mTabList
    }

    override fun initView() {
        super.initView()
        show()
        getheadLayout().tvTitle!!.text = "商家相册"

        addFragment()
        viewPager.offscreenPageLimit = -1
        viewPager.adapter = MyFragmentPager(supportFragmentManager)
        // With one title this keeps 1 page alive off screen on each side.
        viewPager.offscreenPageLimit = mTabList.size
        tabstrip.setupWithViewPager(viewPager)
        tabstrip.tabRippleColor = ColorStateList.valueOf(context.resources.getColor(R.color.trans))
        for (i in 0 until mTabList.size) {
            val tab = tabstrip.getTabAt(i)
            // Each tab gets an inflated item_title view; only index 0 is styled as selected, since
            // setupWithViewPager starts on page 0.
            tab!!.customView = LayoutInflater.from(this).inflate(R.layout.item_title, null)
            val title_tv = tab.customView!!.findViewById<TextView>(R.id.title_tv)
            title_tv.text = mTabList[i]
            if (i == 0) {
                title_tv.isSelected = true
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.VISIBLE
            }
        }
        // The strip is hidden after setup, so with a single title only the pager is visible.
        tabstrip.visibility = View.GONE
        tabstrip.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = true
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.VISIBLE
                currentIndex = tab.position
                viewPager.setCurrentItem(currentIndex, false)

            }

            // Reverses the styling that onTabSelected applies.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = false
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

    }

    private fun addFragment() {
        // Null if the intent lacks the extra; the value is put into every bundle as is, so all
        // fragments receive the same list.
        val bannerList: ArrayList<String>? = intent.getStringArrayListExtra("bannerList")

        for (title in mTabList) {
            val fragment = PhotoAlbumFragment()
            val bundle = Bundle()
            bundle.putStringArrayList("bannerList",bannerList)
            fragment.arguments = bundle
            getMFragmentList().add(fragment)
        }
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
     */
    private inner class MyFragmentPager internal constructor(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            // Returns the prebuilt instance instead of creating one; position indexes both lists,
            // so they must stay the same length.
            return getMFragmentList()[position]
        }

        override fun getCount(): Int {
            return getMFragmentList().size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return getMTabList()[position]
        }
    }
}
