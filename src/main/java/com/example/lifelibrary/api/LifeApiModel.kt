/*
 * Gives screens one entry point for the local-life backend calls. Each method hands its arguments
 * to the LifeApiService held in the inherited mService and returns the resulting rx Observable
 * unchanged. Nothing here subscribes, so when a request runs and on which thread is up to the
 * caller. Many methods also pass one of four fixed service-name strings as the first argument.
 * Only three methods do more than forward: findShopGovConsume puts the stored user id into the
 * caller's map, orderToEvaluate builds a multipart form from image paths, and collectionDel picks
 * a removal call from a type code. A shared instance lives in the companion object for Kotlin and
 * Java callers.
 */
package com.example.lifelibrary.api

import android.text.TextUtils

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
import com.jallerex.yunlibrary.base.BaseModel
import com.jallerex.yunlibrary.bean.UserMottBean
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import rx.Observable

/**
 * Declares no mutable fields of its own, only the four service-name strings. The map parameters
 * are passed by reference, and findShopGovConsume is the only method that writes into the map it
 * receives.
 */
class LifeApiModel : BaseModel<LifeApiService>() {

    /**
     * These constant strings go as the first argument to the service methods that take one.
     * cloud_account goes to the home, customer, personal-data, category, search and district
     * calls. cloud_shop goes to the combo, store-detail, comment, coupon and ratio calls.
     * cloud_order goes to the confirm, submit, pay, status and order-management calls, and
     * cloud_pay goes only to aliPayOfLocalLife. As public vals, callers can read them but cannot
     * reassign them.
     */
    val cloud_account:String = "cloud-account"
    val cloud_shop:String = "cloud-shop"
    val cloud_order:String = "cloud-order"
    val cloud_pay:String = "cloud-pay"

    /**
     * 主页
     */
    fun getIndexPage(hashMap: HashMap<String, Any>): Observable<LifeMainBean> {
        // Passes the caller's map through with cloud_account and adds no keys, so the caller must
        // supply every query value.
        return mService.getIndexPage(cloud_account,hashMap)
    }

    /**
     * 联系平台客服
     */
    fun getPlatCustomer(): Observable<CustomerBean> {
        return mService.getPlatCustomer(cloud_account)
    }

    /**
     * 个人中心->个人信息
     */
    fun personalData(): Observable<PersonalCenterBean> {
        return mService.personalData(cloud_account)
    }

    /**
     * 推广二维码
     */
    fun qrcode(hashMap: HashMap<String, Any>): Observable<QrCodeBean> {
        // Unlike the calls around it, this method and homeNum pass no service-name string, so the
        // service method receives only the caller's argument.
        return mService.qrcode(hashMap)
    }

    /**
     * 本地生活->个人中心 头部数据
     */
    fun homeNum(cityCode: String): Observable<MineNumBean> {
        return mService.homeNum(cityCode)
    }

    /**
     * 附近热门
     */
    fun nearHot(hashMap: HashMap<String, Any>): Observable<NearHotBean> {
        return mService.nearHot(cloud_account,hashMap)
    }

    /**
     * 本地生活 -> 全部分类
     */
    fun allCategory(): Observable<LifeAllCategoryBean> {
        return mService.allCategory(cloud_account)
    }

    /**
     * 本地生活 -> 二级分类
     */
    fun secondCategory(hashMap: HashMap<String, Any>): Observable<LifeAllCategoryBean> {
        return mService.secondCategory(cloud_account,hashMap)
    }

    /**
     * 帮助中心列表
     */
    fun myArticleList(hashMap: HashMap<String, Any>): Observable<HelpListBean> {
        return mService.myArticleList(hashMap)
    }

    /**
     * 推广下的本地生活 -> 二级分类下的下级分类
     */
    fun categoryNextComboList(hashMap: HashMap<String, Any>): Observable<LifeMainComboList> {
        return mService.categoryNextComboList(cloud_account,hashMap)
    }

    /**
     * 搜索套餐
     */
    fun searchCombo(hashMap: HashMap<String, Any>): Observable<LifeMainComboList> {
        return mService.searchCombo(cloud_account,hashMap)
    }

