/*
 * Collects an after-sales refund request for one order item and passes it to
 * GoodsRefundApplyPresenter. The order ids and price come from intent extras. initView shows the
 * price, a live length counter for the description and an image grid backed by listImg. Reasons
 * come from ShopUtils when isJdOrder is 0; otherwise the presenter is asked for them when the
 * reason field is tapped. Submitting needs a chosen reason and at least one image, then sends a
 * field map plus the image files to the presenter.
 */
package com.jallerex.shoplibrary.ui.shop

import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.entity.LocalMedia
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.RefundReasonBean
import com.jallerex.shoplibrary.presenter.shop.GoodsRefundApplyPresenter
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.adapter.ImgAddAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.FileUtils
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.absValue
import com.jallerex.yunlibrary.tools.setEdit
import com.jallerex.yunlibrary.tools.setViewClick

import java.io.File

/*
 * 申请售后
 */
class GoodsRefundApplyActivity : BaseActivity<GoodsRefundApplyActivity,GoodsRefundApplyPresenter>() {
    /**
     * A missing extra reads as 0, so the order takes the local reason list and gets no extra
     * submit fields.
     */
    private val isJdOrder by lazy { intent.getIntExtra("isJdOrder",0) } // 1=京东
    private val orderId by lazy { intent.getStringExtra("orderId") ?: ""}
    private val addressId by lazy { intent.getStringExtra("addressId") ?: "" }
    private val orderGoodsId by lazy { intent.getStringExtra("orderGoodsId") ?: ""}
    private val price by lazy { intent.getStringExtra("price") ?: "" }
    /**
     * While this is null or empty, tapping the reason field asks the presenter for reasons instead
     * of opening the picker.
     */
    var reasonList: List<String>? = null // 理由列表
    private var listImg = arrayListOf<LocalMedia>()

    override fun getLayout(): Int {
        return R.layout.activity_goods_refund_apply
    }

    override fun initPresenter(): GoodsRefundApplyPresenter {
        return GoodsRefundApplyPresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("退款售后")
        var tvPrice = findViewById<TextView>(R.id.tvPrice)
        tvPrice?.text = price
        var etContent = findViewById<EditText>(R.id.etContent)
        etContent?.let { setEdit(it){obj ->
            findViewById<TextView>(R.id.tvNum)?.text = "${obj.toString().length}/200"
        } }
        var adapter = ImgAddAdapter(this,3,listImg)
        findViewById<RecyclerView>(R.id.recyclerImg)?.adapter = adapter
        // The adapter hands back its list on each click, and listImg is replaced so the submit
        // checks and file collection see the current images.
        adapter.setOnItemClickListener { obj, position ->
            listImg = obj as ArrayList<LocalMedia>
        }
        // Any non-zero isJdOrder leaves reasonList null, so reasons are fetched by orderId on the
        // first tap.
        if (isJdOrder == 0) reasonList = ShopUtils.orderRefundReason
        show()
    }

    override fun onClick() {
        super.onClick()
        setViewClick(click@{
            when(it){
                findViewById<TextView>(R.id.tvReason)->{ // 退款原因
                    if (reasonList.isNullOrEmpty()) mPresenter?.goodsOrderRefundReason(orderId)
                    else showReason()
                }
                findViewById<TextView>(R.id.tvSure)->{
                    // When isRequest is true, the tap does nothing.
                    if (!isRequest) {
                        // -1 means no reason has been picked in the dialog yet.
                        if (reasonPos == -1){
                            ToastUtil.showToast("请选择退款原因")
                            return@click
                        } else if(listImg.isEmpty()){
                            ToastUtil.showToast("请上传退款凭证")
                            return@click
                        } else {
                            val fileList: ArrayList<File> = ArrayList()
                            if (listImg.isNotEmpty()) {
                                for (b in listImg) {
                                    // Each picked media item becomes a path and then a File, in
                                    // the same order as listImg.
                                    val imgPath = GlideUtils.getpath(b)
                                    val file = FileUtils.getFileByPath(imgPath)
                                    fileList.add(file)
                                }
                            }
                            val map = hashMapOf<String, Any>()
                            // Only when isJdOrder is 1 are these fields added. applyReasonId comes
                            // from reasons at the same index as reasonList, so both lists must be
                            // in the same order. The id is left out when it is null.
                            if(isJdOrder == 1){
                                map["addressId"] = addressId
                                reasons[reasonPos].applyReasonId?.let { id -> map["applyReasonId"] = id }
                                map["applyReasonName"] = reasonList!![reasonPos]
                                map["orderId"] = orderId
                            }
                            map["orderGoodsId"] = orderGoodsId
                            // The reason is sent as its display text. For example, reasonPos 2
                            // sends reasonList[2].
                            map["refundReason"] = reasonList!![reasonPos]
                            map["refundDescribe"] = absValue(findViewById<EditText>(R.id.etContent)!!)
                            mPresenter?.goodsOrderRefundApply(map,fileList)
                        }
                    }
                }
            }
        },true,findViewById<TextView>(R.id.tvReason)!!,findViewById<TextView>(R.id.tvSure)!!)
    }

    /**
     * Stays -1 until the dialog reports a choice, then indexes both reasonList and reasons.
     */
    var reasonPos = -1
    var reasons : List<RefundReasonBean.DataBean> = listOf()
    fun showReason(){
        reasonList?.let { list->
            ShopDialogViews.refundReason(this,list,reasonPos){
                reasonPos = it
                findViewById<TextView>(R.id.tvReason)?.text = list[reasonPos]
            }
        }
    }
}
