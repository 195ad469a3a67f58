package com.jallerex.yunlibrary.tools

/**
 * EventBus 消息：login、logout、location、paySuccess、orderState、cart、buy …
 */
class MessageEvent(val message: String)
