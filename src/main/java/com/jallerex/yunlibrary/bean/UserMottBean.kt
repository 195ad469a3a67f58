/*
 * A response wrapper whose data carries the server URL, the port, the id and the secret used to
 * open the order-push connection; all of them are nullable strings.
 */
package com.jallerex.yunlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

/**
 * 订单推送（MQTT）连接信息
 */
class UserMottBean : BaseBean() {
    var data: DataBean? = null

    class DataBean {
        var mottUrl: String? = null
        var mottPort: String? = null
        var mottId: String? = null
        var mottSecret: String? = null
    }
}