    /**
     * 套餐列表
     */
    fun comboList(hashMap: HashMap<String, Any>): Observable<LifeMainComboList> {
        // Uses cloud_shop, while the neighbouring searchCombo and categoryNextComboList use
        // cloud_account, even though all three return LifeMainComboList.
        return mService.comboList(cloud_shop,hashMap)
    }

    /**
     * 搜索门店
     */
    fun searchShop(hashMap: HashMap<String, Any>): Observable<SearchStoreList> {
        return mService.searchShop(cloud_account,hashMap)
    }

    /**
     * 通过经纬度获取省、市、县/区CODE
     */
    fun getDistrictList(hashMap: HashMap<String, Any>): Observable<GetDistrictList> {
        return mService.getDistrictList(cloud_account,hashMap)
    }

    /**
     * 购物专区 -> 商城分类
     */
    fun goodsCatgoryList(): Observable<GetDistrictList> {
        return mService.goodsCatgoryList()
    }

    /**
     * 默认收货地址
     */
    fun defaultAddress(): Observable<AddrBean> {
        return mService.defaultAddress()
    }

    /**
     * 我的商品收藏列表
     */
    fun myGoodsCollectionList(hashMap: HashMap<String, Any>): Observable<GoodsBean> {
        return mService.myGoodsCollectionList(hashMap)
    }

    /**
     * Forwards the map without a service-name string and returns the service's DeramAmoutList as
     * is.
     */
    fun dreamAmoutList(hashMap: HashMap<String, Any>): Observable<DeramAmoutList> {
        return mService.dreamAmoutList(hashMap)
    }

    /**
     * 梦想金额详情
     */

    fun dreamAmoutdetail(hashMap: HashMap<String, Any>): Observable<DreamAmountDetail> {
        return mService.dreamAmoutdetail(hashMap)
    }

    /**
     * 商城->商品详情   梦想空间也是商品详情
     */
    fun goodsDetails(hashMap: HashMap<String, Any>): Observable<GoodsBean> {
        return mService.goodsDetails(hashMap)
    }


    /**
     * The result is typed as the shared BaseBean rather than a dedicated bean, and the map goes
     * through unaltered.
     */
    fun participateIn(hashMap: HashMap<String, Any>): Observable<BaseBean> {
        return mService.participateIn(hashMap)
    }


    fun voteNow(hashMap: HashMap<String, Any>): Observable<BaseBean> {
        return mService.voteNow(hashMap)
    }




    /**
     * 积分兑换商品详情
     */
    fun exchangeGoodsDetails(hashMap: HashMap<String, Any>): Observable<ExchangeGoodsDetailsBean> {
        return mService.exchangeGoodsDetails(hashMap)
    }


    /**
     * 积分兑换商品列表
     */

    fun exchangeGoodsList(hashMap: HashMap<String, Any>): Observable<ExchangeGoodsListBean> {
        return mService.exchangeGoodsList(hashMap)
    }


    /**
     * 我的商品足迹
     */
    fun myGoodsFootPrintList(hashMap: HashMap<String, Any>): Observable<GoodsBean> {
        return mService.myGoodsFootPrintList(hashMap)
    }

    /**
     * 我的门店关注
     */
    fun myShopFocusOnList(hashMap: HashMap<String, Any>): Observable<CollectionShopBean> {
        return mService.myShopFocusOnList(hashMap)
    }

    /**
     * 我的本地生活收藏
     */
    fun myLocalLifeCollectionList(hashMap: HashMap<String, Any>): Observable<LifeMainComboList> {
        return mService.myLocalLifeCollectionList(hashMap)
    }

    /**
     * 我的本地生活足迹
     */
    fun myLocalLifeFootPrintList(hashMap: HashMap<String, Any>): Observable<LifeMainComboList> {
        return mService.myLocalLifeFootPrintList(hashMap)
    }

    /**
     * 梦想空间 -> 幸运榜列表
     */

    fun luckyRankGoodsList(hashMap: HashMap<String, Any>): Observable<LuckyRankGoodsListBean> {
        return mService.luckyRankGoodsList(hashMap)
    }

    /**
     * 梦想空间 -> 梦想空间列表
     */
    fun dreamGoodsList(hashMap: HashMap<String, Any>): Observable<DreamItemListBean> {
        return mService.dreamGoodsList(hashMap)
    }

