/*
 * Backs the cart fragment. It fetches recommended goods and the cart into the fragment's LiveData,
 * and it applies quantity, selection and delete changes. Each change is sent through ApiShopModel
 * first. Only when the reply status equals Constants.SUCCESS is the local cartData edited to match
 * and re-posted. That list of shops, each with a goodList, is the state every change method reads
 * and writes. Quantity and selection edits change items in place and post the same list, while
 * deletion builds new lists.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.CartBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.ui.shop.CartFragment
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

import org.greenrobot.eventbus.EventBus

class CartPresenter : BasePresenter<CartFragment>() {

    /**
     * 猜你喜欢
     */
    fun goodsRecommend() {
        // Results go into the fragment's goodsData LiveData instead of a view callback, so the
        // fragment's observers receive them.
        requestData(ApiShopModel.getInstance().goodsRecommend(1),
            object : Callback<GoodsBean>() {
                override fun onSuceess(data: GoodsBean) {
                    if (data.status == Constants.SUCCESS) {
                        data.datas?.let { mView?.goodsData!!.postValue(it) }
                    }
                }
            })
    }

    /**
     * 购物车列表
     */
    fun cartLb() {
        // Like the recommendation call, the cart is delivered by posting to cartData.
        requestData(ApiShopModel.getInstance().cartLb(),
            object : Callback<CartBean>() {
                override fun onSuceess(data: CartBean) {
                    if (data.status == Constants.SUCCESS) {
                        data.datas?.let { mView?.cartData!!.postValue(it) }
                    }
                }
            })
    }

    /**
     * 更改购买数量
     */
    fun cartNum(pos: Int, pos1: Int, carId: String, goodsNumber: Int) {
        // pos indexes the shop in cartData, and pos1 indexes the item inside that shop's
        // goodList.
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().cartNum(carId, goodsNumber),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        val mData = mView?.cartData!!
                        // pos must be a valid shop index. forEachIndexed scans the whole goodList
                        // but changes only item pos1, so a pos1 past the end changes nothing.
                        mData.value!![pos].goodList!!.forEachIndexed { index, bean ->
                            if (index == pos1) {
                                bean.goodsNumber = goodsNumber
                            }
                        }
                        // The item was changed inside the existing list, so the same list object
                        // is posted again to notify observers.
                        mData.postValue(mData.value)
                    }
                }
            })
    }
    /////////////////////////////////////////////////////////购物车操作(删除\选中)
    /**
     * 删除
     */
    fun cartDel(carIds: String) {
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().cartDel(carIds),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.message)
                        // Posts a MessageEvent("buy") on the default EventBus for other
                        // subscribers before the local list is trimmed.
                        EventBus.getDefault().post(MessageEvent("buy"))
                        val mData = mView?.cartData!!
                        // Deletion is mirrored locally by filtering rather than by using carIds. A
                        // shop whose selected is true is dropped entirely, and in any other shop
                        // only goods with selected == 0 survive. For example, if shop A is
                        // selected and shop B has goods selected as [1,0,1], only B remains,
                        // holding its middle item.
                        val newList = ArrayList<CartBean.DataBean>()
                        mData.value!!.forEach {
                            if (!it.selected) {
                                val newList1 = ArrayList<GoodsBean.DataBean>()
                                it.goodList!!.forEach{good->
                                    if(good.selected==0){
                                        newList1.add(good)
                                    }
                                }
                                // The surviving shop object is reused with a new goodList. A shop
                                // left with no goods is still kept.
                                it.goodList = newList1
                                newList.add(it)
                            }
                        }
                        mData.postValue(newList)
                    }
                }
            })
    }

    /**
     * 选中 / 取消选中
     */
    fun cartSelect(pos: Int, pos1: Int, carIds: String, selected: Int) {
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().cartSelect(carIds, selected),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        val mData = mView?.cartData!!

                        // pos == -1 selects across all shops. Otherwise pos picks one shop: pos1
                        // == -1 applies to all of that shop's goods, and any other value applies
                        // only to item pos1. For example, pos 2 with pos1 -1 sets every good in
                        // the third shop. The shop-level selected flag is not changed here.
                        if(pos==-1){
                            //全选
                            mData.value!!.forEach {select->
                               select.goodList!!.forEach { guds->
                                   guds.selected = selected
                               }
                            }
                        }else{
                            //店铺选择
                            mData.value!![pos].goodList!!.forEachIndexed { index, bean ->
                                if((pos1!=-1 && index==pos1) || pos1==-1){
                                    bean.selected = selected
                                }
                            }
                        }
                        // The same list is re-posted after the in-place edits so observers redraw.
                        mData.postValue(mData.value)
                    }
                }
            })
    }
}
