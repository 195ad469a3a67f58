/*
 * Wraps MobSDK/ShareSDK for third-party login and WeChat sharing. granted initializes MobSDK with
 * the app credentials and reports privacy consent. login clears any earlier authorization,
 * requests the user profile from the chosen platform and hands openid, nickname and avatar to the
 * caller in a ThridBean. The picker methods show a dialog whose selected index routes to a
 * mini-program share, a webpage or image share, or the caller's callback. Every share call
 * registers listeners with empty bodies, so share outcomes never reach callers.
 */
package com.jallerex.loginlibrary.tools

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View

import androidx.appcompat.app.AlertDialog

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.mob.MobSDK
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.ThridBean
import com.jallerex.yunlibrary.change.AccountInfo
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.ImgName
import com.jallerex.yunlibrary.view.DialogViews

import java.util.HashMap

object MobUtils {

    /**
     * 隐私协议授权结果
     * 初始化并提交隐私协议授权结果给ShareSDK
     */
    fun granted(context: Context) {
        MobSDK.init(context, AccountInfo.getMob_AppKey(), AccountInfo.getMob_AppSecret())
        // The consent result is always true here, so calling this method records agreement right
        // after initialization.
        MobSDK.submitPolicyGrantResult(true);
    }

    /**
     * @param type 1-微信 2-QQ 其他-微博
     */
    fun login(type: Int, CallSuccessBack: (ThridBean) -> Unit) {
        // Any type other than 1 or 2, for example 0 or 3, selects Sina Weibo.
        val plat: Platform = when (type) {
            1 -> ShareSDK.getPlatform(Wechat.NAME)
            2 -> ShareSDK.getPlatform(QQ.NAME)
            else -> ShareSDK.getPlatform(SinaWeibo.NAME)
        }
        // Removing a still-valid authorization makes each call authorize again rather than reuse
        // the cached account.
        if (plat.isAuthValid) plat.removeAccount(true) // 删除以前授权过的信息


        // Only onComplete reaches CallSuccessBack. Errors and cancellations are only logged, so
        // the caller receives no callback in those cases.
        plat.platformActionListener = object : PlatformActionListener {
            override fun onComplete(
                platform: Platform,
                action: Int,
                hashMap: HashMap<String, Any>
            ) {
                // The profile fields are read from plat.db after authorization, not from hashMap.
                LogUtil.e("第三方登录成功" + plat.db.exportData())
                val thridBean = ThridBean()
                //得到授权的标识
                thridBean.openid = plat.db.userId
                //用户昵称
                thridBean.nickname = plat.db.userName
                //用户头像
                thridBean.headPic = plat.db.userIcon
                CallSuccessBack(thridBean)
            }

            override fun onError(platform: Platform, action: Int, throwable: Throwable) {
                LogUtil.e("微信登录失败" + platform.name+","+action+","+throwable.message)
                throwable.printStackTrace()
            }

            override fun onCancel(platform: Platform, action: Int) {
                LogUtil.e("微信登录取消" + platform.name+","+action)

            }
        }
        // true表示不使用SSO方式授权，false表示使用SSO方式授权
        plat.SSOSetting(false)
        // showUser(null) requests the authorized user's own profile, which ends in one of the
        // listener methods above.
        plat.showUser(null)
    }

    /**
     * Index 0 is always the WeChat friends entry and goes to miniShareUrl, with fx_link as the
     * mini-program path. Index 1 exists only when type is 1, and calls share(1, ...), which posts
     * a webpage to Moments.
     */
    fun share(activity: Activity, type: Int, fx_link:String, textInfo:String, photo:String,photo1: Bitmap?, titleInfo:String) {
        val data = mutableListOf<ImgName>().apply {add(ImgName(R.drawable.wechat02, "微信好友"))  }
        if (type == 1) {
            data.add(ImgName(R.drawable.wechatmoments,"朋友圈"))
        }
        DialogViews.showDialogFun(activity, "分享到", data,false){i ->
            if(i==0){
                miniShareUrl(fx_link,textInfo,photo,photo1,titleInfo)
            }else{
                share(i,fx_link,textInfo,photo,photo1,titleInfo)
            }
        }
    }

    /**
     * Index 0 sends a mini-program share as in share. The only other entry, index 1, runs CallBack
     * instead of sharing.
     */
    fun shareWithPhoto(activity: Activity, fx_link:String, textInfo:String, photo:String, photo1: Bitmap?, titleInfo:String,CallBack: () -> Unit) {
        val data = mutableListOf<ImgName>().apply {
            add(ImgName(R.drawable.wechat02, "微信好友"))
            add(ImgName(R.drawable.generate_pic,"生成海报"))
        }
        DialogViews.showDialogFun(activity, "分享到", data,false){i ->
            if(i==0){
                miniShareUrl(fx_link,textInfo,photo,photo1,titleInfo)
            }else{
                CallBack()
            }
        }

    }

