/*
 * Holds one user's profile, superior user details, and commission and balance amounts. The nested
 * record is Serializable so it is serialized along with the outer bean.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class FindUserByMobileBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {
        /**
         * The other nullable Ints start at 0, but userIdentity starts null, so a missing identity
         * and identity 0 stay distinct.
         */
        var userIdentity: Int? = null
        var accumulativeCommissionDreamAmount: String? = ""
        var accumulativeCommissionMoney: String? = ""
        var accumulativeCommissionMoneyForCash: String? = ""
        var createTime: String? = ""
        var enjoyRightsAndInterests: String? = ""
        var headPic: String? = ""
        var mobile: String? = ""
        var nickname: String? = ""
        var remittanceCommissionDreamAmount: String? = ""
        var remittanceCommissionMoney: String? = ""
        var remittanceCommissionMoneyForCash: String? = ""
        var stayCommissionDreamAmount: String? = ""
        var stayCommissionMoney: String? = ""
        var stayCommissionMoneyForCash: String? = ""
        var status: Int? = 0
        var superiorsUser: Int? = 0
        var superiorsUserHeadPic: String? = ""
        var superiorsUserMobile: String? = ""
        var superiorsUserNickname: String? = ""
        var updateTime: String? = ""
        var canWithdrawMoney: String? = ""
        var moneyBalance: String? = ""
        var moneyBalanceMax: String? = ""
        var userId: Int? = 0
    }
}
