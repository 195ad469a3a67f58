/*
 * Turns a device location into a city code for the home fragment and reloads its content.
 * setLocation asks LocationUtils for the address of the fix, which comes back through setAddress.
 * That runs a district search on the address's admin area. On a result it stores the first
 * district's city code in the fragment, then calls requestData, sets p to 1, and calls
 * requestNewGoods and onResume in that order.
 */
package com.milanix.cn.ui

import android.location.Address
import android.location.Location
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
import com.jallerex.yunlibrary.tools.LocationUtils

class HomeLocationCallBack(
    private var lon: String,
    private var lat: String,
    private val fragment: NewHomeFragment,
    private var code: String
) : LocationUtils.LocationCallBack {
    override fun setLocation(location: Location?) {
        if (location != null) {
            lon = "经度:" + location.longitude
            lat = "纬度:" + location.latitude
            LocationUtils.getInstance(fragment.context)!!.getAddress(
                location.latitude,
                location.longitude
            )
        }
    }

    override fun setAddress(address: Address?) {
        if (address != null) {
            val search = DistrictSearch(fragment.context)
            val query = DistrictSearchQuery(address.adminArea, DistrictSearchQuery.KEYWORDS_COUNTRY, 0)
            search.query = query
            search.searchDistrictAnsy() //开始搜索
            search.setOnDistrictSearchListener {//解析result获取区县信息
                // A result with no district or no city code leaves code and the fragment
                // unchanged.
                code = it.district?.firstOrNull()?.citycode ?: return@setOnDistrictSearchListener
                fragment.cityCode = code
                fragment.requestData()
                fragment.p = 1
                fragment.requestNewGoods()
                fragment.onResume()
            }
        }
    }
}
