/*
 * Builds, shows and wires up the app's pop-up dialogs: rule and privacy prompts, hint and confirm
 * boxes, a bottom action grid, a permission banner and poster cards. Most entry points go through
 * showDialog, which creates an AlertDialog. It then calls settingDialog, which styles the window,
 * shows it and only then swaps in the custom layout. Callers find child views through
 * dialog.window, fill in text and hide any view whose string is blank. Button listeners report a
 * choice through a callback, usually 0 for cancel and 1 for confirm, and then dismiss. The poster
 * dialogs instead inflate a view into a plain Dialog and size the window against the screen width.
 */
package com.jallerex.yunlibrary.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.adapter.FunAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.ImgName

/**
 * Has no fields, so nothing is kept between calls; each showX method makes its own dialog and
 * attaches its listeners to that instance only.
 */
object DialogViews {
    /**
     * Plain variant: passes isEdit = false, so no keyboard handling is added.
     */
    fun showDialog(
        activity: Activity,
        gravity: Int,
        resId: Int,
        layoutResID: Int
    ): AlertDialog {
        return showDialog(activity, false, gravity, resId, layoutResID)
    }

    /**
     * Variant for layouts that contain input fields: passes isEdit = true, so the keyboard is
     * forced open and is hidden again on dismiss.
     */
    fun showDialogCert(activity: Activity, gravity: Int, resId: Int, layoutResID: Int): AlertDialog {
        return showDialog(activity, true, gravity, resId, layoutResID)
    }

