/*
 * Loads the lucky rank goods list for NewLifeDreamFragment: luckyRankGoodsList hands the caller's
 * parameter map to LifeApiModel and runs the call through requestData. The callback forwards the
 * response's data to goodsRankGoodsList.
 */
package com.example.lifelibrary.presenter.dreamworld

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.dreamworld.LuckyRankGoodsListBean
import com.example.lifelibrary.ui.dreamworld.fragment.NewLifeDreamFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class NewLifeDreamListPresenter : BasePresenter<NewLifeDreamFragment>(){


    fun luckyRankGoodsList(hashMap: HashMap<String, Any>){
        requestData(LifeApiModel.getInstance().luckyRankGoodsList(hashMap),
                object :Callback<LuckyRankGoodsListBean>(){
                    override fun onSuceess(data: LuckyRankGoodsListBean) {
                        // No loading state is shown before the request, and a status other than
                        // Constants.SUCCESS leaves the view untouched.
                        if (data.status.equals(Constants.SUCCESS)) {
                            mView?.goodsRankGoodsList(data.data)
                        }
                    }
                })
    }
}
