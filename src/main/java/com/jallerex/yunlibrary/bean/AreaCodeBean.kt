/*
 * A Serializable pair of name and code for one calling-code entry; both fields may be null.
 */
package com.jallerex.yunlibrary.bean

import java.io.Serializable

/**
 * 国际区号（assets/areacode.json）
 */
class AreaCodeBean : Serializable {
    var name: String? = null
    var code: String? = null
}
