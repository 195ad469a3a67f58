/*
 * Models one page of commission-withdrawal records as DataBean. Record fields are non-null and
 * start at 0 or an empty string.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 佣金提现
 */
class UserDistributionWithdrawBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var total: Int? = 0
        var records: List<Records>? = null

        /**
         * moneyAmount is a Double, but practicalMoneyAmount, serviceCharge and taxesDues are
         * Strings, so they must be parsed before any arithmetic with it.
         */
        class Records : Serializable {
            var withdrawNo: String = ""//提现流水号
            var moneyAmount: Double = 0.0//申请提现金额
            var practicalMoneyAmount: String = ""//实际提现金额
            var serviceCharge: String = ""//服务费
            var taxesDues: String = ""//税费
            var status: Int = 0//1申请（已提交，未处理）2审核（审核通过）3打款（财务已打款）4完成（用户收款成功）5取消6拒绝
            var createTime: String = ""//创建时间
            var updateTime: String = ""//更新时间
            var mobile: String = ""//手机号
            var nickname: String = ""//昵称
            var headPic: String = ""//头像
            var bindingPhone: String = ""//绑定手机号
        }
    }
}
