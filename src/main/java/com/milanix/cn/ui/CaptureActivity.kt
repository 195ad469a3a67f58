/*
 * Scans a QR code with a ZBarView and hands the decoded text back to the activity that launched
 * this one. The activity registers itself as the scan delegate. It starts the camera and
 * recognition in onStart, stops them in onStop and releases the view in onDestroy. On a successful
 * scan it vibrates, returns RESULT_OK with the text under "info" and finishes. A button toggles
 * the flashlight, and its label records whether the light is on or off.
 */
package com.milanix.cn.ui

import android.app.Activity
import android.os.Bundle
import android.os.Vibrator
import android.widget.TextView
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zbar.ZBarView
import com.milanix.cn.R
import com.milanix.cn.presenter.CapturePresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.ClickUtils
import com.jallerex.yunlibrary.tools.LogUtil

class CaptureActivity : BaseActivity<CaptureActivity, CapturePresenter>(), QRCodeView.Delegate {

    override fun getLayout(): Int {
        return R.layout.activity_capture
    }

    override fun initPresenter(): CapturePresenter {
        return CapturePresenter()
    }

    override fun initView() {
        super.initView()
        init()
        show()
    }

    private fun init() {
        // Without this delegate, onScanQRCodeSuccess would never be called.
        findViewById<ZBarView>(R.id.mQRCodeView).setDelegate(this)
        /**
         * 点击开关手电筒
         */
        findViewById<TextView>(R.id.light).setOnClickListener {
            if (ClickUtils.isClickAllowed()) {
                when {
                    // The label text is the only record of the flashlight's state; a label that
                    // matches neither string makes the tap do nothing.
                    findViewById<TextView>(R.id.light).text.toString() == "开启手电筒" -> {
                        findViewById<ZBarView>(R.id.mQRCodeView).openFlashlight()
                        findViewById<TextView>(R.id.light).text = "关闭手电筒"
                    }
                    findViewById<TextView>(R.id.light).text.toString() == "关闭手电筒" -> {
                        findViewById<ZBarView>(R.id.mQRCodeView).closeFlashlight()
                        findViewById<TextView>(R.id.light).text = "开启手电筒"
                    }
                }
            }
        }
        // Drawable alpha runs from 0 to 255, so 100 makes the background partly transparent.
        findViewById<TextView>(R.id.light).background.alpha = 100
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    override fun onScanQRCodeOpenCameraError() {
    }

    override fun onStart() {
        super.onStart()
        findViewById<ZBarView>(R.id.mQRCodeView).startCamera()
        findViewById<ZBarView>(R.id.mQRCodeView).showScanRect()
        // Recognition starts only after the camera is running and the scan frame is shown.
        findViewById<ZBarView>(R.id.mQRCodeView).startSpot()
    }

    override fun onStop() {
        findViewById<ZBarView>(R.id.mQRCodeView).stopCamera()
        findViewById<ZBarView>(R.id.mQRCodeView).stopSpot()
        super.onStop()
    }

    override fun onDestroy() {
        findViewById<ZBarView>(R.id.mQRCodeView).onDestroy()
        super.onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String) {
        vibrate()
        val bundle = Bundle()
        bundle.putString("info", result)
        //页面调转数据传输
        setResult(RESULT_OK, intent.putExtras(bundle))
        finish()
        LogUtil.e("执行$result")
    }

    private fun vibrate() {
        val vibrator = getSystemService(Activity.VIBRATOR_SERVICE) as Vibrator
        // Vibrates for 200 milliseconds.
        vibrator.vibrate(200)
    }

}
