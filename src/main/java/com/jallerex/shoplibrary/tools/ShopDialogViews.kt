/*
 * Builds the shop's dialogs on top of DialogViews: each function inflates a layout, wires its
 * views, and reports the user's choice through a callback, closing the dialog itself. The largest,
 * goodsSpec, keeps the chosen SKU, stock and quantity in Ref holders shared with
 * GoodsSpecSelectListener, so the listener's changes and this function's buttons see the same
 * values. The share functions read the saved user id and build poster actions. shopType hands its
 * two adapters to select actions. The only state kept between calls is onClickListener, which the
 * limit dialog's confirm button uses.
 */
package com.jallerex.shoplibrary.tools

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.FreightAdapter
import com.jallerex.shoplibrary.adapter.GoodsLimitAdapter
import com.jallerex.shoplibrary.adapter.RefundReasonAdapter
import com.jallerex.shoplibrary.adapter.ShopTypeFirstAdapter
import com.jallerex.shoplibrary.adapter.ShopTypeSecondAdapter
import com.jallerex.shoplibrary.adapter.SpecFilterAdapter
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.shoplibrary.bean.FreightBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.GoodsOrderConfirmBean
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews
import kotlin.jvm.internal.Ref

/**
 * 商城弹窗：规格选择、分享、拨打电话、备注、限购、运费说明、发票类型、退款原因、店铺分类
 */
object ShopDialogViews {

    /**
     * The single callback used by the purchase-limit dialog's confirm button.
     */
    interface OnClickListener {
        fun onControlClicked()
    }

    /**
     * Stored on the object, so it outlives any one page, and whoever set it last receives every
     * later confirmation.
     */
    private var onClickListener: OnClickListener? = null

    //限购弹窗的返回按钮
    fun setOnClickListener(l: OnClickListener) {
        onClickListener = l
    }

    fun adagdd() {
    }

    /**资产说明*/
    fun assetDescrip(activity: Activity?) {
        // Does nothing when no activity is given.
        activity ?: return
        DialogViews.showDialogHint(
            activity, "资产说明",
            "可用价值：购物时可抵扣的生活费\n梦想专享钻石：可用于梦想兑换",
            "", "我知道了"
        ) {}
    }

    /**确认后拨打电话*/
    fun tel(activity: Activity, title: String, mobile: String) {
        DialogViews.showDialogHint(activity, title, mobile, "取消", "拨打") {
            // Only 1, the dial button, places the call.
            if (it == 1) ToolUtils.call(activity, mobile)
        }
    }

    /**分享套餐*/
    fun shareCombo(activity: Activity, item: PromoteGoodsBean.DataBean, isPromote: Boolean) {
        // Only the first comma-separated banner image is used, and a null banner passes null. The
        // label price comes from price.
        ShareComboPosterAction(
            item, userId(), isPromote, activity,
            item.comboBanner?.split(",")?.firstOrNull(),
            activeText(item, item.price?.toDoubleOrNull()), item.type ?: 0
        ).invoke()
    }

    /**分享商品*/
    fun shareGoods(activity: Activity, item: PromoteGoodsBean.DataBean, itemId: Int?, isPromote: Boolean) {
        // Unlike shareCombo, the label price comes from shopPrice and no image is passed.
        ShareGoodsPosterAction(
            item, userId(), isPromote, itemId, activity,
            activeText(item, item.shopPrice?.toDoubleOrNull()), item.type ?: 0
        ).invoke()
    }

    /**
     * Empty when no user id is saved.
     */
    private fun userId(): String = SpUtils.getInstance().getString(Constants.USERID, "") ?: ""

    //海报上的活动标签：1 抵现 2 赠送 其他 兑换
    private fun activeText(item: PromoteGoodsBean.DataBean, price: Double?): String =
        when (item.type) {
            // Type 1 shows the cash deduction, and type 2 shows the give ratio computed from the
            // passed price. Any other type, null included, shows the integral.
            1 -> "已抵￥${showPrice(item.maxForCash)}"
            2 -> "送${item.giveRatio(price)}%"
            else -> "兑换${showPrice(item.integral)}"
        }

