/*
 * Shows the detail screen for one combo, identified by the "comboId" intent extra, and lets the
 * user share it, call the shop, collect it and place an order. initView asks the presenter for the
 * combo detail and the first page of comments. The public ...Success methods then fill the views
 * with the results. The detail callback stores the bean in life, which the share, call and
 * login-event handlers read and skip while it is null. A pay tap made while logged out sets
 * orderAfterLogin, and onEvent uses that flag to open the order screen once a "login" message
 * arrives, unless onResume clears it first.
 */
package com.example.lifelibrary.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.ComboEvaluateAdapter
import com.example.lifelibrary.adapter.ComboTypeOneAdapter
import com.example.lifelibrary.adapter.MainBannerAfdapter
import com.example.lifelibrary.bean.ComboEvasluateBean
import com.example.lifelibrary.bean.LifeComboDetailBean
import com.example.lifelibrary.presenter.LifeComboDetailPresenter
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.change.ApiDefine
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.intoLogin
import com.jallerex.yunlibrary.tools.showPrice


import kotlinx.android.synthetic.main.activity_life_combo_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ClassPath(path = "life_combo_detail")
class LifeComboDetailActivity : BaseActivity<LifeComboDetailActivity, LifeComboDetailPresenter>() {

    /**
     * Read lazily from the "shopId" extra, defaulting to 0 when absent; it is only forwarded to
     * the order screen, never used to load data here.
     */
    private val shopId by lazy { intent.getIntExtra("shopId", 0) }

    /**
     * Stays null until getComboDetailSuccess runs, so every handler that reads it must tolerate
     * the not-yet-loaded state.
     */
    var life : LifeComboDetailBean.DataBean? = null
    /**
     * Collected state: seeded from isCollect in the detail and flipped locally by
     * getCollectSuccess.
     */
    var isFource = false
    /**
     * Set when pay is tapped without a login; cleared by onResume or when onEvent consumes it.
     */
    private var orderAfterLogin = false

    override fun getLayout(): Int {
        return R.layout.activity_life_combo_detail
    }

    override fun initPresenter(): LifeComboDetailPresenter {
        isDefault = false
        return LifeComboDetailPresenter()
    }

    override fun initView() {
        super.initView()
        // Registration must happen before any login message is posted, and is paired with the
        // unregister in onDestroy so the bus does not keep the finished activity.
        EventBus.getDefault().register(this)
        val comboId = intent.getIntExtra("comboId", 0)
        // The banner adapter wraps bannerList itself, so it must be built before the detail
        // callback appends to that same list and calls notifyDataSetChanged.
        initBaner()

        mPresenter?.comboDetail(HashMap<String, Any>().apply {
            this["comboId"] = comboId.toInt()
        })
        // Only page 1 is requested; getEvaluateSuccess shows a single row and counts only this
        // page.
        mPresenter?.comboComment(HashMap<String, Any>().apply {
            this["pageNumber"] = 1
            this["comboId"] = comboId.toInt()
        })
        ivBack.setOnClickListener { finish() }
        allComment.setOnClickListener {
            val bundle = Bundle().apply {
                this.putInt("comboId", comboId)
            }
            toActivity(LifeCommentActivity::class.java, bundle)
        }

        ivShare.setOnClickListener {
            // Sharing does nothing until the detail has loaded.
            val lifeDetailBean = life ?: return@setOnClickListener
            val dataBean = PromoteGoodsBean.DataBean()
            dataBean.comboId = lifeDetailBean.comboId
            dataBean.type = lifeDetailBean.type
            dataBean.maxForCash = lifeDetailBean.maxForCash
            dataBean.price = lifeDetailBean.price?.toString()
            dataBean.originalImg = lifeDetailBean.shopLogo
            dataBean.comboName = lifeDetailBean.comboName
            dataBean.givingDreamAmount = lifeDetailBean.givingDreamAmount
            dataBean.givingForCash = lifeDetailBean.givingForCash
            dataBean.integral = lifeDetailBean.integral
            // Only the first banner becomes the share image; with no banners comboBanner is left
            // unset.
            if (!lifeDetailBean.comboBanners.isNullOrEmpty()) {
                dataBean.comboBanner = lifeDetailBean.comboBanners!![0]
            }
            ShopDialogViews.shareCombo(this, dataBean, false)
        }

        customer_service?.setOnClickListener {
            val lifeBean = life ?: return@setOnClickListener
            // No dialog is shown when the shop has no contact number.
            val mobile = lifeBean.contactMobile ?: return@setOnClickListener
            ShopDialogViews.tel(this, "确定拨打商家的电话嘛？", mobile)

        }

    }

