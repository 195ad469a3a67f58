/*
 * Builds the shop app's requests for catalogue, cart, ordering, payment, refunds, shop pages,
 * flash sales and promotions, and returns the service's Observables unchanged. Most methods either
 * forward their arguments directly or first collect request fields into a HashMap. While doing so
 * they drop, zero or blank some optional values. Most calls also pass one of five service-name
 * strings as their first argument, and each method picks its own string. The comment and
 * refund-apply methods also build a multipart form body from image files and send it alongside the
 * field map.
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
import com.jallerex.yunlibrary.base.BaseModel
import com.jallerex.yunlibrary.bean.InfoBean
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import rx.Observable

/**
 * Callers share the companion's single instance. The class's own fields are read-only strings, so
 * the methods depend only on their arguments, the inherited mService and, for promoted order
 * submits, the stored user id.
 */
class ApiShopModel : BaseModel<ApiShopService>() {

    companion object {
        @JvmField
        val instance = ApiShopModel()

        @JvmStatic
        fun getInstance(): ApiShopModel = instance
    }

    /**
     * Each request method passes one of these five strings as the service's first argument, and
     * the choice is per method rather than per feature: goods uses cloud_goods while newGoods uses
     * cloud_account.
     */
    val cloud_account = "cloud-account"
    val cloud_goods = "cloud-goods"
    val cloud_order = "cloud-order"
    val cloud_shop = "cloud-shop"
    val cloud_pay = "cloud-pay"

    fun category(): Observable<CategoryBean> {
        return mService.category(cloud_goods)
    }

    /**
     * The caller's map is passed through as is, so the caller decides its keys; theImgPage and
     * nearHot work the same way.
     */
    fun goods(map: HashMap<String, Any>): Observable<GoodsBean> {
        return mService.goods(cloud_goods, map)
    }

    fun newGoods(map: HashMap<String, Any>): Observable<GoodsBean> {
        return mService.newGoods(cloud_account, map)
    }

    fun theImgPage(hashMap: HashMap<String, Any>): Observable<GetImgBean> {
        return mService.theImgPage(cloud_account, hashMap)
    }

    fun initTopicConfigurationPage(): Observable<HomeImgBean> {
        return mService.initTopicConfigurationPage(cloud_account)
    }

    fun selectCube(cubeDisplay: Int): Observable<SelectCubeBean> {
        return mService.selectCube(cloud_account, cubeDisplay)
    }

    fun selectCarousel(displayLocation: Int, carouselLocation: Int): Observable<SelectCarouselBean> {
        return mService.selectCarousel(cloud_account, displayLocation, carouselLocation)
    }

    fun selectExplosive(explosiveDisplay: Int): Observable<ExpBean> {
        return mService.selectExplosive(cloud_account, explosiveDisplay)
    }

    fun goodsHot(): Observable<GoodsHotBean> {
        return mService.goodsHot(cloud_account)
    }

    fun nearHot(hashMap: HashMap<String, Any>): Observable<NearHotBean> {
        return mService.nearHot(cloud_account, hashMap)
    }

    /**
     * Optional keys are added only when they apply. goodsDetail("7", false, 3, 0) sends just
     * goodsId, while goodsDetail("7", true, 3, 5) also sends promoteId=3 and itemId=5.
     */
    fun goodsDetail(goodsId: String, isPromote: Boolean, promoteId: Int, itemId: Int): Observable<GoodsBean> {
        val map = HashMap<String, Any>()
        map["goodsId"] = goodsId
        if (isPromote) map["promoteId"] = promoteId
        if (itemId > 0) map["itemId"] = itemId
        return mService.goodsDetail(cloud_goods, map)
    }

    fun goodsCollect(goodsId: String): Observable<BaseBean> {
        return mService.goodsCollect(cloud_goods, goodsId)
    }

