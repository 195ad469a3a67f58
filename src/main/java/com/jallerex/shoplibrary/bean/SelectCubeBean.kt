/*
 * Holds one cube block with its names, interval and a list of CubeStyle tiles, each carrying an
 * image, url, ids and linkType.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class SelectCubeBean : BaseBean(),Serializable {

    var data: DataBean? = null

    class DataBean : Serializable{

        var displayName: String? = ""
        var intervalTime: Int? = 0
        /**
         * Starts as an empty list rather than null so tiles can be appended directly, though the
         * type still allows null.
         */
        var cubeStyle: MutableList<CubeStyle>? = mutableListOf<CubeStyle>()
        var activityName: String? = ""

        class CubeStyle :Serializable{
            var goodsId: String? = ""
            var image: String? = ""
            var url: String? = ""

            var originalId: String? = ""
            var linkType: Int? = 0
        }
    }
}
