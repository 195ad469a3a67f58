/*
 * Shows a customer-chat web page in a WebView and connects its file-upload requests to the system
 * content picker. ReWebChromeClient calls openFileChooserCallBack or
 * openFileChooserCallBackAndroid5, which store the page's ValueCallback and call photo to request
 * storage and camera permissions before launching the picker. The picked URIs come back through
 * activityResult, which passes them to the stored callback. restoreUploadMsg answers with null
 * whenever nothing is delivered, so the page is not left waiting. Each field holds at most one
 * pending callback, and every path clears a field after answering it.
 */
package com.jallerex.loginlibrary.ui

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.result.ActivityResult
import com.luck.picture.lib.tools.PictureFileUtils
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.call.JSAndroid
import com.jallerex.loginlibrary.call.ReWebChromeClient
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.FileUtils
import com.jallerex.yunlibrary.tools.LogUtil
import java.io.File

@ClassPath(path = "chat")
class ChatActivity : BaseActivity<ChatActivity, BasePresenter<ChatActivity>>(), ReWebChromeClient.OpenFileChooserCallBack {


    /**
     * The chat page, loaded once at the end of initView.
     */
    val baseUtl = "https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/1?device=android"
    /**
     * Pending callback from the older chooser path. It receives a single Uri or null.
     */
    var mUploadMsg: ValueCallback<Uri?>? = null
    /**
     * Pending callback from the FileChooserParams path. It receives an array of Uris or null.
     */
    var mUploadMsgForAndroid5: ValueCallback<Array<Uri>>? = null

    override fun getLayout(): Int {
        return R.layout.activity_chat
    }

    override fun initView() {
        super<BaseActivity>.initView()
        findViewById<WebView>(R.id.webView)!!.settings.apply {
            javaScriptEnabled = true
            blockNetworkImage = false// 解决图片不显示,是否显示网络图像
            // Lets HTTP resources load inside an HTTPS page under the WebView's compatibility
            // rules.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            domStorageEnabled = true //打开本地缓存提供JS调用
            useWideViewPort = true //支持viewport属性
            loadWithOverviewMode = true
            setSupportZoom(true) //是否支持缩放
            setBuiltInZoomControls(true) //设置内置的缩放控件,若为false,则该WebView不可缩放
            setDisplayZoomControls(true) //显示缩放控件
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK //设置缓存模式，优先使用缓存
            setAllowFileAccess(true) // 支持文件读取
            javaScriptCanOpenWindowsAutomatically = true //支持通过js打开新的窗口
            loadsImagesAutomatically = true // 支持自动加载图片
            defaultTextEncodingName = "utf-8" // 设置编码格式
        }

        // Exposes a JSAndroid instance to the page's scripts as the global object Android.
        findViewById<WebView>(R.id.webView)!!.addJavascriptInterface(JSAndroid(this), "Android")
        findViewById<WebView>(R.id.webView)!!.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                LogUtil.e("shouldOverrideUrlLoading: $url")
                // Links starting with "http" (so https too) stay in this WebView. Any other
                // scheme, such as tel:, is handed to an external app.
                if (url!!.startsWith("http")) {
                    view?.loadUrl(url)
                    return false
                }
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // With component and selector cleared, the Intent is resolved only by its
                    // action, category and data.
                    intent.component = null
                    intent.selector = null
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Returning true marks the non-web URL as handled even when startActivity threw.
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LogUtil.e("onPageStarted")
                // The WebView becomes visible as soon as any page starts loading.
                findViewById<WebView>(R.id.webView)!!.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LogUtil.e("onPageFinished")
                TextUtils.isEmpty(view?.title)
            }


            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // WebResourceError.description exists only from API 23, so older versions log the
                // error object itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtil.e("onReceivedError: ${error?.description}")
                } else {
                    LogUtil.e("onReceivedError: $error")
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                LogUtil.e("onReceivedSslError")
                handler?.cancel() //证书错误时取消加载
            }
        }
        findViewById<WebView>(R.id.webView)!!.loadUrl(baseUtl)
        // Installed after loadUrl. ReWebChromeClient routes the page's file-input requests back to
        // this activity.
        findViewById<WebView>(R.id.webView)!!.webChromeClient = ReWebChromeClient(this)
    }

    /**
     * 选择相片
     */
    private fun photo(type: Int) {
        // A permission result of 1 launches the picker. Any other result answers the pending
        // callback with null.
        checkPermission({ result: Int ->
            if (result == 1) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*"
                // Multiple selection is allowed only when type equals MODE_OPEN_MULTIPLE.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, type == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE)
                launcher.launch(intent)
            } else {
                restoreUploadMsg()
            }
        }, R.string.permission_storage,
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA")
    }

    override fun openFileChooserCallBack(uploadMsg: ValueCallback<Uri?>?, acceptType: String?) {
        mUploadMsg = uploadMsg
        // 0 equals FileChooserParams.MODE_OPEN, so this older path always picks a single file.
        photo(0)
    }

    override fun openFileChooserCallBackAndroid5(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        this.mUploadMsgForAndroid5 = filePathCallback
        // The page's chooser mode decides whether one file or several may be selected.
        photo(fileChooserParams?.mode!!)
        // Returning true tells the WebView that this activity now owns filePathCallback and will
        // answer it.
        return true
    }

    /**
     * Answers whichever callback is still pending with null and clears it, checking the older one
     * first. When both fields are already null, nothing happens.
     */
    fun restoreUploadMsg() {
        if (mUploadMsg != null) {
            mUploadMsg!!.onReceiveValue(null)
            mUploadMsg = null
        } else if (mUploadMsgForAndroid5 != null) {
            mUploadMsgForAndroid5!!.onReceiveValue(null)
            mUploadMsgForAndroid5 = null
        }
    }

    override fun initPresenter(): BasePresenter<ChatActivity> {
        isDefault = false
        return BasePresenter()
    }


    /**
     * 文件选择结果
     */
    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        if (result.resultCode == RESULT_OK) {
            try {
                //获取到用户所选图片的Uri
                var imgPath: String?
                val uri = result.data!!.data
                val clip = result.data!!.clipData
                // A multiple selection arrives as clipData with no single data Uri. For example,
                // three picked files become an array of three Uris.
                if (uri == null && clip != null) {
                    mUploadMsgForAndroid5?.onReceiveValue(Array(clip.itemCount) { clip.getItemAt(it).uri })
                    mUploadMsgForAndroid5 = null
                }
                if (uri != null) {
                    // From Android Q, uriToFileApiQ first produces a File, and the path is read
                    // from its file Uri. Earlier versions read the path straight from the content
                    // Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        var file = FileUtils.uriToFileApiQ(this, uri)
                        imgPath = PictureFileUtils.getPath(this, Uri.fromFile(file))
                    } else {
                        imgPath = PictureFileUtils.getPath(this, uri)
                    }
                    LogUtil.e("文件地址2: $imgPath")
                    // When no path can be resolved, the user sees a toast and the page gets null
                    // right away.
                    if (imgPath == null) {
                        Toast.makeText(this, "获取文件失败", Toast.LENGTH_SHORT).show()
                        restoreUploadMsg()
                        return
                    }
                    // 适配5.0及以上
                    val result = Uri.fromFile(File(imgPath))
                    // The picked file goes back to the page as a file Uri built from its path, not
                    // as the original content Uri.
                    mUploadMsgForAndroid5!!.onReceiveValue(arrayOf(result))
                    mUploadMsgForAndroid5 = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Runs on every outcome. After a delivered result the fields are already null, so this
        // only answers a callback still pending, for example after the user cancels.
        restoreUploadMsg()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
