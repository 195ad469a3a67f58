/*
 * Declares the shop's REST endpoints as a Retrofit interface: catalog and search, flash-sale,
 * store, cart, order, invoice, payment and after-sales calls, each returning an RxJava Observable
 * of a response bean. Most methods take a `type` string that fills the leading `{type}` path
 * segment, so the caller picks which backend service prefix the request goes to. The flash-sale
 * methods hard-code `cloud-goods` or `cloud-order`, and `shopGz` hard-codes `cloud-shop`. Order
 * calls come in pairs that share bean types: `goodsOrderConfirm` and `goodsSeckillOrderConfirm`
 * both yield `GoodsOrderConfirmBean`, and the submit calls, exchange call and `goodsOrderPayTime`
 * all yield `GoodsOrderSubmitBean`.
 */
package com.jallerex.shoplibrary.api

import com.jallerex.loginlibrary.bean.PayBean
import com.jallerex.shoplibrary.bean.CartBean
import com.jallerex.shoplibrary.bean.CashierTurnBean
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.shoplibrary.bean.CommentBean
import com.jallerex.shoplibrary.bean.ExpBean
import com.jallerex.shoplibrary.bean.FreightBean
import com.jallerex.shoplibrary.bean.GetImgBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.GoodsHotBean
import com.jallerex.shoplibrary.bean.GoodsOrderBean
import com.jallerex.shoplibrary.bean.GoodsOrderConfirmBean
import com.jallerex.shoplibrary.bean.GoodsOrderDetailBean
import com.jallerex.shoplibrary.bean.GoodsOrderLogisticsBean
import com.jallerex.shoplibrary.bean.GoodsOrderSubmitBean
import com.jallerex.shoplibrary.bean.HomeImgBean
import com.jallerex.shoplibrary.bean.InvoiceBean
import com.jallerex.shoplibrary.bean.NearHotBean
import com.jallerex.shoplibrary.bean.RefundBean
import com.jallerex.shoplibrary.bean.RefundReasonBean
import com.jallerex.shoplibrary.bean.SeckillTimeBean
import com.jallerex.shoplibrary.bean.SelectCarouselBean
import com.jallerex.shoplibrary.bean.SelectCubeBean
import com.jallerex.shoplibrary.bean.ShopBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.bean.InfoBean

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

import rx.Observable

interface ApiShopService {

    //商品分类菜单
    @GET("{type}/api/category/platformGoodCategories")
    fun category(@Path("type") type: String): Observable<CategoryBean>

