/*
 * Declares the app's HTTP endpoints as a Retrofit interface, which ApiModel calls through
 * mService. Each method maps to a relative path. @Path values fill the braces, and @Query and
 * @QueryMap entries are appended to the URL. The response body is converted into the declared bean
 * and delivered through an RxJava 1 Observable. Paths have no leading slash, so Retrofit resolves
 * them relative to the base URL's path.
 */
package com.milanix.cn.api

import com.milanix.cn.bean.ADBean
import com.example.lifelibrary.bean.CaptureBean
import com.milanix.cn.bean.GoodsHomeBean
import com.milanix.cn.bean.GoodsHomeNumBean
import com.milanix.cn.bean.HomeBean
import com.milanix.cn.bean.HomeNumBean
import com.milanix.cn.bean.HuaWeiBean
import com.milanix.cn.bean.KnowBean
import com.milanix.cn.bean.LimitNumberBean
import com.milanix.cn.bean.MessageNumBean
import com.milanix.cn.bean.MessageSystemBean
import com.milanix.cn.bean.NewSearchShopBean
import com.milanix.cn.bean.SearchKeywordBean
import com.milanix.cn.bean.SearchResultBean
import com.milanix.cn.bean.WalletBalanceBean
import com.milanix.cn.bean.WalletBean
import com.milanix.cn.bean.WalletDetailBean
import com.jallerex.loginlibrary.bean.UpdateBean
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.shoplibrary.bean.GoodsInLv2Bean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.bean.InfoBean
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import rx.Observable

interface ApiService {
    @GET("cloud-account/api/login/appRunAdvertising")
    fun appAd(): Observable<ADBean>

    @GET("cloud-account/api/login/getHuawei")
    fun huawei(): Observable<HuaWeiBean>

    /**
     * Only the first segment varies; code 15 requests app-version/15/2.
     */
    @GET("cloud-account/api/login/app-version/{code}/2")
    fun update(@Path("code") code: Int): Observable<UpdateBean>

    @GET("cloud-account/api/xiang-mai/goodShops")
    fun goodShops(@QueryMap map: HashMap<String, Any?>): Observable<NewSearchShopBean>


    @GET("cloud-account/api/xiang-mai/load/{cityCode}")
    fun home(@Path("cityCode") cityCode: String): Observable<HomeBean>

    /**
     * Combines a path segment with free-form query entries: the city code goes into the path and
     * the map entries follow as the query string.
     */
    @GET("cloud-account/api/xiang-mai/loaddata/{cityCode}")
    fun homeNum(@Path("cityCode") cityCode: String, @QueryMap map: HashMap<String, Any?>): Observable<HomeNumBean>

    @GET("cloud-shop/shop/cashier/sweepCashier")
    fun sweepCashier(@QueryMap map: HashMap<String, Any?>): Observable<CaptureBean>

    @GET("cloud-account/api/xiang-mai/knowMilaNixView")
    fun homeKnowXM(): Observable<KnowBean>

    @GET("cloud-account/api/login/location/{cityCode}")
    fun updateLocation(@Path("cityCode") cityCode: String): Observable<BaseBean>

    @GET("cloud-account/api/shoppingIndex/load")
    fun goodsHome(): Observable<GoodsHomeBean>

    @GET("cloud-account/api/shoppingIndex/load2")
    fun goodsHomeNum(): Observable<GoodsHomeNumBean>

    @GET("cloud-account/api/center/messageView")
    fun messageUnNum(): Observable<MessageNumBean>

    @GET("cloud-account/api/center/messageList")
    fun messageSystemLb(@QueryMap map: HashMap<String, Any?>): Observable<MessageSystemBean>

    @GET("cloud-account/api/center/readMessage/{messageId}")
    fun messageRead(@Path("messageId") messageId: String): Observable<BaseBean>

    @GET("cloud-account/api/center/clearUnreadMessage")
    fun messageCleanUn(): Observable<BaseBean>

    @GET("cloud-account/api/xiang-mai/searchBeforeList")
    fun searchKeyword(@Query("searchKey") searchKey: String): Observable<SearchKeywordBean>

    /**
     * Shared by ApiModel.searchView and searchChangeView; the two requests differ only in whether
     * a type key is present.
     */
    @GET("cloud-account/api/xiang-mai/searchView")
    fun searchView(@QueryMap map: HashMap<String, Any?>): Observable<SearchResultBean>

    @GET("cloud-account/api/user-balance/userDreamAmountView")
    fun walletDream(@Query("cityCode") cityCode: String): Observable<WalletBean>

    @GET("cloud-account/api/center/myDreamForCash")
    fun walletBalance(): Observable<WalletBalanceBean>

    @GET("cloud-account/api/center/findRedPacketDetail")
    fun findRedPacketDetail(): Observable<LimitNumberBean>

    @GET("cloud-account/api/user-balance/userDreamAmountList")
    fun walletDreamList(@QueryMap map: HashMap<String, Any?>): Observable<WalletDetailBean>

    /**
     * Although this is a POST, both amounts travel as URL query parameters and no request body is
     * sent.
     */
    @POST("cloud-account/api/center/sendRedPacket")
    fun walletGivePrice(@Query("dreamAmount") dreamAmount: String, @Query("forCash") forCash: String): Observable<InfoBean>

    /**
     * Numbers are written in their toString form, so 5.0 becomes dreamAmount=5.0 in the URL.
     */
    @POST("cloud-account/api/center/sendRedPacketLucky")
    fun walletGivePriceLucky(@Query("dreamAmount") dreamAmount: Double, @Query("forCash") forCash: Double, @Query("redPacketNum") redPacketNum: Int, @Query("redPacketRemark") redPacketRemark: String, @Query("redPacketType") redPacketType: Int): Observable<InfoBean>

    @GET("cloud-account/api/user-balance/userForCashView")
    fun walletForCash(@Query("cityCode") cityCode: String): Observable<WalletBean>

    @GET("cloud-account/api/user-balance/userForCashList")
    fun walletForCashList(@QueryMap map: HashMap<String, Any?>): Observable<WalletDetailBean>

    @GET("cloud-goods/api/category/findIsHotOneLvCategories")
    fun findIsHotOneLvCategories(): Observable<CategoryBean>

    @GET("cloud-goods/api/category/findGoodsInLv2")
    fun findGoodsInLv2(@QueryMap hashMap: HashMap<String, Any>): Observable<GoodsInLv2Bean>
}
