package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

/**
 * Stand-in for ShareSDK's WeChat callback activity (cn.sharesdk.wechat.utils, not served by Maven Central), with
 * only the callbacks the app overrides. It reads the request WeChat starts it with, through the WeChat OpenSDK:
 * a "get message" request goes to onGetMessageFromWXReq, a "show message" request to onShowMessageFromWXReq with
 * the message's app-extend content. Like ShareSDK's, the activity then finishes.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
        finish();
    }

    protected void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    protected void onShowMessageFromWXReq(WXMediaMessage msg) {
    }

    private void handle(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) return;
        int command = extras.getInt("_wxapi_command_type", 0);
        if (command == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
            onGetMessageFromWXReq(new WXMediaMessage());
        } else if (command == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            ShowMessageFromWX.Req req = new ShowMessageFromWX.Req(extras);
            WXMediaMessage msg = new WXMediaMessage();
            if (req.message != null && req.message.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
                WXAppExtendObject ext = new WXAppExtendObject();
                ext.extInfo = ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) req.message.mediaObject).extInfo;
                msg.mediaObject = ext;
            }
            onShowMessageFromWXReq(msg);
        }
    }
}
