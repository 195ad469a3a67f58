/*
 * Response model for the about page: the BaseBean status fields plus a nullable payload holding a
 * logo, text and a phone number.
 */
package com.jallerex.loginlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 关于我们
 */
class AboutBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var logo: String? = null
        var content: String? = null
        var phone: String? = null
    }
}
