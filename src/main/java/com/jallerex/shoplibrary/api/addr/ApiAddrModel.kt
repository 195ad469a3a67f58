/*
 * Holds one shared address model that turns address operations into `ApiAddrService` calls. Every
 * call goes through the inherited `mService` and passes `cloud_account` as the path prefix.
 * `addrAdd` packs its fields into a query map and picks between the create and edit endpoints.
 * `getServiceClass` tells `BaseModel` which interface to use.
 */
package com.jallerex.shoplibrary.api.addr

import com.jallerex.shoplibrary.bean.AddrBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BaseModel

import rx.Observable

class ApiAddrModel:BaseModel<ApiAddrService>() {

    /**
     * Java callers can reach the same single instance through the `instance` field or through
     * `getInstance()`.
     */
    companion object {
        @JvmField
        val instance = ApiAddrModel()

        @JvmStatic
        fun getInstance(): ApiAddrModel = instance
    }

    /**
     * Fills `{type}`, so every request goes to `cloud-account/api/address/...`.
     */
    val cloud_account = "cloud-account"

    fun addrLb(): Observable<AddrBean> {
        return mService.addrLb(cloud_account)
    }

    fun addrAdd(
        addressId: String,
        consignee: String,
        mobile: String,
        province: String,
        city: String,
        district: String,
        adCode: String,
        longitude: String,
        latitude: String,
        detailAddress: String,
        isDefault: Int
    ): Observable<BaseBean> {
        // Every key is always sent, including an empty `addressId`. For example, `addressId` ""
        // with `isDefault` 1 sends addressId= and isDefault=1 to createAddress.
        val map = hashMapOf<String, Any>()
        map["addressId"] = addressId
        map["consignee"] = consignee
        map["mobile"] = mobile
        map["province"] = province
        map["city"] = city
        map["district"] = district
        map["adCode"] = adCode
        map["longitude"] = longitude
        map["latitude"] = latitude
        map["detailAddress"] = detailAddress
        map["isDefault"] = isDefault
        // An existing address id means editing, otherwise a new address is created
        return if (addressId.isNotEmpty()) mService.addrEdit(cloud_account, map)
        else mService.addrAdd(cloud_account, map)
    }

    fun addrDefault(addressId: String): Observable<BaseBean> {
        return mService.addrDefault(cloud_account, addressId)
    }

    fun addrDel(addressId: String): Observable<BaseBean> {
        return mService.addrDel(cloud_account, addressId)
    }

    /**
     * `BaseModel` uses this class to build `mService`.
     */
    override fun getServiceClass(): Class<ApiAddrService> {
        return ApiAddrService::class.java
    }
}
