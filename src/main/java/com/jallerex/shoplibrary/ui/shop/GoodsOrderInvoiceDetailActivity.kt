/*
 * Shows the invoice recorded for one order and lets the user view or download its image. initData
 * asks the presenter for the detail by orderId, and getSuccess fills the views from the returned
 * bean. The company block is shown only for a non-personal header, and the issued block only once
 * submitTime is set. The photo field links getSuccess to the two click handlers, holding the image
 * address they view and download.
 */
package com.jallerex.shoplibrary.ui.shop

import android.os.Environment
import android.view.View
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.InvoiceBean
import com.jallerex.shoplibrary.presenter.shop.GoodsOrderInvoiceDetailPresenter
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.DownloadUtil
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.activity_goods_order_invoice_detail.*
import java.io.File

class GoodsOrderInvoiceDetailActivity : BaseActivity<GoodsOrderInvoiceDetailActivity, GoodsOrderInvoiceDetailPresenter>() {

    private val orderId by lazy {
        intent.getStringExtra("orderId") ?: ""
    }
    /**
     * Stays empty until getSuccess finds a non-empty submitTime.
     */
    var photo = ""

    override fun getLayout(): Int = R.layout.activity_goods_order_invoice_detail

    override fun initPresenter(): GoodsOrderInvoiceDetailPresenter = GoodsOrderInvoiceDetailPresenter()

    override fun initData() {
        super.initData()
        mPresenter?.goodsOrderInvoiceDetail(orderId)
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("发票详情")
        ivPhoto?.setOnClickListener {
            GlideUtils.showPhoto(this, photo)
        }

        tv_down_load?.setOnClickListener {
            ToastUtil.showToast(photo)
            // Files are saved under a "milanix/" folder at the root of external storage.
            val destFileDir = Environment.getExternalStorageDirectory().toString() + File.separator + "milanix/"
            // The file name is the part after the last slash, e.g. "x/y/inv.jpg" gives "inv.jpg";
            // with no slash, lastIndexOf returns -1, so the index becomes 0 and the whole string
            // is used.
            DownloadUtil.get().download(photo, destFileDir, photo.substring(photo.lastIndexOf("/") + 1), object : DownloadUtil.OnDownloadListener {
                override fun onDownloadSuccess(file: File) {
                    ToastUtil.showToast("下载成功")
                }

                // Progress and failure are ignored, so a failed download shows no message.
                override fun onDownloading(progress: Int) {

                }

                override fun onDownloadFailed(e: Exception) {

                }

            })

        }
    }

    fun getSuccess(data: InvoiceBean.DataBean) {
        tvType?.text = if (data.invoiceType == 1) "普通发票" else "增值税专用发票"
        tvNameType?.text = if (data.lookUpType == 1) "个人" else "企业"
        tvName?.text = data.invoiceLookUp
        tvTime?.text = data.createTime
        // Any lookUpType other than 1 is treated as a company, which fills and shows the tax and
        // bank rows.
        if (data.lookUpType != 1) {
            clCompany?.visibility = View.VISIBLE
            tvCode?.text = data.taxpayerIdentificationNumber
            tvBank?.text = data.bankName
            tvCardNum?.text = data.bankAccount
            tvRegistAddr?.text = data.registeredAddress
            tvRegistMobile?.text = data.registeredPhone
        } else {
            clCompany?.visibility = View.GONE
        }

        tvOrderSn?.text = data.orderSn
        tvOrderTime?.text = data.orderTime
        tvOrderPrice?.text = "¥" + showPrice(data.totalAmount)
        // The status text comes from stateMap keyed by orderStatus; a status missing from the map
        // leaves the text null.
        tvOrderState?.text = ShopUtils.stateMap[data.orderStatus]

        if (data.submitTime.isNullOrEmpty().not()) {
            clOpen?.visibility = View.VISIBLE
            tvOpenTime?.text = data.submitTime
            // Calling toString on a null img yields the text "null", so photo is never null after
            // this line.
            photo = data.img.toString()
            GlideUtils.setValue(this, photo, ivPhoto!!)
        } else {
            clOpen?.visibility = View.GONE
        }

        // The download button's visibility follows img alone, independent of the submitTime check
        // above.
        if (data.img == null)
            tv_down_load?.visibility = View.GONE
        else {
            tv_down_load?.visibility = View.VISIBLE
        }
        show()
    }
}