    /**
     * 梦想空间 -> 正在抽奖
     */
    fun luckyDrawGoodsList(hashMap: HashMap<String, Any>): Observable<LifeDreamGoodsBean> {
        return mService.luckyDrawGoodsList(hashMap)
    }

    /**
     * 梦想空间 -> 幸运榜
     */
    fun rankGoodsList(hashMap: HashMap<String, Any>): Observable<DreamRankGoods> {
        return mService.rankGoodsList(hashMap)
    }

    /**
     * 评论列表
     */
    fun commentsList(hashMap: HashMap<String, Any>): Observable<CommentsListBean> {
        return mService.commentsList(hashMap)
    }

    /**
     * 用户评论
     */
    fun addComments(hashMap: HashMap<String, Any>): Observable<BaseBean> {
        return mService.addComments(hashMap)
    }

    /**
     * 梦想空间 -> 正在抽奖 -> 商品详情
     */
    fun luckyDrawGoodsDetails(hashMap: HashMap<String, Any>): Observable<DreamLuckDetail> {
        return mService.luckyDrawGoodsDetails(hashMap)
    }

    /**
     * 梦想空间 -> 幸运榜 -> 商品详情
     */
    fun rankGoodsDetails(hashMap: HashMap<String, Any>): Observable<RankGoodsDetailBean> {
        return mService.rankGoodsDetails(hashMap)
    }

    /**
     * 本地生活->套餐详情
     */
    fun comboDetail(hashMap: HashMap<String, Any>): Observable<LifeComboDetailBean> {
        return mService.comboDetail(cloud_shop,hashMap)
    }


    /**
     * 统一接口  门店详情里面包含套餐 或者 门店
     */
    fun detailForLocalLife(hashMap: HashMap<String,Any>): Observable<DetailForLocalLifeBean> {
        return mService.detailForLocalLife(cloud_shop, hashMap)
    }


    /**
     * Takes the same cloud_shop string and returns the same DetailForLocalLifeBean type as
     * detailForLocalLife; only the service method differs, so callers can switch between the two
     * without changing how they handle the result.
     */
    fun detailForLocalLifeNew(hashMap: HashMap<String,Any>): Observable<DetailForLocalLifeBean> {
        return mService.detailForLocalLifeNew(cloud_shop, hashMap)
    }

    /**
     * 关注门店
     */
    fun focusOnOrCancel(hashMap: HashMap<String,Any>): Observable<BaseBean> {
        return mService.focusOnOrCancel(cloud_shop, hashMap)
    }

    /**
     * 新增意见反馈
     */
    fun createfeedback(hashMap: HashMap<String, Any>): Observable<BaseBean> {
        return mService.createfeedback(hashMap)
    }

    /**
     * 收藏或者取消收藏
     */
    fun collectOrCancel(comboId: String): Observable<BaseBean> {
        // Takes a bare combo id string instead of a map and passes no service-name string.
        return mService.collectOrCancel(comboId)
    }

    /**
     * 积分兑换
     */
    fun exchangeGoods(hashMap: HashMap<String, Any>): Observable<BaseBean> {
        return mService.exchangeGoods(hashMap)
    }

    /**
     * 本地生活->套餐下评论列表
     */
    fun comboComment(hashMap: HashMap<String,Any>): Observable<ComboEvasluateBean> {
        return mService.comboComment(cloud_shop, hashMap)
    }
    /**
     * 我的小赚
     */
    fun myInvitationinfo(hashMap: HashMap<String,Any>): Observable<MyInvitationinfo> {
        return mService.myInvitationinfo( hashMap)
    }
    /**
     * Shares the MyInvitationinfo result type with myInvitationinfo but calls a separate service
     * method with the caller's map.
     */
    fun getSystemSetup(hashMap: HashMap<String,Any>): Observable<MyInvitationinfo> {
        return mService.getSystemSetup( hashMap)
    }
    /**
     * 门店下评论列表
     */
    fun localLifeShopComment(hashMap: HashMap<String,Any>): Observable<ComboEvasluateBean> {
        return mService.localLifeShopComment(cloud_shop, hashMap)
    }

    /**
     * 支付 -> 支付类型的 购物、门店、套餐、会员 点击立即支付针对订单确认页面的接口
     */
    fun confirmPage(hashMap: HashMap<String, Any>): Observable<LifeOrderConfirmBean> {
        // From here through applyRefund, the order-flow calls pass cloud_order. The exceptions are
        // submitXFreeComboOrder and goodsOrderPayTime (no string), findShopGovConsume,
        // findConversionRatio and receiveCoupon (cloud_shop), and aliPayOfLocalLife (cloud_pay).
        return mService.confirmPage(cloud_order,hashMap)
    }