    /**
     * 规格、数量选择
     * type 0 只能立即购买，1 可加入购物车
     * callBack 的第一个参数："select" 选了规格，"buy_now" 立即购买，"cart" 加入购物车
     */
    fun goodsSpec(
        activity: Activity, type: Int, spec: GoodsBean.SpecGoodsPriceBean?, goods: GoodsBean.DataBean,
        callBack: (String, GoodsBean.SpecGoodsPriceBean?, Int) -> Unit
    ) {
        val dialog = DialogViews.showDialog(activity, Gravity.BOTTOM, R.style.styleBottom, R.layout.dialog_goods_spec)
        val window = dialog.window!!
        val ivPhoto = window.findViewById<ImageView>(R.id.ivPhoto)
        val tvPrice = window.findViewById<TextView>(R.id.tvPrice)
        val tvUnit = window.findViewById<TextView>(R.id.tvUnit)
        val tvOver = window.findViewById<TextView>(R.id.tvOver)
        val tvSelect = window.findViewById<TextView>(R.id.tvSelect)
        val tvCartAdd = window.findViewById<TextView>(R.id.tvCartAdd)
        val tvBuy = window.findViewById<TextView>(R.id.tvBuy)
        val tvNoGoods = window.findViewById<TextView>(R.id.tvNoGoods)
        val llVouch = window.findViewById<LinearLayout>(R.id.llVouch)
        val tvDX = window.findViewById<TextView>(R.id.tvDX)
        val tvVouch = window.findViewById<TextView>(R.id.tvVouch)
        val llGive = window.findViewById<LinearLayout>(R.id.llGive)
        val ivNoShow = window.findViewById<ImageView>(R.id.ivNoShow)
        val tvGivePrice = window.findViewById<TextView>(R.id.tvGivePrice)
        val tvNum = window.findViewById<TextView>(R.id.tvNum)

        val listSpec = goods.filterSpec ?: listOf()
        val listPrice = goods.specGoodsPrice ?: listOf()
        //重新计算每个规格项的组合
        listSpec.forEach { group ->
            group.specList?.forEach {
                // Clears selection and stock markers that may remain on these objects from an
                // earlier opening of the dialog, before getSpec() recomputes them.
                it.isSelect = false
                it.isHaveSku = -1
                it.specs?.clear()
            }
        }
        goods.getSpec()

        // The Ref holders let GoodsSpecSelectListener replace the chosen SKU, stock and quantity
        // while the buttons below read the current values.
        val specPrice = Ref.ObjectRef<GoodsBean.SpecGoodsPriceBean?>()
        // A spec passed in wins, and goods without spec groups use the first price entry.
        // Otherwise nothing is chosen until the user picks.
        specPrice.element = spec ?: if (listSpec.isEmpty()) listPrice.firstOrNull() else null
        val inventoryCount = Ref.IntRef()
        // Stock comes from the chosen SKU, else from the goods, else 0; 0 shows the item as sold
        // out.
        inventoryCount.element = specPrice.element?.inventoryCount ?: goods.inventoryCount ?: 0
        // The starting quantity is the minimum purchase but never below 1; e.g. minSimBuy null or
        // 0 gives 1, and 3 gives 3.
        val minNum = Math.max(1, goods.minSimBuy ?: 0)
        val num = Ref.IntRef()
        num.element = minNum
        tvNum.text = num.element.toString()
        // Handed to the listener; this function never reads it.
        val flagClick = Ref.ObjectRef<String?>()

        GlideUtils.setValue(activity, specPrice.element?.specImg ?: goods.originalImg, ivPhoto)
        // Type 3 hides the unit and shows the integral as its price, type 1 shows totalPrice, and
        // other types show shopPrice.
        tvUnit.visibility = if (goods.type == 3) View.GONE else View.VISIBLE
        tvPrice.text = showPrice(
            when (goods.type) {
                1 -> goods.totalPrice
                3 -> goods.integral
                else -> goods.shopPrice
            }
        )
        llVouch.visibility = View.GONE
        llGive.visibility = View.GONE
        tvSelect.text = if (specPrice.element?.keyName.isNullOrEmpty()) "请选择规格" else "已选：${specPrice.element?.keyName}"
        // With no stock, both buttons are hidden and the sold-out notices shown; type 0 hides
        // add-to-cart in every case.
        val soldOut = inventoryCount.element <= 0
        tvOver.visibility = if (soldOut) View.VISIBLE else View.INVISIBLE
        tvNoGoods.visibility = if (soldOut) View.VISIBLE else View.GONE
        tvCartAdd.visibility = if (soldOut || type == 0) View.GONE else View.VISIBLE
        tvBuy.visibility = if (soldOut) View.GONE else View.VISIBLE

        // One slot per spec group, handed to the listener.
        val arr = IntArray(listSpec.size)
        val adapterSpec = SpecFilterAdapter(activity, listSpec)
        window.findViewById<RecyclerView>(R.id.recyclerFilter).adapter = adapterSpec
        adapterSpec.setOnItemClickListener(
            GoodsSpecSelectListener(
                listSpec, adapterSpec, specPrice, listPrice, inventoryCount, goods, activity,
                ivPhoto, tvPrice, tvOver, tvSelect, callBack, num, arr, tvCartAdd, tvBuy, tvNoGoods,
                tvUnit, llVouch, tvDX, tvVouch, llGive, ivNoShow, tvGivePrice, flagClick
            )
        )
        if (type == 0) {
            tvCartAdd.visibility = View.GONE
        }
        //选中已选规格，没有时选中默认规格
        val selected = specPrice.element ?: listPrice.firstOrNull { it.isDefault == "1" }
        // Runs only when the goods have spec groups and the chosen SKU has a specItemKey.
        if (listSpec.isNotEmpty() && !selected?.specItemKey.isNullOrEmpty()) {
            selected!!.spec.forEachIndexed { group, itemId ->
                val index = listSpec.getOrNull(group)?.specList?.indexOfFirst { it.specItemId == itemId } ?: -1
                if (index >= 0) adapterSpec.setSelect(group, index)
            }
            if (type == 0) tvCartAdd.visibility = View.GONE
        }

        //数量：不少于起购数，不超过库存和单次限购
        window.findViewById<View>(R.id.tvReduce).setOnClickListener {
            // Stops at minNum; e.g. with minNum 2 and a count of 2 it shows a toast instead of
            // going to 1.
            if (num.element <= minNum) {
                ToastUtil.showToast("购买数量不能小于$minNum")
            } else {
                num.element--
                tvNum.text = num.element.toString()
            }
        }
        window.findViewById<View>(R.id.tvAdd).setOnClickListener {
            val maxSimBuy = goods.maxSimBuy ?: 0
            // Stock is checked before the per-order limit, and a maxSimBuy of 0 or null means no
            // limit; e.g. with stock 5 and limit 3 the count stops at 3 with the limit toast.
            if (num.element >= inventoryCount.element) {
                ToastUtil.showToast("库存不足")
            } else if (maxSimBuy > 0 && num.element >= maxSimBuy) {
                ToastUtil.showToast("购买数量不能大于$maxSimBuy")
            } else {
                num.element++
                tvNum.text = num.element.toString()
            }
        }

        // Shared by both buttons. Goods with spec groups need a SKU id, and stock is checked again
        // because the listener may have changed it after the quantity was set. The dialog closes
        // before the callback runs.
        val submit: (String) -> Unit = { action ->
            if (listSpec.isNotEmpty() && specPrice.element?.specGoodPriceId.isNullOrEmpty()) {
                ToastUtil.showToast("请选择规格")
            } else if (inventoryCount.element < num.element) {
                ToastUtil.showToast("库存不足")
            } else {
                dialog.dismiss()
                callBack(action, specPrice.element, num.element)
            }
        }
        tvCartAdd.setOnClickListener { submit("cart") }
        tvBuy.setOnClickListener { submit("buy_now") }
        window.findViewById<View>(R.id.ivClose).setOnClickListener { dialog.dismiss() }
    }

