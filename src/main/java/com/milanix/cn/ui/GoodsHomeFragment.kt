/*
 * Shows a shop home screen whose pull-to-refresh header, category tabs and cart badge are filled
 * from two LiveData fields, homeData and homeNumData. Each resume requests the home data while
 * isFirst is still true, and requests the cart count when the saved login flag equals 1. Observers
 * react to values posted to those fields: the first home delivery also wires the search and cart
 * clicks and clears isFirst, so later resumes skip the home request and only pull-to-refresh asks
 * again. setType builds the tab pager once, and later data only refreshes the visible page.
 */
package com.milanix.cn.ui

import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.milanix.cn.R
import com.milanix.cn.adapter.GoodsHomeTypeAdapter
import com.milanix.cn.bean.BannerBean
import com.milanix.cn.bean.GoodsHomeBean
import com.milanix.cn.bean.GoodsHomeNumBean
import com.milanix.cn.presenter.GoodsHomePresenter
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.shoplibrary.ui.shop.GoodsSearchActivity
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.setBold
import com.jallerex.yunlibrary.tools.setOnLoginClickListener
import com.jallerex.yunlibrary.utils.Constants
import kotlinx.android.synthetic.main.fragment_goods_home.*

class GoodsHomeFragment() : BaseFragment<GoodsHomeFragment, GoodsHomePresenter>() {

    override fun getLayout(): Int {
       return R.layout.fragment_goods_home
    }

    override fun initPresenter(): GoodsHomePresenter {
        return GoodsHomePresenter()
    }

    fun requestData(){
        mPresenter?.goodsHome()
    }

    // isFirst is cleared only when home data actually arrives, so a failed first request is
    // retried on every resume; the cart count is fetched on every resume while logged in.
    override fun onResume() {
        super.onResume()
        if(isFirst){
            requestData()
        }
        if(SpUtils.getInstance().getInt(Constants.ISLOGIN,0) == 1){
            mPresenter?.goodsHomeNum()
        }
    }
    var isFirst = true
    val homeData = MutableLiveData<GoodsHomeBean.DataBean>()
    val homeNumData = MutableLiveData<GoodsHomeNumBean.DataBean>()
    private var adapter: ViewpagerAdapter? = null
    override fun initView() {
        super.initView()
        refreshGoodsHome?.setOnRefreshListener { requestData() }
        // Observing with the fragment as lifecycle owner delivers values only while it is started
        // and drops the observer when it is destroyed.
        homeData.observe(this, Observer {
            if(isFirst){
                llGoodsSearch?.setOnClickListener {toActivity(GoodsSearchActivity::class.java,null) }
                clCart?.setOnLoginClickListener { toActivity(GoodsCartActivity::class.java,null) }
               isFirst = false
            }
           // The fields are replaced by the bean's own lists, so the casts require those lists to
           // be ArrayList instances.
           listBanner = it.banners as ArrayList<BannerBean>
           listType = it.categories as ArrayList<CategoryBean.DataBean>
            adapterType.setData(listType,0)
            setType()
            refreshGoodsHome?.finishRefresh(true)
        })
        homeNumData.observe(this, Observer {
            tvCartNum?.text = it.userCartNum.toString()
        })
        ivTop?.setOnClickListener {
            backTop()
        }
        iv_shop_right?.setOnClickListener {
            toActivity(GoodsCatalogActivity::class.java,null)
        }
    }

    // Setting the behavior's offset to 0 brings the app bar back to its fully expanded position;
    // nothing happens if the app bar uses another behavior or is already at 0.
    private fun backTop() {
        val params = appbar.getLayoutParams() as CoordinatorLayout.LayoutParams;
        val behavior = params.behavior
        if (behavior is AppBarLayout.Behavior) {
            if (behavior.getTopAndBottomOffset() != 0) {
                behavior.setTopAndBottomOffset(0)
            }
        }
    }
    private var listBanner = ArrayList<BannerBean>()
    private var listType = ArrayList<CategoryBean.DataBean>()
    // Created on first access, which is the first home data delivery, so requireContext runs while
    // the fragment is attached.
    private val adapterType:GoodsHomeTypeAdapter by lazy {
        GoodsHomeTypeAdapter(requireContext(),listType)
    }

    private var timer: CountDownTimer? = null
     // The count of seconds is split into hours, minutes and seconds. For example, 3725 gives
     // 01:02:05. Hours of 100 or more print with more than two digits.
     fun setTime(seconds:Long){
            val hour: Int = (seconds/ 3600).toInt()
            val minute = ((seconds / 60) - (hour * 60)).toInt()
            val second: Int = (seconds- (hour * 60 * 60) - (minute * 60)).toInt()
            tvHour.text = String.format("%02d",hour)
            tvMin.text = String.format("%02d",minute)
            tvSecond.text = String.format("%02d",second)
    }
    private val tabList = ArrayList<CategoryBean.DataBean>()
    private val fragmentList = ArrayList<GoodsHomeItemFragment>()

