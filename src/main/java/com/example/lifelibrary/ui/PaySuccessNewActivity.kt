/*
 * Shows the result screen after a payment and fills it in step by step from presenter callbacks.
 * initData either goes straight to the success path for dream payments or asks the presenter for
 * the payment status. A pending status connects an IoT device and waits for a broadcast carrying
 * this order's payStatus, while a paid status runs paySuccessInit. paySuccessInit requests an
 * invite image and an order detail; that detail callback fills prices and awards and, for
 * non-combo orders, requests nearby combos and store promotions keyed by shopId. Store promotions
 * can in turn start gift-goods and cross-store union requests, each answered by another callback
 * here, with fields such as shopId, shopPayablePrice, crossId and tabList carrying state between
 * them.
 */
package com.example.lifelibrary.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.GiftGoodsAdapter
import com.example.lifelibrary.bean.CrossComboBean
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.bean.ExpirePayTimeBean
import com.example.lifelibrary.bean.FindSendGoodsReceiveBean
import com.example.lifelibrary.bean.LifeComboDetailBean
import com.example.lifelibrary.bean.OrderDetailBean
import com.example.lifelibrary.bean.PayStatusBean
import com.example.lifelibrary.iot.HwPushMessageReceiver
import com.example.lifelibrary.presenter.PaySuccessNewPresenter
import com.example.lifelibrary.ui.fragment.NearComboItemFragment
import com.example.lifelibrary.ui.fragment.RecommendComboItemFragment
import com.example.lifelibrary.ui.fragment.RecommendGoodsItemFragment
import com.example.lifelibrary.view.DialogViews
import com.google.android.material.tabs.TabLayout
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.shoplibrary.bean.GetImgBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.GoodsOrderDetailBean
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.shoplibrary.ui.shop.PromoteGoodsDetailActivity
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.bean.UserMottBean
import com.jallerex.yunlibrary.change.AccountInfo
import com.jallerex.yunlibrary.device.IoTDevice
import com.jallerex.yunlibrary.device.client.requests.RawDeviceMessage
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.getPackgeName
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.setdpNum
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.Status
import com.jallerex.yunlibrary.view.CustomViewpager
import org.json.JSONObject

/**支付成功*/
@ClassPath(path = "pay_success_new")
class PaySuccessNewActivity : BaseActivity<PaySuccessNewActivity, PaySuccessNewPresenter>() {
    /**
     * Read once from the launching intent; 0 when the extra is absent, and paySuccessInit then
     * skips every order-detail request.
     */
    private val orderId by lazy { // 订单id
        intent.getIntExtra("orderId", 0)
    }
    /**
     * Together with isShop this picks serviceTypeId 3 instead of 1 for the status query and routes
     * paySuccessInit to orderDetails rather than goodsOrderDetail.
     */
    private val isCombo by lazy { // 是否是结伴
        intent.getBooleanExtra("isCombo", false)
    }
    private val isShop by lazy { // 是否商城
        intent.getBooleanExtra("isShop", false)
    }
    /**
     * When true, the status query and the IoT wait are skipped entirely and the screen goes
     * straight to the success path.
     */
    private val isDreamPay by lazy { // 是否梦想支付
        intent.getBooleanExtra("isDreamPay", false)
    }
    /**
     * Set in getDetailSuccess and later force-unwrapped by the recommend callbacks, so those
     * callbacks depend on getDetailSuccess having run with a non-null shopId.
     */
    private var shopId: Int? = null // 店铺ID
    private var adapter: ViewpagerAdapter? = null
    private var combo: LifeComboDetailBean.DataBean? = null
    private var goods: GoodsBean.DataBean? = null
    /**
     * Grows in step with tabList, so index i of fragments is the page shown under tab i.
     */
    private var fragments = ArrayList<Fragment>()
    private var currentIndex = 0
    /**
     * Filled from the order detail before the store promotion request goes out, so
     * getStoreDetailSuccess can compare it with the cross-store threshold.
     */
    private var shopPayablePrice = 0.00 // 门店的应付款
    private val tabList = arrayListOf<Status>()
    /**
     * Only one countdown runs at a time: getExpirePayTimeSuccess cancels the previous one, and
     * onDestroy cancels the last.
     */
    private var timer: CountDownTimer? = null
    private var hwIot: IoTDevice? = null // IOT
    /**
     * Stored when the user picks the launch-combo action in the cross-store dialog, then read by
     * getComboDetailSuccess once the combo detail comes back; 0 is sent when unset.
     */
    private var crossId: Int? = null // 跨店联盟ID
    private var crossComboId: Int? = null // 跨店联盟团单ID
    override fun getLayout(): Int = R.layout.activity_pay_success

