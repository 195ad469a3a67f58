/*
 * Turns account calls (verification codes, logins, password reset, third-party and WeChat binding,
 * phone change, profile, settings, version check) into ApiLoginService requests that return RxJava
 * 1 Observables. Most methods copy their arguments into a new HashMap under the server's key names
 * and pass cloud_account as the {type} path segment. The WeChat, one-click and version methods go
 * to fixed paths instead. No state is kept between calls.
 */
package com.jallerex.loginlibrary.api

import com.jallerex.loginlibrary.bean.AboutBean
import com.jallerex.loginlibrary.bean.ThridBean
import com.jallerex.loginlibrary.bean.UpdateBean
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.bean.WXBindingInfo
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BaseModel
import java.io.File
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import rx.Observable

class ApiLoginModel:BaseModel<ApiLoginService>() {


    /**
     * Java callers can reach it as ApiLoginModel.instance or getInstance(); the public constructor
     * still allows other instances.
     */
    companion object {
        @JvmField
        val instance  = ApiLoginModel()

        @JvmStatic
        fun getInstance(): ApiLoginModel = instance
    }


    /**
     * Fills {type} in the service paths, so sendCode requests cloud-account/api/login/getAuthCode.
     */
    val cloud_account = "cloud-account"


    /**
     * Tells BaseModel which service interface backs mService; every call below goes through it.
     */
    override fun getServiceClass(): Class<ApiLoginService> {
        return ApiLoginService::class.java
    }


    /**
     * 发送验证码
     */
    fun sendCode(type:Int,areaCode:String,mobile:String):Observable<BaseBean>{
        // All three values go in the query string of a GET; type is passed through unchecked.
        val map= hashMapOf<String, Any>()
        map["type"] = type
        map["areaCode"] = areaCode
        map["mobile"] = mobile
        return mService.sendCode(cloud_account,map)
    }

    /**
     * 验证码登录
     */
    fun loginYzm(areaCode:String,mobile:String,authCode:String):Observable<UserBean>{
        val map= hashMapOf<String, Any>()
        map["areaCode"] = areaCode
        map["mobile"] = mobile
        map["authCode"] = authCode
        return mService.loginYzm(cloud_account,map)
    }

    /**
     * 密码登录
     */
    fun loginPass(areaCode:String,mobile:String,password:String):Observable<UserBean>{
        // Sent as form fields in the request body, not the URL, because the service method uses
        // @FieldMap; wjPass below does the same.
        val map= hashMapOf<String, Any>()
        map["areaCode"] = areaCode
        map["mobile"] = mobile
        map["password"] = password
        return mService.loginPass(cloud_account,map)
    }

    /**
     * 忘记密码
     */
    fun wjPass(areaCode:String,mobile:String,authCode:String,password:String):Observable<BaseBean>{
        val map= hashMapOf<String, Any>()
        map["areaCode"] = areaCode
        map["mobile"] = mobile
        map["authCode"] = authCode
        map["password"] = password
        return mService.wjPass(cloud_account,map)
    }


    /**
     * 第三方登录
     */
    fun loginThrid(type:Int,openid:String):Observable<UserBean>{
        val map= hashMapOf<String, Any>()
        map["type"] = type
        map["openid"] = openid
        return mService.loginThrid(cloud_account,map)
    }

    /**
     * 第三方登录/绑定手机号
     */
    fun bdMoblie(type:Int,openid:String,nickname:String,headPic:String,areaCode:String,mobile:String,authCode:String):Observable<UserBean>{
        // Puts the third-party identity (type, openid, nickname, headPic) and the phone with its
        // authCode into one query string, so all seven values appear in the URL.
        val map= hashMapOf<String, Any>()
        map["type"] = type
        map["openid"] = openid
        map["nickname"] = nickname
        map["headPic"] = headPic
        map["mobile"] = mobile
        map["areaCode"] = areaCode
        map["authCode"] = authCode
        return mService.bdMoblie(cloud_account,map)
    }

    /**
     * 绑定查询
     */
    fun bdShow():Observable<ThridBean>{
        return mService.bdShow(cloud_account)
    }

    /**
     * 取消绑定
     */
    fun unBd(type:Int):Observable<BaseBean>{
        val map= hashMapOf<String, Any>()
        map["type"] = type
        return mService.unBd(cloud_account,map)
    }


