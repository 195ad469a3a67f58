/*
 * Describes one category: its id, name and channel image, its child categories (reusing
 * CategoryBean's type) and its goods wrapped in GoodsList.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class GoodsInLv2Bean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {

        var children: List<CategoryBean.DataBean.ChildrenBean>? = null

        var goodsList: GoodsList? = null

        var categoryId: Int? = 0

        var categoryName: String = ""

        var channelImg: String = ""

        /**
         * Nests the goods under a records field, with each entry typed as GoodsBean.DataBean.
         */
        class GoodsList : Serializable {

            var records: List<GoodsBean.DataBean>? = null
        }
    }
}
