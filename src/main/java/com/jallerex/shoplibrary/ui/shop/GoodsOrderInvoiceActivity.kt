/*
 * Collects invoice details for one order and submits them through the presenter. The activity
 * keeps two choices, invoiceType and lookUpType, which the click handlers change and which are
 * sent with the typed field values when the confirm view is tapped. Choosing the personal header
 * hides the company block and choosing the company header shows it, and both choices clear the
 * name field.
 */
package com.jallerex.shoplibrary.ui.shop

import android.view.View
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.presenter.shop.GoodsOrderInvoicePresenter
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.absValue
import com.jallerex.yunlibrary.tools.setViewClick
import kotlinx.android.synthetic.main.activity_goods_order_invoice.*

class GoodsOrderInvoiceActivity : BaseActivity<GoodsOrderInvoiceActivity, GoodsOrderInvoicePresenter>() {

    // Read once on first use; a missing extra becomes an empty string, which is passed unchanged
    // to the submit call.
    private val orderId by lazy {
        intent.getStringExtra("orderId") ?: ""
    }

    var invoiceType = 1//发票类型 1普通发票2专票
    private var lookUpType = 1//个人1 公司2

    override fun getLayout(): Int = R.layout.activity_goods_order_invoice

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("发票信息")

        show()
    }

    override fun initPresenter(): GoodsOrderInvoicePresenter = GoodsOrderInvoicePresenter()

    override fun onClick() {
        super.onClick()
        // The personal header starts selected to match lookUpType's starting value of 1.
        ivPersonage?.isSelected = true
        //点击事件
        val onClick: (View) -> Unit = {
            when (it) {
                tvInvoiceType -> ShopDialogViews.invoiceType(this, invoiceType) { type ->
                    invoiceType = type
                    // Any type other than 1 returned by the dialog gets the special invoice label.
                    tvInvoiceType?.text = if (invoiceType == 1) "普通发票" else "增值税专用发票"
                }
                llPersonage -> {
                    lookUpType = 1
                    ivPersonage?.isSelected = true
                    ivCompany?.isSelected = false
                    etName?.hint = "请填写“个人”或您的姓名"
                    // Only the name field is cleared when switching; the company fields keep their
                    // text.
                    etName?.setText(null)
                    clCompany?.visibility = View.GONE
                }
                llCompany -> {
                    lookUpType = 2
                    ivPersonage?.isSelected = false
                    ivCompany?.isSelected = true
                    etName?.hint = "请输入单位名称"
                    etName?.setText(null)
                    clCompany?.visibility = View.VISIBLE
                }
                tvSure -> {
                    // Nothing is sent while isRequest is true. Every field, company ones included,
                    // is passed whichever header is chosen.
                    if (isRequest.not()) {
                        mPresenter?.goodsOrderInvoice(
                            orderId, lookUpType, invoiceType,
                            absValue(etName!!), absValue(etCode!!),
                            absValue(etBank!!), absValue(etCardNum!!),
                            absValue(etRegistAddr!!), absValue(etRegistMobile!!),
                            absValue(etEmail!!)
                        )
                    }
                }
            }
        }
        // Each !! throws if that view is null, so the layout must contain all four views.
        val array = arrayOf(tvInvoiceType!!, llPersonage!!, llCompany!!, tvSure!!)
        setViewClick(onClick, true, *array)
    }
}
