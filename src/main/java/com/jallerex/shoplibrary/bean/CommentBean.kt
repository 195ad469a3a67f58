/*
 * Holds a list of goods comments, each with its author, avatar, time, text, rank and images.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class CommentBean : BaseBean(), Serializable {

    var datas: List<DataBean>? = null

    class DataBean : Serializable {

        var commentId: String = ""

        var username: String = ""

        var headPic: String = ""

        var createTime: String = ""

        var content: String = ""

        var goodsRank: String = ""

        /**
         * Starts as an empty mutable list, so callers can iterate or add images without a null
         * check.
         */
        var img: MutableList<String> = ArrayList()
    }
}
