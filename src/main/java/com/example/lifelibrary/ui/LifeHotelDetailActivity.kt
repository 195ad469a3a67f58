/*
 * Shows a hotel shop's detail screen. The shop attributes come from the launching Intent, and the
 * remaining details are requested from the presenter; getStoreSuccess fills the header, banner,
 * coupons, tags and action buttons when they arrive. initView must read the Intent extras before
 * initTab runs, because the lazily built combo fragment captures shopId on its first access there.
 * Pull-to-refresh clears the banner list, asks for the details again and reloads the combos with
 * the current filter type. getStoreSuccess or onError then ends the refresh, and the collect and
 * coupon actions report back through the success callbacks at the bottom.
 */
package com.example.lifelibrary.ui

import android.Manifest
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.MainBannerAfdapter
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.presenter.LifeHotelDetailPresenter
import com.example.lifelibrary.tools.OpenMapUtil
import com.example.lifelibrary.tools.toEmptyDouble
import com.example.lifelibrary.ui.fragment.LifeHotelComboFragment
import com.example.lifelibrary.ui.fragment.LifeStoreCommentFragment
import com.example.lifelibrary.view.DialogViews
import com.example.lifelibrary.view.OnItemClickListener
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.setOnLoginClickListener
import kotlinx.android.synthetic.main.activity_life_hotel_detail.*

/**
 * 酒店详情
 */
