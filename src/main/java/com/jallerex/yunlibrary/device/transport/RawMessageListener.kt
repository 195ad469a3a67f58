/*
 * A callback for one received raw message; implementations must accept null.
 */
package com.jallerex.yunlibrary.device.transport

/**
 * 原始消息监听
 */
interface RawMessageListener {
    fun onMessageReceived(message: RawMessage?)
}
