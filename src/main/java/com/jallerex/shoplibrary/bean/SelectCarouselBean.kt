/*
 * Holds carousel entries, as a list in datas or one entry in data; each carries an image, an
 * interval, a url, numeric goods, shop and combo ids, and a linkType.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class SelectCarouselBean : BaseBean(),Serializable {

    var datas: List<DataBean>? = null

    var data: DataBean? = null

    class DataBean :Serializable{

        var carouselImg: String? = ""
        var intervalTime: Int? = 0
        var url: String? = ""
        var goodsId: Int? = 0
        var shopId: Int? = 0            // 店铺id
        var linkType: Int? = 0

        var comboId: Int? = 0
    }
}
