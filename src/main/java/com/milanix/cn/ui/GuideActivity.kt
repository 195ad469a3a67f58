/*
 * Runs a three-page welcome carousel and then gates entry to the main screen behind a rules
 * dialog. Each page change swaps the three captions and shows button2 only on the last page. At
 * setup, the presenter is asked for a value that getHuaweiSuccess stores under "showNear". Both
 * button2 and tvSkip call rule(). Accepting (result 1) runs MyApplication.init, opens MainActivity
 * and finishes; any other result shows a second dialog whose callback reopens the rules dialog, so
 * the user cycles until they accept.
 */
package com.milanix.cn.ui

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.milanix.cn.R
import com.milanix.cn.app.MyApplication
import com.milanix.cn.bean.HuaWeiBean
import com.milanix.cn.presenter.GuidePresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseActivity<GuideActivity, GuidePresenter>() {

    override fun getLayout(): Int = R.layout.activity_guide

    override fun initView() {
        super.initView()
        val views = mutableListOf<View>()
        // getPageView always returns a view, so all three pages are added in this order.
        getPageView(R.drawable.rotation_chat_one)?.let { views.add(it) }
        getPageView(R.drawable.rotation_chat_two)?.let { views.add(it) }
        getPageView(R.drawable.rotation_chat_three)?.let { views.add(it) }
        mHomeBanner.setData(views)
        // Requested once during setup; the result arrives in getHuaweiSuccess.
        mPresenter?.huawei()
        mHomeBanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                // Positions 0 to 2 match the three pages; any other position leaves the captions
                // and button unchanged.
                when (position) {
                    0 -> {
                        tv_welcome_01.text = "来响买"
                        tv_welcome_02.text = "一笔钱花三次"
                        tv_welcome_03.text = "响买 为您的消费行为发礼金"
                        button2.visibility = View.GONE
                    }
                    1 -> {
                        tv_welcome_01.text = "得实惠 来响买"
                        tv_welcome_02.text = "免费拿 来响买"
                        tv_welcome_03.text = "同样的消费 更爽的感觉"
                        button2.visibility = View.GONE
                    }
                    2 -> {
                        tv_welcome_01.text = "想买来响买"
                        tv_welcome_02.text = "享受买买买"
                        tv_welcome_03.text = "快来一起体验吧"
                        button2.visibility = View.VISIBLE
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        button2.setOnClickListener {
            rule()
        }
        tvSkip.setOnClickListener {
            rule()
        }
    }

    private fun getPageView(resid: Int): View? {
        val view = ImageView(this)
        view.setImageResource(resid)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        return view
    }

    override fun initPresenter(): GuidePresenter? {
        isDefault = false
        return GuidePresenter()
    }

    fun getHuaweiSuccess(data: HuaWeiBean.DataBean) {
        // Saved for later reads under the "showNear" key.
        SpUtils.getInstance().save("showNear", data.value)
    }

    fun rule() {
        DialogViews.showDialogRule(this) {
            // Only 1 counts as acceptance; initialisation runs before MainActivity opens.
            if (it == 1) {
                MyApplication.init()
                toActivity(MainActivity::class.java, null)
                finish()
            } else {
                // The callback ignores its argument and always returns to the rules dialog.
                DialogViews.showDialogRuleNo(this) {
                    rule()
                }
            }
        }
    }
}
