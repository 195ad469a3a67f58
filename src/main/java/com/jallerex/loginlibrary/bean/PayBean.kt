/*
 * Models a payment response. Its DataBean carries either an Alipay order string in data or the
 * WeChat fields (appid, partnerid, prepayid, packagestr, noncestr, timestamp, sign) that PayUtils
 * copies into a PayReq. Every class is Serializable, and the strings default to empty rather than
 * null.
 */
package com.jallerex.loginlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class PayBean : BaseBean(), Serializable {
    var data: DataBean? = null


    class DataBean:Serializable{
        var resp_data: Resp_Data?=null
        var data:String="" //支付宝字符串
        var givingDreamAmount:Double?=0.0
        var givingForCash:Double?=0.0
        //微信支付参数
        var appid: String = ""
        var noncestr: String = ""
        var packagestr: String = ""
        var partnerid: String = ""
        var prepayid: String = ""
        var timestamp: String = ""
        var sign: String = ""
        var miniuser: String = ""
        var msgType: String = ""
        var minipath: String = ""
        var appScheme: String = ""

        class Resp_Data:Serializable{
            var counter_url:String=""
        }
    }
}