    /**
     * 套餐->提交订单
     */
    fun submitComboOrder(hashMap: HashMap<String, Any>): Observable<SubmitComboOrderBean> {
        return mService.submitComboOrder(cloud_order,hashMap)
    }

    /**
     * X特惠 ->提交订单
     */
    fun submitXFreeComboOrder(hashMap: HashMap<String, Any>): Observable<SubmitComboOrderBean> {
        // Unlike submitComboOrder, this passes no cloud_order string, although both return
        // SubmitComboOrderBean.
        return mService.submitXFreeComboOrder(hashMap)
    }


    /**
     * Adds the current user's id to the caller's map before forwarding. The map object passed in
     * is therefore changed and still holds userId after the call, and any userId the caller
     * already set is overwritten.
     */
    fun findShopGovConsume(hashMap: HashMap<String, Any>): Observable<FindShopGovConsumeBean> {
        // 附带当前登录用户的id
        var userId: String? = SpUtils.getInstance().getString(Constants.USERID, "")
        // The stored id is read with a default value, so when no id is stored the default is put
        // instead. The put is skipped only when the lookup itself yields null.
        if (userId != null) {
            hashMap.put("userId",userId)

        }
        // Forwarded with cloud_shop, like the other shop-side lookups.
        return mService.findShopGovConsume(cloud_shop,hashMap)
    }


    /**
     * 便利店提交订单
     */
    fun submitShopOrder(hashMap: HashMap<String, Any>): Observable<SubmitComboOrderBean> {
        return mService.submitShopOrder(cloud_order, hashMap)
    }

    /**
     * 便利店 线上 支付比例和优惠券抵扣比例
     */
    fun findConversionRatio(hashMap: HashMap<String,Any>): Observable<ComboShowOrderBean> {
        return mService.findConversionRatio(cloud_shop, hashMap)
    }



    /**
     * 购物订单支付时间
     */
    fun goodsOrderPayTime(orderId: String): Observable<GoodsOrderSubmitBean> {
        // Takes the order id as a single String, while getExpirePayTime below takes its receive id
        // as an Int.
        return mService.goodsOrderPayTime(orderId)
    }


    /**
     * 支付 本地生活
     */
    fun paymentOfLocalLifeCombo(hashMap: HashMap<String, Any>): Observable<PayBean> {
        return mService.paymentOfLocalLifeCombo(cloud_order,hashMap)
    }


    /**
     * 支付 本地生活之支付宝支付
     */
    fun aliPayOfLocalLife(hashMap: HashMap<String, Any>): Observable<PayBean> {
        // This is the only call that passes cloud_pay; the other payment calls beside it,
        // paymentOfLocalLifeCombo and payOfLocalLifeLkl, use cloud_order.
        return mService.aliPayOfLocalLife(cloud_pay,hashMap)
    }


    /**
     * 支付 本地生活 之拉卡拉支付
     */
    fun payOfLocalLifeLkl(hashMap: HashMap<String, Any>): Observable<PayBean> {
        return mService.payOfLocalLifeLkl(cloud_order,hashMap)
    }

    /**
     * 本地生活->拉卡拉支付根据返回orderId获取支付状态
     */
    fun getOrderStatus(hashMap: HashMap<String, Any>): Observable<LklPayStatusBean> {
        return mService.getOrderStatus(cloud_order,hashMap)
    }


    /**
     * 领取优惠券
     */
    fun receiveCoupon(hashMap: HashMap<String, Any>): Observable<BaseBean> {
        return mService.receiveCoupon(cloud_shop,hashMap)
    }


    /**
     * 用户订单列表
     */
    fun userOrderList(hashMap: HashMap<String, Any>): Observable<MyOrderBean> {
        return mService.userOrderList(cloud_order,hashMap)
    }

    /**
     * 订单详情
     */
    fun orderDetails(hashMap: HashMap<String, Any>): Observable<OrderDetailBean> {
        return mService.orderDetails(cloud_order,hashMap)
    }

