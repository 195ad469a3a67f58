/*
 * Shows one after-sale refund record and the actions a buyer can take on it. initData asks the
 * presenter for the record by the refundId intent extra, and getSuccess takes the result, stores
 * it in refund and sets the text and visibility of each section from its status code. The click
 * handlers in onClick read that stored refund, so copying and calling do nothing until a record
 * has arrived. A CountDownTimer started in getSuccess reloads the record when it ends, and
 * onDestroy cancels it.
 */
package com.jallerex.shoplibrary.ui.shop

import android.os.CountDownTimer
import android.view.View

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.AddrBean
import com.jallerex.shoplibrary.bean.RefundBean
import com.jallerex.shoplibrary.presenter.shop.GoodsRefundDetailPresenter
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.ClipboardUtils
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.absValue
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.activity_goods_order_refund_detail.*

class GoodsRefundDetailActivity :
    BaseActivity<GoodsRefundDetailActivity, GoodsRefundDetailPresenter>() {
    // Holds the last record passed to getSuccess. It is null before the first load, and the click
    // branches check for that.
    var refund: RefundBean.DataBean? = null
    // Read once, on first use. A missing extra becomes an empty string, and that empty string is
    // still sent to the presenter.
    private val refundId: String by lazy { intent.getStringExtra("refundId") ?: "" }
    // Created only for status 1 with a positive expireTime. It is cancelled when a later record no
    // longer qualifies, and on destroy.
    private var timer: CountDownTimer? = null
    override fun getLayout(): Int = R.layout.activity_goods_order_refund_detail
    override fun initPresenter(): GoodsRefundDetailPresenter = GoodsRefundDetailPresenter()
    override fun initData() {
        super.initData()
        ShopDialogViews.adagdd()
        // The timer's onFinish also reaches this, so the record is fetched again after the
        // countdown ends.
        mPresenter?.goodsOrderRefundDetail(refundId)
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("退款售后")
    }

    override fun onClick() {
        super.onClick()
        // This local extension lets the when compare the clicked view by identity against the
        // synthetic layout views.
        fun View.onViewClick(){
            when(this){
                tvLogisticsCodeCopy->{
                    if (refund!=null&&refund?.shippingCode!=null){
                        ClipboardUtils.copyTextSuccess(this@GoodsRefundDetailActivity, refund?.shippingCode!!)
                    }
                }
                tvSubmitLogisticsCode->{
                    // Taps are ignored while isRequest is true. The courier code is read from the
                    // input with absValue at the moment of the tap.
                    if (!isRequest){
                        mPresenter?.goodsOrderRefundCourierNumber(refundId,etLogisticsCode.absValue())
                    }
                }
                tvNumberCopy->{
                    if (refund!=null&&refund?.refundId!=null){
                        ClipboardUtils.copyTextSuccess(this@GoodsRefundDetailActivity, refund?.refundId!!)
                    }
                }
                llService->{
                    // The Elvis return leaves the whole handler when there is no contact number,
                    // so no dialog opens.
                    ShopDialogViews.tel(this@GoodsRefundDetailActivity, "确定拨打客服的电话嘛？", refund?.contactMobile?:return)
                }
                tvInto01->{
                    if (!isRequest){
                        mPresenter?.goodsOrderRefundPlatformApply(refundId)
                    }
                }
                tvInto02->{
                    // The same button deletes or cancels depending on status, matching the label
                    // set in getSuccess: -1 and 4 read as delete record, and every other status
                    // reads as withdraw request.
                    if (!isRequest&&refund?.status!=null){
                        when(refund?.status){
                            -1, 4->{
                                mPresenter?.goodsOrderRefundDel(refundId)
                            }
                            else->{
                                mPresenter?.goodsOrderRefundCancel(refundId)
                            }
                        }
                    }
                }
            }
        }
        // Registers one lambda for all six views, and each click is routed through onViewClick.
        setViewClick({ it.onViewClick() }, true, tvLogisticsCodeCopy,tvSubmitLogisticsCode,
            tvNumberCopy,llService,tvInto01,tvInto02)
    }

    fun getSuccess(data: RefundBean.DataBean) {
        refund = data
        // When status is null, everything inside this check is skipped and those views keep their
        // layout state. The goods and order fields below are filled in either case.
        if (data.status!=null){
            when(data.status){
                -1->{
                    tvState?.text="取消售后"
                    tvStateHint?.text="您已取消售后"
                }
                1->{
                    tvState?.text="请等待商家处理"
                    // For status 1 this is a static remaining-time text, and the timer below
                    // overwrites it every second.
                    if (data.expireTime!=null) tvStateHint?.text="还剩：${ToolUtils.setTime(data.expireTime!!.toLong())}"
                }
                2->{
                    tvState?.text="商家同意退货"
                    tvStateHint?.text="请按照商家地址，将退货商品寄回"
                }
                3->{
                    tvState?.text="等待商家确认收货"
                    tvStateHint?.text="商家收到寄回商品，退款完成"
                }
                4->{
                    tvState?.text="商家退款成功"
                    tvStateHint?.text="退款成功"
                }
                5->{
                    tvState?.text="商家拒绝了您的退款申请"
                    tvStateHint?.text="退款失败，您可以申请平台客服介入"
                }
                6->{
                    tvState?.text="平台客服已介入，正在处理中"
                    tvStateHint?.text="请您耐心等待"
                }
                7->{
                    tvState?.text="客服已经拒绝您的退款申请"
                    tvStateHint?.text="非常抱歉，平台客服已经拒绝您的退款申请"
                }
            }
            if (data.expireTime!=null){
                // expireTime is a count of seconds. For 90, the timer runs 90000 ms with a tick
                // every 1000 ms, and each tick shows millisUntilFinished/1000.
                val expireTime = data.expireTime!!.toInt()
                // Counts down the merchant's handling time and reloads the detail when it runs out
                if (data.status==1&&expireTime>0){
                    timer = object : CountDownTimer((expireTime*1000).toLong(), 1000){
                        override fun onTick(millisUntilFinished: Long) {
                            tvStateHint?.text="还剩：${ToolUtils.setTime1(millisUntilFinished/1000)}"
                        }
                        override fun onFinish() {
                            initData()
                        }
                    }
                    timer?.start()
                }else{
                    // Any other status, or a zero or negative time, stops a countdown left over
                    // from an earlier record.
                    timer?.cancel()
                }
            }
            // The three refund hint lines are hidden for status -1, and for status 4 when
            // refundType is 0. Otherwise their text depends on status.
            if (data.status==-1||(data.status==4&&data.refundType!=null&&data.refundType==0)){
                tvRefundState?.visibility= View.GONE
                tvRefundHint01?.visibility= View.GONE
                tvRefundHint02?.visibility= View.GONE
            }else{
                tvRefundState?.visibility= View.VISIBLE
                tvRefundHint01?.visibility= View.VISIBLE
                tvRefundHint02?.visibility= View.VISIBLE
                when(data.status){
                    1->{
                        tvRefundState?.text="您已成功发起退款申请，请耐心等待商家处理"
                        tvRefundHint01?.text="商家同意后，请按照给出的退货地址退货 并填写退货运单号"
                        tvRefundHint02?.text="如果商家拒绝，您可以修改退款申请后再次发起，商家会重新处理如果商家超时未处理，退货申请将达成，请按系统给出的退货地址退货即可"
                    }
                    2,3,4->{
                        tvRefundState?.text="商家同意退货 请填写寄回商品信息"
                        if (data.shopAddressDto!=null) {
                            val addressDto: AddrBean.DataBean? =data.shopAddressDto
                            tvRefundHint01?.text = "收件人：${addressDto?.consignee}"
                            // The recipient and address come from shopAddressDto. When it is null,
                            // the hint lines keep their earlier text.
                            tvRefundHint02?.text = "退货地址：${addressDto?.consignee}，  ${addressDto?.mobile},  ${addressDto?.province}${addressDto?.city}${addressDto?.district}${addressDto?.detailAddress}"
                        }
                    }
                    else->{
                        tvRefundState?.text="退款失败 商家拒绝了退款申请"
                        tvRefundHint01?.text="您可以点击平台客服介入 解决退款申请"
                        tvRefundHint02?.text="您可以修改退款申请后再次发起，商家会重新处理如果商家超时未处理，退货申请将达成，请按系统给出的退货地址退货即可"
                    }
                }
            }
            // The logistics number is shown only for status 3 or 4 with refundType 1. The input
            // row for submitting a number appears only for status 2.
            if ((data.status==3||data.status==4)&&data.refundType!=null&&data.refundType==1){
                clLogistics?.visibility= View.VISIBLE
                tvLogisticsCode?.text=data.shippingCode
            }else{
                clLogistics?.visibility= View.GONE
            }
            llLogisticsSubmit?.visibility= if (data.status==2)View.VISIBLE else View.GONE
            if (data.status==4){
                clRefundSuccess.visibility= View.VISIBLE
                tvPayType?.text="退回到${data.payName}"
                tvRefundPrice?.text=showPrice(data.refundMoney)
            }else{
                clRefundSuccess.visibility= View.GONE
            }
            if (data.status==5||data.status==6||data.status==7){
                llRefundRefuse?.visibility= View.VISIBLE
                tvRefuseReason?.text=data.refuseReason
            }else{
                llRefundRefuse?.visibility= View.GONE
            }
            // INVISIBLE keeps tvInto01's space in the layout for -1, 1, 4 and 6, while GONE
            // removes it for the other statuses. Only status 5 shows the button.
            tvInto01?.visibility = when(data.status){
                -1,1,4->View.INVISIBLE
                5->View.VISIBLE
                6->View.INVISIBLE
                else->View.GONE
            }
            tvInto02?.visibility = when(data.status){
                -1,1,4, 5,6->View.VISIBLE
                else->View.GONE
            }
            tvInto02?.text= if (data.status==-1||data.status==4)"删除记录" else "撤销申请"
        }
        val originalImg = data.originalImg
        GlideUtils.setValue(this,originalImg, ivPhoto)
        tvTitle?.text = data.goodsName
        tvSpec?.text = data.specKeyName
        tvNum?.text="x${data.goodsNumber}"
        tvPrice?.text = showPrice(data.goodsPrice)
        tvPayPrice?.text = "￥"+showPrice(data.totalPrice)
        tvReason?.text=data.refundReason
        tvRefundPrices?.text="￥"+showPrice(data.refundMoney)
        tvTime?.text=data.createTime
        tvNumber?.text=data.orderSn
        if (data.refundDescribe!=null){
            // A null description leaves tvDesc untouched, while an empty one shows a placeholder.
            tvDesc?.text=if (data.refundDescribe!!.isNotEmpty())data.refundDescribe else "暂无"
        }
        show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so that onFinish cannot call initData after the activity is
        // destroyed.
        timer?.cancel()
    }
}