    /**
     * Comments are paged eight per page, and p is sent unchanged as pageNumber, so callers choose
     * the numbering base.
     */
    fun goodsComment(goodsId: String, goodsRank: Int, p: Int): Observable<CommentBean> {
        val map = HashMap<String, Any>()
        map["goodsId"] = goodsId
        map["goodsRank"] = goodsRank
        map["pageNumber"] = p
        map["pageSize"] = 8
        return mService.goodsComment(cloud_goods, map)
    }

    fun cartAdd(goodsId: String, goodsNumber: Int, specGoodPriceId: String): Observable<InfoBean> {
        val map = HashMap<String, Any>()
        map["goodsId"] = goodsId
        map["goodsNumber"] = goodsNumber
        map["specGoodPriceId"] = specGoodPriceId
        return mService.cartAdd(cloud_goods, map)
    }

    /**
     * Recommendations use a fixed page size of 10, unlike the comment and order lists, which use
     * 8.
     */
    fun goodsRecommend(p: Int): Observable<GoodsBean> {
        val map = HashMap<String, Any>()
        map["pageNumber"] = p
        map["pageSize"] = 10
        return mService.goodsRecommend(cloud_account, map)
    }

    fun cartLb(): Observable<CartBean> {
        return mService.cartLb(cloud_goods)
    }

