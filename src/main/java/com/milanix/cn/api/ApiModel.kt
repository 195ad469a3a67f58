/*
 * Wraps the ApiService calls behind one shared ApiModel object, so callers get an Observable from
 * here instead of using the service directly. Most methods pass their arguments straight to the
 * matching service method. The others first build a query map: they add a fixed page size, read
 * the city code or coordinates from ShopUtils at call time, or leave out filters that are zero.
 * Nothing is sent until the returned Observable is subscribed, and the only state kept here is the
 * shared instance.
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
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BaseModel
import com.jallerex.yunlibrary.bean.InfoBean
import rx.Observable

/**
 * Uses ApiService as BaseModel's type argument, which is why mService offers exactly the
 * ApiService methods called below.
 */
class ApiModel : BaseModel<ApiService>() {

    companion object {
        @JvmField
        val instance = ApiModel()

        @JvmStatic
        fun getInstance(): ApiModel = instance
    }

    /**
     * Returns the class object of the same interface that is given as BaseModel's type argument.
     */
    override fun getServiceClass(): Class<ApiService> = ApiService::class.java

    fun appAd(): Observable<ADBean> {
        return mService.appAd()
    }

    fun hauwei(): Observable<HuaWeiBean> {
        return mService.huawei()
    }

    //升级
    fun update(): Observable<UpdateBean> {
        // The version number in BaseApplication.VerCode becomes the {code} path segment, so
        // callers pass no argument.
        return mService.update(BaseApplication.VerCode)
    }

    fun goodShops(map: Map<String, Any?>): Observable<NewSearchShopBean> {
        // ApiService declares its @QueryMap parameters as HashMap, so the caller's read-only Map
        // is copied into a new HashMap; later changes to the caller's map do not reach the
        // request.
        return mService.goodShops(HashMap(map))
    }

    fun home(cityCode: String): Observable<HomeBean> {
        return mService.home(cityCode)
    }

    fun homeNum(cityCode: String, map: Map<String, Any?>): Observable<HomeNumBean> {
        return mService.homeNum(cityCode, HashMap(map))
    }

    fun sweepCashier(hashMap: Map<String, Any?>): Observable<CaptureBean> {
        return mService.sweepCashier(HashMap(hashMap))
    }

    fun homeKnowXM(): Observable<KnowBean> {
        return mService.homeKnowXM()
    }

    fun updateLocation(cityCode: String): Observable<BaseBean> {
        return mService.updateLocation(cityCode)
    }

    fun goodsHome(): Observable<GoodsHomeBean> {
        return mService.goodsHome()
    }

    fun goodsHomeNum(): Observable<GoodsHomeNumBean> {
        return mService.goodsHomeNum()
    }

    fun messageUnNum(): Observable<MessageNumBean> {
        return mService.messageUnNum()
    }

    fun messageSystemLb(type: Int, pageNumber: Int): Observable<MessageSystemBean> {
        val map = HashMap<String, Any?>()
        map["type"] = type
        map["pageNumber"] = pageNumber
        // Page size is fixed at 10, so type=1 with pageNumber=3 sends
        // type=1&pageNumber=3&pageSize=10.
        map["pageSize"] = 10
        return mService.messageSystemLb(map)
    }

    fun messageRead(messageId: String): Observable<BaseBean> {
        return mService.messageRead(messageId)
    }

    fun messageCleanUn(): Observable<BaseBean> {
        return mService.messageCleanUn()
    }

    fun searchKeyword(searchKey: String): Observable<SearchKeywordBean> {
        return mService.searchKeyword(searchKey)
    }

    fun searchView(cityCode: String, searchKey: String): Observable<SearchResultBean> {
        val map = HashMap<String, Any?>()
        // Coordinates are read from ShopUtils when the call is made, not passed in. An empty
        // string drops that key, so an empty latitude with a set longitude sends only longitude.
        val latitude: String = ShopUtils.latitude
        val longitude: String = ShopUtils.longitude
        map["cityCode"] = cityCode
        map["searchKey"] = searchKey
        if (latitude.isNotEmpty()) map["latitude"] = latitude
        if (longitude.isNotEmpty()) map["longitude"] = longitude
        return mService.searchView(map)
    }

    /**
     * Calls the same searchView endpoint as searchView but adds a type key; coordinates are
     * handled the same way.
     */
    fun searchChangeView(cityCode: String, searchKey: String, type: Int): Observable<SearchResultBean> {
        val map = HashMap<String, Any?>()
        val latitude: String = ShopUtils.latitude
        val longitude: String = ShopUtils.longitude
        map["cityCode"] = cityCode
        map["type"] = type
        map["searchKey"] = searchKey
        if (latitude.isNotEmpty()) map["latitude"] = latitude
        if (longitude.isNotEmpty()) map["longitude"] = longitude
        return mService.searchView(map)
    }

    fun walletDream(): Observable<WalletBean> {
        // The city code comes from ShopUtils at call time rather than from a parameter, as in
        // walletForCash.
        val cityCode: String = ShopUtils.cityCode
        return mService.walletDream(cityCode)
    }

    fun walletBalance(): Observable<WalletBalanceBean> {
        return mService.walletBalance()
    }

    fun findRedPacketDetail(): Observable<LimitNumberBean> {
        return mService.findRedPacketDetail()
    }

    fun walletDreamList(type: Int, time: Int, pageNumber: Int): Observable<WalletDetailBean> {
        val map = HashMap<String, Any?>()
        // type and time are optional filters: a value of 0 or below drops the key, so type=0,
        // time=7, pageNumber=1 sends time=7&pageNumber=1&pageSize=10.
        if (type > 0) map["type"] = type
        if (time > 0) map["time"] = time
        map["pageNumber"] = pageNumber
        map["pageSize"] = 10
        return mService.walletDreamList(map)
    }

    fun walletGivePrice(dreamAmount: String, forCash: String): Observable<InfoBean> {
        return mService.walletGivePrice(dreamAmount, forCash)
    }

    /**
     * Every argument is passed on unchanged, and each becomes a query parameter of the POST.
     */
    fun walletGivePriceLucky(dreamAmount: Double, forCash: Double, redPacketNum: Int, redPacketRemark: String, redPacketType: Int): Observable<InfoBean> {
        return mService.walletGivePriceLucky(dreamAmount, forCash, redPacketNum, redPacketRemark, redPacketType)
    }

    fun walletForCash(): Observable<WalletBean> {
        val cityCode: String = ShopUtils.cityCode
        return mService.walletForCash(cityCode)
    }

    /**
     * Builds the same map as walletDreamList, with the same filter and paging rules, but sends it
     * to walletForCashList.
     */
    fun walletForCashList(type: Int, time: Int, pageNumber: Int): Observable<WalletDetailBean> {
        val map = HashMap<String, Any?>()
        if (type > 0) map["type"] = type
        if (time > 0) map["time"] = time
        map["pageNumber"] = pageNumber
        map["pageSize"] = 10
        return mService.walletForCashList(map)
    }

    fun findIsHotOneLvCategories(): Observable<CategoryBean> {
        return mService.findIsHotOneLvCategories()
    }

    fun findGoodsInLv2(hashMap: HashMap<String, Any>): Observable<GoodsInLv2Bean> {
        // Unlike the other map-based calls, the caller's HashMap is passed on without a copy, and
        // its type forbids null values.
        return mService.findGoodsInLv2(hashMap)
    }
}