class LifeHotelDetailActivity :
    BaseActivity<LifeHotelDetailActivity, LifeHotelDetailPresenter>() {
    // Position of the selected tab, which decides whether the clType filter row is shown.
    private var currentIndex = 0
    var feature: String = ""
    var shopId: Int = 0
    var hotelType: Int = 0      //酒店类型 1=经济型 2=舒适型 3=高档型
    // 0 hides the subway tag, while 1 and 2 choose its text in getStoreSuccess; hasCarPark below
    // follows the same scheme.
    var nearSubway: Int = 0
    var hasCarPark: Int = 0             //是否有停车场 1=有，2=无

    // Whether the shop is collected: it is set from isCollect in getStoreSuccess and flipped
    // locally after each successful toggle.
    var isFource: Boolean = false
    var kefuTel = ""
    var tousuTel = ""
    // Shared by reference with the banner adapter, so appending to it and calling
    // notifyDataSetChanged updates the banner; the refresh listener clears it before fetching
    // again so photos are not duplicated.
    var bannerList: ArrayList<String> = ArrayList()
    var mBannerAfdapter: MainBannerAfdapter? = null
    // Lazy, so shopId is read at first access; this must happen after initView has copied the
    // Intent extras, or the fragment receives 0.
    val storeCombo: LifeHotelComboFragment by lazy {
        LifeHotelComboFragment().apply {
            arguments = Bundle().apply {
                putInt("shopId", shopId)
            }
        }
    }

    var mFragmentList: ArrayList<Fragment> = ArrayList()
    var mTabList: ArrayList<String> = ArrayList()
    // Null until the first detail response, so the share button does nothing before then.
    var store: DetailForLocalLifeBean.DataBean? = null
    override fun getLayout(): Int {
        return R.layout.activity_life_hotel_detail
    }

    override fun initPresenter(): LifeHotelDetailPresenter {
        isDefault = false
        return LifeHotelDetailPresenter()
    }

    override fun initView() {
        super.initView()

        // Current combo filter captured by the chip listeners and the refresh listener: 0 is
        // tvAll, 1 tvVouch, 2 tvGive, 3 tvDream.
        var type: Int = 0
        refreshLayout.setOnRefreshListener {
            bannerList.clear()
            initData()
            storeCombo.requestData(type)
        }
        intent.apply {
            // The string template turns a missing extra into the literal "null", which
            // getStoreSuccess checks to hide tvContent.
            feature = "${getStringExtra("feature")}"
            hotelType = getIntExtra("hotelType", 0)
            nearSubway = getIntExtra("nearSubway", 0)
            hasCarPark = getIntExtra("hasCarPark", 0)
            shopId = getIntExtra("shopId", 0)
        }
        initBaner()
        initTab()
        ivBack.setOnClickListener {
            finish()
        }
        //我的收藏
        ivCollection.setOnClickListener {
            //收藏或取消
            val map: HashMap<String, Any> by lazyOf(hashMapOf())
            map["shopId"] = shopId
            map["type"] = 3

            // The response reaches focusOnOrCancelSuccess, which flips isFource rather than
            // reading the new state from the server.
            mPresenter!!.focusOnOrCancel(map)
        }
        ivShare.setOnClickListener {
            // The first album photo is used as the share image, so shopPhotoAlbums must be
            // non-null and non-empty here.
            store?.apply {
                MobUtils.share(
                    context, 0, "$shareUrl", "一笔钱花三次", "${shopPhotoAlbums!![0]}", null, "$shopName"
                )
            }
        }

        // Preselected to match the initial type of 0.
        tvAll.isSelected = true
        tvAll.setOnClickListener {
            // Tapping the chip that is already active returns early, so no duplicate combo request
            // is made.
            if (type == 0) {
                return@setOnClickListener
            }
            tvAll.isSelected = true
            tvGive.isSelected = false
            tvVouch.isSelected = false
            tvDream.isSelected = false
            type = 0
            storeCombo.requestData(type)
        }
        tvGive.setOnClickListener {
            if (type == 2) {
                return@setOnClickListener
            }
            tvAll.isSelected = false
            tvGive.isSelected = true
            tvVouch.isSelected = false
            tvDream.isSelected = false
            type = 2
            storeCombo.requestData(type)
        }
        tvVouch.setOnClickListener {
            if (type == 1) {
                return@setOnClickListener
            }
            tvAll.isSelected = false
            tvGive.isSelected = false
            tvDream.isSelected = false
            tvVouch.isSelected = true
            type = 1
            storeCombo.requestData(type)
        }
        tvDream.setOnClickListener {
            if (type == 3) {
                return@setOnClickListener
            }
            tvAll.isSelected = false
            tvGive.isSelected = false
            tvVouch.isSelected = false
            tvDream.isSelected = true
            type = 3
            storeCombo.requestData(type)
        }
    }

    override fun initData() {
        super.initData()
        // The detail result arrives in getStoreSuccess on success and in onError on failure.
        val map: HashMap<String, Any> by lazyOf(hashMapOf())
        map["shopId"] = shopId
        mPresenter?.detailForLocalLife(map)
    }
    /**
     * 展示轮播item
     */
    private fun initBaner() {
        val indicator = RectangleIndicator(this)
        // The adapter wraps bannerList while it is still empty; getStoreSuccess fills it later.
        mBannerAfdapter = MainBannerAfdapter(bannerList, this)

        indicator.setPadding(0, 0, 0, 35)
        (banner as Banner<String, MainBannerAfdapter>).setAdapter(mBannerAfdapter)
            .setCurrentItem(3, false)
            .setLoopTime(2000)
            .setBannerRound(10f)
            .setIndicator(indicator)
        banner.setOnBannerListener { data, position ->
        }
    }

    // jd carries longitude and wd latitude, as the call in getStoreSuccess shows; each map call
    // passes latitude first. Every button dismisses the dialog after launching its map.
    private fun showOpenMapWindow(jd: String, wd: String, shopName: String) {
        val dialog = DialogViews.showDialog(this, layout = R.layout.dialog_bottom_open_map)

        //点击事件
        dialog.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            dialog.dismiss()
        }
        //跳转到高德地图
        dialog.findViewById<TextView>(R.id.tvGaode)?.setOnClickListener {
            OpenMapUtil.openGaoDeMap(this, wd.toEmptyDouble(), jd.toEmptyDouble(), shopName)
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.tvBaidu)?.setOnClickListener {
            OpenMapUtil.openBaiduMap(this, wd.toEmptyDouble(), jd.toEmptyDouble(), shopName)
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.tvTx)?.setOnClickListener {
            OpenMapUtil.openTencent(this, wd.toEmptyDouble(), jd.toEmptyDouble(), shopName)
            dialog.dismiss()
        }
    }

    // Type 0 checks and dials kefuTel, and any other type uses tousuTel; an empty number only
    // shows a toast.
    fun showCallWindow(type: Int = 0) {
        if (type == 0) {
            if (TextUtils.isEmpty(kefuTel)) {
                ToastUtil.showToast("获取客服电话失败")
                return
            }
        } else {
            if (TextUtils.isEmpty(tousuTel)) {
                ToastUtil.showToast("获取客服电话失败")
                return
            }
        }

        ShopDialogViews.tel(this, if (type == 1) "确定拨打投诉的电话嘛？" else "确定拨打商家的电话嘛？",
            if (type == 0) kefuTel else tousuTel
        )
    }

    // checkPermission asks for CALL_PHONE, and the call is started from the current activity only
    // when resultCode is 1.
    fun callMobile(mobile: String) {
        checkPermission({ resultCode: Int ->
            if (resultCode == 1) {
                //有权限
                val intent = Intent().apply {
                    action = Intent.ACTION_CALL
                    data = Uri.parse("tel:$mobile")
                }
                ActivityController.getCurrActivity()?.startActivity(intent)
            }
        }, R.string.permission_call, Manifest.permission.CALL_PHONE)
    }


    /**
     * 初始化Tab
     */
    private fun initTab() {
        // Makes initTab idempotent, so a repeated call cannot add the tabs and fragments twice.
        if (mTabList.size > 0) {
            return
        }
        mTabList.add("到店团单")
        mTabList.add("评价")
        mFragmentList.add(storeCombo)
        mFragmentList.add(
            LifeStoreCommentFragment().apply {
                arguments = Bundle().apply {
                    putInt("shopId", shopId)
                }
            }
        )
        viewPager.offscreenPageLimit = -1
        viewPager.adapter = MyFragmentPager(getSupportFragmentManager())
        // Keeps every page alive, two here, so switching tabs does not recreate either fragment.
        viewPager.offscreenPageLimit = mTabList.size
        tabstrip.setupWithViewPager(viewPager)
        tabstrip.tabRippleColor = ColorStateList.valueOf(context.resources.getColor(R.color.trans))
        for (i in 0 until mTabList.size) {
            // The first tab is styled by hand, because a listener added after setupWithViewPager
            // is not called for the initial selection.
            val tabAt: Tab = tabstrip.getTabAt(i)!!
            tabAt.customView = LayoutInflater.from(this)
                .inflate(R.layout.item_title, null)
            val view1 = tabAt.customView!!.run {
                findViewById<TextView>(R.id.title_tv)
            }
            view1.text = mTabList[i]
            if (i == 0) {
                view1.isSelected = true
                tabAt.customView!!.run {
                    findViewById<View>(R.id.view).visibility = View.VISIBLE
                }
            }
        }
        tabstrip.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                tab.customView!!.run {
                    findViewById<TextView>(R.id.title_tv).isSelected = true
                }
                tab.customView!!.run {
                    findViewById<View>(R.id.view).visibility = View.VISIBLE
                }
                currentIndex = tab.position
                viewPager.setCurrentItem(currentIndex, false)
                // The filter row belongs to the combo list, so it is visible only on tab 0.
                clType.visibility = if (currentIndex != 0) View.GONE else View.VISIBLE
            }

            override fun onTabUnselected(tab: Tab) {
                tab.customView!!.run {
                    findViewById<TextView>(R.id.title_tv).isSelected = false
                }
                tab.customView!!.run {
                    findViewById<View>(R.id.view).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: Tab) {

            }
        })
    }

    // Returns the fragments already built in mFragmentList instead of creating new ones; only the
    // visible page is resumed.
    private inner class MyFragmentPager(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }
    }


    // Presenter callback with the shop details: it stores them for sharing, binds every view and
    // listener, and ends the refresh with success.
    fun getStoreSuccess(data: DetailForLocalLifeBean.DataBean) {
        store = data
        tvAddress.text = "地址：${data.province}${data.city}${data.district}${data.address}"
        tvTime.text = "营业时间: 周一至周日 ${data.businessHours}"
        // An isCollect value of 1 means the shop is already collected.
        isFource = data.isCollect == 1
        if (isFource) {
            ivCollection.setBackgroundResource(R.mipmap.icon_collection_state)
        } else {
            ivCollection.setBackgroundResource(R.mipmap.icon_collection)
        }
        // The pay entrance is shown only when payEntranceStatus is 1.
        itemQuan.visibility = if (data.payEntranceStatus == 1) View.VISIBLE else View.GONE

        if (data.shop.isNullOrEmpty()) {
            couponShop.visibility = View.GONE
        } else {
            couponShop.visibility = View.VISIBLE
            // Summarises the first coupon; for example, a useCondition of 100 and money of 10
            // gives 满100减10.
            coupon1.text = "满${data.shop!![0].useCondition}减${data.shop!![0].money}"
        }
        couponShop.setOnClickListener {
            DialogViews.detailDialogCoupon(this, "店铺优惠", data.shop, object : OnItemClickListener {
                override fun onItemClick(type: Any, position: Int, position2: Int) {
                    // The coupon is marked as received locally before the request is sent, so the
                    // dialog's copy changes even if the request fails.
                    data.shop!![position].isReceive = 1
                    //领取优惠券
                    val map: HashMap<String, Any> by lazyOf(hashMapOf())
                    map["couponId"] = data.shop!![position].couponId

                    mPresenter!!.receiveCoupon(map)
                }
            })
        }
        tvMap.setOnClickListener {
            showOpenMapWindow(data.longitude!!, data.latitude!!, data.shopName!!)
        }
        // Calling is bound only when a contact mobile exists; kefuTel is assigned at click time,
        // right before showCallWindow reads it.
        if (!data.contactMobile.isNullOrEmpty()) {
            tel.setOnClickListener {
                kefuTel = data.contactMobile!!
                showCallWindow()
            }
        }
        //去买单
        tvGet.setOnLoginClickListener {
            // The shop id is passed as a string and the ratios as doubles; every field is non-null
            // asserted, so a missing value throws on click.
            toActivity(PayBillActivity::class.java, Bundle().apply {
                putString("shopId", "${data.shopId!!}")
                putDouble("userForCash", data.userForCash!!)
                putInt("offlineType", data.offlineType!!)
                putDouble("offlineGivingDreamAmountProportion", data.offlineGivingDreamAmountProportion!!)
                putDouble("offlineGivingForCashProportion", data.offlineGivingForCashProportion!!)
                putDouble("maxUseForCashProportion", data.maxUseForCashProportion!!)
            })
        }

        //初始化轮播数据
        bannerList.addAll(data.shopPhotoAlbums!!)
        tvMoreImgs.text = bannerList.size.toString()
        mBannerAfdapter?.notifyDataSetChanged()

        tvStoreName.text = data.shopName
        // shopRank is a string, parsed here for the stars and compared below; for example, "4.9"
        // gives 4.9 stars and 超棒| because it exceeds 4.8, while "4.8" gives 好.
        star.rating = data.shopRank!!.toFloatOrNull()!!     //根据评价确定几星
        tvEvaluation.text = "${data.shopRank}"
        tvgrade.text = if (data.shopRank!!.toDouble() > 4.8) "超棒|" else "好"     //根据评价确定分数
        // Matches the literal "null" produced when the feature extra was missing.
        if (feature == "null") {
            tvContent.visibility = View.GONE
        } else {
            tvContent.text = "|$feature"
        }

        // 0 hides the tag; any value other than 0 to 3 leaves the view as laid out.
        if (hotelType == 0) {
            tv_type.visibility = View.GONE
        } else if (hotelType == 1) {
            tv_type.text = "经济型"
        } else if (hotelType == 2) {
            tv_type.text = "舒适型"
        } else if (hotelType == 3) {
            tv_type.text = "高档型"
        }

        if (nearSubway == 0) {
            tv_near.visibility = View.GONE
        } else if (nearSubway == 1) {
            tv_near.text = "近地铁"
        } else if (nearSubway == 2) {
            tv_near.text = "远地铁"
        }

        if (hasCarPark == 0) {
            tv_park.visibility = View.GONE
        } else if (hasCarPark == 1) {
            tv_park.text = "有停车场"
        } else if (hasCarPark == 2) {
            tv_park.text = "无停车场"
        }

        // Opens the album screen with the same photo list the banner shows.
        tvMoreImgs.setOnClickListener {
            toActivity(StorePhotoAlbumActivity::class.java, Bundle().apply {
                putStringArrayList("bannerList", bannerList)
            })
        }

        refreshLayout.finishRefresh(true)
    }

    override fun onError() {
        super.onError()
        // Ends the refresh spinner with failure when a request fails.
        refreshLayout.finishRefresh(false)
    }

    fun receiveCouponSuccess(data: BaseBean) {
        ToastUtil.showToast(data.message)
    }

    fun focusOnOrCancelSuccess(data: BaseBean) {
        ToastUtil.showToast(data.message)
        // Flips the local state instead of reading it from the response, so the icon relies on
        // isFource having matched the server beforehand.
        isFource = !isFource
        if (isFource) {
            ivCollection.setBackgroundResource(R.mipmap.icon_collection_state)
        } else {
            ivCollection.setBackgroundResource(R.mipmap.icon_collection)
        }
    }
}
