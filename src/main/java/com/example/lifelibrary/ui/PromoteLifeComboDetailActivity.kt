/*
 * Shows the details of a promoted life-service combo and lets the user collect it, buy it, or
 * share it for a rebate. initView reads the "PromoteBean" extra into promoteData and asks the
 * presenter for comboDetail. The presenter answers through getComboDetailSuccess, which stores
 * life, fills the banner and detail list, sets prices and web content, then calls
 * setPromoteLayout. Collect taps go to promoteGoodsCollect, and promoteGoodsCollectSuccess writes
 * the new state back into life. Leaving through ivBack or the back key returns that state as
 * "collect_status".
 */
package com.example.lifelibrary.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.ComboTypeOneAdapter
import com.example.lifelibrary.adapter.MainBannerAfdapter
import com.example.lifelibrary.bean.LifeComboDetailBean
import com.example.lifelibrary.presenter.PromoteLifeComboDetailPresenter
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.change.ApiDefine
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.utils.Constants
import kotlinx.android.synthetic.main.activity_promote_life_combo_detail.*

import java.io.Serializable

class PromoteLifeComboDetailActivity : BaseActivity<PromoteLifeComboDetailActivity, PromoteLifeComboDetailPresenter>() {
    /**
     * Read lazily, so the intent is only read on first access in initView.
     */
    private val promoteBean: Serializable? by lazy { intent.getSerializableExtra("PromoteBean") }
    override fun getLayout() = R.layout.activity_promote_life_combo_detail
    /**
     * Null until getComboDetailSuccess runs, so the click handlers and onKeyDown do nothing with
     * it before the detail has loaded.
     */
    private var life: LifeComboDetailBean.DataBean? = null
    override fun initPresenter(): PromoteLifeComboDetailPresenter {
        isDefault = false
        return PromoteLifeComboDetailPresenter()
    }
    var mBannerAfdapter: MainBannerAfdapter? = null
    private lateinit var promoteData: PromoteGoodsBean.DataBean // 推广所有数据
    override fun initView() {
        super.initView()
        // Falls back to 0 when the intent carries no comboId.
        val comboId = intent.getIntExtra("comboId", 0)
        // The adapter is bound to the still-empty bannerList here. The images added later in
        // getComboDetailSuccess then appear through notifyDataSetChanged.
        initBaner()
        promoteBean?.let { promoteData = it as PromoteGoodsBean.DataBean }

        mPresenter?.comboDetail(hashMapOf<String, Any>().apply {
            put("comboId", comboId)
            put("promoteId", promoteData.promoteId!!)
            // shopId is sent only when present, converted to Int.
            promoteData.shopId?.let { put("shopId", it.toInt()) }
            put("latitude", ShopUtils.latitude)
            put("longitude", ShopUtils.longitude)
            // Sends an empty string when no user id is stored.
            put("userId", "${SpUtils.getInstance().getString(Constants.USERID, "")}")
        })

        ivBack.setOnClickListener {
            // Returns the current collect state to the caller only once the detail has loaded.
            // Otherwise the screen just finishes.
            life?.let { this@PromoteLifeComboDetailActivity.setResult(RESULT_OK, android.content.Intent().putExtra("collect_status", it.isCollect)) }
            finish()
        }
        llPromoteCollect.setOnClickListener {
            life?.promoteId?.let {
                // Toggles the state: an isCollect of 0 sends 1, any other value sends 0. A null
                // collectId is sent as 0.
                mPresenter!!.promoteGoodsCollect(it.toInt(), life!!.collectId?.toInt() ?: 0, if (life!!.isCollect == 0) 1 else 0, 3)
            }
        }
        llBuySelf.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("data", life)
            // Hands the whole combo bean plus its shopId and the promoteId to LifeOrderActivity.
            bundle.putInt("shopId", life?.shopId!!)
            bundle.putInt("promoteId", promoteData.promoteId!!)
            this@PromoteLifeComboDetailActivity.toActivity(LifeOrderActivity::class.java, bundle)
        }
        llPromoteRebate.setOnClickListener {
            ShopDialogViews.shareCombo(this@PromoteLifeComboDetailActivity, promoteData, true)
            // Records the promotion after opening the share dialog, only when promoteId is set.
            promoteData.promoteId?.let { mPresenter!!.saveMyPromotion(it.toInt(), 3) }
        }
    }

    //region 套餐详情
    fun getComboDetailSuccess(data: LifeComboDetailBean.DataBean) {
        life = data
        // Appends to the shared bannerList that the banner adapter already holds, so the count
        // shown in tvMoreImgs is the number of images.
        bannerList.addAll(data.comboBanners!!)
        tvMoreImgs.text = "${bannerList.size}"
        tvMoreImgs.setOnClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("bannerList", bannerList)
            this@PromoteLifeComboDetailActivity.toActivity(StorePhotoAlbumActivity::class.java, bundle)
        }
        mBannerAfdapter?.notifyDataSetChanged()
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = ComboTypeOneAdapter(this, data.comboDetails!!)//套餐详情
        tvDistance.text = data.distance1
        val price = showPrice(data.price)
        // Type 1 shows a 响买价 total plus a cash-deduction price and hides the vouch and give rows.
        // Type 2 shows price with its unit and the giving ratio and amounts. Any other type shows
        // the integral with the dream icon.
        if (data.type == 1) {
            tvUnit?.visibility = View.VISIBLE
            tv_xm_price?.visibility = View.VISIBLE
            tv_xm_price?.text = "响买价￥${showPrice(data.totalPrice)}"
            tvUnit?.text = "抵现价￥"
            val totalPrices = showPrice(data.maxForCash)
            tvPrice?.text = showPrice(data.price)
            ivVouch?.visibility = View.GONE
            ivVouch?.setImageResource(R.drawable.vouch_img)
            llVouch?.visibility = View.GONE
            llVouch.setBackgroundResource(R.drawable.main_change_shop_di_bg)
            llVouch?.isSelected = false
            tv_di?.text = "已抵￥${showPrice(data.maxForCash)}"
            llGive?.visibility = View.GONE
        } else {
            tv_xm_price.visibility = View.GONE
            container_di_new.visibility = View.GONE
            tvUnit?.visibility = if (data.type == 2) View.VISIBLE else View.GONE
            // For example, type 3 shows showPrice(integral), while type 2 shows the formatted
            // price.
            tvPrice?.text = if (data.type != 2) showPrice(data.integral) else price
            ivVouch?.visibility = if (data.type == 2) View.GONE else View.VISIBLE
            ivVouch?.setImageResource(R.drawable.dream_img)
            llVouch.setBackgroundResource(R.drawable.main_change_shop_song_bg)
            if (data.type == 2) {
                llVouch?.visibility = View.VISIBLE
                llVouch?.isSelected = true
                tvVouch?.text = "送${data.giveRatio()}%(${showPrice(data.givingForCash)}"
                llGive?.visibility = View.VISIBLE
                tvGivePrice?.text = "+${showPrice(data.givingDreamAmount)}"
            } else {
                llVouch?.visibility = View.GONE
                dream_lin.visibility = View.VISIBLE
            }
        }
        tv_name.text = data.comboName
        // The team rebate row is visible only when userIdentity is exactly 1.
        llTuanRebate.visibility = if (data.userIdentity != null && data.userIdentity == 1) View.VISIBLE else View.GONE
        periodOfValidity.text = "·有效期至 " + data.periodOfValidity
        ToolUtils.setwebSetting(webXq!!) {}
        // The detail web view loads only when isHasContent is 1 and comboContent is non-null. The
        // URL is the API base URL followed by comboContent.
        if (data.isHasContent != null && data.isHasContent == 1) {
            lin_detail_container.visibility = View.VISIBLE
            val comboContent = data.comboContent
            if (comboContent != null) {
                webXq!!.loadUrl(ApiDefine.getBaseUrl() + comboContent)
            }
        }
        GlideUtils.setValue(this, data.shopLogo, ivImg)
        tvName.text = data.shopName
        star.rating = data.shopRank!!
        peoplePrice.text = showPrice(data.averagePrice) + "/人"
        useRules.text = data.useRules
        tvAddress.text = data.province + data.city + data.district + data.address
        setPromoteLayout()
        llLayout.visibility = View.VISIBLE
    }

    private fun setPromoteLayout() {
        ivCollectStatus.isSelected = life!!.isCollect == 1
        // An isOnSale of 0 disables collect, buy and rebate. Otherwise they are disabled only when
        // participation is 2, and stay enabled in every other case.
        if (life!!.isOnSale == null || life!!.isOnSale != 0) {
            if (life!!.participation != null && life!!.participation == 2) {
                llPromoteCollect.isEnabled = false
                llBuySelf.isEnabled = false
                llPromoteRebate.isEnabled = false
            }
        } else {
            llPromoteCollect.isEnabled = false
            llBuySelf.isEnabled = false
            llPromoteRebate.isEnabled = false
        }
        // Each commission is converted to Double and formatted by showPrice. The summary line
        // reuses the talented money commission plus gainCashExchange.
        tvXian.text = showPrice(life!!.talentedMoneyCommission?.toDouble())
        tvDui.text = showPrice(life!!.talentedExchangeCommission?.toDouble())
        tvDi.text = showPrice(life!!.talentedCashCommission?.toDouble())
        tvTuanXian.text = showPrice(life!!.regimentalMoneyCommission?.toDouble())
        tvTuanDui.text = showPrice(life!!.regimentalExchangeCommission?.toDouble())
        tvTuanDi.text = showPrice(life!!.regimentalCashCommission?.toDouble())
        tvPromotion.text = "赚" + showPrice(life!!.talentedMoneyCommission?.toDouble()) + "元 + " + showPrice(life!!.gainCashExchange) + "礼金"
    }


    //收藏成功
    fun promoteGoodsCollectSuccess(isCollect: Int) {
        // Writes the new state into life so the back handlers return it.
        life!!.isCollect = isCollect
        ivCollectStatus.isSelected = (isCollect == 1)
        ToastUtil.showToast(if (isCollect == 1) "已收藏" else "已取消收藏")
    }
    //endregion

    var bannerList = arrayListOf<String>()
    //加载Baner
    private fun initBaner() {
        val indicator = RectangleIndicator(this)
        mBannerAfdapter = MainBannerAfdapter(bannerList, this)
        // Adds 35 px of bottom padding to the indicator.
        indicator.setPadding(0, 0, 0, 35)
        (banner as Banner<String, MainBannerAfdapter>).setAdapter(mBannerAfdapter!!)
                .setCurrentItem(3, false)
                .setLoopTime(2000L)
                .setBannerRound(10f)
                // 指示器
                .setIndicator(indicator)
        // Banner clicks are accepted but do nothing.
        banner.setOnBannerListener { data, position -> }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Sets the collect-status result before the default back handling finishes the activity,
        // mirroring ivBack.
        if (keyCode == KeyEvent.KEYCODE_BACK && life != null)
            setResult(RESULT_OK, android.content.Intent().putExtra("collect_status", life!!.isCollect))

        return super.onKeyDown(keyCode, event)
    }
}
