package com.jallerex.yunlibrary.utils

/**
 * 规则说明
 */
data class Rule(val rule: String?)
