/*
 * Builds the local-life dialogs on top of the shared base DialogViews, imported as
 * BaseDialogViews. Most dialogs inflate a layout through showDialog and then look up views with
 * findViewById!!, so each layout must contain every id used or the call throws. Results go back as
 * OnItemClickListener string tags, Int codes or lambdas, usually before the dialog is dismissed.
 * The deduction dialog uses CashInputWatcher and CashOptionClickListener, and the latter calls
 * back into selectCashOption.
 */
package com.example.lifelibrary.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.CategoryAdapter
import com.example.lifelibrary.adapter.HomeCategoryAdapter
import com.example.lifelibrary.adapter.ReasonAdapter
import com.example.lifelibrary.adapter.StoreCouponAdapter
import com.example.lifelibrary.bean.CrossComboBean
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.bean.OrderDetailBean
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setEdit
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.utils.Constants
import kotlin.jvm.internal.Ref
import com.jallerex.yunlibrary.view.DialogViews as BaseDialogViews

/**
 * 本地生活的弹窗
 */
object DialogViews {

    /**
     * 弹窗（默认底部弹出），layout 与 res 均为布局
     */
    fun showDialog(
        activity: Activity,
        gravity: Int = Gravity.BOTTOM,
        style: Int = R.style.styleBottom,
        layout: Int = 0,
        res: Int = layout
    ): AlertDialog {
        // Only res reaches the base call, and layout serves only as its default. A caller passing
        // layout = X therefore gets res = X, and a caller passing both gets res.
        return BaseDialogViews.showDialog(activity, gravity, style, res)
    }

    /**
     * 普通提示框：确定时回调 mSureListener
     */
    fun showNomalDialog(
        activity: Activity, mTitle: String, mContent: String,
        mCancel: String = "取消", mSure: String = "确定",
        mCancelListener: () -> Unit = DialogViewsShowNomalDialog1,
        mSureListener: () -> Unit = DialogViewsShowNomalDialog2
    ) {
        // The cancel listener is handed on as mCanclecClickListener and the sure listener as
        // mItemClickListener.
        BaseDialogViews.showNomalDialog(
            activity, mTitle, mContent, mCancel, mSure,
            mCanclecClickListener = mCancelListener, mItemClickListener = mSureListener
        )
    }

    /**
     * 提示框：取消回调 "cancel"，确定回调 "sure"
     */
    fun showDialogHint(
        activity: Activity, title: String, content: String,
        cancel: String, sure: String, listener: OnItemClickListener
    ) {
        BaseDialogViews.showDialogHint(activity, title, content, cancel, sure) {
            // The base reports 1 for the sure button, and any other value becomes "cancel". Both
            // positions are always 0.
            listener.onItemClick(if (it == 1) "sure" else "cancel", 0, 0)
        }
    }

    /**
     * 领取奖品成功："returnMain" 回首页，"checkOrder" 查看订单
     */
    fun showDialogPrize(activity: Activity, listener: OnItemClickListener) {
        // Same mapping as showDialogHint: 1 becomes "checkOrder" and every other value
        // "returnMain".
        BaseDialogViews.showDialogHint(activity, "领取成功", "奖品将尽快为您发出", "返回首页", "查看订单", true) {
            listener.onItemClick(if (it == 1) "checkOrder" else "returnMain", 0, 0)
        }
    }

