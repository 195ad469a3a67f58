/*
 * Declares the Retrofit endpoints for codes, logins, third-party and WeChat binding, phone change,
 * profile, settings, feedback and version checks, each returning an RxJava 1 Observable of the
 * parsed response type. Most paths begin with a {type} segment filled from the first argument,
 * while the cloud-pay, one-click and version paths are fixed. Parameters mostly travel as a query
 * map even on POST; only loginPass and wjPass send form fields in the body, and only myInfoXg and
 * feedback add a raw RequestBody. Paths are relative and resolve against the base URL of the
 * Retrofit instance that creates this interface.
 */
package com.jallerex.loginlibrary.api

import com.jallerex.loginlibrary.bean.AboutBean
import com.jallerex.loginlibrary.bean.ThridBean
import com.jallerex.loginlibrary.bean.UpdateBean
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.bean.WXBindingInfo
import com.jallerex.yunlibrary.base.BaseBean
import java.util.HashMap
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import rx.Observable

interface ApiLoginService {

    /**
     * 发送验证码
     */
    @GET("{type}/api/login/getAuthCode")
    fun sendCode(@Path("type")type:String, @QueryMap map:HashMap<String, Any>): Observable<BaseBean>


    /**
     * 验证码登录
     */
    @POST("{type}/api/login/authCodeLogin")
    fun loginYzm(@Path("type")type:String="",@QueryMap map:HashMap<String, Any>): Observable<UserBean>

    /**
     * 密码登录
     */
    @FormUrlEncoded
    @POST("{type}/api/login/authPasswordLogin")
    fun loginPass(@Path("type")type:String,@FieldMap map:HashMap<String, Any>): Observable<UserBean>

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("{type}/api/login/retrievePassword")
    fun wjPass(@Path("type")type:String,@FieldMap map:HashMap<String, Any>): Observable<BaseBean>


    /**
     * 第三方登录
     */
    @POST("{type}/api/login/thirdPartyLogin")
    fun loginThrid(@Path("type")type:String,@QueryMap map:HashMap<String, Any>): Observable<UserBean>

    /**
     * 第三方登录/绑定手机号
     */
    @POST("{type}/api/login/thirdPartyLoginBinding")
    fun bdMoblie(@Path("type")type:String,@QueryMap map:HashMap<String, Any>): Observable<UserBean>

    /**
     * 绑定查询
     */
    @GET("{type}/api/center/thirdPartyAccountManagement")
    fun bdShow(@Path("type")type:String): Observable<ThridBean>

    /**
     * 取消绑定
     */
    @POST("{type}/api/center/unbindThirdPartyAccount")
    fun unBd(@Path("type")type:String,@QueryMap map:HashMap<String, Any>): Observable<BaseBean>


    /**
     * 绑定
     */
    @POST("{type}/api/center/bindingThirdPartyAccount")
    fun bd(@Path("type")type:String,@QueryMap map:HashMap<String, Any>): Observable<BaseBean>

    /**
     * 绑定微信
     */
    @POST("cloud-pay/api/binding/bindingWx")
    fun bindingWx(@QueryMap map:HashMap<String, Any>): Observable<BaseBean>

    /**
     * 解绑微信
     */
    @POST("cloud-pay/api/binding/unbindWechat")
    fun unbindWechat(@QueryMap map:HashMap<String, Any>): Observable<BaseBean>


    /**
     * 验证原手机号
     */
    @POST("{type}/api/center/verifyTheOriginalMobile")
    fun oldMoblie(@Path("type")type:String,@QueryMap map:HashMap<String, Any>): Observable<BaseBean>


    /**
     * 绑定新手机号
     */
    @POST("{type}/api/center/bindANewMobile")
    fun newMoblie(@Path("type")type:String,@QueryMap map:HashMap<String, Any>): Observable<BaseBean>

    /**
     * 个人资料
     */
    @GET("{type}/api/center/personalData")
    fun myInfo(@Path("type")type:String): Observable<UserBean>


    /**
     * 个人资料 --修改
     */
    @POST("{type}/api/center/changePersonalData")
    fun myInfoXg(@Path("type")type:String, @QueryMap map:HashMap<String, Any>,@Body body: RequestBody): Observable<UserBean>


    /**
     * 注销
     */
    @POST("{type}/api/center/cancellationOfAccount")
    fun logoff(@Path("type")type:String): Observable<BaseBean>

    /**
     * 关于我们
     */
    @GET("{type}/api/login/aboutUs")
    fun myAbout(@Path("type")type:String): Observable<AboutBean>


    /**
     * 推送设置
     */
    @POST("{type}/api/center/appSetPush")
    fun appSetPush(@Path("type")type:String,@QueryMap map:HashMap<String, Any>): Observable<BaseBean>

    /**
     * 设置接口
     */
    @POST("{type}/api/center/appSettings")
    fun appSettings(@Path("type")type:String,@QueryMap map:HashMap<String, Any>): Observable<BaseBean>


    /**
     * 意见反馈
     */
    @POST("{type}/api/Feedback/user_feedback")
    fun feedback(@QueryMap map:HashMap<String, Any>,@Body body: RequestBody): Observable<BaseBean>


    /**
     * 版本更新
     */
    @POST("Upapp/newcheck")
    fun update(@QueryMap map:HashMap<String, Any>): Observable<UpdateBean>

    /**
     * 版本更新
     */
    @GET("cloud-account/api/login/app-version/{code}/2")
    fun update(@Path("code")code:Int): Observable<UpdateBean>


    /**
     * 一键登录
     */
    @POST("cloud-account/api/login/oneClickLgoin")
    fun oneClickLogin(@QueryMap map:HashMap<String, Any>): Observable<UserBean>

    /**
     * 查询绑定微信信息
     */
    @GET("cloud-pay/api/binding/getBindingWx")
    fun getBindingWx(@QueryMap map:HashMap<String, Any>): Observable<WXBindingInfo>
}
