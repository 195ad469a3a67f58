/*
 * Fetches the lucky rank goods list for LifeDreamFragment: luckyRankGoodsList sends the caller's
 * parameter map through LifeApiModel and requestData, and the callback passes the response's data
 * to goodsRankGoodsList.
 */
package com.example.lifelibrary.presenter.dreamworld

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.dreamworld.LuckyRankGoodsListBean
import com.example.lifelibrary.ui.dreamworld.fragment.LifeDreamFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeDreamListPresenter : BasePresenter<LifeDreamFragment>(){


    fun luckyRankGoodsList(hashMap: HashMap<String, Any>){
        // Unlike dreamGoodsList, this shows no loading state before requesting, and a response
        // with a status other than Constants.SUCCESS is dropped.
        requestData(LifeApiModel.getInstance().luckyRankGoodsList(hashMap),
                object :Callback<LuckyRankGoodsListBean>(){
                    override fun onSuceess(data: LuckyRankGoodsListBean) {
                        if (data.status.equals(Constants.SUCCESS)) {
                            mView?.goodsRankGoodsList(data.data)
                        }
                    }
                })
    }
}
