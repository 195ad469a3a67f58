/*
 * Declares the address-book endpoints as a Retrofit interface returning RxJava Observables. Every
 * method takes the `{type}` path prefix. List, create, edit, set-default and remove are exposed,
 * and callers reach them through `ApiAddrModel`.
 */
package com.jallerex.shoplibrary.api.addr

import com.jallerex.shoplibrary.bean.AddrBean
import com.jallerex.yunlibrary.base.BaseBean

import java.util.HashMap

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

import rx.Observable

/**
 * `addrAdd` and `addrEdit` receive the same query map shape, so the endpoint alone decides between
 * creating and editing. `addrDefault` and `addrDel` send only `addressId` as a query parameter.
 */
interface ApiAddrService {

    //地址列表
    @GET("{type}/api/address/addressList")
    fun addrLb(
        @Path("type") type: String
    ): Observable<AddrBean>

    //添加地址
    @POST("{type}/api/address/createAddress")
    fun addrAdd(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    //编辑地址
    @POST("{type}/api/address/editAddress")
    fun addrEdit(
        @Path("type") type: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<BaseBean>

    //设置默认
    @POST("{type}/api/address/setDefaultAddress")
    fun addrDefault(
        @Path("type") type: String,
        @Query("addressId") addressId: String
    ): Observable<BaseBean>

    //删除
    @POST("{type}/api/address/removeAddress")
    fun addrDel(
        @Path("type") type: String,
        @Query("addressId") addressId: String
    ): Observable<BaseBean>
}
