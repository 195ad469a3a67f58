/*
 * Shows the payment-result screen, opened by the route "near_pay_success", and turns its three
 * buttons into next steps. The extras "orderId" and "type" are read lazily from the launching
 * intent and decide where the order button goes. A positive id opens an order detail screen;
 * otherwise the "app_order" route opens, with type 1 added unless "type" is -1. The back-home
 * button asks ActivityController to finish activities, keyed on the main screen's class name, and
 * closes this one. The third button opens a WeChat mini-program page through the WeChat open SDK.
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

@ClassPath(path = "near_pay_success")
class ToPaySuccessActivity: BaseActivity<ToPaySuccessActivity, BasePresenter<ToPaySuccessActivity>>() {

    /**
     * Read as a Serializable and only ever compared with -1; a missing extra gives null, which
     * never equals -1.
     */
    private val wallet by lazy {
        intent.getSerializableExtra("type")
    }
    /**
     * Defaults to 0 when the extra is absent, which sends the order button to the order list
     * instead of a detail screen.
     */
    private val orderId by lazy {
        intent.getIntExtra("orderId", 0)
    }

    override fun getLayout(): Int {
        return R.layout.pay_result
    }

    override fun initPresenter(): BasePresenter<ToPaySuccessActivity> {
        isDefault = false
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)

    }

    override fun onClick() {
        super.onClick()
        // Each branch matches the clicked view against a fresh findViewById lookup of the same id
        // as the views registered below.
        setViewClick({ view: View ->
            when (view) {
                findViewById<TextView>(R.id.tvOrder) -> {
                    val data = Bundle()
                    // Example: orderId 1234 opens OrderDetailActivity with that id, while 0 falls
                    // through to the order list route.
                    if (orderId > 0) {
                        data.putInt("orderId", orderId)
                        toActivity(OrderDetailActivity::class.java, data)
                    } else {
                        // Only an Integer -1 extra takes this branch and sends an empty bundle;
                        // any other value, null included, adds type 1 below.
                        if (wallet == -1) {
                            RouteManager.getInstance().builder()
                                .setRoute("app_order")
                                .setParms(data)
                                .start()
                        } else {//支付后订单
                            data.putInt("type", 1)
                            RouteManager.getInstance().builder()
                                .setRoute("app_order")
                                .setParms(data)
                                .start()
                        }
                    }
                    // Runs after whichever of the three destinations was started, so this result
                    // screen is removed from the back stack.
                    finish()
                }
                findViewById<TextView>(R.id.tvBackHome) -> {
                    // The tag passed is the main screen's class name, built from this app's
                    // package name.
                    ActivityController.finishIgnoreTag("${this.getPackgeName()}.ui.MainActivity")//全部弹出
                    finish()
                }
                findViewById<TextView>(R.id.lastTextView) -> {
                    // The app id comes from AccountInfo. This branch does not call finish, so
                    // returning from WeChat lands back on this screen.
                    val mWxApi = WXAPIFactory.createWXAPI(
                        this,
                        AccountInfo.getWX_AppId()
                    )//通过WXAPIFactory工厂，获取IWXAPI的实例
                    val req = WXLaunchMiniProgram.Req()//拉起微信
                    req.userName = "YOUR_MINI_PROGRAM_ID" //拉起的小程序的username
                    req.path = "pages/public/communityQRCode/communityQRCode"   //拉起小程序页面的可带参路径，不填默认拉起小程序首页,对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。路径中的参数会在请求参数中的 extData 域中返回
                    // In the SDK's mini-program type constants, 0 is the release build.
                    req.miniprogramType = 0// 可选打开 开发版，体验版和正式版
                    mWxApi.sendReq(req)
                }
            }
        }, false,
            findViewById<TextView>(R.id.tvOrder),
            findViewById<TextView>(R.id.tvBackHome),
            findViewById<TextView>(R.id.lastTextView))
    }
}
