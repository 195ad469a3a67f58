/*
 * Holds shared lookup data for the shop screens: maps from code to label for order, logistics and
 * refund states, plus a fixed list of refund reasons, each built once on first access through
 * lazy. The location getters read SpUtils on every call and use a fixed default when the key is
 * missing or getString returns null. showDreamGoodsName shows a drawable resource inline before
 * text in a TextView.
 */
package com.jallerex.shoplibrary.tools

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jallerex.yunlibrary.tools.SpUtils

object ShopUtils {
    /**
     * 根据code显示对应的描述
     */
    val stateMap: HashMap<Int, String> by lazy {
        hashMapOf(
            0 to "待付款",
            1 to "待发货",
            2 to "待收货",
            3 to "待评价",
            4 to "已完成",
            5 to "已取消"
        )
    }

    /**
     * 根据code显示对应的描述
     */
    val logisticsStateMap: HashMap<String, String> by lazy {
        hashMapOf<String, String>(
            "0" to "在途",
            "1" to "揽收",
            "2" to "疑难",
            "3" to "签收",
            "4" to "退签",
            "5" to "派件",
            "6" to "退回",
            "7" to "转单",
            "10" to "待清关",
            "11" to "清关中",
            "12" to "已清关",
            "13" to "清关异常",
            "14" to "收件人拒签"
        )
    }


    /**
     * 根据code显示对应的描述
     */
    val refundStateMap: HashMap<Int, String> by lazy {
        hashMapOf(
            -1 to "用户取消",
            1 to "待商家处理",
            2 to "寄回商品",
            3 to "待商户收货",
            4 to "退款完成",
            5 to "商家拒绝",
            6 to "平台介入",
            7 to "平台拒绝"
        )
    }

    /**
     * 退款/退货理由
     */
    val orderRefundReason: ArrayList<String> by lazy {
        arrayListOf(
            "不喜欢/不想要了",
            "未按约定时间送到",
            "快递/物流无跟踪记录",
            "货物破损或者没有标签",
            "空包裹"
        )
    }

    val city: String
        get() = SpUtils.getInstance().getString("city", "北京") ?: "北京"
    val cityCode: String
        get() = SpUtils.getInstance().getString("cityCode", "010") ?: "010"
    val latitude: String
        get() = SpUtils.getInstance().getString("latitude", "39.988752") ?: "39.988752"
    val longitude: String
        get() = SpUtils.getInstance().getString("longitude", "116.333222") ?: "116.333222"

    fun showDreamGoodsName(
        context: Context,
        textView: TextView,
        text: String?,
        res: Int
    ) {
        // The resource id is written as the img src, so res 12345 gives src "12345", which the
        // getter parses back with toInt; a null text shows as the word null.
        val imgText = "<img src=\"$res\" /> $text"
        val spanned: Spanned?
        val imgGetter =
            Html.ImageGetter { s ->
                val drawable = ContextCompat.getDrawable(context, s.toInt())!!
                // Bounds are set to the intrinsic size; with empty bounds the drawable would draw
                // nothing.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                drawable
            }

        spanned =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(
                    imgText,
                    Html.FROM_HTML_MODE_LEGACY,
                    imgGetter,
                    null
                )
            else
                @Suppress("DEPRECATION") Html.fromHtml(
                    imgText,
                    imgGetter,
                    null
                )

        textView.text = spanned
    }
}
