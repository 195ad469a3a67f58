/*
 * Shows promotion goods as a tab strip and a pager, with one child page per category, under a sort
 * bar. The "type" argument decides which presenter call loads the categories in initView and
 * whether the distance sort is shown. promotionGoodsCategoriesSuccess builds the tabs and pages,
 * but only on its first call. Sort-bar clicks go through setSortState, which updates the bar and
 * passes the sort code to every child page. Tab selection keeps currentIndex, which tells each
 * child whether it is the visible one.
 */
package com.example.lifelibrary.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.example.lifelibrary.R
import com.example.lifelibrary.presenter.GoodsPromotionGoodsPresenter
import com.google.android.material.tabs.TabLayout
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.view.CustomViewpager

class GoodsPromotionGoodsFragment : BaseFragment<GoodsPromotionGoodsFragment, GoodsPromotionGoodsPresenter>() {
    /**
     * Read lazily on first use, so the arguments set by getInstance are already there.
     * requireArguments throws if there are none, and getInt gives 0 when the key is missing.
     */
    private val typeLazy by lazy { requireArguments().getInt("type") }
    override fun getLayout(): Int {
        return R.layout.fragment_goodspromotion_goods
    }

    override fun initPresenter(): GoodsPromotionGoodsPresenter {
        return GoodsPromotionGoodsPresenter()
    }


    /**
     * Entry i of fragmentList belongs to entry i of tabList. setSortState indexes fragmentList by
     * tabList's size, so both lists must grow together.
     */
    private val fragmentList = ArrayList<PromotionGoodsItemFragment>()
    private val tabList = ArrayList<CategoryBean.DataBean>()

    private var adapter: ViewpagerAdapter? = null


    private fun getType(): Int {
        return typeLazy
    }

    override fun initView() {
        super.initView()
        // Matches the default currentSort of 0, so the screen sort starts highlighted.
        requireView().findViewById<TextView>(R.id.tvScreen).isSelected = true
        // Type 0 hides the distance sort and loads promotion categories. Any other value shows it
        // and loads combo categories.
        if (getType() == 0) {
            requireView().findViewById<TextView>(R.id.tvDistance).visibility = View.GONE

            mPresenter!!.promotionGoodsCategories()
        } else {
            requireView().findViewById<TextView>(R.id.tvDistance).visibility = View.VISIBLE
            mPresenter!!.findAppComboCategories()
        }
    }


