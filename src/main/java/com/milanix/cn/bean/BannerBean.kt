/*
 * A serializable holder for one banner's URL, image and Int type, listed by GoodsHomeBean and
 * HomeBean.
 */
package com.milanix.cn.bean

import java.io.Serializable

class BannerBean : Serializable {
    var bannerUrl: String? = ""
    var bannerImg: String? = ""
    var bannerType: Int? = 0
}
