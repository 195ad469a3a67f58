/*
 * Holds one page of the team list, where each entry in data.records carries a head picture,
 * nickname and binding time, all nullable strings.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 我的团队（分页）
 */
class MyTeamBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var records: List<Records>? = null

        class Records : Serializable {
            var headPic: String? = null
            var nickname: String? = null
            var bindingTime: String? = null
        }
    }
}
