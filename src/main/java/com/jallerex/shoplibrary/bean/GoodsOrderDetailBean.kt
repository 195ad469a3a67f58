/*
 * Models the order detail payload as nested Serializable data holders with no logic of their own.
 * DataBean carries the order's money, status and payment fields, and links the shop and its goods
 * through goodsInfo. When isPackage is 1, it lists the order's shipments in packageList. The order
 * and each package may hold a LastCourierBean, whose data list holds the tracking entries.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

/**订单详情*/
class GoodsOrderDetailBean : BaseBean(), Serializable {
    var data: DataBean? = null

    /**
     * Each nested class implements Serializable because Java serialization of a DataBean fails on
     * any non-serializable object in its graph.
     */
    class DataBean : Serializable {
        var canInvoice: Int? = 0//是否可以开发票 0否 1是
        var orderId: String? = ""
        var createTime: String? = ""
        var expireTime: Int? = 0 //是否过期 0否 1是
        var goodsPrice: Double? = 0.0
        var orderSn: String? = ""
        var orderStatus: Int? = 0//1代付款 4待收货 6已收货 作废关闭退款
        var shippingPrice: Double? = 0.0//运费
        var totalAmount: Double? = 0.0
        var userNote: String? = ""//买家留言
        var payName: String? = ""//支付方式
        var payTime: String? = ""
        var transactionId: String? = null//第三方支付交易流水号（类似微信交易单号）
        var goodsInfo: ShopBean? = null
        var addressDto: AddrBean.DataBean? = null
        var lastCourier: LastCourierBean? = null
        var givingDreamAmount: Double? = 0.0//奖池
        var receiveId:Int?=0//收货地址id
        var isJdOrder: Int? = 0
        var isExchange: Int? = 0  //(0:现金购买 1:积分兑换)
        var containCashAllowance: Int? = 0
        var containGiveCash: Int? = 0
        var link: String? = ""//购买链接
        var givingForCash:Double?=0.0//赠送零钱
        var shopCouponPrice:Double?=0.0//店铺优惠券抵扣金额
        var isPackage:Int?=0 //表示该订单产生了分包.  0无，1有
        /**
         * Unlike the other lists, packageList starts as an empty list rather than null, so it can
         * be iterated without a null check until null is assigned.
         */
        var packageList :MutableList<PackageListBean> ?= mutableListOf() //分包数据


    }
    class PackageListBean :Serializable {
        var id:Int?=0
        var status:Int?=0
        var orderId:Int?=0//订单id
        var orderGoodsId:Int?=0//订单商品表id
        var createTime: String? = ""
        var deliveryTime: String? = ""
        var goodsId:Int?=0
        var goodsName:String?= ""//商品名
        var specName:String?= ""//规格名
        var goodsNumber:Int?=0//购买的数量
        /**
         * Prices here are text, unlike the Double prices in DataBean, so numeric use needs
         * parsing.
         */
        var goodsPrice:String?= ""//商品价格
        var originalImg:String?= ""//商品缩略图
        var packageN:Int?=0//总包数
        var packageNo:String?= ""//流水号
        var payAmt:String?= ""
        var realAmt:String?= ""
        var shippingCode:String?= ""
        var shippingName:String?= ""
        var shopName:String?= ""
        var shopLogo:String?= ""
        var type:Int?=0//type取值 1 待审核 2 审核失败 3 待发货 4 已发货 5 退货
        var updateTime:String?=""
        /**
         * Each package keeps its own courier state, separate from the order-level lastCourier.
         */
        var lastCourier: LastCourierBean? = null
    }
    class LastCourierBean :Serializable{
        var address: AddressBean?=null
        var message :String ?=""
        var nu :String ?=""
        var ischeck :String ?=""
        var com :String ?=""
        var status :String ?=""
        var condition :String ?=""
        var state :String ?=""
        var note :String?=""
        /**
         * Holds the tracking entries; each DataItemBean holds context text plus time and ftime
         * strings.
         */
        var data :MutableList<DataItemBean> ?= null

    }
    class AddressBean : Serializable {
        /**
         * addressId and isDefault default to null, not 0 like the Int fields elsewhere.
         */
        var addressId: Int? = null
        var isDefault: Int? = null
        var city: String? = ""
        var consignee: String? = ""
        var detailAddress: String? = ""
        var district: String? = ""
        var mobile: String? = ""
        var province: String? = ""


    }
    class DataItemBean : Serializable {
        var context: String? = ""
        var ftime: String? = ""
        var time: String? = ""

    }
    class ShopBean : Serializable {
        var shopId: String? = ""
        var shopLogo: String? = ""
        var shopName: String? = ""
        var contactMobile: String? = ""//联系商家电话
        var goodsList: MutableList<GoodsBean.DataBean>? = null
    }

}