    override fun initPresenter(): PaySuccessNewPresenter {
        isDefault = false // 这里设不为默认状态页
        return PaySuccessNewPresenter()
    }

    override fun initData() {
        super.initData()
        // Dream payments need no status check, so the order detail is requested right away.
        if (isDreamPay) { // 梦想支付
            paySuccessInit() // 支付成功
        } else {
            val map = HashMap<String, Any>()
            map["orderId"] = orderId
            // Example: a shop order with orderId 57 sends {orderId=57, serviceTypeId=3}; a plain
            // goods order sends serviceTypeId=1.
            map["serviceTypeId"] = if (isShop || isCombo) 3 else 1
            mPresenter?.getPayStatus(map) // 获取支付状态
        }
    }

    /** 支付成功的初始化 */
    private fun paySuccessInit() {
        // The invite image request always goes out; its callback only reveals the mini-program
        // entry when an image comes back.
        val map = HashMap<String, Any>()
        map["code"] = "INVITE_FRIENDS"
        mPresenter?.theImgPage(map) // 产品图片
        // An orderId of 0 or less means no order to show, so only the image request is made.
        orderId.takeIf { it > 0 }?.run {
            if (isCombo || isShop) {
                val map2 = HashMap<String, Any>()
                map2["orderId"] = orderId
                mPresenter?.orderDetails(map2) // 获取订单详情
            } else { // 商品
                mPresenter?.goodsOrderDetail(orderId.toString()) // 商品详情
            }
        }
    }

    /**获取支付状态成功*/
    fun getPayStatusSuccess(data: PayStatusBean.DataBean) {
        // Status 1 waits for a device push through userMott and the broadcast receiver; 2 is the
        // success path; 0 and 3 only show a cancelled message; any other value leaves the screen
        // unchanged.
        when (data.payStatus) {
            1 -> { // 支付中
                this.findViewById<TextView>(R.id.tvPayStatus).text = "支付中..."
                mPresenter?.userMott() // IOT信息
            }
            2 -> { paySuccessInit() }
            0, 3 -> this.findViewById<TextView>(R.id.tvPayStatus).text = "支付已取消"
        }
    }