    /**
     * 取消订单
     */
    fun cancelOrder(hashMap: HashMap<String, Any>): Observable<BaseBean> {
        return mService.cancelOrder(cloud_order,hashMap)
    }

    /**
     * 取消待付款订单
     */
    fun cancelOrderPay(hashMap: HashMap<String, Any>): Observable<BaseBean> {
        return mService.cancelOrderPay(cloud_order,hashMap)
    }



    /**
     * 删除订单
     */
    fun removeOrder(hashMap: HashMap<String, Any>): Observable<BaseBean> {
        return mService.removeOrder(cloud_order,hashMap)
    }



    /**
     * 订单评价
     */
    fun orderToEvaluate(orderId: Int, rank: Int, description: String, imgList: List<String>): Observable<BaseBean> {

        // The text fields travel in this map and the images travel in a separate multipart body.
        // orderId and rank are stored as boxed Int values, not strings.
        val map = HashMap<String, Any>()
        map["description"] = description
        map["orderId"] = orderId
        map["rank"] = rank

        // FORM makes the body multipart/form-data, so each added part is sent as a named form
        // field.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)

        // Paths are handled in list order. For example, ["/a/1.png", "", "/a/2.jpg"] yields two
        // parts named files, with file names 1.png and 2.jpg.
        imgList.forEach{
            // Skips null or empty path strings, so no part points at an empty File. Whether a path
            // exists on disk is not checked here; a missing file only fails when OkHttp reads it
            // while writing the request.
            if (!TextUtils.isEmpty(it)) {
                val file = File(it)
                // Every image is labelled image/png whatever its extension. All images share the
                // field name files, so they arrive as repeated values of one field.
                builder.addFormDataPart(
                    "files",
                    file.name,
                    file.asRequestBody("image/png".toMediaTypeOrNull())
                )
            }
        }

        // OkHttp's MultipartBody.Builder.build throws IllegalStateException when no part has been
        // added. This empty part keeps build working when imgList is empty or holds only empty
        // strings, and it is also sent when images are present.
        builder.addFormDataPart("","")
        // Sends the text map and the built body together, with cloud_order as the first argument.
        return mService.orderToEvaluate(cloud_order,map,builder.build())
    }



    /**
     * 申请售后
     */
    fun applyRefund(hashMap: HashMap<String, Any>): Observable<ReFundBean> {
        return mService.applyRefund(cloud_order,hashMap)
    }


    /**
     * 收藏编辑->删除 收藏、足迹或门店关注
     */
    fun collectionDel(type: Int, hashMap: HashMap<String, Any>): Observable<BaseBean> {
        // Codes 3 to 7 each have their own branch. Any other value, including 0, negatives or 8
        // and above, falls to else and removes a goods footprint, so an unexpected code never
        // throws here but still sends a request. For example, type 7 calls removeComboFootPrint
        // and type 2 calls removeGoodsFootPrint.
        return when (type) {
            // 本地生活收藏
            3 -> mService.removeLocalLifeCollection(hashMap)
            // 商品收藏
            4 -> mService.removeCollect(hashMap)
            // 门店关注
            5 -> mService.removeShopFocusOn(hashMap)
            // Code 6 maps to the same removeShopFocusOn call as code 5, so both codes delete store
            // follows.
            6 -> mService.removeShopFocusOn(hashMap)
            // 套餐足迹
            7 -> mService.removeComboFootPrint(hashMap)
            // 商品足迹
            else -> mService.removeGoodsFootPrint(hashMap)
        }
    }

    /**
     * 意见反馈
     */
    fun submit(hashMap: HashMap<String, Any>): Observable<BaseBean> {
        // Like createfeedback, this returns BaseBean and passes only the map, but it calls a
        // different service method.
        return mService.submit(hashMap)
    }

    /**
     * 推广商品类目列表
     */
    fun promotionGoodsCategories(): Observable<CategoryBean> {
        // From here to the end of the class, no method passes a service-name string; each hands
        // only its map, or nothing, to mService.
        return mService.promotionGoodsCategories()
    }

