/*
 * Holds navigation and text-link helpers. intoWeb opens an in-app web page for a title and URL.
 * intoRule and intoSpan turn marked substrings of a TextView into clickable spans that either open
 * those pages or report a code to the caller. Both rebuild the view's text from its current
 * trimmed text, so they must run after that text is set, and both install LinkMovementMethod so
 * taps reach the spans. The rest check whether a location provider is on, route to chat, open an
 * external link and post a logout event on EventBus.
 */
package com.jallerex.yunlibrary.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.utils.Constants
import org.greenrobot.eventbus.EventBus

object IntoUtils {

    /**
     * 跳h5
     */
    fun intoWeb(activity: Context, title: String, url: String) {
        // The activity starts only when ClickUtils.isClickAllowed() returns true; otherwise the
        // request is dropped silently. No FLAG_ACTIVITY_NEW_TASK is added, so the context must be
        // able to start activities directly, e.g. an Activity.
        if (ClickUtils.isClickAllowed())
            activity.startActivity(
                Intent(activity, WebviewActivity::class.java)
                    .putExtra("title", title).putExtra("url", url)
            )
    }


    /**
     * 检测gps和定位服务 是否开启
     */
    fun isLocServiceEnable(context: Context): Boolean {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // True when either provider is on; for example, GPS off with network on still gives true.
        return gpsEnabled || networkEnabled
    }


    /**
     * 协议需要跳转单独的点击
     */
    fun intoRule(activity: Activity, rule: TextView, carrierTitle: String?, carrierUrl: String?) {
        // Span indexes are computed on this trimmed string, and it replaces the view's text at the
        // end, so leading and trailing whitespace is dropped.
        val text = rule.text.toString().trim()
        val style = SpannableString(text)
        var index: Int
        // The text must contain the bracketed title; otherwise indexOf gives -1 and setSpan gets
        // an invalid range.
        index = text.indexOf("《隐私政策》", 0, false)
        // The span covers the brackets too: at index 5 it runs from 5 to 11, the six characters of
        // the bracketed title.
        style.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    intoWeb(activity, "隐私政策", Constants.PLATFORM_AGREEMENT)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(activity, R.color.mainColor)
                    ds.isUnderlineText = false
                }
            }, index, index + "《隐私政策》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        index = text.indexOf("《用户服务协议》", 0, false)
        style.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    intoWeb(activity, "用户服务协议", Constants.USER_AGREEMENT)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(activity, R.color.mainColor)
                    ds.isUnderlineText = false
                }
            }, index, index + "《用户服务协议》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The carrier link is added only when both title and URL are non-empty, and the title is
        // matched with the same brackets around it.
        if (!carrierTitle.isNullOrEmpty() && !carrierUrl.isNullOrEmpty()) {
            val st = "《${carrierTitle}》"
            index = text.indexOf(st, 0, false)
            style.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        intoWeb(activity, carrierTitle, carrierUrl)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ContextCompat.getColor(activity, R.color.mainColor)
                        ds.isUnderlineText = false
                    }
                }, index, index + st.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        rule.text = style
        // LinkMovementMethod routes taps to each ClickableSpan's onClick, and the transparent
        // highlight hides the tap background.
        rule.movementMethod = LinkMovementMethod.getInstance()
        rule.highlightColor = Color.TRANSPARENT
    }

    /**
     * 登录，注册填写信息 的span
     */
    fun intoSpan(
        mContext: Context, tvInto: TextView, intoYzm: String,
        intoXgmm: String, CallBack: (Int) -> Unit
    ) {
        // Same pattern as intoRule, but the two spans report 1 and 2 to CallBack instead of
        // opening pages, and each marker must appear in the trimmed text.
        val text = tvInto.text.toString().trim()
        val style = SpannableString(text)
        var index: Int
        index = text.indexOf(intoYzm, 0, false)
        style.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    CallBack(1)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(mContext, R.color.font2)
                    ds.isUnderlineText = false
                }
            }, index, index + intoYzm.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        index = text.indexOf(intoXgmm, 0, false)
        style.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    CallBack(2)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(mContext, R.color.font2)
                    ds.isUnderlineText = false
                }
            }, index, index + intoXgmm.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvInto.text = style
        tvInto.movementMethod = LinkMovementMethod.getInstance()
        tvInto.highlightColor = Color.TRANSPARENT
    }


    /**
     * 平台回话
     */
    fun intoChat() {
        RouteManager.getInstance().builder().setRoute("chat").start()
    }


    /**
     * 打开外部链接
     */
    fun intoChat(activity: Context, link: String) {
        // Uses the same click throttle as intoWeb. The link is parsed as a URI and handed to
        // whatever app handles ACTION_VIEW for it; if none does, startActivity throws
        // ActivityNotFoundException.
        if (ClickUtils.isClickAllowed()) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
    }


    /**
     * 退出登陆发送信息
     */
    fun logout(){
        // Posts to the default bus, so only subscribers registered on EventBus.getDefault()
        // receive the logout message.
        EventBus.getDefault().post(MessageEvent("logout"))
    }

}
