/*
 * Handles messages that the ShareSDK WeChat handler forwards from WeChat. A get-message request
 * opens the app's own launch screen, and a show-message request toasts the extInfo when the media
 * object is an app-extend object.
 */
package com.jallerex.loginlibrary.wxapi

import android.widget.Toast

import cn.sharesdk.wechat.utils.WXAppExtendObject
import cn.sharesdk.wechat.utils.WXMediaMessage
import cn.sharesdk.wechat.utils.WechatHandlerActivity

class WXPayEntryActivity : WechatHandlerActivity() {

    override fun onGetMessageFromWXReq(msg: WXMediaMessage?) {
        if (msg != null) {
            // 打开应用主界面
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
            startActivity(launchIntent)
        }
    }

    override fun onShowMessageFromWXReq(msg: WXMediaMessage?) {
        // 显示微信传来的扩展信息
        val extendObject = msg?.mediaObject
        if (extendObject != null && extendObject is WXAppExtendObject) {
            val extInfo = extendObject.extInfo
            Toast.makeText(this, extInfo, Toast.LENGTH_SHORT).show()
        }
    }
}