    /**订单备注*/
    fun goodsRemark(activity: Activity, remark: String, callBack: (String) -> Unit) {
        val dialog = DialogViews.showDialogCert(activity, Gravity.BOTTOM, R.style.styleBottom, R.layout.dialog_goods_remark)
        val etRemark = dialog.window!!.findViewById<EditText>(R.id.etRemark)
        // The literal text "null" counts as no remark, so it is never placed in the field.
        if (remark != "null") etRemark.setText(remark)
        dialog.window!!.findViewById<View>(R.id.tvSure).setOnClickListener {
            // Returns the trimmed text, which may be empty.
            callBack(etRemark.text.toString().trim())
            dialog.dismiss()
        }
    }

    /**限购商品*/
    fun goodsLimit(activity: Activity, list: List<GoodsOrderConfirmBean.Beyonds>) {
        val dialog = DialogViews.showDialog(activity, Gravity.CENTER, R.style.styleCenter, R.layout.dialog_goods_limit)
        // Back and outside taps are blocked, so the confirm button is the only way out, and it
        // always reaches onClickListener.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.findViewById<RecyclerView>(R.id.recyclerLimit).adapter =
            GoodsLimitAdapter(activity, list.toMutableList())
        dialog.window!!.findViewById<View>(R.id.tvSure).setOnClickListener {
            dialog.dismiss()
            onClickListener?.onControlClicked()
        }
    }

