/*
 * Declares the HTTP endpoints the life module calls as a Retrofit interface. Retrofit builds a
 * proxy that turns each method into one request and returns an RxJava 1 Observable of the parsed
 * response bean. Most local-life, shop and order calls take their leading service segment from the
 * type path parameter, while the rest name a fixed prefix such as cloud-account, cloud-pay,
 * cloud-shop, cloud-goods or cloud-order. Request data travels almost entirely through a HashMap
 * query map, even on POST calls. The caller builds that map first and subscribes to run the call.
 */
package com.example.lifelibrary.api

import com.example.lifelibrary.bean.ArrangementBean
import com.example.lifelibrary.bean.AwardWithdrawalCashBean
import com.example.lifelibrary.bean.CollectionShopBean
import com.example.lifelibrary.bean.ComboBenefitsBean
import com.example.lifelibrary.bean.ComboEvasluateBean
import com.example.lifelibrary.bean.ComboShowOrderBean
import com.example.lifelibrary.bean.CommentsListBean
import com.example.lifelibrary.bean.CommissionBean
import com.example.lifelibrary.bean.CommissionDetailAllBean
import com.example.lifelibrary.bean.CrossComboBean
import com.example.lifelibrary.bean.CustomerBean
import com.example.lifelibrary.bean.DefaultPayDetailBean
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.bean.DreamRankGoods
import com.example.lifelibrary.bean.ExpirePayTimeBean
import com.example.lifelibrary.bean.FindCouponCodeBean
import com.example.lifelibrary.bean.FindSendGoodsReceiveBean
import com.example.lifelibrary.bean.FindShopGovConsumeBean
import com.example.lifelibrary.bean.FindUserByMobileBean
import com.example.lifelibrary.bean.GetDistrictList
import com.example.lifelibrary.bean.HelpListBean
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.bean.LifeComboDetailBean
import com.example.lifelibrary.bean.LifeDreamGoodsBean
import com.example.lifelibrary.bean.LifeMainBean
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.bean.LifeOrderConfirmBean
import com.example.lifelibrary.bean.LklPayStatusBean
import com.example.lifelibrary.bean.MineNumBean
import com.example.lifelibrary.bean.MyInvitationinfo
import com.example.lifelibrary.bean.MyOrderBean
import com.example.lifelibrary.bean.MySettingsBean
import com.example.lifelibrary.bean.MyTeamBean
import com.example.lifelibrary.bean.OrderDetailBean
import com.example.lifelibrary.bean.PayStatusBean
import com.example.lifelibrary.bean.PersonalCenterBean
import com.example.lifelibrary.bean.QrCodeBean
import com.example.lifelibrary.bean.ReFundBean
import com.example.lifelibrary.bean.SearchStoreList
import com.example.lifelibrary.bean.SubjectComboBean
import com.example.lifelibrary.bean.SubmitComboOrderBean
import com.example.lifelibrary.bean.UserDefaultPayRateBean
import com.example.lifelibrary.bean.UserDistributionDetailBean
import com.example.lifelibrary.bean.UserDistributionWithdrawBean
import com.example.lifelibrary.bean.UserEarningsBean
import com.example.lifelibrary.bean.WXTransferAccountsBean
import com.example.lifelibrary.bean.dreamworld.DeramAmoutList
import com.example.lifelibrary.bean.dreamworld.DreamAmountDetail
import com.example.lifelibrary.bean.dreamworld.DreamItemListBean
import com.example.lifelibrary.bean.dreamworld.DreamLuckDetail
import com.example.lifelibrary.bean.dreamworld.ExchangeGoodsDetailsBean
import com.example.lifelibrary.bean.dreamworld.ExchangeGoodsListBean
import com.example.lifelibrary.bean.dreamworld.LuckyRankGoodsListBean
import com.example.lifelibrary.bean.dreamworld.RankGoodsDetailBean
import com.jallerex.loginlibrary.bean.PayBean
import com.jallerex.shoplibrary.bean.AddrBean
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.GoodsOrderSubmitBean
import com.jallerex.shoplibrary.bean.NearHotBean
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.bean.UserMottBean

import java.util.HashMap

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

import rx.Observable

/**
 * Has no implementation of its own: Retrofit.create builds one from the annotations and resolves
 * each relative path against the client's base URL. The Observables are cold, so nothing is sent
 * until subscription, and every subscription sends a fresh request. Query map values are written
 * with toString. Retrofit rejects a null key or a null value in any QueryMap with an
 * IllegalArgumentException when the request is built.
 */