    // Runs the build branch only on the first call that has categories, because tabList stays
    // non-empty afterwards. The tab list is a fixed first entry with categoryId -1 followed by the
    // fetched categories. Page 0 gets tabType 0 and every other page gets tabType 1. For example,
    // three categories give four tabs and four pages.
    fun setType(){
        if(tabList.isEmpty() && listType.isNotEmpty()){
            val bean = CategoryBean.DataBean()
            bean.categoryName = "热门推荐"
            bean.categoryId = -1
            bean.label = "热门推荐"
            tabList.add(bean)
            tabList.addAll(listType)
            for (i in tabList.indices){
                val bundle = Bundle()
                tabList[i].categoryId?.let { bundle.putInt("categoryId", it) }
                if(i == 0){
                    bundle.putInt("tabType",0)
                    fragmentList.add(GoodsHomeItemFragment.getInstance(bundle))
                }else{
                    bundle.putInt("tabType",1)
                    fragmentList.add(GoodsHomeItemFragment.getInstance(bundle))
                }
            }
            adapter = ViewpagerAdapter(
                childFragmentManager,
                fragmentList
            )
            viewpager.adapter = adapter
            // Keeping as many offscreen pages as there are tabs holds every page alive, so
            // switching tabs does not recreate them.
            viewpager.offscreenPageLimit = tabList.size
            // getTabAt(i) below relies on this creating one tab per page of fragmentList, which is
            // built in the same order as tabList.
            tablayout.setupWithViewPager(viewpager)
            for (i in tabList.indices) {
                val tabAt = tablayout.getTabAt(i)
                tabAt!!.setCustomView(LayoutInflater.from(context).inflate(R.layout.item_goods_home_type1,null))
                val tvCategory = tabAt.customView!!.findViewById(R.id.tvCategory) as TextView
                val tvCategoryLabel = tabAt.customView!!.findViewById(R.id.tvCategoryLabel) as TextView
                tvCategory.setText(tabList[i].categoryName)
                tvCategoryLabel.setText(tabList[i].label)
                tvCategory.setBold(true)
                // Tab 0 is styled as selected here because the listener is added afterwards and is
                // not called for the tab that is already selected.
                if (i == 0) {
                    tabAt.customView!!.findViewById<TextView>(R.id.tvCategory).setTypeface(Typeface.DEFAULT_BOLD)
                    tabAt.customView!!.findViewById<TextView>(R.id.tvCategory).setTextSize(14f)
                    tvCategory.isSelected = true
                    tvCategoryLabel.setBackgroundResource(R.drawable.main_25)
                    tvCategoryLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }
            }
            // Selected tabs get bold 14sp text and a white label on the main_25 background;
            // unselected tabs return to normal 13sp text and a transparent label in font3 colour.
            tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tab.customView!!.findViewById<TextView>(R.id.tvCategory).isSelected = true
                    tab.customView!!.findViewById<TextView>(R.id.tvCategory).setTypeface(Typeface.DEFAULT_BOLD)
                    tab.customView!!.findViewById<TextView>(R.id.tvCategory).setTextSize(14f)
                    val tvCategoryLabel = tab.customView!!.findViewById(R.id.tvCategoryLabel) as TextView
                    tvCategoryLabel.setBackgroundResource(R.drawable.main_25)
                    tvCategoryLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    // currentIndex records the visible page so that later home data refreshes only
                    // that page.
                    currentIndex = tab.position
                    viewpager.setCurrentItem(currentIndex, false)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView!!.findViewById<TextView>(R.id.tvCategory).isSelected = false
                    tab.customView!!.findViewById<TextView>(R.id.tvCategory).setTypeface(Typeface.DEFAULT)
                    tab.customView!!.findViewById<TextView>(R.id.tvCategory).setTextSize(13f)
                    val tvCategoryLabel = tab.customView!!.findViewById(R.id.tvCategoryLabel) as TextView
                    tvCategoryLabel.setBackgroundResource(R.color.trans)
                    tvCategoryLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.font3))
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }else{
            if (listType.isNotEmpty() ){
                // currentIndex is a valid index because fragmentList has one entry per tab.
                fragmentList[currentIndex].refresh(false)
            }
        }
    }
    private var currentIndex = 0
    // Ends the pull-to-refresh animation with a failed result.
    override fun onError() {
        super.onError()
        refreshGoodsHome?.finishRefresh(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled only here; nothing else in this class stops it.
        timer?.cancel()
    }
}