    /**
     * The dialog comes back already showing, because settingDialog calls show(); callers may look
     * up views in dialog.window straight away.
     */
    fun showDialog(
        activity: Activity, isEdit: Boolean, gravity: Int,
        resId: Int, layoutResID: Int
    ): AlertDialog {
        val dialog = AlertDialog.Builder(activity).create()
        settingDialog(dialog, gravity, resId, layoutResID)
        if (isEdit) {
            // Hides the keyboard on dismiss, since the soft input mode below keeps it open while
            // the dialog is up.
            dialog.setOnDismissListener { KeyboardUtils.hide(activity) }
            // AlertDialog can set FLAG_ALT_FOCUSABLE_IM on its window, which keeps the keyboard
            // away from its fields; clearing it lets fields in the custom layout receive input.
            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
        return dialog
    }

    /**
     * 设置 dialog 样式
     */
    fun settingDialog(
        dialog: AlertDialog?,
        gravity: Int, @StyleRes resId: Int,
        @LayoutRes layoutResID: Int
    ) {
        // Requires a non-null dialog (the !! throws otherwise). Background, gravity and animation
        // are set before show() so the first appearance already uses them. setContentView must
        // come after show(), because AlertDialog installs its own content when it is created and
        // would replace a layout set earlier. setLayout then stretches the window to full width,
        // with height following the content.
        val window = dialog!!.window
        // Replaces the default dialog frame so only the inflated layout's own drawing is visible.
        window!!.setBackgroundDrawableResource(R.color.trans)
        window.setGravity(gravity)
        window.setWindowAnimations(resId)
        dialog.show()
        window.setContentView(layoutResID)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Blocking rule dialog: neither back press nor an outside tap closes it, so the callback
     * always gets 1 or 0 from a button. The confirm button writes Constants.RULE = "1" through
     * SpUtils before calling back. Code run in the callback therefore already sees the stored
     * flag. Cancel stores nothing.
     */
    fun showDialogRule(activity: Activity, callBack: (inStr: Int) -> Unit) {
        val dialog = showDialog(
            activity,
            Gravity.CENTER,
            R.style.styleCenter,
            R.layout.dialog_rule
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val dialogHint = dialog.window!!.findViewById<TextView>(R.id.dialogHint)
        // Fills dialogHint through IntoUtils.intoRule; the last two arguments are null here, while
        // showDialogPrivacy passes a title and a URL.
        IntoUtils.intoRule(activity, dialogHint, null, null)

        dialog.window!!.findViewById<View>(R.id.dialogSure).setOnClickListener {
            SpUtils.getInstance().save(Constants.RULE, "1")
            callBack(1)
            dialog.dismiss()
        }

        dialog.window!!.findViewById<View>(R.id.dialogCancel).setOnClickListener {
            callBack(0)
            dialog.dismiss()
        }
    }

    /**
     * Same blocking setup as showDialogRule, but the callback takes no argument and runs only on
     * confirm; cancel closes the host activity.
     */
    fun showDialogRuleNo(activity: Activity, callBack: () -> Unit) {
        val dialog = showDialog(
            activity,
            Gravity.CENTER,
            R.style.styleCenter, R.layout.dialog_rule_no
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.findViewById<View>(R.id.dialogSure).setOnClickListener {
            callBack()
            dialog.dismiss()
        }

        dialog.window!!.findViewById<View>(R.id.dialogCancel).setOnClickListener {
            // Dismisses before finish() so the dialog's window is not still attached while the
            // activity is being destroyed.
            dialog.dismiss()
            activity.finish()
        }
    }


    fun showDialogHint(
        activity: Activity, titleInfo: String,
        tvInfo: String, cancelInfo: String, sureInfo: String,
        callBack: (inStr: Int) -> Unit
    ) {
        // Passes false for isForce, so these dialogs keep the default back-press and
        // outside-tap behaviour.
        showDialogHint(activity, titleInfo, tvInfo, cancelInfo, sureInfo, false, callBack)
    }

    /**
     * With isForce = false, a back press or outside tap closes the dialog without calling
     * callBack. Callers that need an answer must pass true. Each text view is hidden when
     * StringUtils.isSpace reports its string blank. For example, titleInfo = "" yields a dialog
     * with only the body and buttons.
     */
    fun showDialogHint(
        activity: Activity, titleInfo: String,
        tvInfo: String, cancelInfo: String,
        sureInfo: String, isForce: Boolean,
        callBack: (inStr: Int) -> Unit
    ) {
        val dialog =
            showDialog(
                activity, Gravity.CENTER, R.style.styleCenter,
                R.layout.dialog_hint
            )

        val dialogTitle = dialog.window!!.findViewById<TextView>(R.id.dialogTitle)
        // Safe calls let the layout omit a title view; the cancel and confirm views below have no
        // null check and must exist.
        dialogTitle?.visibility = if (StringUtils.isSpace(titleInfo)) View.GONE else View.VISIBLE
        if (isForce) {
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        }
        dialogTitle?.text = titleInfo

        dialog.window!!.findViewById<TextView>(R.id.dialogTv)?.let {
            it.visibility = if (StringUtils.isSpace(tvInfo)) View.GONE else View.VISIBLE
            it.text = tvInfo
        }

        dialog.window!!.findViewById<TextView>(R.id.dialogCancel).let {
            it.visibility = if (StringUtils.isSpace(cancelInfo)) View.GONE else View.VISIBLE
            it.text = cancelInfo
            it.setOnClickListener {
                // The callback runs before dismiss, so it can still read the dialog's views if
                // needed.
                callBack(0)
                dialog.dismiss()
            }
        }


        dialog.window!!.findViewById<TextView>(R.id.dialogSure).let {
            it.visibility = if (StringUtils.isSpace(sureInfo)) View.GONE else View.VISIBLE
            it.text = sureInfo
            it.setOnClickListener {
                callBack(1)
                dialog.dismiss()
            }
        }
    }

    /**
     * 居中
     */
    fun showDialogHint(
        activity: Activity, titleInfo: String,
        tvInfo: String, cancelInfo: String,
        sureInfo: String, isCancelable: Boolean,
        contentCenter: Boolean, callBack: (inStr: Int) -> Unit
    ) {
        // Unlike the isForce overload, isCancelable drives both back-press and outside-tap
        // cancelling in either direction. contentCenter sets the body text to Gravity.CENTER when
        // true and Gravity.START when false. Button results are the same: cancel reports 0 and
        // confirm reports 1, each followed by dismiss.
        val dialog =
            showDialog(
                activity, Gravity.CENTER, R.style.styleCenter,
                R.layout.dialog_hint
            )

        val dialogTitle = dialog.window!!.findViewById<TextView>(R.id.dialogTitle)
        dialogTitle?.visibility = if (StringUtils.isSpace(titleInfo)) View.GONE else View.VISIBLE
        dialog.setCancelable(isCancelable)
        dialog.setCanceledOnTouchOutside(isCancelable)

        dialogTitle?.text = titleInfo

        dialog.window!!.findViewById<TextView>(R.id.dialogTv).let {
            it?.visibility = if (StringUtils.isSpace(tvInfo)) View.GONE else View.VISIBLE
            it?.text = tvInfo
            if (contentCenter) {
                it.gravity = Gravity.CENTER
            } else {
                it.gravity = Gravity.START
            }
        }

        dialog.window!!.findViewById<TextView>(R.id.dialogCancel).let {
            it.visibility = if (StringUtils.isSpace(cancelInfo)) View.GONE else View.VISIBLE
            it.text = cancelInfo
            it.setOnClickListener {
                callBack(0)
                dialog.dismiss()
            }
        }


        dialog.window!!.findViewById<TextView>(R.id.dialogSure).let {
            it.visibility = if (StringUtils.isSpace(sureInfo)) View.GONE else View.VISIBLE
            it.text = sureInfo
            it.setOnClickListener {
                callBack(1)
                dialog.dismiss()
            }
        }
    }

    /**
     * 底部 样式
     */
    fun showDialogFun(
        activity: Activity,
        titleInfo: String,
        list: List<ImgName>,
        removeBehind: Boolean,
        callBack: (Int) -> Unit
    ): AlertDialog {
        // Bottom-anchored action sheet that returns the dialog so the caller can dismiss it.
        // Tapping an item reports its index in list and closes the sheet. The cancel button only
        // closes it, with no callback.
        val dialog = showDialog(
            activity,
            Gravity.BOTTOM, R.style.styleBottom,
            R.layout.dialog_bottom_fun
        )
        //去掉背景变暗
        if (removeBehind) {
            // Clearing FLAG_DIM_BEHIND keeps the screen behind the sheet at full brightness when
            // removeBehind is true.
            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        dialog.window!!.findViewById<TextView>(R.id.dialog_title)
            .let {
                it.visibility = if (StringUtils.isSpace(titleInfo)) View.GONE else View.VISIBLE
                it.text = titleInfo
            }

        val recycler = dialog.window!!.findViewById<RecyclerView>(R.id.dialog_recycler)
        // Four columns; for example, six items lay out as a row of 4 and a row of 2.
        val manager = GridLayoutManager(activity, 4)
        recycler.layoutManager = manager
        val adapter = FunAdapter(activity, list)
        recycler.adapter = adapter
        // position is the adapter index, which indexes straight into list as passed in.
        adapter.setOnItemClickListener { _, position ->
            callBack(position)
            dialog.dismiss()
        }

        dialog.window!!.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
            dialog.dismiss()
        }
        return dialog
    }


    /**
     * Builds the same window setup as settingDialog inline, but anchored to the top with no
     * animation style and no buttons. It is returned so the caller can dismiss it. As in
     * settingDialog, show() comes before setContentView so the custom layout is not replaced.
     */
    fun showPermissionDescDialog(activity: Activity, title: String, desc: String): AlertDialog {
        val dialog = AlertDialog.Builder(activity).create()
        with(dialog) {
            window!!.setBackgroundDrawableResource(R.color.trans)
            window!!.setGravity(Gravity.TOP)
            show()
            window!!.setContentView(R.layout.dialog_permission_desc)
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window!!.findViewById<TextView>(R.id.tvPerTitle).text = title
            window!!.findViewById<TextView>(R.id.tvPerDesc).text = desc
        }
        return dialog
    }

    /**
     * 商家海报
     */

    fun showPosterDialog(
        activity: Activity, imgUrl: String,
        qrCode: Bitmap?,
        name: String, score: Float,
        priceAvg: String, workTime: String,
        address: String
    ): Dialog {
        //定义Dialog布局和参数
        val dialogView: View = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_shop_poster, null)
        // Uses a plain Dialog with a pre-inflated view instead of an AlertDialog. Here
        // setContentView before show() is enough, and views are filled through dialogView, not
        // dialog.window.
        val dialog = Dialog(activity)

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        //初始化UI
        val ivShopPhoto: ImageView = dialogView.findViewById(R.id.ivShopPhoto)
        GlideUtils.setValue(activity, imgUrl, ivShopPhoto)
        val ivQrCode: ImageView = dialogView.findViewById(R.id.ivQrCode)
        // When qrCode is null the image view keeps whatever the layout gives it.
        qrCode?.let { ivQrCode.setImageBitmap(it) }
        dialogView.findViewById<TextView>(R.id.tvShopName).text = name
        dialogView.findViewById<RatingBar>(R.id.star).rating = score
        // The rating bar and the number show the same score; for example, 4.5f sets the stars and
        // the text "4.5".
        dialogView.findViewById<TextView>(R.id.tvEvaluation).text = score.toString()
        dialogView.findViewById<TextView>(R.id.peoplePrice).text = priceAvg
        dialogView.findViewById<TextView>(R.id.tvTime).text = workTime
        dialogView.findViewById<TextView>(R.id.tvAddress).text = address


        //设置Dialog的布局并显示
        dialog.setContentView(dialogView)
        // With Gravity.TOP, params.y is a pixel offset down from the top edge, so the card sits 80
        // px below it.
        val window: Window? = dialog.window
        if (window != null) {
            //获取Dialog的参数（大小，位置等）
            window.setGravity(Gravity.TOP)
            val params: WindowManager.LayoutParams = window.attributes
            //设置Dialog位置
            params.y = 80
            window.attributes = params
            val metric = DisplayMetrics()
            // getRealMetrics reports the full display size. The width is 7/8 of it, so a 1080 px
            // wide screen gives 1080 * 7 / 8 = 945 px.
            window.context.display?.getRealMetrics(metric)
            //设置Dialog宽度
            window.setLayout(
                metric.widthPixels * 7 / 8,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // 背景透明
            window.setBackgroundDrawableResource(R.color.trans)
        }
        dialog.show()
        return dialog

    }

    /**
     * 商品海报
     */
    fun showGoodsPoster(
        activity: Activity,
        imgUrl: String, callBack: (inStr: Int) -> Unit
    ): AlertDialog? {

        // Goes through showDialog, so the window is already showing; the size and offset below are
        // applied to the visible window.
        val dialog = showDialog(
            activity,
            Gravity.TOP, R.style.styleCenter,
            R.layout.dialog_goods_poster
        )

        val window = dialog.window
        window!!
            .let {
                //获取Dialog的参数（大小，位置等）
                val params: WindowManager.LayoutParams = it.attributes
                //设置Dialog位置
                params.y = 80
                it.attributes = params
                val metric = DisplayMetrics()
                it.context.display?.getRealMetrics(metric)
                //设置Dialog宽度
                val dialogWidth = metric.widthPixels * 7 / 8
                // Height is width × 1.59, truncated: on a 1080 px screen the width is 945 and the
                // height is (945 * 1.59).toInt() = 1502.
                window.setLayout(
                    dialogWidth,
                    (dialogWidth * 1.59).toInt()
                )

                // 背景透明
                window.setBackgroundDrawableResource(R.color.trans)

            }

        val image = dialog.window!!.findViewById<ImageView>(R.id.ivGoodsPhoto)
        val loading = dialog.window!!.findViewById<ProgressBar>(R.id.pbLoading)
        // The progress bar stays visible until Glide reports either outcome; both listener methods
        // hide it.
        loading.visibility = View.VISIBLE
        Glide.with(activity)
            .load(imgUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?, target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    loading.visibility = View.GONE
                    // The codes are the reverse of the hint dialogs: here 1 means the image failed
                    // to load and 0 (below) means it loaded.
                    callBack(1)
                    // Returning false leaves Glide to finish the request normally on the target,
                    // so the listener only observes the result.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?, model: Any?,
                    target: Target<Drawable>?, dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    loading.visibility = View.GONE
                    callBack(0)
                    return false
                }

            })
            .apply(RequestOptions.bitmapTransform(RoundedCorners(40)))
            .into(image)

        return dialog
    }

    /**
     * 活动海报
     */

    fun showPromotePoster(
        activity: Activity, imgUrl: String,
        price: String,
        goodsName: String, activeContent: String,
        activeType: Int, qrCode: Bitmap?
    ): Dialog {
        //定义Dialog布局和参数
        val dialogView: View = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_promotion_poster, null)
        // Same plain-Dialog pattern as showPosterDialog, but the card sits 50 px from the top and
        // uses 5/6 of the real screen width. On a 1080 px screen that gives 1080 * 5 / 6 = 900 px.
        val dialog = Dialog(activity)

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        dialogView.findViewById<TextView>(R.id.tvGoodsName).text = goodsName
        val ivShopPhoto: ImageView = dialogView.findViewById(R.id.ivPhoto)
        GlideUtils.setValue(activity, imgUrl, ivShopPhoto)
        val ivQrCode: ImageView = dialogView.findViewById(R.id.ivQrCode)
        qrCode?.let { ivQrCode.setImageBitmap(it) }
        // The price is shown as given, after the currency sign; for example, "12.80" becomes
        // "￥12.80".
        dialogView.findViewById<TextView>(R.id.tvPrice).text = "￥$price"
        dialogView.findViewById<TextView>(R.id.tvActiveType).let {
            it.text = activeContent
            it.setBackgroundResource(
                when (activeType) {
                    1 -> R.drawable.main_promote_di
                    2 -> R.drawable.main_promote_song
                    else -> R.drawable.main_promote_dui
                }
            )
        }

        //设置Dialog的布局并显示
        dialog.setContentView(dialogView)
        val window: Window? = dialog.window
        if (window != null) {
            //获取Dialog的参数（大小，位置等）
            window.setGravity(Gravity.TOP)
            val params: WindowManager.LayoutParams = window.attributes
            //设置Dialog位置
            params.y = 50
            window.attributes = params
            val metric = DisplayMetrics()
            window.context.display?.getRealMetrics(metric)
            //设置Dialog宽度
            window.setLayout(
                metric.widthPixels * 5 / 6,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // 背景透明
            window.setBackgroundDrawableResource(R.color.trans)
        }
        dialog.show()
        return dialog

    }


    fun showNomalDialog(
        activity: Activity, titleInfo: String = "提示",
        tvInfo: String, cancelInfo: String = "取消",
        sureInfo: String = "确定", cancelable: Boolean = true,
        isRoundButton: Boolean = false, mCanclecClickListener: () -> Unit = {},
        mItemClickListener: () -> Unit = {}
    ): AlertDialog {

        // isRoundButton picks between two layouts, dialog_nomal and dialog_noma1, that must share
        // the view ids used below. The defaults supply a title and button labels, so a call with
        // only activity and tvInfo still shows a full dialog. Both listeners default to no-ops, so
        // with defaults the buttons just dismiss.
        val dialogBuilder = showDialog(
            activity,
            Gravity.CENTER, R.style.styleCenter,
            if (!isRoundButton) R.layout.dialog_nomal else R.layout.dialog_noma1
        )

        dialogBuilder.setCancelable(cancelable)
        dialogBuilder.window!!.findViewById<TextView>(R.id.dialog_title)
            .let {
                // Uses TextUtils.isEmpty, not StringUtils.isSpace as the other dialogs do. For
                // example, a title of "   " stays visible here.
                it.visibility = if (TextUtils.isEmpty(titleInfo)) View.GONE else View.VISIBLE
                it.text = titleInfo
            }

        dialogBuilder.window!!.findViewById<TextView>(R.id.dialog_tv)
            .let {
                it.visibility = if (TextUtils.isEmpty(tvInfo)) View.GONE else View.VISIBLE
                it.text = tvInfo
            }

        dialogBuilder.window!!.findViewById<TextView>(R.id.dialog_cancel)
            .let {
                it.visibility = if (TextUtils.isEmpty(cancelInfo)) View.GONE else View.VISIBLE
                it.text = cancelInfo
                it.setOnClickListener {
                    mCanclecClickListener()
                    dialogBuilder.dismiss()
                }
            }
        dialogBuilder.window!!.findViewById<TextView>(R.id.dialog_sure)
            .let {
                it.visibility = if (TextUtils.isEmpty(sureInfo)) View.GONE else View.VISIBLE
                it.text = sureInfo
                it.setOnClickListener {
                    mItemClickListener()
                    dialogBuilder.dismiss()
                }
            }

        return dialogBuilder

    }


    fun showDialogPrivacy(
        activity: Activity, titleInfo: String,
        tvInfo: String, cancelInfo: String,
        sureInfo: String, carrierTitle: String,
        carrierUrl: String, callBack: (inStr: Int) -> Unit
    ) {
        // Same layout and 0/1 button contract as showDialogHint, but it is always cancelable. A
        // back press or outside tap therefore closes it without any callback.
        val dialog =
            showDialog(
                activity, Gravity.CENTER, R.style.styleCenter,
                R.layout.dialog_hint
            )

        val dialogTitle = dialog.window!!.findViewById<TextView>(R.id.dialogTitle)
        dialogTitle?.visibility = if (StringUtils.isSpace(titleInfo)) View.GONE else View.VISIBLE
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        dialogTitle?.text = titleInfo

        dialog.window!!.findViewById<TextView>(R.id.dialogTv).let {
            it?.visibility = if (StringUtils.isSpace(tvInfo)) View.GONE else View.VISIBLE
            it?.text = tvInfo
            // Called after the body text is set, so IntoUtils.intoRule receives the view already
            // holding tvInfo, along with carrierTitle and carrierUrl.
            IntoUtils.intoRule(activity, it, carrierTitle, carrierUrl)
        }

        dialog.window!!.findViewById<TextView>(R.id.dialogCancel).let {
            it.visibility = if (StringUtils.isSpace(cancelInfo)) View.GONE else View.VISIBLE
            it.text = cancelInfo
            it.setOnClickListener {
                callBack(0)
                dialog.dismiss()
            }
        }


        dialog.window!!.findViewById<TextView>(R.id.dialogSure).let {
            it.visibility = if (StringUtils.isSpace(sureInfo)) View.GONE else View.VISIBLE
            it.text = sureInfo
            it.setOnClickListener {
                callBack(1)
                dialog.dismiss()
            }
        }
    }

    /**
     * 提现确认弹起框
     */
    fun showDialogConfirmMyPrize(
        activity: Activity, price: String,
        callBack: (Int) -> Unit
    ) {
        // Blocking confirm box: back press and outside taps are disabled, so it closes only
        // through a button, which reports 0 for cancel or 1 for confirm.
        val dialog =
            showDialog(
                activity, Gravity.CENTER, R.style.styleCenter,
                R.layout.dialog_confirm_withdraw
            )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        dialog.window!!.findViewById<TextView>(R.id.tvCashPrice).let {
            // price is shown exactly as passed, with no currency sign added, unlike
            // showPromotePoster.
            it?.text = price
        }

        dialog.window!!.findViewById<TextView>(R.id.dialogCancel).let {
            it.setOnClickListener {
                callBack(0)
                dialog.dismiss()
            }
        }
        dialog.window!!.findViewById<TextView>(R.id.dialogSure).let {
            it.setOnClickListener {
                callBack(1)
                dialog.dismiss()
            }
        }
    }
}
