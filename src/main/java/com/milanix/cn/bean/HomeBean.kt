/*
 * Models the home response, grouping banners, KnowBean items and the goods and combo lists from
 * the shop and life libraries under data.
 */
package com.milanix.cn.bean

import com.example.lifelibrary.bean.LifeMainBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class HomeBean : BaseBean(), Serializable {
    var data: DataBean? = null

    /**
     * Eight lists start as null and iNDEX_KNOW_XM as an empty string, so readers must null-check
     * every list before use.
     */
    class DataBean : Serializable {
        var iNDEX_KNOW_XM: String? = ""
        var knowXiangMais: List<KnowBean>? = null
        var banners: List<BannerBean>? = null
        var exchangeGoods: List<GoodsBean.DataBean>? = null
        var forCaskGoods: List<GoodsBean.DataBean>? = null
        var makeAmountGoods: List<GoodsBean.DataBean>? = null
        var forCashCombo: List<LifeMainBean.DataBean.ComboListBean>? = null
        var exchangeCombo: List<LifeMainBean.DataBean.ComboListBean>? = null
        var makeAmountCombo: List<LifeMainBean.DataBean.ComboListBean>? = null
    }

    class KnowBean : Serializable {
        var img: String? = ""
        var text: String? = ""
    }
}
