/*
 * Hosts a two-tab promotion screen in which two GoodsPromotionGoodsFragment pages, built with type
 * 0 and type 1, sit in a pager that has setNoScroll(true), so only the tvGoods and tvLife tabs
 * change page. ivBack closes the host activity. setCut keeps currentTabIndex and the tabs'
 * selected states in step.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.example.lifelibrary.R
import com.example.lifelibrary.presenter.GoodsPromotionPresenter
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.view.CustomViewpager

class GoodsPromotionFragment : BaseFragment<GoodsPromotionFragment, GoodsPromotionPresenter>() {

    override fun getLayout(): Int = R.layout.fragment_goods_promotion

    override fun initPresenter() = GoodsPromotionPresenter()

    private lateinit var adapter: ViewpagerAdapter
    private var currentTabIndex = 0
    private var fragments = arrayListOf<Fragment>()

    override fun initView() {
        super.initView()
        var bundle = Bundle()
        bundle.putInt("type", 0)
        fragments.add(GoodsPromotionGoodsFragment.getInstance(bundle))
        // A new Bundle keeps the second page's arguments separate from the first page's.
        bundle = Bundle()
        bundle.putInt("type", 1)
        fragments.add(GoodsPromotionGoodsFragment.getInstance(bundle))
        adapter = ViewpagerAdapter(childFragmentManager, fragments)
        requireView().findViewById<CustomViewpager>(R.id.cvPromotion).setNoScroll(true)
        // A limit of 2 covers both pages, so neither is dropped when switching tabs.
        requireView().findViewById<CustomViewpager>(R.id.cvPromotion).offscreenPageLimit = 2
        requireView().findViewById<CustomViewpager>(R.id.cvPromotion).adapter = adapter
        // Matches currentTabIndex starting at 0, so the first tab shows as selected.
        requireView().findViewById<TextView>(R.id.tvGoods).isSelected = true
    }

    override fun onClick() {
        super.onClick()
        setViewClick({
            when (it) {
                requireView().findViewById<ImageView>(R.id.ivBack) -> {
                    requireActivity().finish()
                }
                requireView().findViewById<TextView>(R.id.tvGoods) -> {
                    setCut(0)
                }
                requireView().findViewById<TextView>(R.id.tvLife) -> {
                    setCut(1)
                }
            }
        }, true, requireView().findViewById<ImageView>(R.id.ivBack), requireView().findViewById<TextView>(R.id.tvGoods), requireView().findViewById<TextView>(R.id.tvLife))
    }

    /**
     * Ignores taps on the tab already showing; otherwise it selects exactly one tab and jumps to
     * its page without animation. For example, index 1 deselects tvGoods, selects tvLife and shows
     * the type 1 page.
     */
    private fun setCut(index: Int) {
        if (currentTabIndex != index) {
            requireView().findViewById<TextView>(R.id.tvGoods).isSelected = index == 0
            requireView().findViewById<TextView>(R.id.tvLife).isSelected = index == 1
            requireView().findViewById<CustomViewpager>(R.id.cvPromotion).setCurrentItem(index, false)
            currentTabIndex = index
        }
    }
}