    /**
     * 店铺优惠券列表，点击领取
     */
    fun detailDialogCoupon(
        activity: Activity, title: String,
        list: List<DetailForLocalLifeBean.DataBean.ShopBean>, listener: OnItemClickListener
    ) {
        // dialog_life_list is shared with the category and reason dialogs. Here the sure button is
        // hidden, so cancel is the only button.
        val dialog = showDialog(activity, layout = R.layout.dialog_life_list)
        dialog.findViewById<TextView>(R.id.dialogTitle)!!.text = title
        val adapter = StoreCouponAdapter(activity, list)
        // The click handler gets both list and adapter so it can mark the tapped coupon received
        // and redraw before reporting "领取". The dialog stays open so more coupons can be taken.
        adapter.setOnItemClickListener(CouponReceiveClick(list, adapter, listener))
        dialog.findViewById<RecyclerView>(R.id.dialogRecycler)!!.run {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        dialog.findViewById<TextView>(R.id.dialogSure)!!.visibility = View.GONE
        dialog.findViewById<TextView>(R.id.dialogCancel)!!.setOnClickListener { dialog.dismiss() }
    }

    /**
     * 底部选择类别，选中回调 "check" 与位置
     */
    fun showCategoryBottom(activity: Activity, title: String, list: List<String>, listener: OnItemClickListener) {
        val dialog = showDialog(activity, layout = R.layout.dialog_life_list)
        dialog.findViewById<TextView>(R.id.dialogTitle)!!.text = title
        val adapter = CategoryAdapter(activity, list)
        // A tap reports "check" with its position and then closes the dialog, while cancel closes
        // it without calling listener.
        adapter.setOnItemClickListener(CategoryPickClick(listener, dialog))
        dialog.findViewById<RecyclerView>(R.id.dialogRecycler)!!.run {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        dialog.findViewById<TextView>(R.id.dialogSure)!!.visibility = View.GONE
        dialog.findViewById<TextView>(R.id.dialogCancel)!!.setOnClickListener { dialog.dismiss() }
    }

    /**
     * 底部单选（退款原因），确定时回调所选原因
     */
    fun showDialogBottom(
        activity: Activity, title: String,
        list: List<OrderDetailBean.DataBean.ChildrenBean>, listener: OnItemClickListener
    ) {
        val dialog = showDialog(activity, layout = R.layout.dialog_life_list)
        dialog.findViewById<TextView>(R.id.dialogTitle)!!.text = title
        // A shared mutable holder: ReasonPickClick and the sure handler get the same reference, so
        // the sure click reads whatever value the holder has at that moment.
        val reason = Ref.ObjectRef<String>()
        reason.element = ""
        // forEach visits every item, so when several are checked the last one wins. If items 1 and
        // 3 are checked, item 3's couponCode is preselected, and with none checked the holder
        // stays empty.
        list.forEach { if (it.check) reason.element = it.couponCode }
        val adapter = ReasonAdapter(activity, list)
        adapter.setOnItemClickListener(ReasonPickClick(list, reason, adapter))
        dialog.findViewById<RecyclerView>(R.id.dialogRecycler)!!.run {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        dialog.findViewById<TextView>(R.id.dialogCancel)!!.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.dialogSure)!!.setOnClickListener {
            // With nothing chosen the dialog stays open and the toast is "请" followed by the
            // title.
            if (TextUtils.isEmpty(reason.element)) {
                ToastUtil.showToast("请$title")
                return@setOnClickListener
            }
            // The chosen couponCode itself is passed as the type argument, with both positions 0.
            listener.onItemClick(reason.element, 0, 0)
            dialog.dismiss()
        }
    }

    /**
     * 全部分类，回调所选位置
     */
    fun showDialogCategory(activity: Activity, list: List<CategoryBean.DataBean>, callBack: (Int) -> Unit) {
        val dialog = showDialog(activity, layout = R.layout.dialog_life_list)
        dialog.findViewById<TextView>(R.id.dialogTitle)!!.text = "全部分类"
        // toMutableList gives the adapter a new list, so changes the adapter makes never reach the
        // caller's list.
        val adapter = HomeCategoryAdapter(activity, list.toMutableList())
        adapter.setOnItemClickListener(CategoryGridClick(callBack, dialog))
        dialog.findViewById<RecyclerView>(R.id.dialogRecycler)!!.run {
            // Four items per row, so ten categories fill three rows.
            layoutManager = GridLayoutManager(activity, 4)
            this.adapter = adapter
        }
        dialog.findViewById<TextView>(R.id.dialogSure)!!.visibility = View.GONE
        dialog.findViewById<TextView>(R.id.dialogCancel)!!.setOnClickListener { dialog.dismiss() }
    }

    /**
     * 没有跨店权益时，提示去权益中心
     */
    fun showDialogCheckUserCenter(activity: Activity, callBack: () -> Unit) {
        BaseDialogViews.showDialogHint(activity, "温馨提示", "本次消费的跨店福利已发放至权益中心", "知道了", "去查看") {
            // Only the sure button (1) runs callBack, and the other button just closes the dialog.
            if (it == 1) callBack()
        }
    }

    /**
     * 跨店福利：0 钱包  1 去发团  2 查看订单  3 查看权益
     */
    fun showDialogProfit(activity: Activity, data: CrossComboBean.DataBean, callBack: (Int) -> Unit) {
        val dialog = showDialog(activity, Gravity.CENTER, R.style.styleCenter, R.layout.dialog_life_profit)
        GlideUtils.setValue(activity, data.comboBanner, dialog.findViewById(R.id.ivCombo))
        dialog.findViewById<TextView>(R.id.tvComboName)!!.text = data.comboName
        dialog.findViewById<TextView>(R.id.tvShopName)!!.text = data.shopName
        dialog.findViewById<TextView>(R.id.tvPrice)!!.text = "￥" + showPrice(data.price)
        // The index in ids is the code passed to callBack, so this order must match the documented
        // codes: tvWallet 0, tvGroup 1, tvOrder 2, tvRights 3.
        val ids = intArrayOf(R.id.tvWallet, R.id.tvGroup, R.id.tvOrder, R.id.tvRights)
        ids.forEachIndexed { index, id ->
            dialog.findViewById<TextView>(id)!!.setOnClickListener {
                // callBack runs before dismiss, while the dialog is still showing.
                callBack(index)
                dialog.dismiss()
            }
        }
    }

    /**
     * 提现确认：金额、服务费、税费、实际到账，1 为确认
     */
    fun showDialogRebateConfirmPrice(
        activity: Activity, price: String, serviceCharge: String,
        taxes: String, practical: String, callBack: (Int) -> Unit
    ) {
        val dialog = showDialog(activity, Gravity.CENTER, R.style.styleCenter, R.layout.dialog_life_rebate_confirm)
        // Neither back nor an outside touch closes this dialog, so it ends only through its two
        // buttons, and each of them calls callBack with 0 or 1.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // All four values are shown as given, and no formatting happens here.
        dialog.findViewById<TextView>(R.id.tvPrice)!!.text = "提现金额：$price"
        dialog.findViewById<TextView>(R.id.tvServiceCharge)!!.text = "服务费：$serviceCharge"
        dialog.findViewById<TextView>(R.id.tvTaxes)!!.text = "税费：$taxes"
        dialog.findViewById<TextView>(R.id.tvPractical)!!.text = "实际到账：$practical"
        dialog.findViewById<TextView>(R.id.dialogCancel)!!.setOnClickListener {
            callBack(0)
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.dialogSure)!!.setOnClickListener {
            callBack(1)
            dialog.dismiss()
        }
    }

    /**
     * 抵扣金额选择：type 1 抵现金，2 兑换金；选项 1 不使用，2 最大可用，3 自定义。
     * 确定时回调所选项与金额
     */
    fun showDialogSetCash(
        activity: Activity, type: Int, userAmount: Double, maxCanUse: Double,
        lastUseItem: Int, useAmount: Double, returnFun: (Int, Double) -> Unit
    ) {
        // This dialog comes from showDialogCert, not from showDialog.
        val dialog = BaseDialogViews.showDialogCert(activity, Gravity.BOTTOM, R.style.styleBottom, R.layout.dialog_life_set_cash)
        // Any type other than 1 takes the second name and, below, the etDream field.
        val name = if (type == 1) "抵现金" else "兑换金"
        dialog.findViewById<TextView>(R.id.dialogTitle)!!.text = "使用$name"
        dialog.findViewById<TextView>(R.id.tvBalance)!!.text = "可用$name：￥${showPrice(userAmount)}"
        val tvNoUse = dialog.findViewById<TextView>(R.id.tvNoUse)!!
        val tvMaxUse = dialog.findViewById<TextView>(R.id.tvMaxUse)!!
        val tvCustomUse = dialog.findViewById<TextView>(R.id.tvCustomUse)!!
        val etCash = dialog.findViewById<EditText>(R.id.etUseForCashPrice)!!
        val etDream = dialog.findViewById<EditText>(R.id.etUseForDreamPrice)!!
        val tvCashPrice = dialog.findViewById<TextView>(R.id.tvCashPrice)!!
        tvMaxUse.text = "最多可用￥${showPrice(maxCanUse)}"
        // Only one amount field stays visible. The hidden one is still enabled and disabled by
        // selectCashOption along with the visible one.
        val etUse = if (type == 1) etCash else etDream
        (if (type == 1) etDream else etCash).visibility = View.GONE
        // The watcher gets the visible field so it can clear or cap it, using the same maxCanUse
        // shown in tvMaxUse.
        etUse.setEdit(CashInputWatcher(tvCashPrice, etUse, maxCanUse))
        // Only a previous custom choice (3) writes useAmount back into the field; for other
        // choices useAmount is not used.
        if (lastUseItem == 3) {
            etUse.setText(showPrice(useAmount))
        }
        // One listener instance serves all three options, and the clicked view picks the
        // selection.
        val optionClick = CashOptionClickListener(tvNoUse, tvMaxUse, tvCustomUse, etCash, etDream)
        tvNoUse.setOnClickListener(optionClick)
        tvMaxUse.setOnClickListener(optionClick)
        tvCustomUse.setOnClickListener(optionClick)
        // Restores the last choice: 1 selects no use and 3 selects custom. Anything else, 2
        // included, selects the maximum.
        selectCashOption(
            tvNoUse, tvMaxUse, tvCustomUse, etCash, etDream,
            when (lastUseItem) { 1 -> tvNoUse; 3 -> tvCustomUse; else -> tvMaxUse }
        )
        // Cancel closes the dialog without calling returnFun.
        dialog.findViewById<TextView>(R.id.dialogCancel)!!.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.dialogSure)!!.setOnClickListener {
            // The selected flags set by selectCashOption decide the result, checked in this order,
            // with maximum as the fallback.
            when {
                tvNoUse.isSelected -> returnFun(1, 0.0)
                tvCustomUse.isSelected -> {
                    val input = etUse.text.toString()
                    // Empty input or a lone dot counts as 0, and the value is capped again here.
                    // With maxCanUse 50, input "80" gives returnFun(3, 50.0) and empty input gives
                    // returnFun(3, 0.0).
                    val value = if (input.isEmpty() || input == ".") 0.0 else input.toDouble()
                    returnFun(3, value.coerceAtMost(maxCanUse))
                }
                else -> returnFun(2, maxCanUse)
            }
            dialog.dismiss()
        }
    }

    /**
     * 抵扣选项点击：选中被点的一项，自定义时才可输入金额
     */
    @JvmStatic
    fun selectCashOption(tvNoUse: TextView, tvMaxUse: TextView, tvCustomUse: TextView, etCash: EditText, etDream: EditText, clicked: View) {
        // Exactly one option ends up selected when clicked is one of the three. Any other view
        // clears all three and disables both fields.
        tvNoUse.isSelected = clicked == tvNoUse
        tvMaxUse.isSelected = clicked == tvMaxUse
        tvCustomUse.isSelected = clicked == tvCustomUse
        // Both fields are switched together, so the visible one can be edited only while custom is
        // selected.
        etCash.isEnabled = clicked == tvCustomUse
        etDream.isEnabled = clicked == tvCustomUse
    }

    /**
     * 专题活动未开始（0）或已结束（2），确定后回调
     */
    fun showDialogSubjectComboActivity(activity: Activity, status: Int, callBack: () -> Unit) {
        // Only status 0 gets the not-started text, and every other status, not just 2, gets the
        // ended text.
        val content = if (status == 0) "活动尚未开始，敬请期待" else "活动已结束，感谢您的关注"
        BaseDialogViews.showDialogHint(activity, "温馨提示", content, "", "我知道了", true) {
            // callBack runs whatever result the base reports, and the cancel label is empty.
            callBack()
        }
    }

    /**
     * 专题领取成功：0 查看订单  1 继续领取
     */
    fun showDialogSubjectComboReceive(activity: Activity, callBack: (Int) -> Unit) {
        BaseDialogViews.showDialogHint(activity, "领取成功", "套餐已放入您的订单", "查看订单", "继续领取", true) {
            // The sure button (继续领取) maps to 1, and anything else, including the 查看订单 button in
            // the cancel slot, maps to 0.
            callBack(if (it == 1) 1 else 0)
        }
    }

    /**
     * 梦想抽奖确认：确定回调 "sure"，取消回调 "cancel"
     */
    fun showDialogDream(
        activity: Activity, name: String, img: String, content: String,
        cancel: String, sure: String, listener: OnItemClickListener
    ) {
        val dialog = showDialog(activity, Gravity.CENTER, R.style.styleCenter, R.layout.dialog_life_dream)
        GlideUtils.setValue(activity, img, dialog.findViewById<ImageView>(R.id.ivImg))
        dialog.findViewById<TextView>(R.id.tvName)!!.text = name
        dialog.findViewById<TextView>(R.id.dialogTv)!!.text = content
        // The caller's texts replace the layout's button labels, and listener is called before the
        // dialog closes.
        dialog.findViewById<TextView>(R.id.dialogCancel)!!.run {
            text = cancel
            setOnClickListener {
                listener.onItemClick("cancel", 0, 0)
                dialog.dismiss()
            }
        }
        dialog.findViewById<TextView>(R.id.dialogSure)!!.run {
            text = sure
            setOnClickListener {
                listener.onItemClick("sure", 0, 0)
                dialog.dismiss()
            }
        }
    }

    /**
     * 面对面邀请达人：展示邀请页的二维码
     */
    fun showInviteDialog(context: Context?) {
        // A null or non-Activity context returns without showing anything.
        val activity = context as? Activity ?: return
        val dialog = showDialog(activity, Gravity.CENTER, R.style.styleCenter, R.layout.dialog_life_invite)
        val userId = SpUtils.getInstance().getString(Constants.USERID, "")
        // The stored user id is put into the page path as askUserId, and that path is encoded as a
        // 400 × 400 QR bitmap shown in ivCode.
        val code = ToolUtils.generateQRCode(
            activity, "pages/mine/inviteMasters/inviteMasters?askUserId=$userId", 400, 400, true, 0
        )
        dialog.findViewById<ImageView>(R.id.ivCode)!!.setImageBitmap(code)
        dialog.findViewById<TextView>(R.id.dialogCancel)!!.setOnClickListener { dialog.dismiss() }
    }

    /**
     * 客服：电话客服回调 listener，在线客服打开 link
     */
    fun showKefuWindow(activity: Activity, listener: OnItemClickListener, note: String, link: String) {
        val dialog: Dialog = showDialog(activity, layout = R.layout.dialog_life_kefu)
        dialog.findViewById<TextView>(R.id.tvNote)!!.run {
            text = note
            // The note is hidden when it is empty or the literal text "null", as a null value
            // turned into text would be. Its text is set either way.
            visibility = if (TextUtils.isEmpty(note) || note == "null") View.GONE else View.VISIBLE
        }
        dialog.findViewById<TextView>(R.id.tvPhone)!!.setOnClickListener {
            // A phone tap is only reported as "phone" and left for listener to handle, and the
            // dialog then closes.
            listener.onItemClick("phone", 0, 0)
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.tvOnline)!!.run {
            // The same empty-or-"null" rule hides the online button, so intoWeb runs only when the
            // link has content.
            visibility = if (TextUtils.isEmpty(link) || link == "null") View.GONE else View.VISIBLE
            setOnClickListener {
                IntoUtils.intoWeb(activity, "在线客服", link)
                dialog.dismiss()
            }
        }
        dialog.findViewById<TextView>(R.id.dialogCancel)!!.setOnClickListener { dialog.dismiss() }
    }
}
