/*
 * Shows a short notice, then opens the life store detail screen for shopId and closes itself. This
 * happens either when the user taps the bottom button or when a five-step countdown on the main
 * looper runs out. onDestroy removes the pending tick so it cannot navigate after the activity is
 * gone.
 */
package com.milanix.cn.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.milanix.cn.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.route.ClassPath

@ClassPath(path = "shop_no_buy")
class ShopNoBuyActivity : BaseActivity<ShopNoBuyActivity, BasePresenter<ShopNoBuyActivity>>() {

    override fun initPresenter(): BasePresenter<ShopNoBuyActivity> {
        return BasePresenter()
    }
    var shopId: Int? = 0
    val countdownHandler = Handler(Looper.getMainLooper())
    private var countdownRunnable : Runnable? = null
    override fun initView() {
        super.initView()
        // The extra must be a numeric string. A non-numeric one throws in toInt, and a missing one
        // leaves shopId null, which throws at the !! when navigating.
        shopId = intent.getStringExtra("shopId")?.toInt()
        getheadLayout().tvTitle!!.text = "到店买单"
        show()
        startCountdown()
        findViewById<Button>(R.id.btn_bottom).setOnClickListener {
            val bundle = Bundle().apply {
                putInt("shopId",shopId!!)
            }
            toActivity(LifeStoreDetailActivity::class.java,bundle)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countdownRunnable?.let { countdownHandler.removeCallbacks(it) }
    }
    private fun startCountdown() {
        val countdownStartTime = 5
        var countdownTime = countdownStartTime
        // Trace: the ticks at 1s through 5s show 5, 4, 3, 2 and 1. At 6s countdownTime is 0, so
        // the screen navigates without posting another tick.
        countdownRunnable = object : Runnable {
            override fun run() {
                if (countdownTime > 0) {
                    findViewById<TextView>(R.id.tvSkip).text = "$countdownTime"
                    countdownTime--
                    countdownHandler.postDelayed(this, 1000)
                } else {
                    val bundle = Bundle().apply {
                        putInt("shopId",shopId!!)
                    }
                    toActivity(LifeStoreDetailActivity::class.java,bundle)
                    finish()
                }
            }
        }
        countdownHandler.postDelayed(countdownRunnable!!, 1000)
    }
    override fun getLayout(): Int {
        return R.layout.activity_buy_no
    }
}
