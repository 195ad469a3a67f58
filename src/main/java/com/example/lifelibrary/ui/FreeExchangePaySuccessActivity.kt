/*
 * Shows the payment result page in full screen, with three actions. One opens the order list and
 * closes this page, one returns to the main activity, and one launches a WeChat mini program page
 * through the WeChat Open SDK.
 */
package com.example.lifelibrary.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.example.lifelibrary.R
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.change.AccountInfo
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.getPackgeName
import com.jallerex.yunlibrary.tools.setViewClick

@ClassPath(path = "app_pay_success")
class FreeExchangePaySuccessActivity : BaseActivity<FreeExchangePaySuccessActivity, BasePresenter<FreeExchangePaySuccessActivity>>() {

    override fun getLayout(): Int {
        return R.layout.pay_result
    }

    override fun initPresenter(): BasePresenter<FreeExchangePaySuccessActivity> {
        // The base class's isDefault flag is cleared before a plain BasePresenter is returned.
        isDefault = false
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)
    }
    override fun onClick() {
        super.onClick()
        // The same handler serves all three views and tells them apart by reference identity,
        // comparing the clicked view with a fresh findViewById lookup of each id.
        val onClick: (View) -> Unit = { view:View ->
            when {
                //查看兑换记录
                view === findViewById<TextView>(R.id.tvOrder) -> {
                    RouteManager.getInstance().builder().setRoute("app_order").setParms(Bundle()).start()
                    finish()
                }
                //返回首页
                view === findViewById<TextView>(R.id.tvBackHome) -> {
                    // The main activity is identified by its fully qualified class name, built
                    // from the app package name plus ".ui.MainActivity".
                    ActivityController.finishIgnoreTag(getPackgeName(this) + ".ui.MainActivity")
                    finish()
                }
                //打开小程序
                view === findViewById<TextView>(R.id.lastTextView) -> {
                    // The API object is created with the app id from AccountInfo, and the request
                    // is sent from inside the with block, after userName, path and miniprogramType
                    // are set on it.
                    val api = WXAPIFactory.createWXAPI(this, AccountInfo.getWX_AppId())
                    with(WXLaunchMiniProgram.Req()) {
                        userName = "YOUR_MINI_PROGRAM_ID" //小程序原始id
                        path = "pages/public/communityQRCode/communityQRCode"   //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "呵呵?a=1&b=2"
                        miniprogramType = 0 //0正式版 1测试版 2体验版
                        api.sendReq(this)
                    }
                }
            }
        }
        //设置点击
        setViewClick(onClick,false, findViewById(
            R.id.tvOrder
        ), findViewById(
            R.id.tvBackHome
        ), findViewById(
            R.id.lastTextView
        )
        )
    }
}
