package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class CommissionBean : BaseBean(), Serializable {

    var data: DataBean? = null

    /**
     * Serializable like its outer bean, so a record list can travel with the response.
     */
    class DataBean : Serializable {
        var total: Int? = 0
        var records: List<Records>? = null

        class Records : Serializable {
            var id: Int? = 0
            var orderNo: String? = ""             //订单号
            var goodName: String? = ""            //商品
            var buyerName: String? = ""           //代理人昵称
            var buyerPhone: String? = ""          //代理人手机号
            var beneficiaryName: String? = ""           //受益人昵称
            var beneficiaryPhone: String? = ""          //受益人手机号
            var shopLogo: String? = ""            //商户logo
            var shopName: String? = ""            //商户名字
            var shopId: Int? = 0                  //商铺id
            /**
             * Every field is nullable despite its default, so callers still need null checks
             * before arithmetic on these Doubles.
             */
            var brokerage: Double? = 0.0          //佣金
            var serviceTypeId: Int? = 0           // 服务类型 1:普通商品 2:预约商品 3:核销卡商品 4:核销码商品 5:软核理商品 6:软核码商品 7:心愿签到单 8:全国单 9:同城单 10:活动单 11:免费体验品 14套餐商品
            var brokerageStatus: Int? = 0       //佣金结算状态0=未结算,1=待下发,2=已下发,3=以取消,4待抹零,5已抹零
            /**
             * Kept beside toBeIssuedBrokerage as separate server values; neither is derived from
             * brokerage here.
             */
            var issuedBrokerage: Double? = 0.0  //已下发佣金
            var toBeIssuedBrokerage: Double? = 0.0  //待下发佣金
            var createTime: String? = ""          //下单时间
            var updateTime: String? = ""
            /**
             * Has no comment like its neighbours; left as the server names it.
             */
            var comName: String? = ""
        }
    }
}
