/*
 * Shows two switches that turn personalized content and personalized ads on or off. Each switch
 * starts from an "on"/"off" value stored in SpUtils under "isShow" or "isAdShow", defaulting to
 * off. Toggling a switch sends 1 or -1 to the presenter's appSetPush or appSettings, stores the
 * new state and shows a toast. The stored value is written even when mPresenter is null and no
 * call is made.
 */
package com.jallerex.loginlibrary.ui

import android.widget.Switch

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.presenter.GxhPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.HeadLayout

class GxhActivity : BaseActivity<GxhActivity, GxhPresenter>() {

    override fun getLayout(): Int {
        return R.layout.activity_gxh
    }

    override fun initPresenter(): GxhPresenter {
        return GxhPresenter()
    }

    override fun initView() {
        super.initView()
        show()
        val headLayout: HeadLayout = getheadLayout()
        headLayout.setTitle("个性化设置")
        headLayout.setBottomBackg()
        // The initial checked states are set before the listeners are attached, so restoring them
        // does not reach the presenter.
        var isShow = SpUtils.getInstance().getString("isShow", "off")
        findViewById<Switch>(R.id.switch_content).isChecked = isShow == "on"
        var isAdShow = SpUtils.getInstance().getString("isAdShow", "off")
        findViewById<Switch>(R.id.switch_ad).isChecked = isAdShow == "on"
        findViewById<Switch>(R.id.switch_content).setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                // 1 means on and -1 means off for both presenter calls.
                mPresenter?.appSetPush(1)
                findViewById<Switch>(R.id.switch_content).isChecked = true
                SpUtils.getInstance().save("isShow", "on")
                ToastUtil.showToast("打开个性化内容")
            } else {
                mPresenter?.appSetPush(-1)
                findViewById<Switch>(R.id.switch_content).isChecked = false
                SpUtils.getInstance().save("isShow", "off")
                ToastUtil.showToast("关闭个性化内容")
            }
        }
        findViewById<Switch>(R.id.switch_ad).setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                // The ad switch stores its own key, "isAdShow", separate from the content switch's
                // "isShow".
                mPresenter?.appSettings(1)
                SpUtils.getInstance().save("isAdShow", "on")
                ToastUtil.showToast("打开个性化广告")
            } else {
                mPresenter?.appSettings(-1)
                SpUtils.getInstance().save("isAdShow", "off")
                ToastUtil.showToast("关闭个性化广告")
            }
        }
    }
}
