package com.jallerex.yunlibrary.utils

/**
 * 标签名称 + 对应的值
 */
class Status(val info: String, val num: String)
