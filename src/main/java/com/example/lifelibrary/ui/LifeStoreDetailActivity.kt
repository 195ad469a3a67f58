/*
 * Shows one local-life shop's detail screen: a banner and photo strip, rating, address, hours,
 * coupons, team or recommended items, a package/comment pager, a QR code, a favourite toggle, a
 * share poster, and map and call dialogs. The shop id arrives as the "shopId" intent extra in
 * initView. initData then sends the detail, shop and QR requests through the presenter, and
 * pull-to-refresh sends them again. Public methods such as getStoreSuccess, detailData,
 * qrCodeSuccess, focusOnOrCancelSuccess and receiveCouponSuccess take result beans and update the
 * views, and getStoreSuccess also stores the shop in store and builds the tabs once. A "login"
 * EventBus event requests the detail again and makes the next getStoreSuccess open the pay-bill
 * screen.
 */
package com.example.lifelibrary.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.MainBannerAfdapter
import com.example.lifelibrary.adapter.NearImageBannerAdapter
import com.example.lifelibrary.adapter.NearShopDetailsRecommendAdapter
import com.example.lifelibrary.adapter.NearShopDetailsServiceTeamAdapter
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.bean.QrCodeBean
import com.example.lifelibrary.presenter.LifeStoreDetailPresenter
import com.example.lifelibrary.tools.OpenMapUtil
import com.example.lifelibrary.tools.toEmptyDouble
import com.example.lifelibrary.ui.fragment.LifeStoreComboFragment
import com.example.lifelibrary.ui.fragment.LifeStoreCommentFragment
import com.example.lifelibrary.view.DialogViews
import com.example.lifelibrary.view.OnItemClickListener
import com.google.android.material.tabs.TabLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.shoplibrary.bean.ShopBean
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.FileUtils
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setOnLoginClickListener
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.tools.DataDecoder

import kotlinx.android.synthetic.main.activity_life_store_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ClassPath(path = "life_store_detail")
class LifeStoreDetailActivity : BaseActivity<LifeStoreDetailActivity, LifeStoreDetailPresenter>() {

    /**
     * Read from the intent in initView before any request, 0 if the extra is missing, and sent
     * unchanged in every request map and child bundle.
     */
    var shopId = 0
    /**
     * Null until the first getStoreSuccess; while it is null, the share button does nothing.
     */
    var store: DetailForLocalLifeBean.DataBean? = null
    /**
     * Assigned in getStoreSuccess; storeCombo's bundle and the brand-entry bundle read it, so they
     * see 0 if built before that.
     */
    var localLifeCategoryParentId = 0
    /**
     * Filled only when the tel button is tapped, just before showCallWindow(0) checks it.
     */
    var kefuTel = ""
    /**
     * Not assigned in this class; showCallWindow with a non-zero type reads it and shows a toast
     * when it is empty.
     */
    var tousuTel = ""
    var mBannerAfdapter: MainBannerAfdapter? = null

    /**
     * Backs the banner adapter by reference; getStoreSuccess refills it with exactly one image and
     * notifies the adapter.
     */
    var bannerList = ArrayList<String>()
    /**
     * Full album copy used for the poster image, the photo count and the album screen; it is
     * cleared on refresh and again in getStoreSuccess.
     */
    var shopImageList = ArrayList<String>()
    /**
     * Local favourite state, seeded from isCollect == 1 and flipped on each successful focus call
     * rather than read back from the response.
     */
    var isFource = false
    /**
     * QR image address set by qrCodeSuccess; it stays empty until then, and showDialog loads
     * whatever it holds.
     */
    var url = ""

    /**
     * Created on first access, so its bundle captures shopId and localLifeCategoryParentId as they
     * are at that moment. initTab first reaches it after getStoreSuccess sets the category, but a
     * refresh or filter tap before that would freeze 0. The same instance is the pager's first
     * page and the target of every requestData call.
     */
    val storeCombo by lazy {
        LifeStoreComboFragment().apply {
            val bundle = Bundle()
            bundle.putInt("shopId", shopId)
            bundle.putInt("localLifeCategoryParentId", localLifeCategoryParentId)
            arguments = bundle
        }
    }
    /**
     * MyFragmentPager reads this directly; initTab fills it once with storeCombo and then the
     * comment fragment, in the same order as mTabList.
     */
    var mFragmentList = arrayListOf<Fragment>()
    var mTabList: ArrayList<String> = ArrayList()
    var nearRecommendList: List<DetailForLocalLifeBean.DataBean.shopExt.recommendsProducts> = emptyList()
    var serviceTeamList: List<DetailForLocalLifeBean.DataBean.shopExt.serviceTeams> = emptyList()
    /**
     * Position of the selected tab, kept in step with the pager by onTabSelected.
     */
    private var currentIndex = 0

