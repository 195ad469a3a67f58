/*
 * Models a three-level category tree. Each top-level DataBean holds ChildrenBean entries, and each
 * of those holds ChildrenBean_2 leaves. Every level carries an id, name and image, and only the
 * top level has a label. All fields, lists included, default to null.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**商品分类（三级）*/
class CategoryBean : BaseBean(), Serializable {
    var datas: MutableList<DataBean>? = null

    class DataBean : Serializable {
        var categoryId: Int? = null
        var categoryName: String? = null
        var image: String? = null
        var label: String? = null
        var children: MutableList<ChildrenBean>? = null

        class ChildrenBean : Serializable {
            var categoryId: Int? = null
            var categoryName: String? = null
            var image: String? = null
            var children: MutableList<ChildrenBean_2>? = null

            class ChildrenBean_2 : Serializable {
                var categoryId: Int? = null
                var categoryName: String? = null
                var image: String? = null
            }
        }
    }
}
