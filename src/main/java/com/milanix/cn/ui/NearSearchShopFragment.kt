/*
 * Keeps the same search filters as the combo fragment and builds the same request map in refresh.
 * type defaults to 2, so refresh sends the map to searchCombo. Location is read from ShopUtils on
 * each refresh rather than once in initView, and initData only passes through to the base class.
 */
package com.milanix.cn.ui

import android.os.Bundle
import com.example.lifelibrary.bean.LifeMainComboList
import com.milanix.cn.R
import com.milanix.cn.presenter.NearSearchShopPresenter
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseListFragment

/**
 * 搜索结果页
 */
class NearSearchShopFragment : BaseListFragment<NearSearchShopFragment, NearSearchShopPresenter>() {

    companion object {
        /**
         * Stores the bundle as the fragment's arguments; searchKey itself starts empty and is a
         * public property.
         */
        fun getInstance(bundle: Bundle): NearSearchShopFragment = NearSearchShopFragment().apply { arguments = bundle }
    }

    override fun initPresenter() = NearSearchShopPresenter()

    var districtId = 0
    var businessCircleId = 0
    var oneLevelCategoryId = 0
    var twoLevelCategoryId = 0
    var sort = 0
    var type = 2
    var searchKey: String = ""
    var cityCode: String = ""
    var latitude: String? = null
    var longitude: String? = null

    override fun initView() {
        super.initView()
        getclContainer().setBackgroundResource(R.color.white)
    }

    override fun initData() {
        super.initData()
    }

    var dataCombo: ArrayList<LifeMainComboList.DataBean> = ArrayList()

    fun refresh() {
        val hashMap = HashMap<String, Any>().apply {
            // These assignments inside apply update the fragment's own properties, because HashMap
            // has no such members. Each refresh therefore rereads the current location before
            // putting it in the map, and the !! checks fail if ShopUtils has no coordinates.
            latitude = ShopUtils.latitude
            longitude = ShopUtils.longitude
            cityCode = ShopUtils.cityCode
            put("cityCode", cityCode)
            put("latitude", latitude!!)
            put("longitude", longitude!!)

            // The page number comes from p as kept by the base list class.
            put("pageNumber", p)
            put("searchKey", searchKey)
        }
        // Filters equal to 0 are left out of the request, as in the combo fragment.
        if (sort > 0) hashMap["sort"] = sort
        if (oneLevelCategoryId > 0) hashMap["oneLevelCategoryId"] = oneLevelCategoryId
        if (twoLevelCategoryId > 0) hashMap["twoLevelCategoryId"] = twoLevelCategoryId
        if (districtId > 0) hashMap["districtId"] = districtId
        if (businessCircleId > 0) hashMap["businessCircleId"] = businessCircleId
        // The default type 2 routes to searchCombo, and any other value routes to searchShop.
        if (type == 2) {
            mPresenter!!.searchCombo(hashMap)
        } else {
            mPresenter!!.searchShop(hashMap)
        }
    }
}
