/*
 * Holds an ad response whose data gives an image path, a link path and an Int linkType.
 */
package com.milanix.cn.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class ADBean:BaseBean(), Serializable {
    var data: DataBean? = null

    /**
     * Must itself be Serializable, or serializing an ADBean with data set fails with
     * NotSerializableException.
     */
    class DataBean: Serializable {
        var linkType: Int? = 0
        var imagePath: String? = ""
        var linkPath: String? = ""
    }
}