    //分类商品列表
    @GET("{type}/api/category/listOfGoods")
    fun goods(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<GoodsBean>

    //商品展示
    @GET("{type}/api/common/recommendList")
    fun goodsRecommend(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<GoodsBean>

    //新品推荐
    @GET("{type}/api/common/indexNewGoodsList")
    fun newGoods(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<GoodsBean>

    //获取时间片
    @GET("cloud-goods/api/seckill/taskView")
    fun goodsSeckillTime(): Observable<SeckillTimeBean>

    //秒杀商品列表
    @GET("cloud-goods/api/seckill/goodsList")
    fun goodsSeckill(
        @QueryMap map: HashMap<String, Any>
    ): Observable<GoodsBean>

    //秒杀商品详情
    @GET("cloud-goods/api/seckill/detail/{seckillGoodsId}")
    fun goodsSeckillDetail(
        @Path("seckillGoodsId") seckillGoodsId: String
    ): Observable<GoodsBean>

    //秒杀商品提醒/取消
    @GET("cloud-goods/api/goods/promoteGoodsCollect")
    fun promoteGoodsCollect(
        @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    //批量设置提醒/收藏接口
    @GET("cloud-goods/api/goods/saveMyPromotion")
    fun saveMyPromotion(
        @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    //秒杀商品预下单
    @GET("cloud-order/api/order/confirmSeckillPage")
    fun goodsSeckillOrderConfirm(
        @QueryMap map: HashMap<String, Any>
    ): Observable<GoodsOrderConfirmBean>

    //秒杀商品提交订单
    @POST("cloud-order/api/order/submitSeckill")
    fun goodsSeckillOrderSubmit(
        @QueryMap map: HashMap<String, Any>
    ): Observable<GoodsOrderSubmitBean>

    //向卖精选商品
    @GET("{type}/api/xiang-mai/initTopicConfigurationPage")
    fun initTopicConfigurationPage(@Path("type") type: String): Observable<HomeImgBean>

    //搜索列表初始化
    @GET("{type}/api/xiang-mai/initSearchList")
    fun nearHot(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<NearHotBean>

    //热卖商品
    @GET("{type}/api/xiang-mai/selectExplosive")
    fun selectExplosive(
        @Path("type") type: String,
        @Query("explosiveDisplay") explosiveDisplay: Int
    ): Observable<ExpBean>

    //环绕轮播图
    @GET("{type}/api/xiang-mai/selectCube")
    fun selectCube(
        @Path("type") type: String,
        @Query("cubeDisplay") cubeDisplay: Int
    ): Observable<SelectCubeBean>

    //轮播图
    @GET("{type}/api/xiang-mai/selectCarousel")
    fun selectCarousel(
        @Path("type") type: String,
        @Query("displayLocation") displayLocation: Int,
        @Query("carouselLocation") carouselLocation: Int
    ): Observable<SelectCarouselBean>

    //底部图片
    @GET("{type}/api/xiang-mai/theImgPage")
    fun theImgPage(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<GetImgBean>

    //商品列表
    @GET("{type}/api/shop/listOfGoods")
    fun shopCategoryGoods(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<GoodsBean>

    //商品分类
    @GET("{type}/api/shop/listOfCategory")
    fun shopCategory(
        @Path("type") type: String,
        @Query("shopId") shopId: String
    ): Observable<CategoryBean>


    //检验是否可以跳转收银台
    @GET("{type}/shop/cashier/findIsCashierDto")
    fun findIsCashierDto(
        @Path("type") type: String,
        @Query("shopId") shopId: String
    ): Observable<CashierTurnBean>

    //运费说明
    @GET("{type}/api/shop/findFreightDescriptionDetails")
    fun findFreightDescriptionDetails(
        @Path("type") type: String,
        @Query("shopsId") shopsId: String
    ): Observable<FreightBean>

    //店铺信息
    @GET("{type}/api/shop/baseInfo")
    fun shopDetail(
        @Path("type") type: String,
        @Query("shopId") shopId: String
    ): Observable<ShopBean>


    //关注店铺
    @POST("cloud-shop/api/shop/focusOnOrCancel")
    fun shopGz(
        @Query("type") type: Int,
        @Query("shopId") shopId: String
    ): Observable<BaseBean>

    //商品评价
    @GET("{type}/api/goods/listOfComment")
    fun goodsComment(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<CommentBean>

    //商品收藏
    @POST("{type}/api/goods/collectOrCancel")
    fun goodsCollect(
        @Path("type") type: String,
        @Query("goodsId") goodsId: String
    ): Observable<BaseBean>

    //商品详情
    @GET("{type}/api/goods/detail")
    fun goodsDetail(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<GoodsBean>

    /**
     * 购物车
     */
    //购物车列表
    @GET("{type}/api/cart/userCarList")
    fun cartLb(
        @Path("type") type: String
    ): Observable<CartBean>

    //设置选中状态
    @POST("{type}/api/cart/changeSelected")
    fun cartSelect(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    //加减商品数量
    @POST("{type}/api/cart/changeNumber")
    fun cartNum(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    //删除购物车
    @POST("{type}/api/cart/remove")
    fun cartDel(
        @Path("type") type: String,
        @Query("carIds") carIds: String
    ): Observable<BaseBean>

    //添加商品到购物车
    @POST("{type}/api/cart/create")
    fun cartAdd(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<InfoBean>

    /**
     * 订单前缀
     */
    //订单列表
    @GET("{type}/api/order/userOrderList")
    fun goodsOrder(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<GoodsOrderBean>

    //退款原因
    @GET("{type}/api/KPLGoods/getApplyReason")
    fun goodsOrderRefundReason(
        @Path("type") type: String,
        @Query("orderId") orderId: String
    ): Observable<RefundReasonBean>

    //预下单
    @GET("{type}/api/order/confirmPage")
    fun goodsOrderConfirm(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<GoodsOrderConfirmBean>

    //下单
    @POST("{type}/api/order/submit")
    fun goodsOrderSubmit(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<GoodsOrderSubmitBean>

    //限免商品换领下单
    @POST("{type}/api/order/exchangeGoods")
    fun goodsXFreeOrderSubmit(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<GoodsOrderSubmitBean>

    //获取订单支付时间
    @GET("{type}/api/order/getOrderExpirePayTimeAndUserBalance")
    fun goodsOrderPayTime(
        @Path("type") type: String,
        @Query("orderId") orderId: String
    ): Observable<GoodsOrderSubmitBean>

    //订单详情
    @GET("{type}/api/order/orderDetail")
    fun goodsOrderDetail(
        @Path("type") type: String,
        @Query("orderId") orderId: String
    ): Observable<GoodsOrderDetailBean>

    //开票详情
    @GET("{type}/api/invoice/detailsInfo")
    fun goodsOrderInvoiceDetail(
        @Path("type") type: String,
        @Query("orderId") orderId: String
    ): Observable<InvoiceBean>

    //物流详情
    @GET("{type}/api/order/courierInfo")
    fun goodsOrderLogistics(
        @Path("type") type: String,
        @Query("orderId") orderId: String,
        @Query("packageId") packageId: String
    ): Observable<GoodsOrderLogisticsBean>

    //申请开票
    @POST("{type}/api/invoice/applyInvoice")
    fun goodsOrderInvoice(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    //发起支付
    @POST("{type}/api/pay/paymentOfGoods")
    fun goodsPay(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<PayBean>

    //支付宝画面
    @POST("{type}/api/umsPay/payOfGoods")
    fun aliPayOfGoods(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<PayBean>

    //评论
    @POST("{type}/api/order/orderToEvaluate")
    fun goodsOrderComment(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>,
        @Body body: RequestBody
    ): Observable<BaseBean>

    //删除订单
    @POST("{type}/api/order/removeOrder")
    fun goodsOrderDel(
        @Path("type") type: String,
        @Query("orderId") orderId: String
    ): Observable<BaseBean>

    //取消订单
    @POST("{type}/api/order/cancelOrder")
    fun goodsOrderCancel(
        @Path("type") type: String,
        @Query("orderId") orderId: String
    ): Observable<BaseBean>

    //确认收货
    @POST("{type}/api/order/confirmTheGoods")
    fun goodsOrderTake(
        @Path("type") type: String,
        @Query("orderId") orderId: String
    ): Observable<BaseBean>

    //退款售后订单列表
    @GET("{type}/api/after/afterSaleOrderList")
    fun goodsOrderRefund(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<RefundBean>

    //申请售后或售后记录修改
    @POST("{type}/api/after/initiateRefund")
    fun goodsOrderRefundApply(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>,
        @Body body: RequestBody
    ): Observable<BaseBean>


    //售后订单详情
    @GET("{type}/api/after/detailsOfAfterSaleOrders")
    fun goodsOrderRefundDetail(
        @Path("type") type: String,
        @Query("refundId") refundId: String
    ): Observable<RefundBean>

    //售后退货物流提交
    @POST("{type}/api/after/submitCourierNumber")
    fun goodsOrderRefundCourierNumber(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    //售后单平台介入
    @POST("{type}/api/after/platformInterventionApply")
    fun goodsOrderRefundPlatformApply(
        @Path("type") type: String,
        @Query("refundId") refundId: String
    ): Observable<BaseBean>
    //取消售后申请
    @POST("{type}/api/after/cancelTheApplication")
    fun goodsOrderRefundCancel(
        @Path("type") type: String,
        @Query("refundId") refundId: String
    ): Observable<BaseBean>

    //删除售后订单
    @POST("{type}/api/after/removeAfterSaleOrders")
    fun goodsOrderRefundDel(
        @Path("type") type: String,
        @Query("refundId") refundId: String
    ): Observable<BaseBean>

    //热门搜索
    @GET("{type}/api/common/hotSearchList")
    fun goodsHot(
        @Path("type") type: String
    ): Observable<GoodsHotBean>
}
