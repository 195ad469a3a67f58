/*
 * Confirms the exchange of one goods item described by the launching intent's extras. initView
 * fills the page from those extras and wires two clicks: the address row opens AddrActivity for a
 * result, and the pay button asks for confirmation in a dialog before passing addressId and
 * goodsId to ExchangeGoodsPresenter.exchangeGoods. getAddressSuccess stores the chosen address in
 * addressInfo and addressId, which the pay button reads. activityResult feeds it from
 * AddrActivity's reply, and initData asks the presenter for a default address.
 */
package com.example.lifelibrary.ui.luckdraw

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import com.example.lifelibrary.R
import com.example.lifelibrary.presenter.dreamworld.ExchangeGoodsPresenter
import com.example.lifelibrary.view.DialogViews
import com.jallerex.shoplibrary.bean.AddrBean.DataBean
import com.jallerex.shoplibrary.ui.addr.AddrActivity
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import kotlinx.android.synthetic.main.activity_dream_order.*

/**
 * 订单生成页面
 */
class DreamOrderActivity : BaseActivity<DreamOrderActivity, ExchangeGoodsPresenter>() {

    var addressInfo: DataBean? = null
    var addressId = ""

    // Read on first access from the pay click handler; a missing extra gives 0, the only value for
    // which an address is required before paying.
    private val type by lazy { intent.getIntExtra("type", 0) }
    override fun getLayout(): Int {
        return R.layout.activity_dream_order
    }

    override fun initPresenter(): ExchangeGoodsPresenter {
        return ExchangeGoodsPresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().tvTitle!!.text = "确认订单"
        show()

        // 商品信息
        val goodsId = intent.getIntExtra("goodsId", 0)
        val goodsName = intent.getStringExtra("goodsName")
        val banner = intent.getStringExtra("banner")
        val dreamAmount = intent.getStringExtra("dreamAmount")
        val specGoodPriceId = intent.getStringExtra("specGoodPriceId")

        // banner 可能是以逗号分隔的多张图片，只取第一张
        if (banner!!.indexOf(",") == -1) {
            // With no comma, the whole string is used as one image; with "a.jpg,b.jpg" the else
            // branch loads only "a.jpg".
            GlideUtils.setValue(this, banner, ivPhoto)
        } else {
            val bannerList = banner.split(",")
            GlideUtils.setValue(this, bannerList[0], ivPhoto)
        }

        goodsnama.text = goodsName
        money.text = dreamAmount
        tvZongPrices.text = dreamAmount

        tvPay.setOnClickListener {
            if (type == 0) {
                // addressId starts empty and is set only in getAddressSuccess, so with type 0
                // paying is blocked until an address has arrived.
                if (addressId.isEmpty()) {
                    ToastUtil.showToast("请选择收货地址")
                    return@setOnClickListener
                }
            }

            // Nothing is sent until the sure button is pressed; the map then carries addressId,
            // which is still empty when type is not 0 and no address was chosen.
            DialogViews.showNomalDialog(this, "提示", "您确定要兑换该件商品么？", mCancel = "再想想", mSure = "确定兑换",

                mSureListener = {
                    val hashMap = HashMap<String, Any>()
                    hashMap["addressId"] = addressId
                    hashMap["goodsId"] = goodsId

                    mPresenter!!.exchangeGoods(hashMap)
                })
        }

        clAddr.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            // type 1 is passed to AddrActivity; its reply comes back through activityResult below.
            this.toActivityResult(AddrActivity::class.java, bundle)
        }
    }

    override fun initData() {
        super.initData()
        mPresenter!!.defaultAddress()
    }

    // Shows the response's message and closes the page.
    fun getExchangeSuccess(data: BaseBean) {
        ToastUtil.showToast(data.message)
        finish()
    }

    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        // Other result codes leave the current address unchanged.
        if (result?.resultCode == RESULT_OK) {
            val addrData = result.data!!

            // The key "addr" has to match the extra AddrActivity returns; a missing extra leaves
            // the current address as it was.
            val info = addrData.getSerializableExtra("addr")
            if (info != null) {
                getAddressSuccess(info as DataBean)
            }
        }
    }

    // Keeps the whole bean in addressInfo and only its id, as text, in addressId, which the
    // exchange request sends.
    fun getAddressSuccess(data: DataBean) {
        addressInfo = data

        if (data == null) {
            return
        }else{
            addressId = data.addressId.toString()
            // INVISIBLE hides the empty-address prompt while keeping its space in the layout.
            llAddrNull.visibility = View.INVISIBLE

            tvAddr?.let {
                // The parts are concatenated with no separator, so province, city, district and
                // street run together as one string.
                it.text = data!!.province + data.city + data.district + data.detailAddress
            }

            tvMobile?.let {
                it.text = data!!.consignee + "    " + StringUtils.showPhone(data!!.mobile)
            }
        }
    }
}
