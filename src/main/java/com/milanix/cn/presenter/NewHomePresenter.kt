/*
 * Presenter for NewHomeFragment that gathers home-screen content from three APIs. ApiModel serves
 * the home page, counts and hot categories, LifeApiModel serves a local-life detail, and
 * ApiShopModel serves new goods, topic images, cube, explosive items and carousel. Each method
 * builds its request, hands it to the inherited requestData with a typed Callback, and acts only
 * when the response status equals Constants.SUCCESS. Results reach the view in three ways: posted
 * to the fragment's requestData and numData holders, passed to its get...Success methods, or, for
 * the detail lookup, given to a caller-supplied lambda. The methods share no state in this
 * presenter.
 */
package com.milanix.cn.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.HomeBean
import com.milanix.cn.bean.HomeNumBean
import com.milanix.cn.ui.NewHomeFragment
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.shoplibrary.bean.ExpBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.HomeImgBean
import com.jallerex.shoplibrary.bean.SelectCarouselBean
import com.jallerex.shoplibrary.bean.SelectCubeBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class NewHomePresenter : BasePresenter<NewHomeFragment>() {

    /**
     * 首页
     */
    fun home(cityCode:String) {
        // home, like homeNum, newGoods and findIsHotOneLvCategories, calls no showLoading before
        // its request.
        requestData(ApiModel.getInstance().home(cityCode), object : Callback<HomeBean>() {
            override fun onSuceess(data: HomeBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.let {
                        // Because !! applies to the whole mView?.requestData expression, a null
                        // mView or a null holder throws NullPointerException here. A null data
                        // field instead skips the post.
                        mView?.requestData!!.postValue(it)
                    }
                }
            }
        })
    }

    /**
     * 详情
     */
    fun detailForLocalLife(hashMap:HashMap<String, Any>,callBack:(Int)->Unit) {
        // Here the result goes to callBack rather than to a view method, and callBack is not
        // invoked on a non-success status.
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().detailForLocalLifeNew(hashMap), object : Callback<DetailForLocalLifeBean>() {
            override fun onSuceess(data: DetailForLocalLifeBean) {
                if (data.status == Constants.SUCCESS) {
                    // callBack receives the isCashier value read from data.data as an Int.
                    var isCashier = data.data.isCashier
                    callBack.invoke(isCashier)
                }
            }
        })
    }

    /**
     * 获取首页数据
     */
    fun homeNum(cityCode:String) {
        // The city code is sent twice: as the homeNum argument and again in the map, next to flag
        // set to spec.
        var map = HashMap<String, Any>()
        map.put("cityCode",cityCode)
        map.put("flag","spec")
        requestData(ApiModel.getInstance().homeNum(cityCode,map), object : Callback<HomeNumBean>() {
            override fun onSuceess(data: HomeNumBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.let {
                        // The same !! rule as in home applies: a null mView or numData throws,
                        // while a null data field skips the post.
                        mView?.numData!!.postValue(it)
                    }
                }
            }
        })
    }

    /**
     * 获取最新目标
     */
    fun newGoods(pageSize:Int,p:Int) {
        var map = HashMap<String, Any>()
        // Example: newGoods(10, 2) sends pageNumber 2, pageSize 10 and flag spec, and the same p
        // is passed back with the list to getNewGoodsSuccess.
        map.put("pageNumber",p)
        map.put("pageSize",pageSize)
        map.put("flag","spec")
        requestData(ApiShopModel.getInstance().newGoods(map), object : Callback<GoodsBean>() {
            override fun onSuceess(data: GoodsBean) {
                if (data.status == Constants.SUCCESS) {
                    data.datas?.let {
                        mView?.getNewGoodsSuccess(p, it)
                    }
                }
            }
        })
    }

    /**
     * 获取专题配置页
     */
    fun initTopicConfigurationPage() {
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().initTopicConfigurationPage(), object : Callback<HomeImgBean>() {
            override fun onSuceess(data: HomeImgBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.let {
                        mView?.getImgSuccess(it)
                    }
                }
            }
        })
    }

    /**
     * 魔方配置
     */
    fun selectCube() {
        mView?.showLoading()
        // The argument 1 here and in selectExplosive, and 3 and 0 for selectCarousel, are fixed,
        // so callers cannot change them.
        requestData(ApiShopModel.getInstance().selectCube(1), object : Callback<SelectCubeBean>() {
            override fun onSuceess(data: SelectCubeBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.let {
                        mView?.getCubeSuccess(it)
                    }
                }
            }
        })
    }

    /**
     * 爆品推荐
     */
    fun selectExplosive() {
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().selectExplosive(1), object : Callback<ExpBean>() {
            override fun onSuceess(data: ExpBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.let {
                        mView?.getExpSuccess(it)
                    }
                }
            }
        })
    }

    /**
     * 广告图
     */
    fun selectCarousel() {
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().selectCarousel(3,0), object : Callback<SelectCarouselBean>() {
            override fun onSuceess(data: SelectCarouselBean) {
                if (data.status == Constants.SUCCESS) {
                    // Carousel results come from the datas field, while cube and explosive results
                    // come from data.
                    data.datas?.let {
                        mView?.getCarouseSuccess(it)
                    }
                }
            }
        })
    }

    //查询推荐的一级类别和逐层下级类别信息
    fun findIsHotOneLvCategories() {
        // Category results are forwarded only when datas is non-null, and no loading state is
        // shown.
        requestData(ApiModel.getInstance().findIsHotOneLvCategories(), object : Callback<CategoryBean>() {
            override fun onSuceess(data: CategoryBean) {
                if (data.status == Constants.SUCCESS) {
                    data.datas?.let {
                        mView?.findIsHotOneLvCategoriesSuccess(it)
                    }
                }
            }
        })
    }
}
