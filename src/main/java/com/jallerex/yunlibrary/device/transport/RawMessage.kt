/*
 * Holds a received topic, payload and qos; qos defaults to 1, and toString decodes the payload as
 * UTF-8.
 */
package com.jallerex.yunlibrary.device.transport

/**
 * 原始消息：主题、内容、qos
 */
class RawMessage @JvmOverloads constructor(val topic: String, val payload: ByteArray, val qos: Int = 1) {
    override fun toString(): String = String(payload, Charsets.UTF_8)
}
