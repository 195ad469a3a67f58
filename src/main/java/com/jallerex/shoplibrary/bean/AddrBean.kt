/*
 * Holds the shipping address response: data is the default address and datas the full list. Each
 * entry is a DataBean with contact, region, street and coordinate fields, all nullable strings
 * except isDefault. Both classes are Serializable.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**收货地址*/
class AddrBean : BaseBean(), Serializable {
    var data: DataBean? = null //默认地址
    var datas: MutableList<DataBean>? = null //地址列表

    class DataBean : Serializable {
        var addressId: String? = null
        var consignee: String? = null//收货人
        var mobile: String? = null
        var province: String? = null
        var city: String? = null
        var district: String? = null
        var detailAddress: String? = null
        var isDefault: Int? = null//1默认
        var adCode: String? = null
        var latitude: String? = null
        var longitude: String? = null
    }
}