    override fun getLayout() = R.layout.activity_life_store_detail

    override fun initPresenter() = LifeStoreDetailPresenter().also { isDefault = false }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        // Shared by the refresh listener and the four filter buttons, so a pull reloads packages
        // with the selected filter; for example, after tapping tvDream a pull requests type 3.
        var type = 0
        // Pull-to-refresh clears the album copy, sends all three requests again and reloads
        // packages; the spinner stops in getStoreSuccess or onError.
        refreshLayout.setOnRefreshListener {
            shopImageList.clear()
            initData()
            storeCombo.requestData(type)
        }
        // The refresh listener reads shopId only when it runs, so it sees this value even though
        // it was installed first.
        shopId = intent.getIntExtra("shopId", 0)
        initBaner()
        ivBack.setOnClickListener { finish() }
        rel_into_tuijian.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("shopId", shopId)
            toActivity(NearRecommendationListActivity::class.java, bundle)
        }
        near_into_shop.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("shopId", shopId)
            bundle.putInt("localLifeCategoryParentId", localLifeCategoryParentId)
            toActivity(NearDetailIntoBrandActivity::class.java, bundle)
        }
        // Opens the enlarged QR dialog with the current url, which stays empty if qrCodeSuccess
        // has not run.
        iv_qr_code.setOnClickListener {
            showDialog(this, url)
        }
        // Sends type 3 with the shop id; the icon and isFource change only in
        // focusOnOrCancelSuccess.
        ivCollection.setOnClickListener {
            val map = HashMap<String, Any>()
            map["shopId"] = shopId
            map["type"] = 3
            mPresenter!!.focusOnOrCancel(map)
        }
        ivShare.setOnClickListener {
            // The share image is the album's first photo, or the logo when the album is null or
            // empty.
            store?.let { store ->
                MobUtils.shareWithPhoto(context, "${store.shareUrl}","一笔钱花三次",
                    if (!store.shopPhotoAlbums.isNullOrEmpty()) store.shopPhotoAlbums[0] else store.shopLogo,
                    null,"${store.shopName}") {
                    // The poster is built from text already on screen, so it reflects the last
                    // getStoreSuccess. The rating text is parsed as a float, and substring(3)
                    // drops the three-character "地址：" prefix that getStoreSuccess adds to the
                    // address.
                    val kongjian = com.jallerex.yunlibrary.view.DialogViews.showPosterDialog(this,
                        if(shopImageList.isNotEmpty()) shopImageList[0] else store.shopLogo,
                        ToolUtils.generateQRCode(getContext(), "https://app.storeshare.example?id=" + shopId,
                            200, 200, true, R.drawable.logo),
                        shopName.text.toString(),
                        tvEvaluation.text.toString().toFloat(),
                        tvCommentNum.text.toString(),
                        tvTime.text.toString(),
                        tvAddress.text.toString().substring(3)
                    )

                    // The poster dialog's decor view is what gets shared and, after the permission
                    // check, rendered to a bitmap and saved; dismissing this share dialog also
                    // closes the poster.
                    MobUtils.shareWithSave(this, "一笔钱花三次", "",
                        kongjian.window!!.decorView, "${store.shopName}") {
                        val dialog = com.jallerex.yunlibrary.view.DialogViews.showPermissionDescDialog(this,
                            "存储权限使用说明",
                            "用于从相册中选择图片作为头像、将二维码图片或者海报保存到相册等"
                        )

                        // The explanation dialog closes once the check answers, and the image is
                        // saved only when the callback's result is non-zero.
                        this@LifeStoreDetailActivity.checkPermission({
                            dialog.dismiss()
                            if (it != 0) {
                                ToastUtil.showLongToast(
                                    "图片已保存至：" +FileUtils.savePicUpdateAlbum(this@LifeStoreDetailActivity,
                                    ToolUtils.convertViewToBitmap(kongjian.window!!.decorView)))
                            }
                        },com.jallerex.loginlibrary.R.string.permission_storage,"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE" )
                    }.setOnDismissListener {
                        kongjian.dismiss()
                    }
                }
            }
        }
        // All is the starting filter, matching the initial value of type.
        tvAll.isSelected = true
        // Each filter button acts only when its code differs from type, so tapping the active one
        // sends no request; otherwise it selects only itself and reloads packages.
        tvAll.setOnClickListener {
            if (type != 0) {
                tvAll.isSelected = true
                tvGive.isSelected = false
                tvVouch.isSelected = false
                tvDream.isSelected = false
                type = 0
                storeCombo.requestData(type)
            }
        }
        tvGive.setOnClickListener {
            if (type != 2) {
                tvAll.isSelected = false
                tvGive.isSelected = true
                tvVouch.isSelected = false
                tvDream.isSelected = false
                type = 2
                storeCombo.requestData(type)
            }
        }
        tvVouch.setOnClickListener {
            if (type != 1) {
                tvAll.isSelected = false
                tvGive.isSelected = false
                tvDream.isSelected = false
                tvVouch.isSelected = true
                type = 1
                storeCombo.requestData(type)
            }
        }
        tvDream.setOnClickListener {
            if (type != 3) {
                tvAll.isSelected = false
                tvGive.isSelected = false
                tvVouch.isSelected = false
                tvDream.isSelected = true
                type = 3
                storeCombo.requestData(type)
            }
        }
        //type: tvAll 0, tvGive 2, tvVouch 1, tvDream 3
    }

    /**
     * Sends three independent requests with no ordering between their replies; shopDetail takes
     * the id as a string, and getQrCode gets an empty map.
     */
    override fun initData() {
        super.initData()
        val map = HashMap<String, Any>()
        map["shopId"] = shopId

        mPresenter?.detailForLocalLife(map)

        mPresenter?.shopDetail(shopId.toString())

        mPresenter!!.getQrCode(HashMap())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so the activity stops receiving login events
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    private fun initBaner() {
        // Unchecked cast: the layout's banner view is assumed to be a Banner of this adapter type.
        val mBanner = findViewById<View>(R.id.banner) as Banner<String, MainBannerAfdapter>
        val indicator = RectangleIndicator(this)
        mBannerAfdapter = MainBannerAfdapter(bannerList, this)
        indicator.setPadding(0, 0, 0, 35)
        // Starts at item 3 without animation and loops every 2000 ms with rounded corners;
        // bannerList is still empty here and is filled in getStoreSuccess.
        mBanner.setAdapter(mBannerAfdapter).setCurrentItem(3, false)
            .setLoopTime(2000).setBannerRound(10f).setIndicator(indicator)
        mBanner.setOnBannerListener { data, position -> }
    }

    /**
     * getStoreSuccess passes longitude as jd and latitude as wd. Each map call receives
     * toEmptyDouble(wd) first and toEmptyDouble(jd) second, so latitude goes first, and the window
     * closes after launching.
     */
    private fun showOpenMapWindow(
        jd: String,
        wd: String,
        shopName: String
    ) {
        val window = DialogViews.showDialog(
            this,
            res = R.layout.dialog_bottom_open_map
        )
        // Buttons are looked up with safe calls, so if the layout lacks one, that option simply
        // gets no listener.
        window.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener { window.dismiss() }
        window.findViewById<TextView>(R.id.tvGaode)?.setOnClickListener {
            OpenMapUtil.openGaoDeMap(
                this,
                toEmptyDouble(wd),
                toEmptyDouble(jd),
                shopName
            )
            window.dismiss()
        }
        window.findViewById<TextView>(R.id.tvBaidu)?.setOnClickListener {
            OpenMapUtil.openBaiduMap(
                this,
                toEmptyDouble(wd),
                toEmptyDouble(jd),
                shopName
            )
            window.dismiss()
        }
        window.findViewById<TextView>(R.id.tvTx)?.setOnClickListener {
            OpenMapUtil.openTencent(
                this,
                toEmptyDouble(wd),
                toEmptyDouble(jd),
                shopName
            )
            window.dismiss()
        }
    }

    /**
     * Type 0 checks and dials kefuTel, and any other type uses tousuTel, while the prompt keys on
     * type == 1. For example, type 2 dials tousuTel under the merchant prompt. An empty number
     * shows a toast and no dialog.
     */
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
        ShopDialogViews.tel(
            this,
            if (type == 1) "确定拨打投诉的电话嘛？" else "确定拨打商家的电话嘛？",
            if (type == 0) kefuTel else tousuTel
        )
    }

    /**
     * Places a direct ACTION_CALL only when the permission callback reports 1; it starts from
     * ActivityController's current activity, and nothing happens if that is null.
     */
    fun callMobile(mobile: String) {
        checkPermission({
            if (it == 1) {
                val intent = Intent()
                intent.action = Intent.ACTION_CALL
                intent.data = Uri.parse("tel:$mobile")
                ActivityController.getCurrActivity()?.startActivity(intent)
            }
        }, R.string.permission_call, "android.permission.CALL_PHONE")
    }

    /**
     * Runs on every getStoreSuccess but builds tabs only the first time, because mTabList is
     * non-empty afterwards.
     */
    private fun initTab() {
        if (mTabList!!.size > 0)
            return
        mTabList!!.add("到店团单")
        mTabList!!.add("评价")
        mFragmentList.apply {
            add(storeCombo)
            add(LifeStoreCommentFragment().also {
                val bundle = Bundle()
                bundle.putInt("shopId", shopId)
                it.arguments = bundle
            })
        }
        viewPager.offscreenPageLimit = -1
        viewPager.adapter = MyFragmentPager(supportFragmentManager)
        // With two tabs this keeps both pages alive, so switching does not recreate them.
        viewPager.offscreenPageLimit = mTabList!!.size
        // setupWithViewPager creates one tab per adapter page, which is why getTabAt(i) is
        // non-null for each index of mTabList.
        tabstrip.setupWithViewPager(viewPager)
        tabstrip.tabRippleColor =
            ColorStateList.valueOf(getContext().resources.getColor(R.color.trans))


        // Each tab gets a custom title view; only the first starts selected with its R.id.view
        // marker visible, matching the pager's initial page.
        for (i in 0 until mTabList.size) {
            val tab = tabstrip.getTabAt(i)
            tab!!.customView = LayoutInflater.from(this)
                .inflate(R.layout.item_title, null)

            val tv = tab.customView!!.findViewById<View>(R.id.title_tv) as TextView
            tv.text = mTabList!![i]
            if (i == 0) {
                tv.isSelected = true
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.VISIBLE
            }

        }

        tabstrip.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tv = tab.customView!!.findViewById<View>(R.id.title_tv) as TextView
                tv.isSelected = true
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.VISIBLE

                currentIndex = tab.position
                viewPager.setCurrentItem(currentIndex, false)

                // The filter row is shown only on the first tab, since the filters drive
                // storeCombo alone.
                clType.visibility = if (currentIndex == 0) View.VISIBLE else View.GONE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tv = tab.customView!!.findViewById<View>(R.id.title_tv) as TextView
                tv.isSelected = false
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })
    }

    fun getStoreSuccess(data: DetailForLocalLifeBean.DataBean) {

        isPromote = data.isPromote
        if (data.shopExt?.serviceTeams != null) {
            serviceTeamList = data.shopExt.serviceTeams
        }

        if (data.shopExt?.recommendsProducts != null) {
            nearRecommendList = data.shopExt.recommendsProducts
        }

        near_shop_team_recycler.layoutManager = LinearLayoutManager(
            this@LifeStoreDetailActivity, LinearLayoutManager.HORIZONTAL, false
        )
        if (serviceTeamList.isNotEmpty()) {
            //服务团队
            team_victor.text =  "服务团队（"
            team_victor_count.text = "${serviceTeamList.size})"
            near_shop_team_recycler.adapter =
                NearShopDetailsServiceTeamAdapter(this@LifeStoreDetailActivity, serviceTeamList)
        }
        // When both lists have items, this branch runs second and its title, count and adapter
        // replace the team ones; for example, 3 team members and 5 dishes show "商家推荐菜（5)".
        if (nearRecommendList.isNotEmpty()) {
            //商家推荐菜
            team_victor.text = "商家推荐菜（"
            team_victor_count.text = "${nearRecommendList.size})"
            near_shop_team_recycler.adapter = NearShopDetailsRecommendAdapter(
                this@LifeStoreDetailActivity, nearRecommendList
            )
        }

        // The section is hidden only when both lists are empty, and nothing here makes it visible
        // again.
        if (nearRecommendList.isEmpty() && serviceTeamList.isEmpty()) {
            container_lin_list.visibility = View.GONE
        }

        store = data
        //判断赠送活动是否开启
        data.shopExt?.let {
            // The giving banner is only ever shown, never hidden, when isGiving is 1.
            if (data.shopExt.isGiving == 1) {
                //赠送
                give_cash_rel.visibility = View.VISIBLE
                tv_active_desc.text = data.shopExt.activityDesc
            }
        }

        // Average price per person formatted by showPrice; the share poster later reads this text.
        tvCommentNum.text = "￥${showPrice(data.priceAvg)}/人"
        tvAddress.text = "地址：${data.district}${data.address}"
        tvTime.text = "营业时间: ${data.businessHours}"
        // Set before initTab so that storeCombo, created there on first access, gets the real
        // category id.
        localLifeCategoryParentId = data.localLifeCategoryParentId
        initTab()

        isFource = data.isCollect == 1

        if (isFource) {
            ivCollection.setBackgroundResource(R.mipmap.icon_collection_state)
        } else {
            ivCollection.setBackgroundResource(R.mipmap.icon_collection)
        }

        //显示店铺券使用入口
        itemQuan.visibility = if (data.payEntranceStatus == 1) View.VISIBLE else View.GONE

        // Shows the first coupon's threshold and discount, so useCondition 100 and money 10 give
        // "满100减10"; a null or empty list hides the entry.
        if (data.shop.isNullOrEmpty()) {
            couponShop.visibility = View.GONE
        } else {
            couponShop.visibility = View.VISIBLE
            coupon1.text = "满${data.shop[0].useCondition}减${data.shop[0].money}"
        }
        // Bound again on every success, so the dialog uses the latest coupon list.
        couponShop.setOnClickListener {
            DialogViews.detailDialogCoupon(
                this,
                "店铺优惠",
                data.shop,
                object : OnItemClickListener {
                    override fun onItemClick(type: Any, position: Int, position2: Int) {
                        // The coupon is marked received locally when the request is sent, and
                        // position indexes data.shop as listed in the dialog.
                        data.shop[position].isReceive = 1
                        val map = HashMap<String, Any>()
                        map["couponId"] = data.shop[position].couponId
                        mPresenter!!.receiveCoupon(map)
                    }
                })
        }

        tvMap.setOnClickListener {
            showOpenMapWindow(
                data.longitude,
                data.latitude,
                data.shopName
            )
        }
        // The call button gets a listener only when a contact number exists, and the number is
        // copied into kefuTel at tap time.
        if (!data.contactMobile.isNullOrEmpty()) {
            tel.setOnClickListener {
                kefuTel = data.contactMobile
                showCallWindow(0)
            }
        }
        //买单
        tvGet.setOnLoginClickListener {
            toPayBillActivity(data)
        }

        //店铺图片
        near_shop_detail_recycler.layoutManager = LinearLayoutManager(
            this@LifeStoreDetailActivity, LinearLayoutManager.HORIZONTAL, false
        )
        // A separate album copy for the thumbnail strip; tapping a thumbnail opens that photo by
        // its position.
        var imageList = ArrayList<String>()
        imageList.addAll(data.shopPhotoAlbums)
        var adapter = NearImageBannerAdapter(imageList,  this@LifeStoreDetailActivity)

        near_shop_detail_recycler.let {
            adapter.setOnImageClickListener { position ->
                GlideUtils.showPhoto(getContext(),imageList[position])
            }
            it.adapter = adapter
        }

        // The banner shows exactly one image: the first album photo, or the logo when the album is
        // empty, in which case the photo container is hidden.
        bannerList.clear()
        shopImageList.clear()
        if (data.shopPhotoAlbums.isNotEmpty()) {
            bannerList.add(data.shopPhotoAlbums[0])
            shopImageList.addAll(data.shopPhotoAlbums)
            tvMoreImgs.text = shopImageList.size.toString()
            mBannerAfdapter?.notifyDataSetChanged()
        } else {
            bannerList.add(data.shopLogo)
            mBannerAfdapter?.notifyDataSetChanged()
            constra_container.visibility = View.GONE
        }

        if (data.shopExt != null && data.shopExt.brand != null) {
            tv_produce.text = data.shopExt.brand
        }


        shopName.text = data.shopName
        // A shopRank that is missing, empty or not numeric shows as zero stars.
        star.rating = data.shopRank?.toFloatOrNull() ?: 0f
        tvEvaluation.text = "${data.shopRank}" // tvEvaluation 综合评分
        tvMoreImgs.setOnClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("bannerList", shopImageList)
            toActivity(StorePhotoAlbumActivity::class.java, bundle)
        }
        // Ends a pull-to-refresh as successful; onError ends it as failed.
        refreshLayout.finishRefresh(true)
        // Set by the login event. The pay-bill screen opens once with this fresh data, and
        // clearing the flag keeps later refreshes from opening it again.
        if (isLogin) {
            isLogin = false
            toPayBillActivity(data)
        }

    }

    /**
     * Passes the shop id as a string, plus the user's balances and the shop's proportion settings
     * as doubles under the keys PayBillActivity is given.
     */
    private fun toPayBillActivity(data: DetailForLocalLifeBean.DataBean) {
        val bundle = Bundle()
        bundle.putString("shopId", "${data.shopId}")
        bundle.putDouble("userForCash", data.userForCash)
        bundle.putDouble("userDreamAmount", data.userDreamAmount)
        bundle.putString("shopLogo", "${data.shopLogo}")
        bundle.putString("shopName", "${data.shopName}")
        bundle.putInt("offlineType", data.offlineType)
        bundle.putDouble(
            "offlineGivingDreamAmountProportion",
            data.offlineGivingDreamAmountProportion
        )
        bundle.putDouble("offlineGivingForCashProportion", data.offlineGivingForCashProportion)
        bundle.putDouble("maxUseForCashProportion", data.maxUseForCashProportion)
        bundle.putDouble("offlineUseDaProportion", data.offlineUseDaProportion)
        toActivity(PayBillActivity::class.java, bundle)
    }

    override fun onError() {
        super.onError()
        refreshLayout.finishRefresh(false)
    }

    /**
     * Copied from each detail response.
     */
    var isPromote: Int = -1
    /**
     * Raised by the login event and consumed by the next getStoreSuccess.
     */
    var isLogin = false

    fun receiveCouponSuccess(data: BaseBean) {
        ToastUtil.showToast(data.message)
    }


    /**
     * Flips the local state instead of reading the response, so the icon follows the assumption
     * that the request toggled the favourite.
     */
    fun focusOnOrCancelSuccess(data: BaseBean) {
        ToastUtil.showToast(data.message)
        isFource = !isFource

        if (isFource) {
            ivCollection.setBackgroundResource(R.mipmap.icon_collection_state)
        } else {
            ivCollection.setBackgroundResource(R.mipmap.icon_collection)
        }

    }

    /**
     * Fills the brand entry with the shop logo, and with the shop name plus the "品牌馆" suffix;
     * tv_pinpai is accessed with a safe call.
     */
    fun detailData(it: ShopBean.DataBean) {
        //品牌馆logo
        GlideUtils.setValue(this, it.shopLogo, iv_pinpai)
        tv_pinpai?.text = it.shopName+ "品牌馆"

    }

    /**
     * The payload goes through DataDecoder and has its double quotes stripped, and the result
     * becomes url for both the inline image and the enlarged dialog.
     */
    fun qrCodeSuccess(data: QrCodeBean) {
        var codeUrl = DataDecoder.decode(data.getData())
        url = codeUrl.replace("\"", "")
        Glide.with(this).load(url).into(iv_qr_code)
    }

    //弹窗二维码
    fun showDialog(context: Context, url: String) {
        // Each call builds a new plain Dialog from the QR layout, and its cancel view closes it.
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.dialog_qrcode_cash, null)
        val dialog = Dialog(context)
        //设置二维码图片
        val imageView = view.findViewById<ImageView>(R.id.iv_code)
        Glide.with(context).load(url).into(imageView)
        val ivUp = view.findViewById<View>(R.id.dialog_cancel_qrcode)
        ivUp.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        //弹窗宽度为屏幕宽度的3/4
        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            val d = DisplayMetrics()
            dialogWindow.context.display?.getRealMetrics(d)
            // For example, on a display 1080 pixels wide the dialog is 810 pixels wide, and its
            // height wraps the content.
            dialogWindow.setLayout(d.widthPixels * 3 / 4, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()

    }

    /**
     * Serves the prebuilt fragments from mFragmentList; with
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
     */
    private inner class MyFragmentPager internal constructor(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }
    }

    /**
     * Runs on the main thread; a "login" message requests only the shop detail again and sets
     * isLogin, so the reply opens the pay-bill screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == "login") {
            isLogin = true
            val map = HashMap<String, Any>()
            map["shopId"] = shopId
            mPresenter?.detailForLocalLife(map)
        }
    }
}
