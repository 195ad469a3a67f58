/*
 * Shows the splash screen and decides when to leave it for MainActivity. On view setup it asks the
 * presenter for a flag, then shows the privacy-consent dialog unless consent was stored, or else
 * starts a countdown. The presenter also asks for an ad, which arrives in getSuccess, and the flag
 * arrives in getHuaweiSuccess. The skip button, the countdown's end and an accepted dialog all
 * leave through into(). The timer field is shared by time(), into() and onDestroy.
 */
package com.milanix.cn.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView
import com.umeng.analytics.MobclickAgent
import com.milanix.cn.R
import com.milanix.cn.app.MyApplication
import com.milanix.cn.bean.ADBean
import com.milanix.cn.bean.HuaWeiBean
import com.milanix.cn.presenter.BootPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews

class BootActivity : BaseActivity<BootActivity, BootPresenter>() {

    override fun initPresenter(): BootPresenter {
        isDefault = false
        return BootPresenter()
    }

    var timer: CountDownTimer? = null
    /**
     * Milliseconds left on the splash; each tick overwrites it with the remaining time, so it
     * starts at 3000 and counts down.
     */
    var time: Long = 3000 //启动页等待时长

    override fun initData() {
        super.initData()
        mPresenter?.appAd()
    }

    override fun initView() {
        super.initView()
        mPresenter?.huawei()
        ToolUtils.fullScreen(this)
        //如果未同意隐私政策，展示政策弹框
        if (SpUtils.getInstance().getString(Constants.RULE, "") != "1") {
            rule()
        } else {
            time()
        }
        findViewById<TextView>(R.id.tvSkip)?.setOnClickListener {
            into()
        }
    }

    fun time() {
        timer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                time = millisUntilFinished
                // Integer division plus one shows whole seconds rounded up, e.g. 2400 ms left
                // gives 2400/1000+1 = 3.
                findViewById<TextView>(R.id.tvSkip)?.text = "${time / 1000 + 1} 跳过"
            }

            override fun onFinish() {
                into()
            }
        }.start()
    }

    fun rule() {
        DialogViews.showDialogRule(this) {
            // A result of 1 runs app initialisation and goes straight to MainActivity without any
            // countdown; any other result shows the refusal dialog, whose callback reopens this
            // dialog, so the loop repeats until the user accepts.
            if (it == 1) {
                MyApplication.init()
                into()
            } else {
                DialogViews.showDialogRuleNo(this) {
                    rule()
                }
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_boot
    }

    fun into() {
        toActivity(MainActivity::class.java, null)
        finish()
        // Cancelling here stops a still-running countdown from later calling onFinish and opening
        // MainActivity a second time.
        timer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        //友盟页面统计
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        //友盟页面统计
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        // The timer is cancelled before super.onDestroy so that no tick or finish callback runs on
        // the destroyed activity.
        timer?.cancel()
        super.onDestroy()
    }

    fun getSuccess(data: ADBean.DataBean) {
        GlideUtils.setValue(
            this,
            data.imagePath,
            findViewById(R.id.ivPhoto),
            R.drawable.boot,
            R.drawable.boot
        )
        findViewById<ImageView>(R.id.ivPhoto)?.setOnClickListener {
            // Only linkType 2 does anything: it opens WebviewActivity with linkPath as the url.
            // Type 1 and any other value ignore the tap.
            when (data.linkType) {
                1 -> {

                }
                2 -> {
                    val bundle = Bundle()
                    bundle.putString("title", "详情")
                    bundle.putString("url", data.linkPath)
                    toActivity(WebviewActivity::class.java, bundle)
                }
            }
        }
    }

    fun getHuaweiSuccess(data: HuaWeiBean.DataBean) {
        // Stores the value under "showNear" so it can be read elsewhere through SpUtils.
        SpUtils.getInstance().save("showNear", data.value)
    }

}