    fun cartNum(carId: String, goodsNumber: Int): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["carId"] = carId
        map["goodsNumber"] = goodsNumber
        return mService.cartNum(cloud_goods, map)
    }

    /**
     * The ids travel as one string, and cartSelect sends carIds the same way; this class never
     * splits or joins them.
     */
    fun cartDel(carIds: String): Observable<BaseBean> {
        return mService.cartDel(cloud_goods, carIds)
    }

    fun cartSelect(carIds: String, selected: Int): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["carIds"] = carIds
        map["selected"] = selected
        return mService.cartSelect(cloud_goods, map)
    }

    /**
     * specGoodPriceId is left out only when it is empty. The other four fields are always sent,
     * even if they are empty.
     */
    fun goodsOrderConfirm(action: String, goodsId: String, goodsNumber: Int, specGoodPriceId: String, addressId: String): Observable<GoodsOrderConfirmBean> {
        val map = HashMap<String, Any>()
        map["action"] = action
        map["goodsId"] = goodsId
        map["goodsNumber"] = goodsNumber
        if (specGoodPriceId.isNotEmpty()) map["specGoodPriceId"] = specGoodPriceId
        map["addressId"] = addressId
        return mService.goodsOrderConfirm(cloud_order, map)
    }

    /**
     * This method shapes the order-submit fields before sending them. An empty forCash becomes the
     * Int 0, and any other forCash is sent as its string, so that entry's type varies. shopId is
     * sent only when positive. A positive promoteId also adds userId, read from SpUtils with "" as
     * the default, so promoteId=0 sends neither key.
     */
    fun goodsOrderSubmit(action: String, addressId: String, goodsId: String, goodsNumber: Int, specGoodPriceId: String, forCash: String, info: String, shopId: Int, promoteId: Int): Observable<GoodsOrderSubmitBean> {
        val map = HashMap<String, Any>()
        map["action"] = action
        map["addressId"] = addressId
        map["goodsId"] = goodsId
        map["goodsNumber"] = goodsNumber
        map["specGoodPriceId"] = specGoodPriceId
        map["forCash"] = if (forCash.isEmpty()) 0 else forCash
        map["info"] = info
        if (shopId > 0) map["shopId"] = shopId
        if (promoteId > 0) {
            map["promoteId"] = promoteId
            map["userId"] = SpUtils.getInstance().getString(Constants.USERID, "").toString()
        }
        return mService.goodsOrderSubmit(cloud_order, map)
    }

    /**
     * This overload fills the five fields itself. The next overload sends a map the caller has
     * already built.
     */
    fun goodsXFreeOrderSubmit(addressId: String, goodsId: String, goodsNumber: Int, specGoodPriceId: String, info: String): Observable<GoodsOrderSubmitBean> {
        val map = HashMap<String, Any>()
        map["addressId"] = addressId
        map["goodsId"] = goodsId
        map["goodsNumber"] = goodsNumber
        map["specGoodPriceId"] = specGoodPriceId
        map["info"] = info
        return mService.goodsXFreeOrderSubmit(cloud_order, map)
    }

    fun goodsXFreeOrderSubmit(map: HashMap<String, Any>): Observable<GoodsOrderSubmitBean> {
        return mService.goodsXFreeOrderSubmit(cloud_order, map)
    }

    /**
     * Order payment goes to cloud_order, while aliPayOfGoods sends its caller-built map to
     * cloud_pay.
     */
    fun goodsPay(orderIds: String, payType: Int): Observable<PayBean> {
        val map = HashMap<String, Any>()
        map["orderIds"] = orderIds
        map["payType"] = payType
        return mService.goodsPay(cloud_order, map)
    }

    fun aliPayOfGoods(hashMap: HashMap<String, Any>): Observable<PayBean> {
        return mService.aliPayOfGoods(cloud_pay, hashMap)
    }

    /**
     * orderStatus is a string passed through unchanged, and the list is paged eight per order
     * page.
     */
    fun goodsOrder(orderStatus: String, p: Int): Observable<GoodsOrderBean> {
        val map = HashMap<String, Any>()
        map["orderStatus"] = orderStatus
        map["pageNumber"] = p
        map["pageSize"] = 8
        return mService.goodsOrder(cloud_order, map)
    }

    /**
     * The order operations from here to goodsOrderTake each send only the order id, plus packageId
     * for logistics, to cloud_order.
     */
    fun goodsOrderDetail(orderId: String): Observable<GoodsOrderDetailBean> {
        return mService.goodsOrderDetail(cloud_order, orderId)
    }

    fun goodsOrderPayTime(orderId: String): Observable<GoodsOrderSubmitBean> {
        return mService.goodsOrderPayTime(cloud_order, orderId)
    }

    fun goodsOrderCancel(orderId: String): Observable<BaseBean> {
        return mService.goodsOrderCancel(cloud_order, orderId)
    }

    fun goodsOrderDel(orderId: String): Observable<BaseBean> {
        return mService.goodsOrderDel(cloud_order, orderId)
    }

    fun goodsOrderLogistics(orderId: String, packageId: String): Observable<GoodsOrderLogisticsBean> {
        return mService.goodsOrderLogistics(cloud_order, orderId, packageId)
    }

    fun goodsOrderTake(orderId: String): Observable<BaseBean> {
        return mService.goodsOrderTake(cloud_order, orderId)
    }

    /**
     * The text fields travel in map, and the images go in a separate multipart body. Each key of
     * imgMap becomes the form-part name for every File in its list, and each file is sent as
     * image/png under its own file name. The !! throws if a key maps to a null list.
     */
    fun goodsOrderComment(orderId: String, dataArr: String, imgMap: Map<String, List<File>>): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["orderId"] = orderId
        map["dataArr"] = dataArr
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        if (!imgMap.isEmpty()) {
            for (key in imgMap.keys) {
                val list = imgMap[key]
                for (i in list!!.indices) {
                    val file = list[i]
                    builder.addFormDataPart(key, file.name, file.asRequestBody("image/png".toMediaTypeOrNull()))
                }
            }
        }
        // This empty field is appended after the files, so the body always has at least one part.
        // OkHttp's MultipartBody.Builder.build() throws IllegalStateException when no parts were
        // added, which would otherwise happen with an empty imgMap.
        builder.addFormDataPart("", "")
        return mService.goodsOrderComment(cloud_order, map, builder.build())
    }

    /**
     * All ten invoice fields are always sent, including empty strings, whichever lookUpType or
     * invoiceType is chosen.
     */
    fun goodsOrderInvoice(orderId: String, lookUpType: Int, invoiceType: Int,
                          invoiceLookUp: String, taxpayerIdentificationNumber: String, bankName: String,
                          bankAccount: String, registeredAddress: String, registeredPhone: String, email: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["orderId"] = orderId
        map["lookUpType"] = lookUpType
        map["invoiceType"] = invoiceType
        map["invoiceLookUp"] = invoiceLookUp
        map["taxpayerIdentificationNumber"] = taxpayerIdentificationNumber
        map["bankName"] = bankName
        map["bankAccount"] = bankAccount
        map["registeredAddress"] = registeredAddress
        map["registeredPhone"] = registeredPhone
        map["email"] = email
        return mService.goodsOrderInvoice(cloud_order, map)
    }

    fun goodsOrderInvoiceDetail(orderId: String): Observable<InvoiceBean> {
        return mService.goodsOrderInvoiceDetail(cloud_order, orderId)
    }

    /**
     * The refund-reason lookup goes to cloud_goods, while every other refund call in this class
     * goes to cloud_order.
     */
    fun goodsOrderRefundReason(orderId: String): Observable<RefundReasonBean> {
        return mService.goodsOrderRefundReason(cloud_goods, orderId)
    }

    /**
     * Every file is sent under the one part name "files", in list order. The other refund fields
     * come entirely from the caller's map.
     */
    fun goodsOrderRefundApply(map: HashMap<String, Any>, files: List<File>): Observable<BaseBean> {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        if (!files.isEmpty()) {
            for (i in files.indices) {
                val file = files[i]
                builder.addFormDataPart("files", file.name, file.asRequestBody("image/png".toMediaTypeOrNull()))
            }
        }
        // This is the same guard as in goodsOrderComment, so build() succeeds even when files is
        // empty.
        builder.addFormDataPart("", "")
        return mService.goodsOrderRefundApply(cloud_order, map, builder.build())
    }

    /**
     * Refunds are listed ten per page, with p sent unchanged as pageNumber.
     */
    fun goodsOrderRefund(p: Int): Observable<RefundBean> {
        val map = HashMap<String, Any>()
        map["pageNumber"] = p
        map["pageSize"] = 10
        return mService.goodsOrderRefund(cloud_order, map)
    }

    /**
     * Detail, cancel, platform apply and delete each send only the refund id to cloud_order.
     */
    fun goodsOrderRefundDetail(refundId: String): Observable<RefundBean> {
        return mService.goodsOrderRefundDetail(cloud_order, refundId)
    }

    fun goodsOrderRefundCancel(refundId: String): Observable<BaseBean> {
        return mService.goodsOrderRefundCancel(cloud_order, refundId)
    }

    fun goodsOrderRefundPlatformApply(refundId: String): Observable<BaseBean> {
        return mService.goodsOrderRefundPlatformApply(cloud_order, refundId)
    }

    fun goodsOrderRefundDel(refundId: String): Observable<BaseBean> {
        return mService.goodsOrderRefundDel(cloud_order, refundId)
    }

    /**
     * This sends the shipping code for a refund as a two-field map.
     */
    fun goodsOrderRefundCourierNumber(refundId: String, shippingCode: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["refundId"] = refundId
        map["shippingCode"] = shippingCode
        return mService.goodsOrderRefundCourierNumber(cloud_order, map)
    }

    fun shopDetail(shopId: String): Observable<ShopBean> {
        return mService.shopDetail(cloud_shop, shopId)
    }

    fun findIsCashierDto(shopId: String): Observable<CashierTurnBean> {
        return mService.findIsCashierDto(cloud_shop, shopId)
    }

    fun findFreightDescriptionDetails(shopsId: String): Observable<FreightBean> {
        return mService.findFreightDescriptionDetails(cloud_shop, shopsId)
    }

    /**
     * Unlike the other shop calls, this passes the integer 1 as its first argument instead of a
     * service-name string.
     */
    fun shopGz(shopId: String): Observable<BaseBean> {
        return mService.shopGz(1, shopId)
    }

    fun shopCategory(shopId: String): Observable<CategoryBean> {
        return mService.shopCategory(cloud_shop, shopId)
    }

    /**
     * A value of -1 means "not set" for categoryId, salesSort and priceSort, and each is then sent
     * as an empty string. For example, (-1, sales 1, price -1) sends categoryId="", salesSort=1,
     * priceSort="". defaultSort is always sent as a Boolean.
     */
    fun shopCategoryGoods(shopId: String, categoryId: Int, defaultSort: Boolean, salesSort: Int, priceSort: Int, p: Int): Observable<GoodsBean> {
        val map = HashMap<String, Any>()
        map["shopId"] = shopId
        map["categoryId"] = if (categoryId == -1) "" else categoryId
        map["defaultSort"] = defaultSort
        map["salesSort"] = if (salesSort == -1) "" else salesSort
        map["priceSort"] = if (priceSort == -1) "" else priceSort
        map["pageNumber"] = p
        map["pageSize"] = 10
        return mService.shopCategoryGoods(cloud_shop, map)
    }

    /**
     * The flash-sale calls from here to goodsSeckillOrderSubmit, and the two promotion calls after
     * them, pass no service-name string.
     */
    fun goodsSeckillTime(): Observable<SeckillTimeBean> {
        return mService.goodsSeckillTime()
    }

    /**
     * seckillTaskId selects which flash-sale session is listed, ten goods per page.
     */
    fun goodsSeckill(seckillTaskId: String, p: Int): Observable<GoodsBean> {
        val map = HashMap<String, Any>()
        map["seckillTaskId"] = seckillTaskId
        map["pageNumber"] = p
        map["pageSize"] = 10
        return mService.goodsSeckill(map)
    }

    fun goodsSeckillDetail(seckillGoodsId: String): Observable<GoodsBean> {
        return mService.goodsSeckillDetail(seckillGoodsId)
    }

    /**
     * Unlike goodsOrderConfirm, this always sends specGoodPriceId, even when it is empty.
     */
    fun goodsSeckillOrderConfirm(addressId: String, goodsNumber: Int, seckillGoodsId: String, specGoodPriceId: String): Observable<GoodsOrderConfirmBean> {
        val map = HashMap<String, Any>()
        map["addressId"] = addressId
        map["goodsNumber"] = goodsNumber
        map["seckillGoodsId"] = seckillGoodsId
        map["specGoodPriceId"] = specGoodPriceId
        return mService.goodsSeckillOrderConfirm(map)
    }

    /**
     * forCash is sent exactly as given, with no empty-to-0 step as in goodsOrderSubmit. Only
     * shopId is optional, and it is sent only when positive.
     */
    fun goodsSeckillOrderSubmit(addressId: String, goodsNumber: Int, seckillGoodsId: String, specGoodPriceId: String, forCash: String, info: String, shopId: Int): Observable<GoodsOrderSubmitBean> {
        val map = HashMap<String, Any>()
        map["addressId"] = addressId
        map["seckillGoodsId"] = seckillGoodsId
        map["goodsNumber"] = goodsNumber
        map["specGoodPriceId"] = specGoodPriceId
        map["forCash"] = forCash
        map["info"] = info
        if (shopId > 0) map["shopId"] = shopId
        return mService.goodsSeckillOrderSubmit(map)
    }

    /**
     * All four values are sent as Ints exactly as given; this class does not check isCollect or
     * any of the ids.
     */
    fun promoteGoodsCollect(promotionId: Int, collectId: Int, isCollect: Int, serviceTypeId: Int): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["promotionId"] = promotionId
        map["collectId"] = collectId
        map["isCollect"] = isCollect
        map["serviceTypeId"] = serviceTypeId
        return mService.promoteGoodsCollect(map)
    }

    /**
     * This sends the promotion id and service type as a two-field map.
     */
    fun saveMyPromotion(promoteId: Int, serviceTypeId: Int): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["promoteId"] = promoteId
        map["serviceTypeId"] = serviceTypeId
        return mService.saveMyPromotion(map)
    }

    /**
     * This hands the base class the ApiShopService interface, the type parameter that mService is
     * declared against.
     */
    override fun getServiceClass(): Class<ApiShopService> = ApiShopService::class.java

}
