/*
 * Response holder for platform information: contact address and phone, coordinates as strings, and
 * a list of intro items that reuses HomeBean.KnowBean.
 */
package com.milanix.cn.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 了解平台（地址、电话、位置与服务介绍）
 */
class KnowBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var address: String? = null
        var telephone: String? = null
        var latitude: String? = null
        var longitude: String? = null
        var knowMilaNixDtos: List<HomeBean.KnowBean>? = null
    }
}