    companion object {
        /**
         * 获取实例
         *
         * @param bundle  intent携带的数据
         */
        fun getInstance(bundle: Bundle): GoodsPromotionGoodsFragment {
            val fragment = GoodsPromotionGoodsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    fun promotionGoodsCategoriesSuccess(data:CategoryBean){
       // Forwards the loaded categories to setType, which builds the tabs.
       setType(data)
    }

    private fun setType(data:CategoryBean) {
        // Only the first result builds tabs and pages. Later calls are ignored, so pages are never
        // added twice.
        if (tabList.isEmpty()) {
            // A fixed first tab with categoryId -1 is put in front. With 3 loaded categories there
            // are 4 tabs and 4 pages.
            tabList.add(CategoryBean.DataBean().apply {
                categoryName = "精选"
                categoryId = -1
                label = "精选"
            })
            // If datas is null, only the fixed first tab remains.
            data.datas?.let { tabList.addAll(it) }
            val listIndex = tabList.size
            for (i in 0 until listIndex) {
                val bundle = Bundle()
                bundle.putInt("type", getType())
                // When categoryId is null, the key is left out of that page's arguments.
                tabList[i].categoryId?.let {
                    bundle.putInt("categoryId", it)
                }
                // Both branches create the page the same way. tabType is 0 only for the fixed
                // first tab and 1 for loaded categories.
                if (i == 0) {
                    bundle.putInt("tabType", 0)
                    fragmentList.add(PromotionGoodsItemFragment.getInstance(bundle))
                } else {
                    bundle.putInt("tabType", 1)
                    fragmentList.add(PromotionGoodsItemFragment.getInstance(bundle))
                }

            }
            adapter = ViewpagerAdapter(childFragmentManager, fragmentList)
            requireView().findViewById<CustomViewpager>(R.id.cvPromotionGoods).adapter = adapter
            // Sets the offscreen limit to the page count, so every page falls inside the pager's
            // retained range.
            requireView().findViewById<CustomViewpager>(R.id.cvPromotionGoods).offscreenPageLimit = tabList.size
            requireView().findViewById<TabLayout>(R.id.tablayout)
                .setupWithViewPager(requireView().findViewById<CustomViewpager>(R.id.cvPromotionGoods))
            for (i in tabList.indices) {
                val tab = requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(i)
                // Each tab gets a custom title view. The !! expects the TabLayout to have a tab at
                // every index of tabList.
                tab!!.customView =
                    LayoutInflater.from(context).inflate(R.layout.item_tab_title, null)
                val tvTabTitle = tab.customView!!.findViewById<TextView>(R.id.tvTabTitle)
                tvTabTitle.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                    )
                )
                tvTabTitle.text = tabList[i].categoryName
                // The pager starts on page 0, so the first title gets the selected style by hand.
                // The listener is added afterwards and does not style this first selection.
                if (i == 0) {
                    tvTabTitle.typeface = Typeface.DEFAULT_BOLD
                    tvTabTitle.textSize = 16.0f
                    tvTabTitle.isSelected = true
                }
            }
            requireView().findViewById<TabLayout>(R.id.tablayout).addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val tvTabTitle = tab.customView!!.findViewById<TextView>(R.id.tvTabTitle)
                    tvTabTitle.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.white
                        )
                    )
                    tvTabTitle.isSelected = true
                    tvTabTitle.typeface = Typeface.DEFAULT_BOLD
                    tvTabTitle.textSize = 16.0f
                    // Stored so setSortState can tell which child page is current. Passing false
                    // switches pages without smooth scrolling.
                    currentIndex = tab.position
                    requireView().findViewById<CustomViewpager>(R.id.cvPromotionGoods)
                        .setCurrentItem(currentIndex, false)
                }

                // The colour stays white in both states. Only the typeface, size (14sp against
                // 16sp) and selected flag tell the states apart.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val tvTabTitle = tab.customView!!.findViewById<TextView>(R.id.tvTabTitle)
                    tvTabTitle.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.white
                        )
                    )
                    tvTabTitle.isSelected = false
                    tvTabTitle.typeface = Typeface.DEFAULT
                    tvTabTitle.textSize = 14.0f
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}

            })
        }


    }

    /**
     * Sort codes: 0 screen, 1 distance, 2 price ascending, 3 price descending, 4 rate.
     */
    private var currentSort = 0
    private var currentIndex = 0//Tab选中下标
    private var priceSortUp = false //价格排序升序还是降序

    override fun onClick() {

        val function: (view: View) -> Unit = {
            when (it) {
                requireView().findViewById<TextView>(R.id.tvScreen) -> {
                    //筛选
                    setSortState(0)
                }
                requireView().findViewById<TextView>(R.id.tvDistance) -> {
                    //距离
                    setSortState(1)
                }

                requireView().findViewById<LinearLayout>(R.id.llPrice) -> {
                    // Flips on every price click, so the codes alternate 2, 3, 2. After another
                    // sort clears the flag, the next price click starts at 2 again.
                    priceSortUp = !priceSortUp
                    setSortState(if (priceSortUp) 2 else 3)
                }
                requireView().findViewById<TextView>(R.id.tvRate) -> {
                    //人气
                    setSortState(4)
                }
            }
        }
        setViewClick(
            function,
            false,
            requireView().findViewById<TextView>(R.id.tvScreen),
            requireView().findViewById<TextView>(R.id.tvDistance),
            requireView().findViewById<LinearLayout>(R.id.llPrice),
            requireView().findViewById<TextView>(R.id.tvRate)
        )
    }

    private fun setSortState(state: Int) {
        // Repeating the current code does nothing. Clicking screen twice sends nothing to the
        // children, while price clicks always change between 2 and 3.
        if (currentSort == state) {
            return
        } else {
            currentSort = state
        }
        requireView().findViewById<TextView>(R.id.tvScreen)?.isSelected = state == 0
        requireView().findViewById<TextView>(R.id.tvDistance)?.isSelected = state == 1
        // The price label is highlighted for both price directions. The arrow icon below shows
        // which direction.
        requireView().findViewById<TextView>(R.id.tvPrice)?.isSelected = state == 2 || state == 3
        requireView().findViewById<ImageView>(R.id.ivPrice).setImageResource(
            when (state) {
                2 -> com.jallerex.shoplibrary.R.drawable.select_top
                3 -> com.jallerex.shoplibrary.R.drawable.select_down
                else -> com.jallerex.shoplibrary.R.drawable.select_un
            }
        )
        // Clears the price direction when leaving the price sort, so the next price click starts
        // ascending.
        if (state != 2 && state != 3) priceSortUp = false
        requireView().findViewById<TextView>(R.id.tvRate)?.isSelected = state == 4
        // Every child gets the new code, and only the child at currentIndex is flagged as current.
        // Before the tabs are built, tabList is empty and nothing is sent.
        for (i in 0 until tabList.size) {
            fragmentList[i].setSortState(state, i == currentIndex)
        }
    }


}