    /**
     * 绑定
     */
    fun bd(type:Int,openid:String):Observable<BaseBean>{
        // The unionid key is always included, with a constant value rather than one from the
        // caller.
        val map= hashMapOf<String, Any>()
        map["type"] = type
        map["openid"] = openid
        map["unionid"] = ""
        return mService.bd(cloud_account,map)
    }

    /**
     * 绑定微信
     */
    fun bindingWx(map: HashMap<String, Any>):Observable<BaseBean>{
        // Forwards the caller's map unchanged to a fixed cloud-pay path with no cloud_account, so
        // the caller must supply every parameter; unbindWechat and getBindingWx work the same way.
        return mService.bindingWx(map)
    }


    /**
     * 解绑微信
     */
    fun unbindWechat(map: HashMap<String, Any>):Observable<BaseBean>{
        return mService.unbindWechat(map)
    }


    /**
     * 验证原手机号
     */
    fun oldMoblie(areaCode:String,mobile:String,authCode:String):Observable<BaseBean>{
        val map= hashMapOf<String, Any>()
        map["areaCode"] = areaCode
        map["mobile"] = mobile
        map["authCode"] = authCode
        return mService.oldMoblie(cloud_account,map)
    }



    /**
     * 绑定新手机号
     */
    fun newMoblie(areaCode:String,mobile:String,authCode:String):Observable<BaseBean>{
        val map= hashMapOf<String, Any>()
        map["areaCode"] = areaCode
        map["mobile"] = mobile
        map["authCode"] = authCode
        return mService.newMoblie(cloud_account,map)
    }


    /**
     * 个人资料
     */
    fun myInfo():Observable<UserBean>{
        return mService.myInfo(cloud_account)
    }


    /**
     * 个人资料 --修改
     */
    fun myInfoXg(headPic: File?, nickname:String):Observable<UserBean>{
        // nickname goes in the query string; the picture, if given, becomes a multipart part named
        // file, labelled image/png whatever its real format.
        val map= hashMapOf<String, Any>()
        map["nickname"] = nickname
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        if (headPic != null){
            builder.addFormDataPart("file", headPic.name, headPic.asRequestBody("image/png".toMediaTypeOrNull()))
        }
        // Keeps the body non-empty when headPic is null, since OkHttp's
        // MultipartBody.Builder.build() throws if no part was added.
        builder.addFormDataPart("","")
        return mService.myInfoXg(cloud_account,map,builder.build())
    }



    /**
     * 注销
     */
    fun logoff():Observable<BaseBean>{
        return mService.logoff(cloud_account)
    }

    /**
     * 关于我们
     */
    fun myAbout():Observable<AboutBean>{
        return mService.myAbout(cloud_account)
    }

    /**
     * 推送设置
     */
    fun appSetPush(appSwitch:Int):Observable<BaseBean>{
        // appSettings below sends the same appSwitch key to a different endpoint; the Int is sent
        // as given, with no range check.
        val map= hashMapOf<String, Any>()
        map["appSwitch"] = appSwitch
        return mService.appSetPush(cloud_account,map)
    }

    /**
     * 设置接口
     */
    fun appSettings(appSwitch:Int):Observable<BaseBean>{
        val map= hashMapOf<String, Any>()
        map["appSwitch"] = appSwitch
        return mService.appSettings(cloud_account,map)
    }


    /**
     * 版本更新
     */
    fun update():Observable<UpdateBean>{
        // The app's VerCode fills the path, e.g. VerCode 12 requests
        // cloud-account/api/login/app-version/12/2.
        return mService.update(BaseApplication.VerCode)
    }

    /**
     * 一键登录
     */
    fun oneClickLogin(token:String,accessToken:String):Observable<UserBean>{
        // Both tokens travel in the query string of a fixed cloud-account path; no phone number is
        // sent.
        val map= hashMapOf<String, Any>()
        map["token"] = token
        map["accessToken"] = accessToken
        return mService.oneClickLogin(map)
    }

    /**
     * 查询绑定微信信息
     */
    fun getBindingWx(hashMap: HashMap<String, Any>): Observable<WXBindingInfo> {
        return mService.getBindingWx(hashMap)
    }

}