    override fun onResume() {
        super.onResume()
        // A login message that arrives after this point finds the flag false and is ignored.
        orderAfterLogin = false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shared by the banner adapter and the photo-album screen opened from tvMoreImgs.
     */
    var bannerList: ArrayList<String> = arrayListOf()

    /**
     * Requires life to be set, since every branch reads it with !!. Type 1 yields
     * "抵现价<price>元【name】". Type 2 adds the give ratio. Type 3 prices in integral. Any other type
     * returns the name, or "" when it is null or empty.
     */
    private fun getTitleInfo(comboName: String?): String? {
        var title = comboName
        if (life!!.type == 1) {
            title = "抵现价" + life!!.price.showPrice() + "元【" + title + "】"
        } else if (life!!.type == 2) {
            title =
                "仅售" + life!!.price.showPrice() + "元，送" + life!!.giveRatio() + "%礼金【" + title + "】"
        } else if (life!!.type == 3) {
            title = "用" + life!!.integral.showPrice() + "兑换金免费兑【${title}】"
        } else {
            title = if (title.isNullOrEmpty()) {
                ""
            } else {
                title
            }
        }
        return title
    }

    fun getComboDetailSuccess(data: LifeComboDetailBean.DataBean) {
        life = data
        // Throws if comboBanners is null. The images are appended, and the count label shows the
        // resulting list size.
        bannerList.addAll(data.comboBanners!!)
        tvMoreImgs.text = "${bannerList.size}"

        tvMoreImgs.setOnClickListener {
            val bundle = Bundle().apply {
                this.putStringArrayList("bannerList", bannerList)
            }
            toActivity(StorePhotoAlbumActivity::class.java, bundle)
        }
        mBannerAfdapter?.notifyDataSetChanged()

        recycler.layoutManager = LinearLayoutManager(this)
        // comboDetails must be non-null or this line throws.
        recycler.adapter = ComboTypeOneAdapter(this, data.comboDetails!!)

        tvName.setOnClickListener {
            val bundle = Bundle().apply {
                this.putInt("shopId", data.shopId)
            }
            val array = arrayOf(
                LifeStoreDetailActivity::class.java.name
            )
            // Existing store-detail screens are handed to ActivityController.removeActivity by
            // class name before a fresh one opens with this combo's shopId.
            ActivityController.removeActivity(*array)
            toActivity(LifeStoreDetailActivity::class.java, bundle)
        }

        val displayPrice = data.price.showPrice()


        // Type 1 shows the cash-offset layout. Every other type goes to the else branch, where
        // type 2 is priced in money and the remaining types in integral.
        if (data.type == 1) {
            tvUnit?.visibility = View.VISIBLE
            tv_xm_price?.visibility = View.VISIBLE
            tv_xm_price?.text = "响买价￥${data.totalPrice.showPrice()}"
            tvUnit?.text = "抵现价￥"
            data.maxForCash.showPrice()
            tvPrice?.text = data.price.showPrice()
            ivVouch?.visibility = View.GONE
            ivVouch?.setImageResource(R.drawable.vouch_img)
            llVouch?.visibility = View.GONE
            llVouch.setBackgroundResource(R.drawable.main_change_shop_di_bg)
            llVouch?.isSelected = false
            tv_di?.text = "已抵￥${data.maxForCash.showPrice()}"
            llGive?.visibility = View.GONE

            tvUnit1?.visibility = View.VISIBLE
            tvPrice1?.text = displayPrice
            ivVouch1?.visibility = View.GONE
            ivVouch1?.setImageResource(R.drawable.vouch_img)
            tvVouch1?.visibility = View.GONE
            tvVouch1?.isSelected = false
            tvVouch1?.text = "抵现${data.vouchRatio()}%"
            tvVouch1?.setBackgroundResource(R.drawable.main_change_shop_di_bg)
            tv_dxh.visibility = View.VISIBLE
        } else {
            tv_xm_price.visibility = View.GONE
            container_di_new.visibility = View.GONE
            tvUnit?.visibility = if (data.type == 2) View.VISIBLE else View.GONE
            // For example, with type 2 the formatted price is shown, and with type 3 the integral
            // value is shown with the dream icon visible.
            tvPrice?.text = if (data.type == 2) displayPrice else data.integral.showPrice()
            ivVouch?.visibility = if (data.type == 2) View.GONE else View.VISIBLE
            ivVouch?.setImageResource(R.drawable.dream_img)
            llVouch.setBackgroundResource(R.drawable.main_change_shop_song_bg)
            // 修改背景颜色
            tvVouch1?.setBackgroundResource(R.drawable.main_change_shop_song_bg)

            // Only type 2 shows the give ratio with givingForCash and the givingDreamAmount row;
            // other non-1 types show dream_lin instead.
            if (data.type == 2) {
                llVouch?.visibility = View.VISIBLE
                llVouch?.isSelected = true
                tvVouch?.text = "送${data.giveRatio()}%(${data.givingForCash.showPrice()}"
                llGive?.visibility = View.VISIBLE
                tvGivePrice?.text = "+${data.givingDreamAmount.showPrice()}"
            } else {
                llVouch?.visibility = View.GONE
                dream_lin.visibility = View.VISIBLE
            }

            tvUnit1?.visibility = if (data.type == 2) View.VISIBLE else View.GONE
            tvPrice1?.text = if (data.type == 2) displayPrice else data.integral.showPrice()
            ivVouch1?.visibility = if (data.type == 2) View.GONE else View.VISIBLE
            ivVouch1?.setImageResource(R.drawable.dream_img)

            if (data.type == 2) {
                tvVouch1?.visibility = View.VISIBLE
                tvVouch1?.isSelected = true
                tvVouch1?.text = "送${data.giveRatio()}%"
            } else {
                tvVouch1?.visibility = View.GONE
            }
        }


        // Any positive isCollect counts as collected.
        isFource = data.isCollect > 0
        if (isFource) {
            ivCollection.setBackgroundResource(R.mipmap.icon_collection_state)
        } else {
            ivCollection.setBackgroundResource(R.mipmap.icon_collection)
        }
        // The icon is not changed here; it flips only when getCollectSuccess is called.
        ivCollection.setOnClickListener { mPresenter!!.collectOrCancel(data.comboId.toString()) }
        tv_name.text = data.comboName
        periodOfValidity.text = "·有效期至 ${data.periodOfValidity}"
        //外层是否显示已结束标识
        if (data.comboStatus != null && data.comboStatus == 4 && data.inventory > 0) {
            toPay.setOnClickListener {
                // When intoLogin() returns false, the flag lets onEvent open the order after a
                // later "login" message.
                if (intoLogin()) {
                    val bundle = Bundle().apply {
                        this.putSerializable("data", data)
                        this.putInt("shopId", shopId)
                    }
                    toActivity(LifeOrderActivity::class.java, bundle)
                } else orderAfterLogin = true
            }
        } else {
            toPay.setBackgroundResource(R.drawable.life_end_btn_bg)
            toPay.text = "已结束"
        }
        // A staleDated value of 1 applies the ended styling even when the status check above
        // passed.
        if (data.staleDated != null && data.staleDated == 1) {
            toPay.setBackgroundResource(R.drawable.life_end_btn_bg)
            toPay.text = "已结束"
        }

        // The web settings are applied before loadUrl below, so the detail page loads with them.
        ToolUtils.setwebSetting(webXq!!) { }
        // A voucherStatus of 3 hides the pay button entirely, whatever its state above.
        if (data.voucherStatus == 3) {
            toPay.visibility = View.GONE
        }
        val hasContent = data.isHasContent
        if (hasContent == 1) {
            lin_detail_container.visibility = View.VISIBLE
            //详情的图片
            val comboContent = data.comboContent
            // comboContent is a path appended to ApiDefine.getBaseUrl(); nothing loads when it is
            // null.
            if (comboContent != null) webXq!!.loadUrl(ApiDefine.getBaseUrl() + comboContent)
        }

        GlideUtils.setValue(this, data.shopLogo, ivImg)
        tvName.text = data.shopName
        // shopRank must be non-null or this line throws.
        star.rating = data.shopRank!!
        peoplePrice.text = data.averagePrice.showPrice() + "/人"
        useRules.text = data.useRules
        // The address parts are joined with no separator; a null part is rendered as the text
        // "null".
        tvAddress.text = (data.province + data.city + data.district + data.address)
        llLayout.visibility = View.VISIBLE
    }

    fun getEvaluateSuccess(datas: List<ComboEvasluateBean.DataBean>) {
        // An empty page hides the whole comment section.
        if (datas.isEmpty()) {
            comment.visibility = View.GONE
            commentRecy.visibility = View.GONE
            allComment.visibility = View.GONE
        } else {
            val newData = listOf(datas[0])
            comment.visibility = View.VISIBLE
            commentRecy.visibility = View.VISIBLE
            // For example, 5 comments give "用户评价（5）", one row and a visible link to all 5. A
            // single comment shows the same row with the link hidden.
            allComment.visibility = if (datas.size > 1) View.VISIBLE else View.GONE
            allComment.text = "全部${datas.size}条评价 >"
            comment.text = "用户评价（${datas.size}）"
            commentRecy.layoutManager = LinearLayoutManager(this)
            commentRecy.adapter = ComboEvaluateAdapter(this, newData)
        }
    }

    fun getCollectSuccess() {
        // The state is inverted locally rather than re-read from the server, so it relies on each
        // success call matching exactly one toggle request.
        isFource = !isFource
        if (isFource) {
            ivCollection.setBackgroundResource(R.mipmap.icon_collection_state)
        } else {
            ivCollection.setBackgroundResource(R.mipmap.icon_collection)
        }
    }

    /**
     * After a "login" message the order screen opens with the current details, only when the pay
     * button of this screen was tapped since it was last resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        //登陆成功,打开页面
        if (messageEvent.message == "login" && orderAfterLogin && life != null) {
            // Clearing the flag first means a repeated "login" message cannot open a second order
            // screen.
            orderAfterLogin = false
            val intent = Intent(this, LifeOrderActivity::class.java)
            // Passes the same data and shopId extras as the direct pay path, so LifeOrderActivity
            // gets identical input either way.
            intent.putExtra("data", life)
            intent.putExtra("shopId", shopId)
            startActivity(intent)
        }
    }

    var mBannerAfdapter: MainBannerAfdapter? = null

    private fun initBaner() {
        val indicator: RectangleIndicator = RectangleIndicator(this)
        // The adapter holds bannerList by reference, so later additions show after
        // notifyDataSetChanged.
        mBannerAfdapter = MainBannerAfdapter(bannerList, this)
        // The padding of 35 lifts the indicator above the bottom edge of the banner.
        indicator.setPadding(0, 0, 0, 35)
        (banner as Banner<String, MainBannerAfdapter>).setAdapter(mBannerAfdapter).setCurrentItem(3, false).setLoopTime(2000)
            .setBannerRound(10f).setIndicator(indicator)
        banner.setOnBannerListener { data, position -> }
    }
}
