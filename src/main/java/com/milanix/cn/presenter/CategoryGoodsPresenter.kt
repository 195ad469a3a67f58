/*
 * Fetches the goods list for a second-level category and hands the non-null data to
 * CategoryGoodsFragment. It only does so when the status equals Constants.SUCCESS. Other responses
 * produce no view update.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.ui.CategoryGoodsFragment
import com.jallerex.shoplibrary.bean.GoodsInLv2Bean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants
import java.util.HashMap

class CategoryGoodsPresenter : BasePresenter<CategoryGoodsFragment>() {


    /**
     * The caller builds the whole query map; it is passed to ApiModel unchanged.
     */
    fun findGoodsInLv2(hashMap: HashMap<String, Any>) {

        requestData(
            ApiModel.getInstance().findGoodsInLv2(hashMap),

            object : Callback<GoodsInLv2Bean>() {
                override fun onSuceess(data: GoodsInLv2Bean) {
                    if (data.status == Constants.SUCCESS) {
                        data.data?.let {
                            mView?.findGoodsInLv2Success(it)
                        }

                    }
                }


            })
    }
}
