/*
 * Helpers for trimmed text, visibility, dp conversion, faux-bold text, listeners and number
 * formatting. Login gating goes through intoLogin, which checks the ISLOGIN preference and opens
 * the login_mobile route when it is not 1. The click helpers call it on every click and run their
 * callback only when it returns true. The closing functions only delegate, giving each helper its
 * other call style.
 */
package com.jallerex.yunlibrary.tools

import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.utils.Constants

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Returns null if the text is null, otherwise the text with surrounding whitespace removed.
 */
fun TextView.value(): String? {
    return this.text?.toString()?.trim()
}

fun TextView.absValue(): String {
    return this.text.toString().trim()
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.hide() {
    this.visibility = View.INVISIBLE
}


/**
 * Scales dp by the display density and truncates, e.g. 10f at density 2.75 gives 27.5, returned as
 * 27.
 */
fun setdpNum(mContext: Context, num: Float): Int {
    val dm = mContext.resources.displayMetrics;
    val dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, num, dm)
    return dp.toInt()
}

/**
 * The style is FILL_AND_STROKE either way; only the stroke width changes, 0.7 when bold and 0
 * otherwise.
 */
fun TextView.setBold(isBold: Boolean) {
    paint?.style = Paint.Style.FILL_AND_STROKE
    paint?.strokeWidth = if (isBold) 0.7f else 0.0f
}

/**
 * EditText扩展输入监听
 */
fun EditText.setEdit(CallBack: (Any) -> Unit): TextWatcher {
    // The watcher is returned so the caller can remove it; each call adds another one, and the
    // callback gets the Editable after every change.
    val waterListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            //输入框输入结束之后
            CallBack(s)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            //输入框内容改变之前
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            //输入框正在输入时候
        }
    }
    addTextChangedListener(waterListener)
    return waterListener
}

//扩展多个View点击 是否需要登录跳转
fun setViewClick(Callback: (View) -> Unit, isLogin: Boolean, vararg views: View) {
    for (view in views) {
        view.setOnClickListener {
            if (isLogin) {
                if (intoLogin())
                    Callback(it)
            } else {
                Callback(it)
            }
        }
    }
}

//点击跳转有无需要跳转登录
fun intoLogin(): Boolean {
    // True only when the stored flag equals 1; otherwise it starts the login route as a side
    // effect and returns false.
    var isLogin = false
    if (SpUtils.getInstance().getInt(Constants.ISLOGIN, 0) != 1) {
        RouteManager.getInstance().builder()
            .setRequestCode(666)
            .setRoute("login_mobile")
            .start()
    } else {
        isLogin = true
    }
    return isLogin
}

fun isLogin(): Boolean {
    return SpUtils.getInstance().getInt(Constants.ISLOGIN, 0) == 1
}

fun View.setOnLoginClickListener(Callback: () -> Unit) = setOnClickListener {
    if (intoLogin()) {
        Callback()
    }
}

//显示数字，如果是整数不显示小数点
fun showPrice(price: Double?): String {
    price?.let {
        // Whole values drop decimals: 3.0 gives 3 - 3.0 = 0 and prints "3", while 3.5 gives -0.5
        // and goes to CalcUtils.retain. Null prints "0".
        return if (it.toInt() - it == 0.0)
            it.toInt().toString() else
            CalcUtils.retain(it).toString()
    }
    return "0"
}

//获取小数点后两位，不足两位不显示
fun getFloatNoMoreThanTwoDigits(number: Double): String {
    val df = DecimalFormat("#.##")
    // FLOOR cuts digits past the second instead of rounding, e.g. 2.789 gives "2.78", and 3.0
    // gives "3".
    df.roundingMode = RoundingMode.FLOOR
    return df.format(number)
}

fun Context.getPackgeName(): String {
    val pm = packageManager
    val pi = pm.getPackageInfo(packageName, 0)
    return pi.packageName
}

/*
 * 以上扩展函数的普通形式（以及普通函数的扩展形式）：两种写法都有调用。
 * The two forms of a pair compile to the same JVM signature, so one of them carries @JvmName.
 */
@JvmName("absValueOf")
fun absValue(tv: TextView): String = tv.absValue()

@JvmName("setdpNumExt")
fun Context.setdpNum(num: Float): Int = setdpNum(this, num)

@JvmName("getPackgeNameOf")
fun getPackgeName(context: Context): String = context.getPackgeName()

@JvmName("setEditOf")
fun setEdit(editText: EditText, CallBack: (Any) -> Unit): TextWatcher = editText.setEdit(CallBack)

@JvmName("setOnLoginClickListenerOf")
fun setOnLoginClickListener(view: View, Callback: () -> Unit) = view.setOnLoginClickListener(Callback)

fun showPrice(price: Number?): String = showPrice(price?.toDouble())

/**
 * Unparsable text such as "abc" becomes null and prints "0".
 */
fun showPrice(price: String?): String = showPrice(price?.toDoubleOrNull())

@JvmName("showPriceExt")
fun Double?.showPrice(): String = showPrice(this)

@JvmName("showPriceNumberExt")
fun Number?.showPrice(): String = showPrice(this?.toDouble())

@JvmName("showPriceStringExt")
fun String?.showPrice(): String = showPrice(this?.toDoubleOrNull())
