/*
 * Holds the status code and message that every response shares; subclasses add their own payload
 * fields.
 */
package com.jallerex.yunlibrary.base

import java.io.Serializable

/**
 * 接口返回的公共字段，status 为 Constants.SUCCESS 时表示成功。
 * Subclasses declare their own data / datas.
 */
open class BaseBean : Serializable {
    var status: Int = 0
    var message: String? = null
}
