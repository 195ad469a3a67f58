/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent hand each incoming intent to an IWXAPI
 * built from the configured app id, and that API calls back onReq or onResp. onResp first checks
 * two response types that end the screen at once. Every other response, including payment results
 * passed to PayUtils, then goes through stored "is_lkl" and "current_order_id" preferences before
 * it may open the pay-success route and post a "paySuccess" event. Every path through onResp ends
 * with finish().
 */
package com.jallerex.loginlibrary.wxapi

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.sharesdk.wechat.utils.WechatHandlerActivity

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jallerex.loginlibrary.pay.PayUtils
import com.jallerex.yunlibrary.change.AccountInfo
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils

import org.greenrobot.eventbus.EventBus

class WXEntryActivity : WechatHandlerActivity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The api must be set here, before onNewIntent or a callback can use this lateinit field.
        api = WXAPIFactory.createWXAPI(this, AccountInfo.getWX_AppId())
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so that later getIntent calls return it rather than the launching
        // one.
        setIntent(intent)
        api.handleIntent(intent, this)
    }



    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onReq(req: BaseReq) {

    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == 1) {  // 登录授权回调
            finish()
            return
        }else if (resp.type == 26) {
            // 转账回调
            PayUtils.handleWechatTransferResult(resp)
            finish()
            return
        }

        if (resp.type == 5) {
            // 支付回调
            PayUtils.handleWechatPayResult(resp)
        }
        // The flag is a one-shot marker: it is removed before finishing so only the next response
        // is cut short.
        if (SpUtils.getInstance().getBoolean("is_lkl", false)) {
            SpUtils.getInstance().remove("is_lkl")
            finish()
            return
        }
        // Read before removal so the value is still available for the bundle built below.
        val orderId = SpUtils.getInstance().getString("current_order_id", "")
        if (!TextUtils.isEmpty(orderId)) { // 清除缓存
            SpUtils.getInstance().remove("current_order_id")
        }
        //openId不为空且transaction为空时跳转支付成功页面
        if (!StringUtils.isEmpty(resp.openId) && StringUtils.isEmpty(resp.transaction)) {
            val bundle = Bundle()
            bundle.putInt("type", -1)
            if (!TextUtils.isEmpty(orderId)) {
                // The stored value is "id" or "id,kind". For example, "123,0" gives orderId 123
                // and isCombo, "123,7" gives orderId 123 and isShop, and "123" gives only orderId.
                // A part that is not numeric makes toInt throw NumberFormatException.
                val split = orderId!!.split(",")
                bundle.putInt("orderId", split[0].toInt())
                if (split.size > 1) {
                    if (split[1].toInt() == 0) { //套餐
                        bundle.putBoolean("isCombo", true)
                    } else {
                        bundle.putBoolean("isShop", true)
                    }
                }
            }
            RouteManager.getInstance().builder().setRoute("pay_success_new").setParms(bundle).start()

            // Posted after the route starts, so listeners can react while the success page opens.
            EventBus.getDefault().post(MessageEvent("paySuccess"))
        }
        finish()
    }
}