    /**
     * 推广商品列表
     */
    fun promoteGoodsList(hashMap: HashMap<String, Any>): Observable<PromoteGoodsBean> {
        return mService.promoteGoodsList(hashMap)
    }
    /**
     * app 用户端获取本地生活套餐的分类
     */
    fun findAppComboCategories(): Observable<CategoryBean> {
        return mService.findAppComboCategories()
    }
    /**
     * 本地生活 -> 查询二级分类的套餐列表
     */
    fun promoteCategoryCombo(hashMap: HashMap<String, Any>): Observable<PromoteGoodsBean> {
        return mService.promoteCategoryCombo(hashMap)
    }


    /**
     * 分销详情
     */
    fun subcommissionDetail(hashMap: HashMap<String, Any>): Observable<CommissionBean> {
        return mService.subcommissionDetail(hashMap)
    }
    /**
     * 分销详情全部分销
     */
    fun subcommissionDetailAll(hashMap: HashMap<String, Any>): Observable<CommissionDetailAllBean> {
        return mService.subcommissionDetailAll(hashMap)
    }

    /**
     * 我的分销商品列表
     */
    fun myPromoteGoodsList(hashMap: HashMap<String, Any>): Observable<PromoteGoodsBean> {
        return mService.myPromoteGoodsList(hashMap)
    }
    /**
     * 我的分销的本地生活列表
     */
    fun myPromoteComboList(hashMap: HashMap<String, Any>): Observable<PromoteGoodsBean> {
        return mService.myPromoteComboList(hashMap)
    }

    /**
     * 取消推广
     */
    fun delMyPromotion(hashMap: HashMap<String, Any>): Observable<BaseBean> {
        return mService.delMyPromotion(hashMap)
    }


    /**
     * 收藏推广列表
     */
    fun promoteCollectList(hashMap: HashMap<String, Any>): Observable<PromoteGoodsBean> {
        return mService.promoteCollectList(hashMap)
    }


    /**
     * 收藏本地生活推广列表
     */
    fun myPromoteCollectList(hashMap: HashMap<String, Any>): Observable<PromoteGoodsBean> {
        return mService.myPromoteCollectList(hashMap)
    }


    /**
     * 取消收藏推广
     */
    fun delPromoteCollect(hashMap: HashMap<String, Any>): Observable<BaseBean> {
        return mService.delPromoteCollect(hashMap)
    }


    /**
     * 附近推广套餐列表
     */
    fun nearbyComboList(hashMap: HashMap<String, Any>): Observable<PromoteGoodsBean> {
        return mService.nearbyComboList(hashMap)
    }

    /**
     * 推广列表
     */
    fun recommendPromoteList(hashMap: HashMap<String, Any>): Observable<PromoteGoodsBean> {
        return mService.recommendPromoteList(hashMap)
    }


    /**
     * 商品推广列表
     */
    fun recommendPromoteGoodsList(hashMap: HashMap<String, Any>): Observable<PromoteGoodsBean> {
        return mService.recommendPromoteGoodsList(hashMap)
    }


    /**
     * 提货券详情
     */
    fun findSendGoodsReceive(hashMap: HashMap<String, Any>): Observable<FindSendGoodsReceiveBean> {
        return mService.findSendGoodsReceive(hashMap)
    }

    /**
     * 查询过期支付时间
     */
    fun getExpirePayTime(receiveId: Int): Observable<ExpirePayTimeBean> {
        return mService.getExpirePayTime(receiveId)
    }

    /**
     * 查询兑换码收货信息
     */
    fun findCouponCode(hashMap: HashMap<String, Any>): Observable<FindCouponCodeBean> {
        return mService.findCouponCode(hashMap)
    }

    /**
     * 用户上级
     */
    fun userMott(): Observable<UserMottBean> {
        return mService.userMott()
    }



    /**
     * 根据手机号查询用户信息
     */


    fun findUserByMobile(hashMap: HashMap<String, Any>): Observable<FindUserByMobileBean> {
        return mService.findUserByMobile(hashMap)
    }

    /**
     * 查询我的团队列表 -> 普通用户
     */
    fun mySubordinate(hashMap: HashMap<String, Any>): Observable<MyTeamBean> {
        return mService.mySubordinate(hashMap)
    }

    /**
     * 查询我的团队列表 -> 当前用户下的用户
     */
    fun mySubordinateUser(hashMap: HashMap<String, Any>): Observable<MyTeamBean> {
        return mService.mySubordinateUser(hashMap)
    }