    /**
     * Returns the dialog to the caller. Indexes 0 and 1 map directly onto shareImage's
     * friends/Moments type, and index 2 runs CallBack.
     */
    fun shareWithSave(activity: Activity, textInfo:String, photo:String,viewShot: View?, titleInfo:String,CallBack: () -> Unit):AlertDialog {
        val data = mutableListOf<ImgName>().apply {
            add(ImgName(R.drawable.wechat02, "微信好友"))
            add(ImgName(R.drawable.wechatmoments,"朋友圈"))
            add(ImgName(R.drawable.save_pic,"保存图片"))
        }
        return  DialogViews.showDialogFun(activity, "分享到", data,true){i ->
            if(i==0||i==1){
                shareImage(i,textInfo,photo,viewShot,titleInfo)
            }else{
                CallBack()
            }
        }
    }
    /**
     * @param type 0- 好友，1-朋友圈
     */
    fun share(type: Int, fx_link:String, textInfo:String, photo:String,photo1: Bitmap?, titleInfo:String) {
        // Any type other than 0 selects Moments, so a picker index of 1 can be passed straight
        // through.
        val platform: String = if (type == 0) {
            Wechat.NAME
        } else {
            WechatMoments.NAME
        }
        val sp = Platform.ShareParams()
        sp.shareType = Platform.SHARE_WEBPAGE
        if(!StringUtils.isSpace(photo)){
            sp.imageUrl = photo
        }
        // platform is always one of these two names here, so title, url and text are always set.
        if(platform == WechatMoments.NAME||platform == Wechat.NAME){
            sp.title = titleInfo
            sp.url = fx_link
            sp.text = textInfo
        }
        // A non-null bitmap is set as imageData in addition to any imageUrl set above.
        photo1?.let {
            sp.imageData=photo1
        }

        val plat = ShareSDK.getPlatform(platform)
        // All three callbacks are empty, so the result of this share is never reported.
        plat.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, action: Int, hashMap: HashMap<String, Any>?) {}
            override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {}
            override fun onCancel(platform: Platform?, action: Int) {}
        }
        plat.share(sp)
    }

    /**
     * @param type 0- 好友，1-朋友圈
     */
    fun shareImage(type: Int, textInfo: String, photo: String, viewShot: View?, titleInfo: String) {
        val platform: String = if (type == 0) {
            Wechat.NAME
        } else {
            WechatMoments.NAME
        }
        val sp = Platform.ShareParams()
        // Unlike the webpage share, no url is set. The view is rendered to a bitmap only when
        // viewShot is non-null.
        sp.shareType = Platform.SHARE_IMAGE // 设置分享图片 2
        if(!StringUtils.isSpace(photo)){
            sp.imageUrl = photo
        }
        if(platform == WechatMoments.NAME||platform == Wechat.NAME){
            sp.title = titleInfo
            sp.text = textInfo
        }
        viewShot?.let {
            sp.setImageData(ToolUtils.convertViewToBitmap(viewShot))
        }

        val plat = ShareSDK.getPlatform(platform)
        plat.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, action: Int, hashMap: HashMap<String, Any>?) {}
            override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {}
            override fun onCancel(platform: Platform?, action: Int) {}
        }
        plat.share(sp)
    }

    /**
     * 小程序分享
     */
    fun miniShareUrl(miniShareUrl:String, textInfo:String, photo:String,photo1: Bitmap?, titleInfo:String) {
        val sp = Platform.ShareParams()
        sp.shareType = 11 // 微信小程序
        if(!StringUtils.isSpace(photo)){
            sp.imageUrl = photo
        }
        photo1?.let {
            sp.imageData=photo1
        }
        sp.title = titleInfo
        sp.text = textInfo
        //微信程序版本类型
        val wechatMiniProgramType: Int = when {
            "prod_release".startsWith("dev") -> 1 //测试版本
            "prod_release".startsWith("check") -> 2 //审查版本
            else -> 0 //正式版本
        }
        // The type is derived from the literal "prod_release", which starts with neither "dev" nor
        // "check", so it always resolves to 0.
        sp.wxMiniProgramType=wechatMiniProgramType
        sp.url = "https://open.weixin.qq.com"
        // wxPath carries the link argument as the mini-program page, while url stays fixed
        // whatever the arguments are.
        sp.wxPath=miniShareUrl
        sp.wxUserName = "YOUR_WX_MINI_PROGRAM_ID"
        sp.wxWithShareTicket= true
        // Mini-program shares go only to the WeChat friends platform, again with empty listener
        // callbacks.
        val platform = ShareSDK.getPlatform(Wechat.NAME)
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, action: Int, hashMap: HashMap<String, Any>?) {}
            override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {}
            override fun onCancel(platform: Platform?, action: Int) {}
        }
        platform.share(sp)
    }


}