interface LifeApiService {

    /**
     * 获取个人中心数据
     */
    @GET("{type}/api/center/personalCenter")
    fun personalData(
            @Path("type") type: String,
    ): Observable<PersonalCenterBean>

    /**
     * type must be a single path segment, because Retrofit percent-encodes a slash inside a
     * non-encoded Path value; passing "cloud-account" yields
     * cloud-account/api/center/getPlatCustomer.
     */
    @GET("{type}/api/center/getPlatCustomer")
    fun getPlatCustomer(
            @Path("type") type: String,
    ): Observable<CustomerBean>

    /**
     * 审核状态
     * 心迈数据
     */
    @GET("cloud-account/api/xiang-mai/loaddata/{cityCode}")
    fun homeNum(
            @Path("cityCode") cityCode: String
    ): Observable<MineNumBean>

    /**
     * 本地生活首页
     */
    @GET("{type}/api/localLifeIndex/indexPage")
    fun getIndexPage(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<LifeMainBean>


    /**
     * 通过二级分类id查询本地生活套餐
     */
    @GET("{type}/api/localLifeIndex/searchCombo")
    fun categoryNextComboList(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<LifeMainComboList>

    /**
     * 首页套餐列表
     */
    @GET("{type}/api/localLifeIndex/indexCombo")
    fun searchCombo(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<LifeMainComboList>

    /**
     * 综合获取二级分类下的热门推荐top   searchShop
     */
    @GET("{type}/api/localLifeIndex/searchShop")
    fun searchShop(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<SearchStoreList>

    /**
     * 保存用户会员协议
     */
    @GET("cloud-account/api/center/userMott")
    fun userMott(

    ): Observable<UserMottBean>

    /**
     * 用户收藏或取消收藏
     */
    @GET("cloud-shop/api/combo/collectOrCancel/{comboId}")
    fun collectOrCancel(
            @Path("comboId") type: String
    ): Observable<BaseBean>


    /**
     * 全部分类
     */
    @GET("{type}/api/localLifeIndex/categoryTree")
    fun allCategory(
            @Path("type") type: String,
    ): Observable<LifeAllCategoryBean>

    /**
     * 主营项目
     */
    @GET("{type}/api/localLifeIndex/secondCategory")
    fun secondCategory(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<LifeAllCategoryBean>

    /**
     * 商户详情
     */
    @GET("{type}/api/shop/detailForLocalLife")
    fun detailForLocalLife(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<DetailForLocalLifeBean>

    /**
     * Parses into the same DetailForLocalLifeBean as detailForLocalLife, so switching a caller
     * between the two shop-detail paths leaves its result handling unchanged.
     */
    @GET("{type}/api/shop/detailForLocalLifeNew")
    fun detailForLocalLifeNew(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<DetailForLocalLifeBean>

    /**
     * Returns LifeMainComboList, the same list bean as the index and category combo searches, so
     * one parsing path covers shop combos and those searches.
     */
    @GET("{type}/api/shop/comboList")
    fun comboList(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<LifeMainComboList>


    /**
     * Which shop is read depends entirely on the keys the caller puts in map, since neither the
     * path nor the signature names one.
     */
    @GET("{type}/api/shop/findShopGovConsume")
    fun findShopGovConsume(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<FindShopGovConsumeBean>

    @POST("{type}/api/shop/focusOnOrCancel")
    fun focusOnOrCancel(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    /**
     * The answer parses into ComboShowOrderBean rather than a ratio-specific type, so ratio values
     * are read from that bean.
     */
    @GET("{type}/api/shop/findConversionRatio")
    fun findConversionRatio(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<ComboShowOrderBean>

    //统一下单
    @POST("{type}/api/umsPay/payOfLocalLife")
    fun aliPayOfLocalLife(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<PayBean>


    /**
     * Takes no arguments and always targets cloud-account, unlike allCategory, whose service comes
     * from type; the result uses CategoryBean from the shop library.
     */
    @GET("cloud-account/api/localLifeIndex/findAppComboCategories")
    fun findAppComboCategories(
    ): Observable<CategoryBean>

    //抵扣券推广列表
    @GET("cloud-account/api/localLifeIndex/recommendPromoteList")
    fun recommendPromoteList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<PromoteGoodsBean>


    //提交身份认证信息
    @POST("cloud-account/api/center/submit-account-enter-info")
    fun submit(
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    //批量该商家未消费收益
    @POST("cloud-pay/api/umsPay/revocationTransferAccounts")
    fun revocationTransferAccounts(
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    //商家批量转账
    @POST("cloud-pay/api/umsPay/wechatTransferAccounts")
    fun wechatTransferAccounts(
            @QueryMap map: HashMap<String, Any>
    ): Observable<WXTransferAccountsBean>

    //用户批量返还支付款项
    @POST("cloud-pay/api/umsPay/wechatTransferUserReturnMoney")
    fun wechatTransferUserReturnMoney(
            @QueryMap map: HashMap<String, Any>
    ): Observable<WXTransferAccountsBean>


    /**
     * 获取系统配置
     */
    @GET("cloud-account/api/common/getSystemSetup")
    fun getSystemSetup(
            @QueryMap map: HashMap<String, Any>
    ): Observable<MyInvitationinfo>


    //抵扣券和套餐推广列表
    @GET("cloud-account/api/localLifeIndex/promoteCategoryCombo")
    fun promoteCategoryCombo(
            @QueryMap map: HashMap<String, Any>
    ): Observable<PromoteGoodsBean>


    /**
     * 领取优惠券
     */
    @POST("{type}/api/coupon/receiveCoupon")
    fun receiveCoupon(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    //获取省市区
    @GET("{type}/api/localLifeIndex/getDistrictList")
    fun getDistrictList(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<GetDistrictList>

    /**
     * Every filter comes from map and this method adds no parameter of its own, so an empty map
     * sends a bare request to nearbyComboList.
     */
    @GET("cloud-account/api/localLifeIndex/nearbyComboList")
    fun nearbyComboList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<PromoteGoodsBean>

    /**
     * Shares PromoteGoodsBean with the other promotion lists, so nearby, recommended and personal
     * promotion results are all parsed the same way.
     */
    @GET("cloud-account/api/localLifeIndex/myPromoteComboList")
    fun myPromoteComboList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<PromoteGoodsBean>

//删除推广的商家
    @GET("cloud-goods/api/goods/delMyPromotion")
    fun delMyPromotion(
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

//删除推广的商家collect，删除浏览记录
    @GET("cloud-goods/api/goods/delPromoteCollect")
    fun delPromoteCollect(
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>


    //我的推广
    @GET("cloud-account/api/localLifeIndex/myPromoteCollectList")
    fun myPromoteCollectList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<PromoteGoodsBean>

    /**
     * Collection entries for local-life items parse into LifeMainComboList, and removing one goes
     * through the separate GET removeLocalLifeCollection.
     */
    @GET("cloud-account/api/center/myLocalLifeCollectionList")
    fun myLocalLifeCollectionList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<LifeMainComboList>

    /**
     * Uses the same bean as the collection list above, so the two calls differ only in their
     * endpoint path.
     */
    @GET("cloud-account/api/center/myLocalLifeFootPrintList")
    fun myLocalLifeFootPrintList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<LifeMainComboList>

    /**
     * A bodiless POST with parameters in the query only, answered with AwardWithdrawalCashBean
     * instead of the plain BaseBean that most write calls here return.
     */
    @POST("cloud-pay/api/localLifeOrder/awardWithdrawalCash")
    fun awardWithdrawalCash(
            @QueryMap map: HashMap<String, Any>
    ): Observable<AwardWithdrawalCashBean>

    /**
     * Fixed to the cloud-pay prefix, while comboDetail and most order calls below take their
     * prefix from type.
     */
    @GET("cloud-pay/api/localLifeOrder/findCouponCode")
    fun findCouponCode(
            @QueryMap map: HashMap<String, Any>
    ): Observable<FindCouponCodeBean>

    /**
     * Example: type "cloud-shop" with map {comboId=5} requests
     * cloud-shop/api/combo/comboDetail?comboId=5; the key names are whatever the caller places in
     * the map.
     */
    @GET("{type}/api/combo/comboDetail")
    fun comboDetail(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<LifeComboDetailBean>

    /**
     * Creates server-side state, and each subscription sends a new POST, so retrying or
     * resubscribing after an error can submit the order again.
     */
    @POST("{type}/api/localLifeOrder/submitComboOrder")
    fun submitComboOrder(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<SubmitComboOrderBean>

    /**
     * The path carries a New suffix that the method name lacks. It returns the same
     * SubmitComboOrderBean as submitComboOrder, so callers read both submission results the same
     * way.
     */
    @POST("{type}/api/localLifeOrder/submitShopOrderNew")
    fun submitShopOrder(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<SubmitComboOrderBean>

    /**
     * Uses the type prefix and LklPayStatusBean, while getPayStatus below is fixed to cloud-pay
     * and parses PayStatusBean, so the two status checks do not return the same shape.
     */
    @GET("{type}/api/order/getOrderStatus")
    fun getOrderStatus(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<LklPayStatusBean>

    /**
     * HashMap iteration order is unspecified, so the order of query parameters in the URL can vary
     * between calls with equal maps; servers that read parameters by name see the same request.
     */
    @GET("cloud-pay/api/order/getPayStatus")
    fun getPayStatus(
            @QueryMap map: HashMap<String,Any>
    ): Observable<PayStatusBean>


//用户取消为支付订单
    @POST("{type}/api/localLifeOrder/cancelOrder")
    fun cancelOrder(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    //删除订单
    @POST("{type}/api/localLifeOrder/removeOrder")
    fun removeOrder(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

//用户取消为支付订单
    @POST("{type}/api/localLifeOrder/cancelOrderPay")
    fun cancelOrderPay(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    /**
     * Fixed to cloud-pay; all selection criteria come from map and the result is
     * FindSendGoodsReceiveBean.
     */
    @GET("cloud-pay/api/localLifeOrder/findSendGoodsReceive")
    fun findSendGoodsReceive(
            @QueryMap map: HashMap<String, Any>
    ):  Observable<FindSendGoodsReceiveBean>

    /**
     * Shop comments parse into ComboEvasluateBean, the same bean as comboComment, so shop and
     * combo comment lists share one response shape.
     */
    @GET("{type}/api/shop/localLifeShopComment")
    fun localLifeShopComment(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ):  Observable<ComboEvasluateBean>

    /**
     * Always uses cloud-pay, unlike comboDetail, which takes its prefix from type; the result is
     * the separate CrossComboBean.
     */
    @GET("cloud-pay/api/localLifeOrder/crossComboDetail")
    fun crossComboDetail(
            @QueryMap map: HashMap<String, Any>
    ): Observable<CrossComboBean>

    /**
     * This call and getUserUserReturnMoney both parse into UserDistributionWithdrawBean, so their
     * records differ only by endpoint.
     */
    @GET("cloud-pay/api/binding/getUserDistributionWithdraw")
    fun getUserDistributionWithdraw(
            @QueryMap map: HashMap<String, Any>
    ): Observable<UserDistributionWithdrawBean>

    /**
     * Reads with GET under cloud-pay/api/binding, while the related transfer calls above are POSTs
     * under cloud-pay/api/umsPay.
     */
    @GET("cloud-pay/api/binding/getUserUserReturnMoney")
    fun getUserUserReturnMoney(
            @QueryMap map: HashMap<String, Any>
    ): Observable<UserDistributionWithdrawBean>

    /**
     * Has a fixed cloud-shop prefix, so it ignores whichever service the type-based calls use.
     */
    @GET("cloud-shop/api/combo/findSubjectCombo")
    fun findSubjectCombo(
            @QueryMap map: HashMap<String, Any>
    ): Observable<SubjectComboBean>

    @GET("cloud-pay/api/localLifeOrder/userDefaultPayRate")
    fun userDefaultPayRate(
            @QueryMap map: HashMap<String, Any>
    ): Observable<UserDefaultPayRateBean>

    /**
     * Example: type "cloud-pay" gives cloud-pay/api/localLifeOrder/orderDetails followed by the
     * map entries as query parameters.
     */
    @GET("{type}/api/localLifeOrder/orderDetails")
    fun orderDetails(
            @Path("type") type:String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<OrderDetailBean>

    /**
     * Named confirmPage but posts to confirmOrder; as a bodiless POST it carries its inputs in the
     * query string and returns LifeOrderConfirmBean.
     */
    @POST("{type}/api/localLifeOrder/confirmOrder")
    fun confirmPage(
            @Path("type") type:String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<LifeOrderConfirmBean>

    /**
     * Shares MyInvitationinfo with getSystemSetup above, so both calls fill the same bean from
     * different endpoints.
     */
    @GET("cloud-account/api/invitation/myInvitationinfo")
    fun myInvitationinfo(
            @QueryMap map: HashMap<String, Any>
    ): Observable<MyInvitationinfo>

    /**
     * This call and mySubordinateUser both parse into MyTeamBean; they differ only in path and in
     * what the caller puts in map.
     */
    @GET("cloud-account/api/invitation/mySubordinate")
    fun mySubordinate(
            @QueryMap map: HashMap<String, Any>
    ): Observable<MyTeamBean>

    @GET("cloud-account/api/invitation/findUserEarnings")
    fun findUserEarnings(
            @QueryMap map: HashMap<String, Any>
    ): Observable<UserEarningsBean>

    /**
     * Uses its own UserDistributionDetailBean from cloud-account, not the withdraw bean that the
     * cloud-pay binding calls return.
     */
    @GET("cloud-account/api/invitation/findUserDistributionDetail")
    fun findUserDistributionDetail(
            @QueryMap map: HashMap<String, Any>
    ): Observable<UserDistributionDetailBean>

    /**
     * Same MyTeamBean as mySubordinate, so code that reads team lists handles both responses
     * alike.
     */
    @GET("cloud-account/api/invitation/mySubordinateUser")
    fun mySubordinateUser(
            @QueryMap map: HashMap<String, Any>
    ): Observable<MyTeamBean>


    @GET("cloud-account/api/invitation/findDefaultPayDetail")
    fun findDefaultPayDetail(
            @QueryMap map: HashMap<String, Any>
    ): Observable<DefaultPayDetailBean>


    @GET("cloud-shop/api/combo/findUserComboBenefits")
    fun findUserComboBenefits(
            @QueryMap map: HashMap<String, Any>
    ): Observable<ComboBenefitsBean>

    /**
     * Named nearHot but requests xiang-mai/initSearchList under the type prefix, returning
     * NearHotBean from the shop library.
     */
    @GET("{type}/api/xiang-mai/initSearchList")
    fun nearHot(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<NearHotBean>


    //查询支持支付的用户
    @GET("cloud-account/api/invitation/findUserByMobile")
    fun findUserByMobile(
            @QueryMap map: HashMap<String, Any>
    ): Observable<FindUserByMobileBean>


    /**
     * receiveId is an Int that Retrofit writes into the path with toString, so 42 requests
     * cloud-pay/api/localLifeOrder/getExpirePayTime/42; there is no query map.
     */
    @GET("cloud-pay/api/localLifeOrder/getExpirePayTime/{receiveId}")
    fun getExpirePayTime(
            @Path("receiveId") receiveId: Int,
    ): Observable<ExpirePayTimeBean>

    //申请退款
    @POST("{type}/api/localLifeOrder/applyRefund")
    fun applyRefund(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<ReFundBean>

    @POST("{type}/api/localLifeOrder/orderToEvaluate")
    fun orderToEvaluate(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>,
            @Body build: MultipartBody
    ): Observable<BaseBean>

    //动态下单
    @POST("{type}/api/pay/paymentOfLocalLifeCombo")
    fun paymentOfLocalLifeCombo(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<PayBean>

    /**
     * Returns the same PayBean as aliPayOfLocalLife and paymentOfLocalLifeCombo, so all three
     * payment starts are read the same way; only the path under type differs.
     */
    @POST("{type}/api/lklPay/payOfLocalLifeLkl")
    fun payOfLocalLifeLkl(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<PayBean>


    /**
     * Takes no arguments and returns AddrBean from the shop library, sharing the
     * cloud-account/api/exchange prefix with the exchange calls at the end.
     */
    @GET("cloud-account/api/exchange/defaultAddress")
    fun defaultAddress(
    ): Observable<AddrBean>

    /**
     * 我的设置
     */
    @GET("cloud-account/api/invitation/mySettings")
    fun mySettings(

    ): Observable<MySettingsBean>

    /**
     * 选按编号排序
     */
    @GET("cloud-shop/appshop/center/selectArrangement")
    fun selectArrangement(
            @QueryMap map: HashMap<String, Any>
    ): Observable<ArrangementBean>


    /**
     * Sits under cloud-shop/appshop/center and returns CommissionDetailAllBean.
     * subcommissionDetail below sits under cloud-account/api/center and returns CommissionBean
     * instead.
     */
    @GET("cloud-shop/appshop/center/subcommissionDetailAll")
    fun subcommissionDetailAll(
            @QueryMap map: HashMap<String, Any>
    ): Observable<CommissionDetailAllBean>


    /**
     * 分润详情
     */
    @GET("cloud-account/api/center/subcommissionDetail")
    fun subcommissionDetail(
            @QueryMap map: HashMap<String, Any>
    ): Observable<CommissionBean>

    /**
     * 二维码
     */
    @GET("cloud-account/api/center/genQrCode")
    fun qrcode(
            @QueryMap map: HashMap<String, Any>
    ): Observable<QrCodeBean>


    /**
     * Each remove call in this group is a GET that returns only BaseBean; which entry is removed
     * depends solely on the keys in map.
     */
    @GET("cloud-account/api/center/removeShopFocusOn")
    fun removeShopFocusOn(
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    /**
     * Shares the cloud-account/api/center prefix with myLocalLifeCollectionList; the plain
     * BaseBean result carries only the outcome, not an updated list.
     */
    @GET("cloud-account/api/center/removeLocalLifeCollection")
    fun removeLocalLifeCollection(
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    /**
     * Goods footprints and combo footprints are removed through separate paths, this one and
     * removeComboFootPrint, though both answer with BaseBean.
     */
    @GET("cloud-account/api/center/removeGoodsFootPrint")
    fun removeGoodsFootPrint(
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    /**
     * Same request shape as removeGoodsFootPrint; only the final path segment differs.
     */
    @GET("cloud-account/api/center/removeComboFootPrint")
    fun removeComboFootPrint(
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    /**
     * Nothing in the signature limits what is removed, because map carries every identifier.
     */
    @GET("cloud-account/api/center/removeCollect")
    fun removeCollect(
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>


    /**
     * Goods footprints and goods collections both parse into GoodsBean, the same bean that
     * goodsDetails returns.
     */
    @GET("cloud-account/api/center/myGoodsFootPrintList")
    fun myGoodsFootPrintList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<GoodsBean>

    @GET("cloud-account/api/center/myGoodsCollectionList")
    fun myGoodsCollectionList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<GoodsBean>

    /**
     * Unlike the other paths, this one starts with a slash, so Retrofit resolves it against the
     * host root and drops any path segment of the base URL.
     */
    @GET("/cloud-account/api/center/myShopFocusOnList")
    fun myShopFocusOnList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<CollectionShopBean>

    /**
     * Shares ComboEvasluateBean with localLifeShopComment, while the type prefix chooses the
     * service.
     */
    @GET("{type}/api/combo/comboComment")
    fun comboComment(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<ComboEvasluateBean>

    /**
     * 我的订单
     */
    @GET("{type}/api/localLifeOrder/userOrderList")
    fun userOrderList(
            @Path("type") type: String,
            @QueryMap map: HashMap<String, Any>
    ): Observable<MyOrderBean>


    /**
     * Feedback is posted as query parameters with an empty body, so any text the caller sends ends
     * up in the URL rather than in a request body.
     */
    @POST("cloud-account/api/invitation/createfeedback")
    fun createfeedback(
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>


    /**
     * Reads articles from cloud-account into HelpListBean.
     */
    @GET("cloud-account/api/center/myArticleList")
    fun myArticleList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<HelpListBean>

    /**
     * 商品推广选项分类列表
     */
    @GET("cloud-goods/api/category/promotionGoodsCategories")
    fun promotionGoodsCategories(
    ): Observable<CategoryBean>

    /**
     * This call and the next three all use cloud-goods/api/category and return PromoteGoodsBean,
     * so they share one result shape.
     */
    @GET("cloud-goods/api/category/promoteGoodsList")
    fun promoteGoodsList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<PromoteGoodsBean>

    @GET("cloud-goods/api/category/promoteCollectList")
    fun promoteCollectList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<PromoteGoodsBean>

    @GET("cloud-goods/api/category/myPromoteGoodsList")
    fun myPromoteGoodsList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<PromoteGoodsBean>

    /**
     * Named recommendPromoteGoodsList to set it apart from recommendPromoteList above. That call
     * hits cloud-account/api/localLifeIndex, while this one hits cloud-goods/api/category.
     */
    @GET("cloud-goods/api/category/recommendPromoteList")
    fun recommendPromoteGoodsList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<PromoteGoodsBean>

    //商品兑换

    /**
     * 点击 兑购
     */
    @GET("cloud-goods/api/goods/goodsDetails")
    fun goodsDetails(
            @QueryMap map: HashMap<String, Any>
    ): Observable<GoodsBean>

    /**
     * orderId is a String placed in the path and percent-encoded by Retrofit; the result reuses
     * GoodsOrderSubmitBean from the shop library.
     */
    @GET("cloud-order/api/localLifeOrder/getOrderExpirePayTimeAndUserBalance/{orderId}")
    fun goodsOrderPayTime(@Path("orderId") orderId: String,
    ): Observable<GoodsOrderSubmitBean>


    /**
     * Posts to cloud-order exchangeComboOrder despite its name. Like submitComboOrder it returns
     * SubmitComboOrderBean, and every subscription sends another submission.
     */
    @POST("cloud-order/api/localLifeOrder/exchangeComboOrder")
    fun submitXFreeComboOrder(
            @QueryMap map: HashMap<String, Any>
    ): Observable<SubmitComboOrderBean>

    /**
     * 梦想世界
     */
    //商品种类
    @GET("cloud-goods/api/dreamWord/goodsCatgoryList")
    fun goodsCatgoryList(
    ): Observable<GetDistrictList>

//    商品列表
    @GET("cloud-goods/api/dreamWord/goodsList")
    fun dreamGoodsList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<DreamItemListBean>

    /**
     * The lucky-draw lists come from cloud-account, while dreamGoodsList above reads cloud-goods
     * and parses DreamItemListBean.
     */
    @GET("cloud-account/api/dreamWord/luckyDrawGoodsList")
    fun luckyDrawGoodsList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<LifeDreamGoodsBean>

    @GET("cloud-account/api/dreamWord/luckyRankGoodsList")
    fun luckyRankGoodsList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<LuckyRankGoodsListBean>

    /**
     * A GET that returns only BaseBean; each subscription repeats the request, so a retry sends it
     * again.
     */
    @GET("cloud-account/api/dreamWord/participateIn")
    fun participateIn(
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    /**
     * Details parse into DreamLuckDetail from the dreamworld bean package, and the item to show is
     * named only through map.
     */
    @GET("cloud-account/api/dreamWord/luckyDrawGoodsDetails")
    fun luckyDrawGoodsDetails(
            @QueryMap map: HashMap<String, Any>
    ): Observable<DreamLuckDetail>


//    余额明细
    @GET("cloud-account/api/dreamAmout/dreamAmoutList")
    fun dreamAmoutList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<DeramAmoutList>

    /**
     * The path has no placeholder, so map is the only way to name the balance entry to read.
     */
    @GET("cloud-account/api/dreamAmout/dreamAmoutdetail")
    fun dreamAmoutdetail(
            @QueryMap map: HashMap<String, Any>
    ): Observable<DreamAmountDetail>

    /**
     * 梦想商品的排名
     */
    @GET("cloud-account/api/rankGoods/rankGoodsList")
    fun rankGoodsList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<DreamRankGoods>

    /**
     * 带你去排行里面的商品详情
     */
    @GET("cloud-account/api/rankGoods/rankGoodsDetails")
    fun rankGoodsDetails(
            @QueryMap map: HashMap<String, Any>
    ): Observable<RankGoodsDetailBean>

    /**
     * Comments for a ranked item parse into CommentsListBean; addComments below posts new ones to
     * the same rankGoods prefix.
     */
    @GET("cloud-account/api/rankGoods/commentsList")
    fun commentsList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<CommentsListBean>

    /**
     * A POST with query parameters only, so the comment text is sent in the URL query, not in a
     * body.
     */
    @POST("cloud-account/api/rankGoods/addComments")
    fun addComments(
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    /**
     * A GET returning only BaseBean; each subscription sends another vote request.
     */
    @GET("cloud-account/api/rankGoods/voteNow")
    fun voteNow(
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>


    /**
     * The exchange list and its details use separate beans from the dreamworld package, both under
     * cloud-account/api/exchange.
     */
    @GET("cloud-account/api/exchange/exchangeGoodsList")
    fun exchangeGoodsList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<ExchangeGoodsListBean>

    @GET("cloud-account/api/exchange/exchangeGoodsDetails")
    fun exchangeGoodsDetails(
            @QueryMap map: HashMap<String, Any>
    ): Observable<ExchangeGoodsDetailsBean>

    /**
     * A GET that returns only BaseBean, so the caller learns the outcome but receives no exchanged
     * item data; every subscription sends the request again.
     */
    @GET("cloud-account/api/exchange/exchangeGoods")
    fun exchangeGoods(
            @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

}
