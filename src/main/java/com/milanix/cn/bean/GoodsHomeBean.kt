/*
 * Models a goods home response: data carries a Long countdown plus lists of second-kill goods,
 * banners and categories, each null until assigned.
 */
package com.milanix.cn.bean

import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class GoodsHomeBean: BaseBean(), Serializable {
    var data: DataBean? = null


    class DataBean : Serializable {

        var countdown: Long? = 0
        var secondKills: List<GoodsBean.DataBean>? = null
        var banners: List<BannerBean>? = null
        var categories: List<CategoryBean.DataBean>? = null
    }
}