    /**
     * 获取用户当前有没有进行支付
     */
    fun getPayStatus(hashMap: HashMap<String, Any>): Observable<PayStatusBean> {
        return mService.getPayStatus(hashMap)
    }


    /**
     * 查询我的设置列表
     */
    fun mySettings(): Observable<MySettingsBean> {
        return mService.mySettings()
    }


    /**
     * 分销详情
     */
    fun findUserDistributionDetail(hashMap: HashMap<String, Any>): Observable<UserDistributionDetailBean> {
        return mService.findUserDistributionDetail(hashMap)
    }

    /**
     * 选择排期表信息
     */
    fun selectArrangement(hashMap: HashMap<String, Any>): Observable<ArrangementBean> {
        return mService.selectArrangement(hashMap)
    }


    /**
     * app用户提现-多条提现记录的提现  微信转账
     */
    fun wechatTransferAccounts(hashMap: HashMap<String, Any>): Observable<WXTransferAccountsBean> {
        return mService.wechatTransferAccounts(hashMap)
    }

    /**
     * 查询微信转账批次号  撤销转账
     */
    fun revocationTransferAccounts(hashMap: HashMap<String, Any>): Observable<BaseBean> {
        return mService.revocationTransferAccounts(hashMap)
    }

    /**
     * app用户提现记录查询
     */
    fun getUserDistributionWithdraw(hashMap: HashMap<String, Any>): Observable<UserDistributionWithdrawBean> {
        return mService.getUserDistributionWithdraw(hashMap)
    }

    /**
     * 根据提货券id查询 跨店消费适用商家的详情
     */
    fun crossComboDetail(hashMap: HashMap<String, Any>): Observable<CrossComboBean> {
        return mService.crossComboDetail(hashMap)
    }

    /**
     * 查询提货券 的权益介绍 可抵扣
     */
    fun findUserComboBenefits(hashMap: HashMap<String, Any>): Observable<ComboBenefitsBean> {
        return mService.findUserComboBenefits(hashMap)
    }

    /**
     * app 端主题专区的分类下的精选产品接口
     */
    fun findSubjectCombo(hashMap: HashMap<String, Any>): Observable<SubjectComboBean> {
        return mService.findSubjectCombo(hashMap)
    }

    /**
     * 查询用户的收益参数
     */
    fun findUserEarnings(hashMap: HashMap<String, Any>): Observable<UserEarningsBean> {
        return mService.findUserEarnings(hashMap)
    }

    /**
     * app用户提单次现-多条提现记录的提现  微信转账
     */
    fun awardWithdrawalCash(hashMap: HashMap<String, Any>): Observable<AwardWithdrawalCashBean> {
        return mService.awardWithdrawalCash(hashMap)
    }

    /**
     * 根据用户查询用户默认支付返点比例
     */
    fun userDefaultPayRate(hashMap: HashMap<String, Any>): Observable<UserDefaultPayRateBean> {
        return mService.userDefaultPayRate(hashMap)
    }

    /**
     * app用户分销默认返点金额 -> 现金返 提现记录查询
     */
    fun getUserUserReturnMoney(hashMap: HashMap<String, Any>): Observable<UserDistributionWithdrawBean> {
        return mService.getUserUserReturnMoney(hashMap)
    }

    /**
     * app用户提现分销默认返点金额 -->现金返  微信转账
     */
    fun wechatTransferUserReturnMoney(hashMap: HashMap<String, Any>): Observable<WXTransferAccountsBean> {
        return mService.wechatTransferUserReturnMoney(hashMap)
    }

    /**
     * 根据订单id查询分销默认返点金额详情
     */
    fun findDefaultPayDetail(hashMap: HashMap<String, Any>): Observable<DefaultPayDetailBean> {
        return mService.findDefaultPayDetail(hashMap)
    }

    /**
     * Tells BaseModel which service type this model uses. The return type is fixed by the generic
     * argument, so only LifeApiService::class.java compiles here.
     */
    override fun getServiceClass(): Class<LifeApiService> {
        return LifeApiService::class.java
    }

   /**
    * The companion creates one LifeApiModel eagerly when LifeApiModel is initialized. The
    * constructor stays public, so other instances can still be created alongside this shared one.
    */
   companion object{
       @JvmField
       val instance : LifeApiModel = LifeApiModel()

       @JvmStatic
       fun getInstance(): LifeApiModel = instance
   }

}