    /**店铺运费说明*/
    fun freightHelp(activity: Activity, list: List<FreightBean.DataBean>) {
        val dialog = DialogViews.showDialog(activity, Gravity.BOTTOM, R.style.styleBottom, R.layout.dialog_freight_help)
        dialog.window!!.findViewById<RecyclerView>(R.id.recyclerFreight).adapter =
            FreightAdapter(activity, list.toMutableList())
        dialog.window!!.findViewById<View>(R.id.tvSure).setOnClickListener { dialog.dismiss() }
    }

    /**发票类型 1普通发票 2增值税专用发票*/
    fun invoiceType(activity: Activity, type: Int, callBack: (Int) -> Unit) {
        val dialog = DialogViews.showDialog(activity, Gravity.BOTTOM, R.style.styleBottom, R.layout.dialog_invoice_type)
        val tvOrdinary = dialog.window!!.findViewById<TextView>(R.id.tvOrdinary)
        val tvVat = dialog.window!!.findViewById<TextView>(R.id.tvVat)
        // A type other than 1 or 2 leaves neither option marked.
        tvOrdinary.isSelected = type == 1
        tvVat.isSelected = type == 2
        tvOrdinary.setOnClickListener {
            callBack(1)
            dialog.dismiss()
        }
        tvVat.setOnClickListener {
            callBack(2)
            dialog.dismiss()
        }
    }

    /**退款原因*/
    fun refundReason(activity: Activity, list: List<String>, pos: Int, callBack: (Int) -> Unit) {
        val dialog = DialogViews.showDialog(activity, Gravity.BOTTOM, R.style.styleBottom, R.layout.dialog_refund_reason)
        val adapterReason = RefundReasonAdapter(activity, list.toMutableList())
        // -1 means no reason is chosen yet.
        adapterReason.pos = pos
        dialog.window!!.findViewById<RecyclerView>(R.id.recyclerReason).adapter = adapterReason
        adapterReason.setOnItemClickListener(RefundReasonSelectListener(adapterReason))
        dialog.window!!.findViewById<View>(R.id.tvSure).setOnClickListener {
            // Confirm is refused while pos is -1; otherwise the chosen position is returned.
            if (adapterReason.pos == -1) {
                ToastUtil.showToast("请选择退款原因")
            } else {
                callBack(adapterReason.pos)
                dialog.dismiss()
            }
        }
    }

    /**
     * 店铺商品分类：index 一级下标，index1 二级下标（-1 表示只选一级）
     */
    fun shopType(
        activity: Activity, index: Int, index1: Int, list: List<CategoryBean.DataBean>,
        callBack: (Int, Int) -> Unit
    ) {
        val dialog = DialogViews.showDialog(activity, Gravity.BOTTOM, R.style.styleBottom, R.layout.dialog_shop_type)
        val tvAll = dialog.window!!.findViewById<TextView>(R.id.tvAll)
        val adapterFirst = ShopTypeFirstAdapter(activity, list.toMutableList())
        adapterFirst.pos = index
        val listSecond = Ref.ObjectRef<ArrayList<CategoryBean.DataBean.ChildrenBean>>()
        // Starts from the children of the current first-level item; an index out of range gives an
        // empty list. The Ref and adapterSecond are both handed to ShopTypeFirstSelectAction.
        listSecond.element = ArrayList(list.getOrNull(index)?.children ?: listOf())
        val adapterSecond = ShopTypeSecondAdapter(activity, listSecond.element)
        adapterSecond.pos = index1
        // All is highlighted when index1 is -1, meaning only a first-level category is chosen.
        tvAll.setTextColor(ContextCompat.getColor(activity, if (index1 == -1) R.color.mainColor else R.color.font2))
        dialog.window!!.findViewById<RecyclerView>(R.id.recyclerFirst).adapter = adapterFirst
        dialog.window!!.findViewById<RecyclerView>(R.id.recyclerSecond).adapter = adapterSecond
        adapterFirst.setOnItemClickListener(ShopTypeFirstSelectAction(adapterFirst, list, listSecond, adapterSecond))
        adapterSecond.setOnItemClickListener(
            ShopTypeSecondSelectAction(tvAll, activity, adapterSecond, callBack, adapterFirst, dialog)
        )
        tvAll.setOnClickListener {
            // All reports only when a first-level item is chosen, and passes -1 as the second
            // index.
            if (adapterFirst.pos >= 0) {
                callBack(adapterFirst.pos, -1)
                dialog.dismiss()
            }
        }
    }
}
