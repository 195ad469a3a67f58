package com.jallerex.yunlibrary.device.client.requests

/**
 * 设备消息（也作为 EventBus 事件：订单号 + 券码）
 */
class DeviceMessage {
    /** 消息内容（json） */
    var msg: String? = null
    var orderId: String? = null
    var couponCode: String? = null
}
