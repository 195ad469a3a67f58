/*
 * Shows whether a WeChat account is bound to the signed-in user and lets them bind or unbind it.
 * The flag weixin (0 unbound, 1 bound) drives what a tap does. A first query by userId fills the
 * status label. A bind first fetches the WeChat profile through MobUtils, then checks whether that
 * openid already belongs to another account. If it does, the user can unbind it there and rebind
 * here through unbindWX and bindState. When opened with fromCashOut, exit hands the binding result
 * back to the caller.
 */
package com.jallerex.loginlibrary.ui

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.WXBindingInfo
import com.jallerex.loginlibrary.presenter.MyThridPresenter
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews

class MyThridActivity : BaseActivity<MyThridActivity, MyThridPresenter>() {

    /**
     * 0 means no WeChat is bound and 1 means one is bound; set from the first query, from
     * bindState and on success of the first query.
     */
    private var weixin = 0
    var weibo = 0
    var qq = 0
    private val fromCashOut by lazy {
        intent.getBooleanExtra("fromCashOut", false)
    }
    private var userId = ""
    private var nickname = ""
    private var openId = ""
    override fun getLayout(): Int {
        return R.layout.activity_my_thrid
    }

    override fun initPresenter(): MyThridPresenter? {
        return MyThridPresenter()
    }

    /**
     * Sends the stored userId with isFirst = true, so the reply only refreshes the label and
     * state; userId is filled in initView, so it is empty here unless initView has already run.
     */
    override fun initData() {
        super.initData()
        val map = hashMapOf<String, Any>()
        map["userId"] = userId
        map["unbindType"] = 1
        mPresenter?.getBindingWx(map, true)
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("第三方账号管理")
        getheadLayout().setOnBackListener {
            exit()
        }
        userId = SpUtils.getInstance().getString(Constants.USERID, "").toString()
        findViewById<LinearLayout>(R.id.llBindWx)?.setOnClickListener {
            thirdBd()
        }
    }

    //绑定和解绑
    private fun thirdBd() {
        // Unbound: log in to WeChat, then query by the returned openid with isFirst = false to see
        // whether another account already holds it.
        if (weixin == 0) {
            MobUtils.login(1) { result ->
                runOnUiThread {
                    nickname = result.nickname ?: ""
                    openId = result.openid.toString()
                    val map = hashMapOf<String, Any>()
                    map["appOpenId"] = openId
                    map["unbindType"] = 1
                    mPresenter?.getBindingWx(map, false)
                }
            }
        } else {
            DialogViews.showDialogHint(
                this,
                "确定要解除绑定吗？", "", "取消", "解除绑定"
            ) {
                // Only choice 1 is treated as confirming the unbind.
                if (it == 1) {
                    unbindWX(userId, false)
                }
            }
        }
    }


    /**
     * isFirst picks the branch: true updates label and weixin and then calls show(); false decides
     * whether the new openid can be bound directly or first needs releasing from its current
     * owner.
     */
    fun getBindingWxSuccess(data: WXBindingInfo.DataBean?, isFirst: Boolean) {
        if (isFirst) {
            data?.let {
                findViewById<AppCompatTextView>(R.id.tvWechatState)?.text = if (it.appOpenId.isNullOrEmpty()) {
                    weixin = 0
                    "去绑定"
                } else {
                    weixin = 1
                    // A bound account with no nickname shows the placeholder "已绑定", which exit
                    // later treats as no nickname.
                    if (it.nickname.isNullOrEmpty()) "已绑定" else it.nickname
                }
            }
            show()
        } else {
            if (data?.appOpenId.isNullOrEmpty()) {
                bindWX()
            } else {
                DialogViews.showDialogHint(
                    this, "提示",
                    "微信“${nickname}”已与响买账号“${StringUtils.showPhone(data?.userPhone)}”绑定，点击确认将微信绑定当前的响买账号",
                    "取消操作", "绑定当前账号"
                ) {
                    if (it == 1) {
                        // Unbinds the other owner (bindingUserId) with autoBind = true, so
                        // bindState then binds it to this user.
                        unbindWX(data?.bindingUserId.toString(), true)
                    }
                }
            }
        }
    }

    private fun bindWX() {
        val map = hashMapOf<String, Any>()
        map["userId"] = userId
        map["openId"] = openId
        map["nickname"] = nickname
        map["unbindType"] = 1
        mPresenter?.bindingWx(map)
        // The label is set to the nickname right away, without waiting for the bind reply.
        findViewById<AppCompatTextView>(R.id.tvWechatState)?.text = nickname
    }


    private fun unbindWX(userId: String, autoBind: Boolean) {
        val map = hashMapOf<String, Any>()
        map["userId"] = userId
        map["unbindType"] = 1
        mPresenter?.unbindWechat(map, autoBind)
        findViewById<AppCompatTextView>(R.id.tvWechatState)?.text = "去绑定"
    }


    /**
     * Records the new state, and only when state is 0 and autoBind is true does it chain into
     * bindWX.
     */
    fun bindState(state: Int, autoBind: Boolean) {
        this.weixin = state
        if (state == 0 && autoBind) {
            bindWX()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * With fromCashOut, returns nickname and binding. For example, weixin 1 with label "Tom" gives
     * "Tom"/true, and weixin 0 gives ""/false.
     */
    private fun exit() {
        if (fromCashOut) {
            val bundle = Bundle()
            var nickname = ""
            if (weixin == 1) {
                // A label of "已绑定" means bound without a nickname, so nickname stays empty.
                if (findViewById<AppCompatTextView>(R.id.tvWechatState)?.text.toString() != "已绑定")
                    nickname = findViewById<AppCompatTextView>(R.id.tvWechatState)?.text.toString()
            }
            bundle.putString("nickname", nickname)
            bundle.putBoolean("binding", weixin == 1)
            setResult(Activity.RESULT_OK, this@MyThridActivity.intent.putExtras(bundle))
        }
        finish()
    }
}
