/*
 * Handles taps on goods spec options. The tapped option becomes the only selection in its group,
 * and arr records that choice with one slot per group, where 0 means none. Every option is then
 * rechecked for whether some listed combination still fits the other groups' choices. Next it
 * looks for the price entry whose key equals the joined selected ids and writes that entry, its
 * stock and its price texts into the shared Ref holders and views. With no match it builds a
 * placeholder from the goods itself, and both paths end by calling callBack with "select", the
 * entry and num.
 */
package com.jallerex.shoplibrary.tools

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.SpecFilterAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.showPrice
import kotlin.jvm.internal.Ref

/**
 * Results leave through the Ref holders, so whoever passed them in sees the chosen entry, the
 * stock and the click flag; num is only read. arr is indexed by group, so it needs one slot per
 * entry of listSpec.
 */
internal class GoodsSpecSelectListener(
    private val listSpec: List<GoodsBean.FilterSpecBean>,
    private val adapterSpec: SpecFilterAdapter,
    private val specPrice: Ref.ObjectRef<GoodsBean.SpecGoodsPriceBean?>,
    private val listPrice: List<GoodsBean.SpecGoodsPriceBean>,
    private val inventoryCount: Ref.IntRef,
    private val goods: GoodsBean.DataBean,
    private val activity: Activity,
    private val ivPhoto: ImageView,
    private val tvPrice: TextView,
    private val tvOver: TextView,
    private val tvSelect: TextView,
    private val callBack: (s: String, data: GoodsBean.SpecGoodsPriceBean, num: Int) -> Unit,
    private val num: Ref.IntRef,
    private val arr: IntArray,
    private val tvCartAdd: TextView,
    private val tvBuy: TextView,
    private val tvNoGoods: TextView,
    private val tvUnit: TextView?,
    private val llVouch: LinearLayout,
    private val tvDX: TextView?,
    private val tvVouch: TextView?,
    private val llGive: LinearLayout?,
    private val ivNoShow: ImageView?,
    private val tvGivePrice: TextView?,
    private val flagClick: Ref.ObjectRef<String?>
) : (Any, Int) -> Unit {
    /**
     * Taps whose tag does not start with "spec" are ignored. The tag carries the group index after
     * a comma, so "spec,1" means group 1, and position is the option index inside that group.
     */
    override fun invoke(tag: Any, position: Int) {
        if (tag.toString().startsWith("spec")) { //点击了规格
            val pos = tag.toString().split(",")[1].toInt()//规格的第一级下标
            // Options marked unavailable by the previous recount cannot be picked, and the current
            // selection stays unchanged.
            if (listSpec[pos].specList!![position].isHaveSku == 0) {//没有库存
                ToastUtil.showToast("暂无规格")
            } else {
                listSpec[pos].specList?.forEachIndexed { index: Int, specBean: GoodsBean.FilterSpecBean.SpecBean ->
                    if (index == position) {
                        // Tapping the already selected option clears the group, and arr goes back
                        // to 0, which the recount below treats as matching any value.
                        if (specBean.isSelect!!) {
                            specBean.isSelect = false
                            arr[pos] = 0
                        } else {
                            specBean.isSelect = true
                            arr[pos] = specBean.specItemId.toString().toInt()
                        }
                    } else {
                        // Keeps at most one selected option per group.
                        specBean.isSelect = false
                    }
                }

                // selectedKey joins the selected ids with "_" in group order and must match
                // specItemKey. For example, 12 and 34 give "12_34". selectedNames joins the
                // names with ";" for display.
                var selectedKey = ""
                var selectedNames = ""
                // 拼接已选规格，并按当前选择重新计算每个规格是否还有可用组合
                listSpec.forEachIndexed { groupIndex: Int, group: GoodsBean.FilterSpecBean ->
                    group.specList!!.forEachIndexed { itemIndex: Int, specBean: GoodsBean.FilterSpecBean.SpecBean ->
                        if (specBean.isSelect!!) {
                            selectedKey +=
                                (if (selectedKey.isEmpty()) "" else "_") + specBean.specItemId
                            selectedNames += ((if (selectedNames.isEmpty()) "" else ";") + specBean.specItemName)
                        }
                        // count is the number of combinations in specs that fit both this option
                        // and the current choices of the other groups. Each combination list must
                        // hold at least arr.size entries, one id per group.
                        var count = 0
                        specBean.specs?.forEach { strings: List<String> ->
                            var matchedGroups = 0
                            arr.forEachIndexed { specIndex: Int, itemId: Int ->
                                LogUtil.e("执行了数量ghfgh" + itemId + "," + strings[specIndex] + "," + specBean.specItemId + "," + groupIndex + "," + specIndex + "}")
                                // The option's own group is checked against its own id rather than
                                // arr, so it stays available while a sibling is selected. Example:
                                // arr = [12, 0], option 34 in group 1, combination ["12","34"].
                                // Group 0 matches 12 and group 1 matches 34, so matchedGroups = 2
                                // = arr.size and count rises.
                                if ((groupIndex == specIndex) && (specBean.specItemId == strings[specIndex])) {
                                    matchedGroups++
                                } else if ((groupIndex != specIndex) && (itemId == 0 || (itemId.toString() == strings[specIndex]))) {
                                    matchedGroups++
                                }
                            }
                            if (matchedGroups == arr.size) {
                                count++
                            }
                        }
                        LogUtil.e("执行了数量" + itemIndex + "," + count)
                        specBean.isHaveSku =
                            if (count > 0) 1 else 0
                    }
                }
                // Redraws after the recount so the new selection and availability show.
                adapterSpec.notifyDataSetChanged()

                // Clearing first lets the fallback below run when nothing matches; otherwise the
                // previous tap's entry would remain.
                specPrice.element = null
                listPrice.forEach { specGoodsPriceBean: GoodsBean.SpecGoodsPriceBean ->
                    if (specGoodsPriceBean.specItemKey == selectedKey) {
                        specPrice.element = specGoodsPriceBean
                        GlideUtils.setValue(
                            activity,
                            specGoodsPriceBean.specImg,
                            ivPhoto
                        )
                        // With stock above 0, cart and buy buttons show and the sold-out labels
                        // hide; at 0 or below it is the reverse.
                        inventoryCount.element = specGoodsPriceBean.inventoryCount!!
                        tvOver.visibility = if (specGoodsPriceBean.inventoryCount!! > 0) View.INVISIBLE else View.VISIBLE
                        tvCartAdd.visibility = if (specGoodsPriceBean.inventoryCount!! > 0) View.VISIBLE else View.GONE
                        tvBuy.visibility = if (specGoodsPriceBean.inventoryCount!! > 0) View.VISIBLE else View.GONE
                        tvNoGoods.visibility = if (specGoodsPriceBean.inventoryCount!! <= 0) View.VISIBLE else View.GONE
                        // Type 1 shows totalPrice with a cash-deduction line. Type 2 shows
                        // shopPrice with the giving section. Any other type shows integral and
                        // hides llVouch.
                        if (goods.type != null && goods.type == 1) {
                            tvUnit?.visibility = View.VISIBLE
                            tvPrice.text = showPrice(specGoodsPriceBean.totalPrice)
                            llVouch.visibility = View.VISIBLE
                            llVouch.setBackgroundResource(R.drawable.main_change_shop_di_bg)
                            llVouch.isSelected = false
                            tvDX?.text = "抵现${
                                showPrice(
                                    specGoodsPriceBean.maxForCash
                                )
                            }"
                            tvVouch?.text = "抵现${specGoodsPriceBean.percent}" +
                                    "  抵现后￥${showPrice(specGoodsPriceBean.shopPrice)}"
                            llGive?.visibility = View.GONE
                        } else {
                            tvUnit?.visibility = if (goods.type == 2) View.VISIBLE else View.GONE
                            tvPrice.text = showPrice(
                                if (goods.type == 2) specGoodsPriceBean.shopPrice
                                else specGoodsPriceBean.integral
                            )
                            ivNoShow?.visibility = View.GONE
                            if (goods.type == 2) {
                                llVouch.visibility = View.VISIBLE
                                llVouch.isSelected = true
                                llVouch.setBackgroundResource(R.drawable.main_change_shop_song_bg)
                                tvVouch?.text = "送${specGoodsPriceBean.percent}(${
                                    showPrice(
                                        specGoodsPriceBean.givingForCash
                                    )
                                }"
                                llGive?.visibility = View.VISIBLE
                                tvGivePrice?.text =
                                    "+${showPrice(specGoodsPriceBean.givingDreamAmount)}"
                            } else {
                                llVouch.visibility = View.GONE
                            }
                        }
                        // keyName is set before the callback so the receiver gets the selected
                        // names with the entry.
                        flagClick.element = "click"
                        tvSelect.text = "已选：${selectedNames}"
                        specPrice.element!!.keyName = selectedNames
                        callBack("select", specPrice.element!!, num.element)
                    }
                }

                // Reached when the selection is incomplete or no key matches, for example when
                // only one of two groups is chosen.
                if (specPrice.element == null) {
                    specPrice.element = GoodsBean.SpecGoodsPriceBean()
                    specPrice.element!!.specGoodPriceId = ""
                    inventoryCount.element = 0
                    specPrice.element!!.inventoryCount =
                        0
                    specPrice.element!!.specImg = goods.originalImg
                    specPrice.element!!.shopPrice = goods.shopPrice
                    specPrice.element!!.keyName = selectedNames
                    GlideUtils.setValue(
                        activity,
                        goods.originalImg,
                        ivPhoto
                    )
                    // Type 3 shows integral and other types show shopPrice; type 1 also appends
                    // "+" and maxForCash.
                    tvPrice.text = showPrice(
                        if (goods.type == 3) goods.integral else goods.shopPrice
                    ) + if (goods.type == 1) "+${
                        showPrice(goods.maxForCash)
                    }" else ""
                    // Only tvOver changes here; the cart, buy and no-goods views keep whatever
                    // visibility they last had.
                    tvOver.visibility = View.VISIBLE
                    tvSelect.text = "已选：${selectedNames}"
                    // The callback still fires, with the placeholder's empty specGoodPriceId and
                    // zero stock.
                    callBack("select", specPrice.element!!, num.element)
                }
            }
        }
    }
}
