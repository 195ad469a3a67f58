/*
 * Decides at launch whether to show the guide screen or go straight on. isFirstEnter reads a flag
 * from the "my_pref" shared preferences, onCreate posts a delayed message for the chosen screen to
 * mHandler and then stores "false" under that flag, and handleMessage starts that screen and
 * finishes this one. Because the flag is written on every launch, GuideActivity is shown only when
 * the flag is absent or holds something other than "false".
 */
package com.milanix.cn.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message

import androidx.appcompat.app.AppCompatActivity

/**
 * 功能：软件启动类
 * 描述：判断用户首次进入时候进入引导页，还是进入主页面
 */
class SplashActivity : AppCompatActivity() {

    companion object {
        //模拟首次进入应用程序
        private const val SHAREDPREFERENCES_NAME = "my_pref"
        private const val KEY_GUIDE_ACTIVITY = "guide_activity"

        private const val SWITCH_MAINACTIVITY = 1000
        private const val SWITCH_GUIDACTIVITY = 1001
    }

    //是否第一次进入应用
    private fun isFirstEnter(context: Context?, className: String?): Boolean {
        // A null context, or a null or empty class name, counts as not first; the class name is
        // otherwise unused, so it never changes which flag is read.
        if (context == null || className == null || "" == className) {
            return false
        }
        val sharedPreferences =
            context.getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE)
        // A missing key yields "", which is not "false", so a fresh install returns true; "false"
        // in any letter case returns false.
        return !sharedPreferences.getString(KEY_GUIDE_ACTIVITY, "")
            .equals("false", ignoreCase = true)
    }

    //根据isFirstEnter判断跳转到那个页面
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SWITCH_MAINACTIVITY -> {
                    val intent = Intent()
                    intent.setClass(this@SplashActivity, BootActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                SWITCH_GUIDACTIVITY -> {
                    val intent = Intent()
                    intent.setClass(this@SplashActivity, GuideActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            }
            super.handleMessage(msg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFirstEnter(this, this::class.java.name)) {
            //首次进入.跳转到引导页
            mHandler.sendEmptyMessageDelayed(SWITCH_GUIDACTIVITY, 100)
        } else {
            //跳转到主页面
            mHandler.sendEmptyMessageDelayed(SWITCH_MAINACTIVITY, 0)
        }
        // Both messages are handled only after onCreate returns, so this write does not affect the
        // current launch; commit writes synchronously, so the next launch reads "false".
        val sharedPreferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(KEY_GUIDE_ACTIVITY, "false")
        editor.commit()
    }
}
