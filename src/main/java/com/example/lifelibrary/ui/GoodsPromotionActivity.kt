/*
 * Hosts a five-tab promotion screen, reachable through the "goods_promotion" route, where each tab
 * index from 0 to 4 matches one fragment page and one icon and label pair in a bottom bar.
 * initView fills three parallel collections in the same order (fragments, imgs, tvs), attaches the
 * pager adapter and highlights tab 0. Taps on the bottom bar call select, which moves the
 * highlight and switches the pager page without animation. currentTabIndex is the only state that
 * select and the highlight share, so it must always name the tab that is currently marked
 * selected.
 */
package com.example.lifelibrary.ui

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.example.lifelibrary.R
import com.example.lifelibrary.ui.fragment.GoodsPromotionFragment
import com.example.lifelibrary.ui.fragment.MyCollectionFragment
import com.example.lifelibrary.ui.fragment.MyCommissionFragment
import com.example.lifelibrary.ui.fragment.MyPromotionFragment
import com.example.lifelibrary.ui.fragment.MyTeamFragment
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.view.CustomViewpager

/**
 * 商品推广界面
 */
@ClassPath(path = "goods_promotion")
class GoodsPromotionActivity : BaseActivity<GoodsPromotionActivity, BasePresenter<GoodsPromotionActivity>>() {

    /**
     * Position in this list is the tab index, so its order must match imgs and tvs.
     */
    private var fragments = arrayListOf<Fragment>()
    private val goodsPromotionFragment = GoodsPromotionFragment()//商品推广
    private val myTeamFragment = MyTeamFragment()//我的团队
    private val myCommissionFragment = MyCommissionFragment()//我的佣金
    private val myPromotionFragment = MyPromotionFragment()//我的推广
    private val myCollectionFragment = MyCollectionFragment()//我的收藏
    private lateinit var adapter: ViewpagerAdapter
    /**
     * index is only the target while a switch is in progress; currentTabIndex is the tab that is
     * highlighted and showing.
     */
    private var index = 0
    private var currentTabIndex = 0
    private lateinit var imgs: Array<ImageView>
    private lateinit var tvs: Array<TextView>

    override fun getLayout(): Int {
        return R.layout.activity_goods_promotion
    }

    override fun initPresenter(): BasePresenter<GoodsPromotionActivity> {
        // Clears the base class's isDefault flag and returns a plain BasePresenter, because this
        // screen makes no requests of its own.
        isDefault=false
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)
        val ivGoodsPromotion=findViewById<ImageView>(R.id.ivGoodsPromotion)
        val ivMyTeam=findViewById<ImageView>(R.id.ivMyTeam)
        val ivMyRebate=findViewById<ImageView>(R.id.ivMyRebate)
        val ivMyPromotion=findViewById<ImageView>(R.id.ivMyPromotion)
        val ivMyCollection=findViewById<ImageView>(R.id.ivMyCollection)
        // Array order sets the tab index: 0 promotion, 1 team, 2 rebate, 3 my promotion, 4
        // collection.
        imgs= arrayOf(ivGoodsPromotion,ivMyTeam,ivMyRebate,ivMyPromotion,ivMyCollection)
        val tvGoodsPromotion=findViewById<TextView>(R.id.tvGoodsPromotion)
        val tvMyTeam=findViewById<TextView>(R.id.tvMyTeam)
        val tvMyRebate=findViewById<TextView>(R.id.tvMyRebate)
        val tvMyPromotion=findViewById<TextView>(R.id.tvMyPromotion)
        val tvMyCollection=findViewById<TextView>(R.id.tvMyCollection)
        tvs= arrayOf(tvGoodsPromotion,tvMyTeam,tvMyRebate,tvMyPromotion,tvMyCollection)
        fragments.add(goodsPromotionFragment)
        fragments.add(myTeamFragment)
        fragments.add(myCommissionFragment)
        fragments.add(myPromotionFragment)
        fragments.add(myCollectionFragment)

        // A limit of 5 is more than the four pages next to any page, so all five fragments stay
        // alive while tabs switch.
        findViewById<CustomViewpager>(R.id.viewpager).setOffscreenPageLimit(5)
        var llGoodsPromotion=findViewById<LinearLayout>(R.id.llGoodsPromotion)
        var llMyTeam=findViewById<LinearLayout>(R.id.llMyTeam)
        var llMyRebate=findViewById<LinearLayout>(R.id.llMyRebate)
        var llMyPromotion=findViewById<LinearLayout>(R.id.llMyPromotion)
        var llMyCollection=findViewById<LinearLayout>(R.id.llMyCollection)
        // Each bar item passes its fixed index, and these indices must match the array and
        // fragment order above.
        llGoodsPromotion.setOnClickListener{select(0)}
        llMyTeam.setOnClickListener{select(1)}
        llMyRebate.setOnClickListener{select(2)}
        llMyPromotion.setOnClickListener{select(3)}
        llMyCollection.setOnClickListener{select(4)}
        adapter = ViewpagerAdapter(supportFragmentManager, fragments)

        // No-scroll is set before the adapter is attached, and afterwards the page is changed
        // through select's setCurrentItem call.
        findViewById<CustomViewpager>(R.id.viewpager).setNoScroll(true)
        var viewpager1=findViewById<CustomViewpager>(R.id.viewpager)
        viewpager1.adapter = adapter
        // Tab 0 is highlighted at start to match the pager's first page.
        imgs[currentTabIndex].isSelected = true
        tvs[currentTabIndex].isSelected = true
    }

    /**
     * 底部滑页
     */
    private fun select(tabIndex: Int) {
        // A tap on the tab that is already current does nothing.
        if (currentTabIndex != tabIndex) {
            index = tabIndex
            imgs[currentTabIndex].isSelected = false
            tvs[currentTabIndex].isSelected = false
            var viewpager1=findViewById<CustomViewpager>(R.id.viewpager)
            // Passing false switches pages at once, without the smooth scroll.
            viewpager1.setCurrentItem(index, false)
            imgs[index].isSelected = true
            tvs[index].isSelected = true
            // Updated last so the next call clears the right tab. For example, tapping 3 from 0
            // unselects index 0, selects index 3 and stores 3.
            currentTabIndex = index
        }
    }

}
