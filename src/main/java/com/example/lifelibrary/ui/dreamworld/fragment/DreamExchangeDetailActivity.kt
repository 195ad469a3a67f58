/*
 * Shows one exchange order. initView reads "orderId" from the intent (default 0), and initData
 * sends it as "ids" to exchangeGoodsDetails, so initView must run first. getExchangeSuccess maps
 * status to a label and type to one of two ConstraintLayout sections. It then fills the image and
 * the shared fields, and only then calls show().
 */
package com.example.lifelibrary.ui.dreamworld.fragment

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.dreamworld.ExchangeGoodsDetailsBean
import com.example.lifelibrary.presenter.dreamworld.ExchangeGoodsDetailPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.XImageView

class DreamExchangeDetailActivity : BaseActivity<DreamExchangeDetailActivity, ExchangeGoodsDetailPresenter>() {

    /**
     * Holds 0 until initView reads the intent; initData sends whatever value it holds at that
     * point.
     */
    var orderId = 0
    override fun getLayout(): Int {
        return R.layout.activity_dream_exchange_detail
    }

    override fun initPresenter(): ExchangeGoodsDetailPresenter {
        return ExchangeGoodsDetailPresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("兑换详情")
        orderId = intent.getIntExtra("orderId", 0)
    }

    override fun initData() {
        super.initData()
        var param = HashMap<String, Any>()
        param.set("ids", orderId)
        mPresenter!!.exchangeGoodsDetails(param)
    }

    /**
     * data must be non-null, because the !! on status throws otherwise.
     */
    fun getExchangeSuccess(data: ExchangeGoodsDetailsBean.DataBean?) {
        // A status other than 1, 2 or 3 leaves the style text unchanged.
        when (data!!.status) {
            1 -> {
                findViewById<TextView>(R.id.style).text = "兑换成功"
            }
            2 -> findViewById<TextView>(R.id.style).text = "已发货"
            3 -> findViewById<TextView>(R.id.style).text = "已完成"
        }

        // Type 0 shows the shipping section "type" with logistics number and recipient. Type 1
        // shows section "type1" with the service code. Any other type hides both and sets only the
        // name.
        when (data.type) {
            0 -> {
                findViewById<TextView>(R.id.tvName).text = data.goodsName
                findViewById<ConstraintLayout>(R.id.type).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.type1).visibility = View.GONE
                // A null or empty logistics number shows placeholder text instead.
                findViewById<TextView>(R.id.orderNum).text = if (data.logisticsNo == null||data.logisticsNo.isEmpty()) "暂无物流单号" else data.logisticsNo
                findViewById<TextView>(R.id.tvNickname).text = data.person
                findViewById<TextView>(R.id.tvPhone).text = data.phone
                // The address parts are joined directly, with no separator between them.
                findViewById<TextView>(R.id.tvAddr).text = data.province+data.city+data.area+data.detail
            }
            1 -> {
                findViewById<TextView>(R.id.tvName).text = data.goodsName
                findViewById<ConstraintLayout>(R.id.type).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.type1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.quanNum).text = data.serviceCode
            }
            else -> {
                findViewById<TextView>(R.id.tvName).text = data.goodsName
                findViewById<ConstraintLayout>(R.id.type).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.type1).visibility = View.GONE
            }
        }

        GlideUtils.setValue(this, data.originalImg, findViewById<XImageView>(R.id.codeImage))
        // The view ids do not match their contents: num gets dreamAmount, allPrice gets
        // createTime, and couponPrice gets serialNumber.
        findViewById<TextView>(R.id.num).text = data.dreamAmount
        findViewById<TextView>(R.id.allPrice).text = data.createTime
        findViewById<TextView>(R.id.couponPrice).text = data.serialNumber
        show()
    }

}