    /**商城订单详情成功*/
    fun goodsOrderDetailSuccess(data: GoodsOrderDetailBean) {
        // The force-unwraps below rely on this early return for a missing data body.
        if (data.data == null) return
        this.findViewById<TextView>(R.id.tvPayStatus).text = "支付成功"
        this.findViewById<TextView>(R.id.tvPayPrices).text = showPrice(data.data!!.totalAmount)
        this.findViewById<TextView>(R.id.tvUnit).visibility = View.VISIBLE
        // Both reward amounts must be present and positive to show the cash-plus-dream reward;
        // otherwise a positive shop coupon alone switches the award row to the single deduction
        // line.
        if (data.data!!.givingForCash != null && data.data!!.givingForCash!! > 0 && data.data!!.givingDreamAmount != null && data.data!!.givingDreamAmount!! > 0) {
            this.findViewById<LinearLayout>(R.id.llAward).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.tvAwardPrice).text = showPrice(data.data!!.givingForCash)
            this.findViewById<TextView>(R.id.tvAwardNum).text = showPrice(data.data!!.givingDreamAmount)
        } else if (data.data!!.shopCouponPrice != null && data.data!!.shopCouponPrice!! > 0) {
            this.findViewById<LinearLayout>(R.id.llAward).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.tvGive).visibility = View.GONE
            this.findViewById<TextView>(R.id.tvAwardPrice).visibility = View.GONE
            this.findViewById<ImageView>(R.id.ivVouch).visibility = View.GONE
            this.findViewById<TextView>(R.id.tvAwardNum).visibility = View.GONE
            this.findViewById<ImageView>(R.id.ivDream).visibility = View.GONE
            this.findViewById<TextView>(R.id.tvDixian).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.tvDixian).text = "抵现金已为您抵扣￥${showPrice(data.data!!.shopCouponPrice)}"
        }
    }

    /**获取订单详情成功*/
    fun getDetailSuccess(data: OrderDetailBean) {
        // Same award logic as goodsOrderDetailSuccess, but these fields are read directly and
        // compared with 0 without null checks.
        if (data.data == null) return
        this.findViewById<TextView>(R.id.tvPayStatus).text = "支付成功"
        this.findViewById<TextView>(R.id.tvPayPrices).text =
            if (data.data!!.type == 3) {
                showPrice(data.data!!.realPayPrice - data.data!!.integral)
            } else {
                showPrice(data.data!!.realPayPrice)
            }
        this.findViewById<TextView>(R.id.tvUnit).visibility = View.VISIBLE
        // Type 4 shows the pre-discount total struck through; example: realPayPrice 80,
        // shopCouponPrice 15 and exchangeBill 5 give "￥100" crossed out with "- ￥15" and "- ￥5"
        // beneath.
        if (data.data!!.type == 4) {
            this.findViewById<TextView>(R.id.tvTotalPriceValue).paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG //中间横线
            this.findViewById<TextView>(R.id.tvTotalPriceValue).text =
                "￥${showPrice(data.data!!.realPayPrice + data.data!!.shopCouponPrice + data.data!!.exchangeBill)}"
            this.findViewById<TextView>(R.id.tvUseCash).text =
                "- ￥${showPrice(data.data!!.shopCouponPrice)}"
            this.findViewById<TextView>(R.id.tvUseDream).text =
                "- ￥${showPrice(data.data!!.exchangeBill)}"
            this.findViewById<RelativeLayout>(R.id.rlTotalPrice).visibility = View.VISIBLE
        }
        if (data.data!!.givingForCash > 0 && data.data!!.givingDreamAmount > 0) {
            this.findViewById<LinearLayout>(R.id.llAward).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.tvAwardPrice).text = showPrice(data.data!!.givingForCash)
            this.findViewById<TextView>(R.id.tvAwardNum).text = showPrice(data.data!!.givingDreamAmount)
        } else if (data.data!!.shopCouponPrice > 0) {
            this.findViewById<LinearLayout>(R.id.llAward).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.tvGive).visibility = View.GONE
            this.findViewById<TextView>(R.id.tvAwardPrice).visibility = View.GONE
            this.findViewById<ImageView>(R.id.ivVouch).visibility = View.GONE
            this.findViewById<TextView>(R.id.tvAwardNum).visibility = View.GONE
            this.findViewById<ImageView>(R.id.ivDream).visibility = View.GONE
            this.findViewById<TextView>(R.id.tvDixian).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.tvDixian).text = "抵现金已为您抵扣￥${showPrice(data.data!!.shopCouponPrice)}"
        }
        // The payable price is stored before detailForLocalLife is sent, so the threshold check in
        // getStoreDetailSuccess sees it; both requests share one map holding only shopId.
        if (!isCombo) { // 非结伴显示附近店铺的结伴、推荐的结伴
            this.findViewById<LinearLayout>(R.id.llRecommend).visibility = View.VISIBLE
            shopPayablePrice = data.data!!.payablePrice // 应付款
            shopId = data.data?.shopId
            val map = HashMap<String, Any>()
            map["shopId"] = shopId!!
            mPresenter?.nearbyComboList(map) // 附近店铺的团单数据
            mPresenter?.detailForLocalLife(map) // 门店详情促销信息-跨店团单支持
        }
    }

    /**商品详情成功*/
    fun goodsDetailSuccess(data: GoodsBean.DataBean) {
        // Kept so the promotion tip click can copy its fields into a PromoteGoodsBean.
        goods = data
        // A participation of 2 or an isOnSale of 0 shows only the plain promote link and hides the
        // goods card, leaving the rest unfilled.
        if (data.participation == 2 || data.isOnSale == 0) {
            this.findViewById<TextView>(R.id.tvPromoteGoods).visibility = View.VISIBLE
            this.findViewById<RelativeLayout>(R.id.rlPromotionTip).visibility = View.GONE
            return
        }
        this.findViewById<TextView>(R.id.tvPromoteGoods).visibility = View.GONE
        this.findViewById<RelativeLayout>(R.id.rlPromotionTip).visibility = View.VISIBLE
        GlideUtils.setValue(this, data.originalImg, this.findViewById<ImageView>(R.id.iv01))
        this.findViewById<TextView>(R.id.tvGoodsName).text = data.goodsName // 名称
        this.findViewById<TextView>(R.id.tvRebateRate).text = "佣金率 ${data.userBrokerageRate}%" // 佣金率
        this.findViewById<TextView>(R.id.tvTotalPrice).text = "￥${showPrice(data.shopPrice)}" // 原价
        this.findViewById<TextView>(R.id.tvShare).text = "分享赚${showPrice(data.userBrokerage)}元"
        // Type 1 shows the capped cash deduction, type 2 a giving ratio computed by the bean from
        // shopPrice, and any other type an empty label; the background is set as a side effect
        // while choosing the text.
        this.findViewById<TextView>(R.id.tvActiveType).text =
            when (data.type) {
                1 -> { // 抵现
                    this.findViewById<TextView>(R.id.tvActiveType).setBackgroundResource(R.drawable.main_promote_di)
                    "已抵￥${showPrice(data.maxForCash)}"
                }
                2 -> { // 赠送券
                    this.findViewById<TextView>(R.id.tvActiveType).setBackgroundResource(R.drawable.main_promote_song)
                    "送${data.giveRatio(data.shopPrice)}%"
                }
                else -> ""
            }
    }

    /**获取团单详情成功*/
    fun getComboDetailSuccess(data: LifeComboDetailBean.DataBean) {
        // Carries the combo detail plus the order and cross-store ids to LifeOrderActivity, then
        // closes this screen.
        val bundle = Bundle()
        bundle.putSerializable("data", data)
        bundle.putInt("shopId", data.shopId)
        bundle.putInt("orderId", orderId)
        bundle.putInt("crossId", crossId?: 0)
        bundle.putInt("crossComboId", crossComboId?: 0)
        this.toActivity(LifeOrderActivity::class.java, bundle)
        finish()
    }

    /**附近店铺的团单数据返回成功*/
    fun nearbyComboListSuccess(data: PromoteGoodsBean) {
        // With no nearby combos no tab is added and the pager is left untouched.
        if (data.datas.isNullOrEmpty()) return
        tabList.add(Status("附近团单", "0"))
        val comboItemFragment = NearComboItemFragment()
        comboItemFragment.setData(data.datas!!)
        fragments.add(comboItemFragment)
        // The adapter is rebuilt from the whole fragments list, so it reflects every page added so
        // far, not just this one.
        adapter = ViewpagerAdapter(supportFragmentManager, fragments)
        this.findViewById<CustomViewpager>(R.id.cvRecommend).adapter = adapter
        // Keeping as many offscreen pages as there are tabs keeps every page alive while
        // switching.
        this.findViewById<CustomViewpager>(R.id.cvRecommend).offscreenPageLimit = tabList.size
        this.findViewById<TabLayout>(R.id.tbRecommend).setupWithViewPager(this.findViewById<CustomViewpager>(R.id.cvRecommend))
        // Each tab gets a custom title view taken from tabList at the same index; the first one
        // starts selected so its style matches the default page.
        repeat(tabList.size) {
            val tab = this.findViewById<TabLayout>(R.id.tbRecommend).getTabAt(it)!!
            tab.customView = LayoutInflater.from(this).inflate(R.layout.item_tab_recommend, null)
            val title: TextView = tab.customView!!.findViewById(R.id.tvTabTitle)
            title.text = tabList[it].info
            if (it == 0) {
                title.isSelected = true
            }
        }
        // Selection state is mirrored onto the custom title view, and the pager is moved with
        // smooth scrolling to the tapped position.
        this.findViewById<TabLayout>(R.id.tbRecommend).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = true
                currentIndex = tab.position
                this@PaySuccessNewActivity.findViewById<CustomViewpager>(R.id.cvRecommend).setCurrentItem(
                    currentIndex,
                    true
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // Posted so it runs after the tabs just created are attached; the "pos" extra must be
        // below the tab count, since a missing tab makes getTabAt return null and the unwrap
        // throw.
        this.findViewById<TabLayout>(R.id.tbRecommend).post {
            val tab = this.findViewById<TabLayout>(R.id.tbRecommend).getTabAt(
                intent.getIntExtra("pos", 0))!!
            tab.select()
        }
    }

    /**推荐团单数据返回成功*/
    fun recommendPromoteListSuccess(data: PromoteGoodsBean) {
        // The recommended-goods request is sent even when this list is empty, so the pager is
        // built only once that later callback arrives.
        if (!data.datas.isNullOrEmpty()) {
            tabList.add(Status("推荐团单", "1"))
            val comboItemFragment = RecommendComboItemFragment()
            comboItemFragment.setData(data.datas!!, shopId!!)
            fragments.add(comboItemFragment)
        }
        // Chains straight into recommendPromoteListGoodsSuccess via the presenter; shopId must
        // already be set by getDetailSuccess.
        val map = HashMap<String, Any>()
        map["shopId"] = shopId!!
        mPresenter?.recommendPromoteGoodsList(map)
    }

    /**推荐商品数据返回成功*/
    fun recommendPromoteListGoodsSuccess(data: PromoteGoodsBean) {
        if (!data.datas.isNullOrEmpty()) {
            tabList.add(Status("推荐商品", "2"))
            val goodsItemFragment = RecommendGoodsItemFragment()
            goodsItemFragment.setData(data.datas!!, shopId!!)
            fragments.add(goodsItemFragment)
        }
        // Built here even when no page was added in this callback, so earlier pages still appear.
        adapter = ViewpagerAdapter(supportFragmentManager, fragments)
        this.findViewById<CustomViewpager>(R.id.cvRecommend).adapter = adapter
        this.findViewById<CustomViewpager>(R.id.cvRecommend).offscreenPageLimit = tabList.size
        this.findViewById<TabLayout>(R.id.tbRecommend).setupWithViewPager(this.findViewById<CustomViewpager>(R.id.cvRecommend))
        repeat(tabList.size) {
            val tab = this.findViewById<TabLayout>(R.id.tbRecommend).getTabAt(it)!!
            tab.customView = LayoutInflater.from(this).inflate(R.layout.item_tab_recommend, null)
            val title: TextView = tab.customView!!.findViewById(R.id.tvTabTitle)
            title.text = tabList[it].info
            if (it == 0) {
                title.isSelected = true
            }
        }
        this.findViewById<TabLayout>(R.id.tbRecommend).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = true
                currentIndex = tab.position
                this@PaySuccessNewActivity.findViewById<CustomViewpager>(R.id.cvRecommend).setCurrentItem(
                    currentIndex,
                    true
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        this.findViewById<TabLayout>(R.id.tbRecommend).post {
            val tab = this.findViewById<TabLayout>(R.id.tbRecommend).getTabAt(
                intent.getIntExtra("pos", 0))!!
            tab.select()
        }
    }

    /**获取门店详情信息成功-赠送需要*/
    fun getStoreDetailSuccess(detail: DetailForLocalLifeBean.DataBean) {
        // <editor-fold desc="赠送商品">
        if (detail.sendGoodStatus == 1) { // 免费或返现赠送状态
            // The user id comes from shared preferences, with an empty string when none is stored.
            val map = HashMap<String, Any>()
            map["orderId"] = orderId
            map["sendGoodsId"] = detail.sendGoodsId
            map["userId"] = SpUtils.getInstance().getString(Constants.USERID, "").toString()
            mPresenter?.findSendGoodsReceive(map)
        }
        // </editor-fold>
        // <editor-fold desc="跨店联盟">
        // 开启
        // 达到跨店联盟应付款阀值
        if (detail.crossStatus == 1 && detail.payablePriceThreshold != null && shopPayablePrice >= detail.payablePriceThreshold!!.toDouble()) {
            // Runs only when the union is enabled and the stored payable price reaches the
            // threshold; example: payable 120 and threshold 100 send the request, payable 80 does
            // not.
            val map = HashMap<String, Any>()
            map["orderId"] = orderId
            map["crossId"] = detail.crossId
            mPresenter?.crossComboDetail(map)
        }
        // </editor-fold>
    }

    /**获取领取成功*/
    fun findSendGoodsReceiveSuccess(data: FindSendGoodsReceiveBean.DataBean) {
        // A null forCash means the gift is a physical item; otherwise the gift is a cash deduction
        // shown with a list of recommended goods.
        if (data.forCash == null) { // 赠送商品
            this.findViewById<TextView>(R.id.tvGift).visibility = View.VISIBLE
            this.findViewById<RelativeLayout>(R.id.rlGift).visibility = View.VISIBLE
            this.findViewById<LinearLayout>(R.id.llGift).visibility = View.GONE
            GlideUtils.setValue(this, data.originalImg, this.findViewById<ImageView>(R.id.ivGiftImg))
            this.findViewById<TextView>(R.id.tvGiftName).text = data.goodsName // 名称
            this.findViewById<TextView>(R.id.tvDayPrice).text = "日常价：￥${data.price}" // 原价
            // The claim countdown is fetched only when a receive id exists.
            data.receiveId?.let { mPresenter?.getExpirePayTime(it) }
            // GetPrizeActivity is opened for a result; activityResult closes this screen when it
            // returns RESULT_OK.
            this.findViewById<TextView>(R.id.tvFreeGet).setOnClickListener { // 立即领取
                val bundle = Bundle()
                // 领取的goodsId & receiveId
                if (data.receiveId != null) {
                    bundle.putInt("receiveId", data.receiveId!!)
                    bundle.putInt("goodsId", data.goodsId!!)
                }
                this.toActivityResult(GetPrizeActivity::class.java, bundle)
            }
        } else { // 赠送抵现金
            this.findViewById<TextView>(R.id.tvGift).visibility = View.VISIBLE
            this.findViewById<RelativeLayout>(R.id.rlGift).visibility = View.GONE
            this.findViewById<LinearLayout>(R.id.llGift).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.tvGiveDixian).text = "获得${showPrice(data.forCash)}抵现金"
            this.findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setPadding(setdpNum(this, 3f), 0, setdpNum(this, 3f), 0)
            this.findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setHasFixedSize(true)
            this.findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.itemAnimator = null
            // Three columns laid out vertically; item animations are turned off and the size is
            // fixed for the grid.
            val staggeredGridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            this.findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.layoutManager = staggeredGridLayoutManager
            this.findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.adapter = giftGoodsAdapter
            // Only the "detail" action is handled; it opens the goods page for the item at the
            // clicked position in giftGoodsList.
            giftGoodsAdapter.setOnItemClickListener { t, position ->
                when (t) {
                    "detail" -> { // 商品详情
                        val bundle = Bundle()
                        bundle.putString("goodsId", giftGoodsList[position].goodsId?.toString())
                        this.toActivity(GoodsDetailActivity::class.java, bundle)
                    }
                }
            }
            // Items are appended to the shared list that the adapter was built with, then handed
            // to the adapter again.
            if (data.goodsRecommendList != null) {
                giftGoodsList.addAll(data.goodsRecommendList!!)
                giftGoodsAdapter.setData(giftGoodsList, 0)
            }
        }
    }

    /**获取过期支付时间成功*/
    fun getExpirePayTimeSuccess(data: ExpirePayTimeBean.DataBean) {
        // expireTime is in seconds; a previous timer is always cancelled first, and a value of 0
        // or less starts no new one.
        data.expireTime?.run {
            timer?.cancel()
            if (this > 0) {
                // Example: expireTime 90 gives a 90000 ms timer ticking each second, so the first
                // tick passes about 90 seconds to ToolUtils.setTime.
                timer = object : CountDownTimer((this * 1000).toLong(), 1000) {
                    override fun onTick(p0: Long) {
                        // The remaining milliseconds are turned into whole seconds before
                        // formatting, despite the variable name.
                        val day = p0 / 1000
                        this@PaySuccessNewActivity.findViewById<TextView>(R.id.tvCountdown).text =
                            "${ToolUtils.setTime(day)}后资格失效"
                    }

                    // When time runs out the claim button is disabled, so tvFreeGet can no longer
                    // open GetPrizeActivity.
                    override fun onFinish() {
                        this@PaySuccessNewActivity.findViewById<TextView>(R.id.tvCountdown).text =
                            "资格失效"
                        this@PaySuccessNewActivity.findViewById<TextView>(R.id.tvFreeGet).isEnabled =
                            false // 不能领取
                    }
                }.start()
            }
        }
    }

    override fun onClick() {
        super.onClick()
        setViewClick({
            // The clicked view is matched against fresh findViewById lookups of the same views
            // registered at the bottom of this call.
            when (it) {
                this.findViewById<TextView>(R.id.tvBack) -> { // 返回
                    // Passes the package-qualified name of ui.MainActivity to the controller
                    // before closing this screen.
                    ActivityController.finishIgnoreTag(arrayOf(this@PaySuccessNewActivity.getPackgeName() + ".ui.MainActivity"))
                    finish()
                }
                this.findViewById<TextView>(R.id.tvOrder) -> { // 查看订单
                    // Combo orders open their own detail screen; all others go through the
                    // "app_order" route.
                    if (isCombo) {
                        val bundle = Bundle()
                        bundle.putInt("orderId", orderId)
                        this.toActivity(OrderDetailActivity::class.java, bundle)
                    } else {
                        RouteManager.getInstance().builder().setRoute("app_order").start()
                    }
                    finish()
                }
                this.findViewById<RelativeLayout>(R.id.rlPromotionTip),
                this.findViewById<TextView>(R.id.tvCheckPromoteGoods), this.findViewById<TextView>(
                    R.id.tvPromoteGoods) -> {
                    // Only the tip card opens a detail page; the other two views open the
                    // promotion list instead.
                    if (it == this.findViewById<RelativeLayout>(R.id.rlPromotionTip)) {
                        val promoteGoodsBean = PromoteGoodsBean.DataBean()
                        if (goods != null) {
                            promoteGoodsBean.goodsId = goods!!.goodsId
                            promoteGoodsBean.type = goods!!.type
                            promoteGoodsBean.maxForCash = goods!!.maxForCash
                            promoteGoodsBean.shopPrice = goods!!.shopPrice?.toString()
                            promoteGoodsBean.originalImg = goods!!.originalImg
                            promoteGoodsBean.goodsName = goods!!.goodsName
                            if (goods!!.goodsBanner != null && goods!!.goodsBanner!!.isNotEmpty()) {
                                promoteGoodsBean.goodsBanner = goods!!.goodsBanner!![0]
                            }
                        }
                        // When both goods and combo are set, the combo values overwrite type and
                        // maxForCash taken from goods.
                        if (combo != null) {
                            promoteGoodsBean.comboId = combo!!.comboId
                            promoteGoodsBean.type = combo!!.type
                            promoteGoodsBean.maxForCash = combo!!.maxForCash
                            promoteGoodsBean.price = combo!!.price?.toString()
                            promoteGoodsBean.originalImg = combo!!.shopLogo
                            promoteGoodsBean.comboName = combo!!.comboName
                            if (combo!!.comboBanners != null && combo!!.comboBanners!!.isNotEmpty()) {
                                promoteGoodsBean.comboBanner = combo!!.comboBanners!![0]
                            }
                        }
                        val bundle = Bundle()
                        // The combo branch force-unwraps comboId, so it needs combo to have been
                        // set with a non-null id.
                        if (isCombo) {
                            val bundle = Bundle()
                            bundle.putInt("comboId", promoteGoodsBean.comboId!!)
                            bundle.putSerializable("PromoteBean", promoteGoodsBean)
                            this.toActivity(PromoteLifeComboDetailActivity::class.java, bundle)
                        } else {
                            val bundle = Bundle()
                            bundle.putString("goodsId", promoteGoodsBean.goodsId?.toString())
                            bundle.putSerializable("PromoteBean", promoteGoodsBean)
                            if (promoteGoodsBean.itemId != null) {
                                bundle.putInt("itemId", promoteGoodsBean.itemId!!)
                            }
                            this.toActivity(PromoteGoodsDetailActivity::class.java, bundle)
                        }
                        finish()
                    } else {
                        this.toActivity(GoodsPromotionActivity::class.java, null)
                        finish()
                    }
                }
            }
        }, true,
            this.findViewById<TextView>(R.id.tvBack),
            this.findViewById<TextView>(R.id.tvOrder),
            this.findViewById<RelativeLayout>(R.id.rlPromotionTip),
            this.findViewById<TextView>(R.id.tvCheckPromoteGoods),
            this.findViewById<TextView>(R.id.tvPromoteGoods))
    }

    /**
     * Stops the countdown, closes the IoT connection and removes the broadcast receiver together
     * when the screen goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        hwIot?.close()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(hwPushMessageReceiver)
    }

    /**获取图片成功*/
    fun getImgSuccess(imgBean: GetImgBean) {
        // The mini-program entry stays hidden unless the image response carries an image.
        if (imgBean.data?.img != null) {
            this.findViewById<TextView>(R.id.lastTextView).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.lastTextView).setOnClickListener {
                // The WeChat API is created on each click with the app id from AccountInfo, then
                // asked to launch the mini program at the given page path.
                val wxapi: IWXAPI = WXAPIFactory.createWXAPI(this, AccountInfo.getWX_AppId())
                val req = WXLaunchMiniProgram.Req()// 填小程序原始ID
                req.userName = "YOUR_MINI_PROGRAM_ID"
                req.path = "pages/public/communityQRCode/communityQRCode" //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = 0 // 可选打开 开发版，体验版和正式版
                wxapi.sendReq(req)
            }
        }
    }

    /**
     * Only a successful result from a screen opened through toActivityResult, such as the prize
     * claim, closes this screen.
     */
    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        if (result.resultCode == Activity.RESULT_OK) finish()
    }

    /**
     * Built at construction, so the same instance is registered in userMottSuccess and removed in
     * onDestroy.
     */
    private val hwPushMessageReceiver = object : HwPushMessageReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val message: RawDeviceMessage? = intent?.getParcelableExtra("message")
            message?.let {
                // The message body must be JSON with an integer orderId; pushes for other orders
                // or without payStatus are ignored.
                val json = JSONObject(message.toDeviceMessage().msg)
                if (json.getInt("orderId") == orderId && json.has("payStatus")) {
                    // Status 2 runs the same success path as a paid status from the server; any
                    // other status shows a failure message.
                    if (json.getInt("payStatus") == 2) { // 设备支付成功
                        paySuccessInit()
                    } else {
                        this@PaySuccessNewActivity.findViewById<TextView>(R.id.tvPayStatus).text = "支付失败"
                    }
                }
            }
        }
    }

    /**获取IOT成功**/
    fun userMottSuccess(data: UserMottBean.DataBean) {
        val hostName = data.mottUrl?.replace("https", "tcp") + ":" + data.mottPort
        val device = IoTDevice(this, hostName, data.mottId, data.mottSecret)
        hwIot = device
        // The receiver is registered only after the device is created and initialised, and only
        // here, so status pushes are heard only on the pending path.
        hwIot!!.init()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(hwPushMessageReceiver, IntentFilter("huaweicloud.iot.device.intent.action.SYS.MESSAGES.DOWN"))
    }

    /**获取跨店联盟详情成功**/
    fun crossComboDetailSuccess(data: CrossComboBean.DataBean) {
        // grantType 1 opens the profit dialog with four actions, 2 opens a dialog pointing to the
        // rights centre, and any other value shows nothing.
        when (data.grantType) {
            1 -> { // 有权限
                DialogViews.showDialogProfit(this, data) {
                    when (it) {
                        0 -> { // 钱包
                            val bundle = Bundle()
                            bundle.putInt("type", 1)
                            RouteManager.getInstance().builder().setRoute("wallet").setParms(bundle).start()
                            finish() // 关闭当前界面
                        }
                        1 -> { // 去发团
                            // The ids are stored before the combo detail request so
                            // getComboDetailSuccess can pass them on to LifeOrderActivity.
                            crossId = data.crossId
                            crossComboId = data.crossComboId
                            data.comboId?.run { // 获取跨店联盟的团单id
                                val map = HashMap<String, Any>()
                                map["comboId"] = this
                                mPresenter?.comboDetail(map)
                            }
                        }
                        2 -> { // 查看订单
                            // Without an order id the screen still closes, just without opening
                            // the order detail.
                            data.orderId?.let {
                                val bundle = Bundle()
                                bundle.putInt("orderId", it)
                                this.toActivity(OrderDetailActivity::class.java, bundle)
                            }
                            finish() // 关闭当前界面
                        }
                        3 -> { // 查看权益
                            this.toActivity(UserRightsCenterActivity::class.java, null)
                            finish() // 关闭当前界面
                        }
                    }
                }
            }
            2 -> { // 无权限
                DialogViews.showDialogCheckUserCenter (this) {
                    this.toActivity(UserRightsCenterActivity::class.java, null)
                }
            }
        }
    }

    /**
     * Lazy, so it is built on first use in findSendGoodsReceiveSuccess, after giftGoodsList below
     * has been initialised, and it shares that same list.
     */
    private val giftGoodsAdapter: GiftGoodsAdapter by lazy { GiftGoodsAdapter(this, giftGoodsList) } // 赠送商品列表适配器
    private var giftGoodsList: ArrayList<FindSendGoodsReceiveBean.DataBean.GoodsRecommend> = arrayListOf() // 赠送商品列表
}
