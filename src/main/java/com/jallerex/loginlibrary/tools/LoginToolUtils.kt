/*
 * Saves a signed-in user's profile and session to SpUtils, records the sign-in with Umeng
 * analytics and posts a "login" EventBus event, and shows a privacy-consent dialog.
 * loginSuccessSave writes every field before it posts the event. agreePrivacy calls back to the
 * caller only when the dialog reports consent.
 */
package com.jallerex.loginlibrary.tools

import android.app.Activity
import android.content.Context

import com.umeng.analytics.MobclickAgent
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews

import org.greenrobot.eventbus.EventBus

object LoginToolUtils {

    /**
     * 登录成功数据保存
     */
    fun loginSuccessSave(data: UserBean.DataBean) {
        SpUtils.getInstance().save(Constants.USERID, data.userId)
        SpUtils.getInstance().save(Constants.MOBILE, data.mobile)
        SpUtils.getInstance().save(Constants.NICKNAME, data.nickname)
        SpUtils.getInstance().save(Constants.HEADPIC, data.headPic)
        SpUtils.getInstance().save(Constants.Token, data.token)
        SpUtils.getInstance().save(Constants.AREACODE, data.areaCode)
        // The ISLOGIN flag is stored as the integer 1, after the profile fields and token.
        SpUtils.getInstance().save(Constants.ISLOGIN, 1)
        //统计登录
        MobclickAgent.onProfileSignIn(data.userId)

        // The event is posted only after every save call has run, so subscribers are notified
        // after the writes are issued.
        EventBus.getDefault().post(MessageEvent("login"))
    }

    /**
     * 同意隐私协议弹窗提醒
     */
    fun agreePrivacy(context: Context, carrierType: Int, onAgreePrivacyCallBack: OnAgreePrivacyCallBack) {
        // Both strings stay empty when carrierType is not 1, 2 or 3, for example 0 or 4.
        var text = ""
        var linkH5 = ""

        if (carrierType == 1) {
            text = "天翼账号服务协议与隐私政策"
            linkH5 = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"
        } else if (carrierType == 2) {
            text = "中国移动认证服务协议"
            linkH5 = "https://wap.cmpassport.com/resources/html/contract.html"
        } else if (carrierType == 3) {
            text = "中国联通认证服务协议"
            linkH5 = "https://msv6.wosms.cn/html/oauth/protocol2.html"
        }

        // Types 1 to 3 always set both strings, so the toast appears only for carrierType above 3.
        // For 0 or a negative value the dialog still opens, listing just the user agreement and
        // privacy policy.
        if (carrierType > 0&& (text.isEmpty() || linkH5.isEmpty())){
            ToastUtil.showToast("请阅读并同意协议")
        }else{
            // context must be an Activity, or the cast throws ClassCastException. Only callback
            // index 1 counts as consent, and any other index does nothing.
            DialogViews.showDialogPrivacy(
                context as Activity,
                "友情提示",
                if (text.isNotEmpty()) {
                    "已阅读并同意响买账号《用户服务协议》、《隐私政策》、《$text》"
                } else {
                    "已阅读并同意响买账号《用户服务协议》、《隐私政策》"
                },
                "取消",
                "同意并继续",
                text,
                linkH5
            ) { index ->
                if (index == 1) {
                    //用户同意
                    onAgreePrivacyCallBack.onAgreePrivacy()
                }
            }
        }
    }

    /**
     * Implemented by callers of agreePrivacy; onAgreePrivacy is invoked when the dialog reports
     * index 1.
     */
    interface OnAgreePrivacyCallBack {
        fun onAgreePrivacy()
    }
}
