/*
 * Holds stateless Android helpers for picker dialogs, system bar and window flags, screen metrics,
 * a resend countdown, WebView setup, dial and map intents, duration text, image download, store
 * detection, bitmaps, QR codes and process names. The option pickers all end in setThrid.
 * setDateTimePicker and setThrid both pass their built picker to setPickerSetting, which restyles
 * it as a bottom sheet. isInstallApp backs intoMap, while getUpdateMarket uses its own package
 * lookup, and download writes into the directory that filePath returns. The object has no fields,
 * so no state is kept between calls.
 */
package com.jallerex.yunlibrary.tools

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.provider.MediaStore
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.R
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.BasePickerView
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.net.URLEncoder
import java.util.Calendar
import java.util.concurrent.ExecutionException

/**
 * Kotlin object, so callers use ToolUtils.method() with no instance.
 */
object ToolUtils {

    /**
     * 全屏样式，底部弹出，透明背景
     *
     * @param pvOptions
     */
    fun setPickerSetting(pvOptions: BasePickerView) {
        // Both builders in this object set isDialog(true) before calling here, so the picker
        // content is hosted in this dialog.
        val mDialog: Dialog = pvOptions.dialog
        // Full width, content height and pinned to the bottom; together with the zero side margins
        // below, the container spans edge to edge at the dialog's foot.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        pvOptions.dialogContainerLayout.layoutParams = params
        // The window can be null, and in that case the slide animation, bottom gravity and 0.3 dim
        // (0 is none, 1 is fully dark) are all skipped.
        val dialogWindow: Window? = mDialog.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            dialogWindow.setDimAmount(0.3f) //设置灰度
        }
    }

    /**
     * 设置时间
     *
     * @param listener
     * @return
     */
    fun setDateTimePicker(
        context: Context,
        isDate: Boolean,
        isDay: Boolean,
        isTime: Boolean,
        listener: OnTimeSelectListener
    ): TimePickerView {
        // The selectable range is 1 Jan 2014 to 31 Dec 2050. Calendar months are zero-based, so 0
        // is January and 11 is December. set(year, month, day) keeps the current time of day.
        val startDate = Calendar.getInstance()
        startDate[2014, 0] = 1
        val endDate = Calendar.getInstance()
        endDate[2050, 11] = 31
        // setType flags are year, month, day, hour, minute, second. isDate shows year and month,
        // isDay the day, isTime hours and minutes, and seconds never appear. For example,
        // isDate=true, isDay=false, isTime=false gives a year-month picker that opens on today.
        val pvtime: TimePickerView = TimePickerBuilder(context, listener)
            .setSubmitColor(ContextCompat.getColor(context, com.jallerex.yunlibrary.R.color.white))
            .setDate(Calendar.getInstance())
            .setRangDate(startDate, endDate)
            .setType(
                booleanArrayOf(
                    isDate, isDate, isDay, isTime, isTime, false
                )
            )
            .isDialog(true)
            .setItemVisibleCount(5)
            .setLineSpacingMultiplier(2.0f)
            .setContentTextSize(16)
            .isAlphaGradient(true)
            .build()
        // The picker is returned without being shown, so the caller must call show() itself.
        setPickerSetting(pvtime)
        return pvtime
    }


    /**
     * 选择三项
     *
     * @param context
     * @param list1
     * @param list2
     * @param list3
     * @param listener
     */
    @Suppress("UNCHECKED_CAST")
    fun setThrid(
        context: Context,
        list1: List<*>?,
        list2: List<*>?,
        list3: List<*>?,
        listener: OnOptionsSelectListener
    ) {
        // The picker is typed OptionsPickerView<Any> so that any element type fits; the untyped
        // lists are cast unchecked below.
        val pvOptions: OptionsPickerView<Any> = OptionsPickerBuilder(
            context, listener
        )
            .setSubmitColor(ContextCompat.getColor(context, com.jallerex.yunlibrary.R.color.white))
            .setItemVisibleCount(5)
            .isDialog(true)
            .setLineSpacingMultiplier(2.0f)
            .setContentTextSize(16)
            .build<Any>()
        setPickerSetting(pvOptions)
        // list1 must not be null, or the !! throws. An empty first level skips setPicker and show,
        // so no dialog appears. list2 and list3 may be null, which setSecond and setOne rely on.
        if (!list1!!.isEmpty()) {
            // These are linked levels: list2 holds one child list per list1 item, and list3 holds
            // one nested list per list2 child. For example, two top items need a list2 of size 2.
            pvOptions.setPicker(
                list1 as List<Any>,
                list2 as List<List<Any>>?,
                list3 as List<List<List<Any>>>?
            ) //三级选择
            pvOptions.show()
        }
    }

    /**
     * 二项联动
     */
    fun setSecond(
        context: Context,
        list1: List<*>?,
        list2: List<*>?,
        listener: OnOptionsSelectListener
    ) {
        // A null third level gives a two-column linked picker.
        setThrid(context, list1, list2, null, listener)
    }

    /**
     * 一项选择
     */
    fun setOne(context: Context, list1: List<*>?, listener: OnOptionsSelectListener) {
        // With the second level also null, only list1 is shown.
        setSecond(context, list1, null, listener)
    }


    // set status bar color
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun setStatusColor(activity: Activity, isBlack: Boolean) {
        // Only the light-status-bar bit changes and every other visibility bit is kept.
        // isBlack=true sets it so status icons draw dark, and false clears it with a mask of all
        // other bits.
        val decorView = activity.window.decorView
        var option = decorView.systemUiVisibility
        if (isBlack) {
            option = option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            option = option and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decorView.systemUiVisibility = option
    }
    /**
     * 关闭输入法键盘
     */
    fun closeInputMethod(activity: Activity) {
        //得到InputMethodManager的实例
        val imm: InputMethodManager? = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        val decorView: View? = activity.window.peekDecorView()
        // The manager comes from a nullable cast, and peekDecorView gives null until the decor
        // view exists. If either is null, nothing happens; flag 0 requests no special hide
        // behaviour.
        if (imm != null && decorView != null) {
            imm.hideSoftInputFromWindow(
                decorView.applicationWindowToken,
                0
            )
        }
    }

    /**
     * 设置全屏，隐藏底部导航栏和状态栏
     */
    fun navigationBarStatusBar(activity: Activity, hasFocus: Boolean) {
        // Acts only when the window has focus, e.g. from onWindowFocusChanged. Sticky immersive
        // lets a swipe show the bars briefly without clearing these flags. The whole previous
        // visibility value is replaced.
        if (hasFocus) {
            val von: Int = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            activity.window.decorView.systemUiVisibility = von
        }
    }

    /**
     * 隐藏状态栏
     */
    fun hideStatusBar(activity: Activity) {
        val window = activity.window
        // Passing the same flag as the mask changes only the FLAG_FULLSCREEN bit.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * 保存屏幕常亮
     *
     * @param activity 当前需要保存常亮的activity
     */
    fun setLockScreen(activity: Activity) {
        val mWindow = activity.window
        // The screen stays on while this window is visible. Nothing here clears the flag, so
        // callers must clear it themselves to get the normal timeout back.
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * 全屏设置状态栏透明
     */
    fun fullScreen(activity: Activity) {
        val window = activity.window
        val decorView = window.decorView
        // Content is laid out behind the status bar with stable insets, and the light flag gives
        // dark icons on the transparent bar. This replaces any earlier flags, including the
        // immersive ones set by navigationBarStatusBar.
        val optionsll = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        decorView.systemUiVisibility = optionsll
        // statusBarColor only takes effect when the window draws the system bar backgrounds, hence
        // this flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        // Looks up the framework dimension by name. If it is absent, getIdentifier gives 0 and
        // getDimensionPixelSize then throws Resources.NotFoundException.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    /**
     * 获取屏幕宽度
     */
    fun getScreenWidth(context: Context): Double {
        // Reads the default display's metrics, which may leave out system decor such as the
        // navigation bar. Width is returned as Double, while getScreenHeight returns Int.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return dm.widthPixels.toDouble()
    }

    /**
     * 获取屏幕高度
     */
    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return dm.heightPixels
    }

    /**
     * 设置倒计时
     */
    fun setTimer(view: TextView): CountDownTimer {
        // Runs for 60 seconds, ticking once a second. The first tick reports just under 60000 ms,
        // which integer division shows as 59s; on finish the view is enabled again with the resend
        // text. The timer is already started, so keep the returned reference to cancel it when the
        // view goes away.
        return object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                view.isEnabled = false
                view.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                view.isEnabled = true
                view.text = "重新获取"
            }
        }.start()
    }


    /**
     * Webview基本设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setwebSetting(web: WebView, CallBack: () -> Unit) {
        val settings = web.settings
        // Pages always come from the network, never from cache, and compatibility mode lets an
        // https page load some http content.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        settings.blockNetworkImage = false
        // JavaScript and DOM storage are on and scripts may open windows. Zoom is pinch-only,
        // because the built-in controls are enabled but their on-screen buttons are hidden.
        settings.javaScriptEnabled = true
        settings.allowContentAccess = true
        settings.domStorageEnabled = true
        settings.setSupportZoom(true)
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.javaScriptCanOpenWindowsAutomatically = true
        // Replaces any client set earlier on this WebView.
        web.webViewClient = object : WebViewClient() {
            // 链接在当前WebView内打开
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Every link is loaded in this same WebView, and returning true marks the URL as
                // handled. A null URL is consumed without loading anything.
                if (url != null) {
                    web.loadUrl(url)
                }
                return true
            }

            // Runs the callback after every page finish, including pages reached by links or
            // redirects, so it can fire many times for one WebView.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                CallBack()
            }
        }
    }


    /**
     * 跳转至拨号界面
     */
    fun call(mContext: Context, phone: String) {
        // Acts only when ClickUtils.isClickAllowed() is true and the number is not blank.
        if (ClickUtils.isClickAllowed() && !StringUtils.isSpace(phone)) {
            // ACTION_DIAL only opens the dialer with the number filled in and needs no permission.
            // NEW_TASK lets a non-Activity context start it.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mContext.startActivity(intent)
        }
    }

    /**
     * 直接拨打电话（需要权限）
     *
     * @param phone
     */
    @SuppressLint("MissingPermission")
    fun calling(mContext: Context, phone: String) {
        // ACTION_CALL places the call at once and needs the CALL_PHONE permission granted
        // beforehand. Only the lint check is suppressed here.
        if (ClickUtils.isClickAllowed() && !StringUtils.isSpace(phone)) {
            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
            mContext.startActivity(intent)
        }
    }

    /**
     * 跳转地图导航
     */
    fun intoMap(context: Context, wd: String, jd: String, addr: String) {
        // Three map apps are tried in a fixed order by package name, and the first one with a
        // launch intent gets wd, jd and addr in its route URI.
        LogUtil.e("$wd,$jd，$addr")
        if (isInstallApp(context, "com.baidu.BaiduMap")) {
            val mapintent = Intent(Intent.ACTION_VIEW)
            mapintent.data =
                Uri.parse("baidumap://map/direction?destination=latlng:$wd,$jd|name:$addr&mode=driving")
            context.startActivity(mapintent)
        } else if (isInstallApp(context, "com.autonavi.minimap")) {
            val mapintent = Intent(Intent.ACTION_VIEW)
            mapintent.data = Uri.parse("amapuri://route/plan/?dlat=$wd&dlon=$jd&dname=$addr&dev=0&t=0")
            context.startActivity(mapintent)
        } else if (isInstallApp(context, "com.tencent.map")) {
            val uri = "qqmap://map/routeplan?type=drive&from=我的位置&fromcoord=0,0&to=$addr&tocoord=$wd,$jd&policy=0&referer=myapp"
            // Unlike the first two branches, this one builds its intent by parsing the URI string
            // with Intent.getIntentOld rather than using ACTION_VIEW.
            val intent: Intent = Intent.getIntentOld(uri)
            context.startActivity(intent)
        } else {
            // With no launchable map app, the only result is this toast.
            ToastUtil.showToast("未安装地图软件")
        }
    }

    /**
     * 设置倒计时 00:00:00格式
     */
    fun setTime(totalSeconds: Long): String {
        // Splits the seconds into units; hours are kept modulo 24. For example, 3725 s gives
        // 01：02：05, with full-width colons as separators.
        val totalMinutes = totalSeconds / 60
        val totalHours = totalMinutes / 60
        val days = (totalHours / 24).toInt()
        val hours = (totalHours % 24).toInt()
        val minutes = (totalMinutes % 60).toInt()
        val seconds = (totalSeconds % 60).toInt()
        val h = String.format("%02d", hours)
        val m = String.format("%02d", minutes)
        val s = String.format("%02d", seconds)
        return "" + h + "：" + m + "：" + s
    }

    /**
     * 设置倒计时 0天00:00:00格式
     */
    fun setTime1(totalSeconds: Long): String {
        // Uses the same split, with the day count in front and unit suffixes. 90061 s gives
        // 1天01小时01分01秒; days are not zero-padded.
        val totalMinutes = totalSeconds / 60
        val totalHours = totalMinutes / 60
        val days = (totalHours / 24).toInt()
        val hours = (totalHours % 24).toInt()
        val minutes = (totalMinutes % 60).toInt()
        val seconds = (totalSeconds % 60).toInt()
        val h = String.format("%02d", hours)
        val m = String.format("%02d", minutes)
        val s = String.format("%02d", seconds)
        return "" + days + "天" + h + "小时" + m + "分" + s + "秒"
    }

    /**
     * Runs on a new thread because Glide's downloadOnly future blocks on get(). If filePath
     * already exists, it only toasts. Otherwise it waits for the original-size image, moves the
     * cached file to filePath, adds it to the gallery and requests a media scan.
     */
    fun download(context: Context, imgUrl: String, filePath: String) {
        val downloadThread = Thread {
            try {
                // Creates the directory given by filePath(context), not the parent of the filePath
                // argument.
                FileUtils.createOrExistsDir(filePath(context))
                if (FileUtils.isFileExists(filePath)) {
                    ToastUtil.showToast("图片已下载！")
                } else {
                    val futureTarget =
                        Glide.with(context)
                            .load(imgUrl)
                            .downloadOnly(
                                Target.SIZE_ORIGINAL,
                                Target.SIZE_ORIGINAL
                            )
                    // Blocks this worker thread until the download finishes. A failed load
                    // surfaces as ExecutionException and is only logged.
                    val cacheFile: File = futureTarget.get()
                    val downloadFile = FileUtils.getFileByPath(filePath)
                    if (FileUtils.isFileExists(cacheFile)) {
                        // If the move fails, no toast, gallery insert or scan follows.
                        if (FileUtils.moveFile(cacheFile, downloadFile)) {
                            ToastUtil.showToast("图片已下载！")
                            try {
                                // Adds a gallery entry titled from the stored user_id. A
                                // FileNotFoundException is logged, and the scan broadcast below
                                // still runs.
                                MediaStore.Images.Media.insertImage(
                                    context.contentResolver,
                                    downloadFile.absolutePath,
                                    "share" + SpUtils.getInstance().getString("user_id", "") + ".JPEG",
                                    null
                                )
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                            val uri = Uri.fromFile(downloadFile)
                            // Asks the media scanner to index the moved file as well.
                            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                        }
                    }
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }
        }
        downloadThread.start()
    }

    fun filePath(mContext: Context): String {
        // getExternalFilesDir returns null when shared storage is unavailable, and the !! then
        // throws. The app-specific directory is created by the platform if needed.
        val file: File = mContext.getExternalFilesDir("photo")!!
        return file.absolutePath
    }

    fun downPath(mContext: Context): String {
        val file: File = mContext.getExternalFilesDir("download")!!
        return file.absolutePath
    }

    fun cachePath(mContext: Context): String {
        // The same null rule applies to the external cache directory.
        val file: File = mContext.externalCacheDir!!
        return file.absolutePath
    }


    fun isInstallApp(context: Context, packageName: String): Boolean {
        // A blank name returns false without a lookup. A package counts as installed only if it
        // has a launch intent, so apps without a launcher activity read as missing.
        return !StringUtils.isSpace(packageName) && getLaunchAppIntent(context, packageName) != null
    }

    /**
     * 跳转app
     *
     * @param context
     */
    fun getLaunchAppIntent(context: Context, packageName: String): Intent? {
        // Returns null when the package is absent or has no launcher activity.
        return context.packageManager.getLaunchIntentForPackage(packageName)
    }


    /**
     * Returns the APP_CHANNEL_VALUE string from the app's own manifest meta-data. It gives null
     * when there is no meta-data or the key is missing or not a string, and the text "null" if the
     * package lookup fails.
     */
    fun getMetaChannel(context: Context): String? {
        val info: ApplicationInfo = try {
            context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return "null"
        }
        return info.metaData?.getString("APP_CHANNEL_VALUE")
    }


    /**
     * Unlike isInstallApp, any installed package counts here, with or without a launcher activity.
     */
    private fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * @return 返回实际可更新的应用市场包名，返回 null 代表不支持应用内更新
     */
    fun getUpdateMarket(context: Context, approvedMarket: String?): String? {
        // Returns a store package, null, or the text "unknown". approvedMarket is a
        // comma-separated list of store names. It is split without trimming, so "vivo, oppo"
        // yields " oppo", which never matches.
        try {
            if (TextUtils.isEmpty(approvedMarket)) return null

            // 优先尝试应用宝
            val marketList = approvedMarket?.split(",");
            if (marketList != null) {
                // This listed store is checked before the brand, and wins whenever its app is
                // installed.
                if (marketList.contains("yingyongbao") && isAppInstalled(
                        context,
                        "com.tencent.android.qqdownloader"
                    )
                ) {
                    return "com.tencent.android.qqdownloader"
                }
            }

            // 根据品牌尝试原厂商店
            val manufacturer = Build.MANUFACTURER.lowercase()
            val marketPkg: String
            val marketName: String
            // Matches the lowercase device maker by substring, and the first match wins. Other
            // makers leave both values empty.
            when {
                manufacturer.contains("vivo") -> {
                    marketName = "vivo"
                    marketPkg = "com.bbk.appstore"
                }

                manufacturer.contains("oppo") -> {
                    marketName = "oppo"
                    marketPkg = "com.heytap.market"
                }

                manufacturer.contains("xiaomi") -> {
                    marketName = "xiaomi"
                    marketPkg = "com.xiaomi.market"
                }

                manufacturer.contains("huawei") -> {
                    marketName = "huawei"
                    marketPkg = "com.huawei.appmarket"
                }

                manufacturer.contains("honor") -> {
                    marketName = "honor"
                    marketPkg = "com.hihonor.appmarket"
                }

                else -> {
                    marketPkg = ""
                    marketName = ""
                }
            }
            // An unrecognised maker returns "unknown", not null, even if the list is empty of
            // brand names. Callers must tell this apart from null.
            if (TextUtils.isEmpty(marketName)) return "unknown"
            if (marketList != null) {
                // For example, approvedMarket "vivo,oppo" on a vivo device with that store
                // installed returns the brand store's package.
                if (marketList.contains(marketName) && isAppInstalled(context,marketPkg)) {
                    return marketPkg
                }
            }
            // The brand is known but not listed, or its store is not installed.
            return null
        }catch (e : Exception){
            // Any exception in the checks above also yields null.
            return null
        }

    }


    /**
     * 跳转应用商店的下载页面
     */
    fun toMarket(context: Context, packageName: String): Boolean {
        // packageName selects the store app that handles the details URI, such as a value from
        // getUpdateMarket. Returns false if no activity accepts it or the start throws.
        return try {
            val uri = Uri.parse("market://details?id=YOUR_APP_PACKAGE")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage(packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }


    /**
     * Draws the view as currently laid out onto a white ARGB_8888 bitmap of its size. A view that
     * is not yet measured has zero width or height, and createBitmap then throws
     * IllegalArgumentException.
     */
    fun convertViewToBitmap(view: View?): Bitmap? {
        if (view == null) {
            return null
        }
        val btWidth = view.width
        val btHeight = view.height
        val b = Bitmap.createBitmap(btWidth, btHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(b)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return b
    }



    // 生成二维码
    fun generateQRCode(
        context: Context,
        content: String,
        width: Int,
        height: Int,
        removeWhite: Boolean,
        logo: Int
    ): Bitmap? {
        // UTF-8 lets non-ASCII content encode. removeWhite sets the quiet-zone margin to 0 so the
        // modules reach the bitmap edges.
        val hints: MutableMap<EncodeHintType, Any> = HashMap()
        hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
        if (removeWhite) {
            hints[EncodeHintType.MARGIN] = 0
        }
        try {
            val writer = QRCodeWriter()
            // encode scales the modules to fill the requested width and height.
            val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            // RGB_565 has no alpha, which is enough for black and white modules, each set pixel by
            // pixel below.
            val qrCodeBitmap = Bitmap.createBitmap(bitMatrix.width, bitMatrix.height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    qrCodeBitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }
            // A logo of 0 or below means no logo.
            return if (logo > 0) {
                val logoBitmap = BitmapFactory.decodeResource(context.resources, logo)
                // The logo is a centred square 20% of the width. For a 500x500 code it is 100 px,
                // drawn at left 200 and top 200.
                val logoSize = (width * 0.2).toInt()
                val left = (width - logoSize) / 2
                val top = (height - logoSize) / 2
                // The result uses ARGB_8888 so the CLEAR rectangle below can produce truly
                // transparent pixels under the logo.
                val resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                resultBitmap.eraseColor(Color.WHITE)
                val canvas = Canvas(resultBitmap)
                canvas.drawBitmap(qrCodeBitmap, 0f, 0f, null)
                // 创建一个新的 Paint 对象，用于清除背景
                val clearPaint = Paint().apply {
                    color = Color.TRANSPARENT
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                }
                // PorterDuff CLEAR ignores the paint colour and zeroes that area, so transparent
                // parts of the logo show through.
                canvas.drawRect(left.toFloat(), top.toFloat(), (left + logoSize).toFloat(), (top + logoSize).toFloat(), clearPaint)
                // The logo is scaled to the square without filtering and drawn over the cleared
                // area.
                canvas.drawBitmap(Bitmap.createScaledBitmap(logoBitmap, logoSize, logoSize, false), left.toFloat(), top.toFloat(), null)
                resultBitmap
            } else {
                qrCodeBitmap
            }
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        // Reached only when encode throws WriterException.
        return null
    }

    fun encode(data: String?): String {
        // Null or empty input returns an empty string. Otherwise DataEncoder.process runs first,
        // and its output is URL-encoded as UTF-8.
        if (data.isNullOrEmpty()) return ""
        return URLEncoder.encode(DataEncoder.process(data), "UTF-8")
    }


    fun getSystemModel(): String = Build.MODEL

    /**
     * Return the name of process.
     *
     * @param pid The pid.
     * @return the name of process
     */
    fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        return try {
            // /proc/<pid>/cmdline holds the command line with NUL separators, so the first line
            // read may end in NUL bytes. At end of file readLine gives null, which skips trimming
            // and returns null.
            reader = BufferedReader(FileReader("/proc/" + pid + "/" + "cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                val length: Int = processName!!.length
                var start = 0
                var j = length - 1
                var trim = false
                // A hand-written trim removes characters at or below space (code 32, which
                // includes NUL). It first advances start past leading ones, then moves j back over
                // trailing ones. For "app" followed by two NULs, start stays 0 and j ends at 2.
                while (start <= j) {
                    val index = if (trim) j else start
                    val match = processName[index].code <= ' '.code
                    if (trim) {
                        if (!match) break
                        j--
                    } else if (match) {
                        start++
                    } else {
                        trim = true
                    }
                }
                // An all-blank line leaves start past j, giving an empty string.
                processName = processName.subSequence(start, j + 1).toString()
            }
            processName
        } catch (throwable: Throwable) {
            // Any failure, such as a pid with no /proc entry, is logged and returns null.
            throwable.printStackTrace()
            null
        } finally {
            // The reader is closed on every path, and close errors are only logged.
            if (reader != null) {
                try {
                    reader.close()
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }
            }
        }
    }


}
