/*
 * Holds one shop's profile in data: name, description, logo, banner, rank, freight text, contact
 * number, link, a follower count and an isFocusOn flag, all Serializable.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class ShopBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean :Serializable{
        var shopId: String? = ""
        var shopName: String? = ""
        var shopDescription: String? = ""
        var shopFocusOnCount: Int? = 0
        var shopLogo: String? = ""
        var shopBanner: String? = ""
        var freightDescription: String? = ""
        var shopRank: String? = ""
        var contactMobile: String? = ""
        var isFocusOn: Int? = 0
        var link: String? = ""      //链接地址
    }
}
