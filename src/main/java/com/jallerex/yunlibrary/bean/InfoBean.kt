/*
 * A response wrapper whose data carries the cart count and a URL, both as nullable strings.
 */
package com.jallerex.yunlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

/**
 * 通用信息：购物车数量、链接
 */
class InfoBean : BaseBean() {
    var data: DataBean? = null

    class DataBean {
        var cartCount: String? = null
        var url: String? = null
    }
}
