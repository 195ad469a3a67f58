/*
 * Requests data for the mine screen through LifeApiModel and hands the results to the attached
 * MineFragment. Each method builds one request and passes it to requestData with a Callback. In
 * onSuceess, a method forwards the payload only when status equals Constants.SUCCESS. View calls
 * go through mView?, so a response that arrives with no attached view is dropped, except in
 * homeNum, where the !! needs the view to be there. findUserEarnings returns its result through a
 * lambda supplied by the caller rather than through the view.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.CustomerBean
import com.example.lifelibrary.bean.FindUserByMobileBean
import com.example.lifelibrary.bean.MineNumBean
import com.example.lifelibrary.bean.PersonalCenterBean
import com.example.lifelibrary.bean.QrCodeBean
import com.example.lifelibrary.bean.UserEarningsBean
import com.example.lifelibrary.ui.fragment.MineFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeMinePresenter :BasePresenter<MineFragment>(){


    /*
    * 二维码
    * */
    fun getQrCode(hashMap: HashMap<String,Any>) {
        // The map is passed unchanged to qrcode, and the whole QrCodeBean, not its data field,
        // goes to the view.
        requestData(LifeApiModel.getInstance().qrcode(hashMap), object :Callback<QrCodeBean>(){
            override fun onSuceess(data: QrCodeBean) {
                if (data.status == Constants.SUCCESS){
                    mView?.qrCodeSuccess(data)
                }
            }
        })
    }

      /*
    * 获取用户个人信息
    * */
    fun personalData(){
        requestData(LifeApiModel.getInstance().personalData(), object : Callback<PersonalCenterBean>(){
            override fun onSuceess(data: PersonalCenterBean) {
                if (data.status == Constants.SUCCESS){
                    mView?.getMineSuccess(data.data)
                }
            }
        })
    }

    //获取首页模块显示数量
    fun homeNum(cityCode:String){
              requestData(LifeApiModel.getInstance().homeNum(cityCode),object :Callback<MineNumBean>(){
                  override fun onSuceess(data: MineNumBean) {
                      if (data.status == Constants.SUCCESS){
                              val datas = data.data
                               // A null data field is skipped, so the view gets no update rather
                               // than a null.
                               if (datas != null) {
                                   // Unlike the other methods, this one posts the result to the
                                   // view's numData holder instead of calling a view method. The
                                   // !! needs both the view and numData to be non-null at this
                                   // point, or it throws.
                                   mView?.numData!!.postValue(datas)
                               }
                      }

                  }
              })
    }


    /*
    * 获取平台客服
    * */
    fun getPlatCustomer(){
        // This is the only method in the file that shows a loading state before its request.
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().getPlatCustomer(), object : Callback<CustomerBean>(){
            override fun onSuceess(data: CustomerBean) {
                if (data.status == Constants.SUCCESS){
                    mView?.getCustomSuccess(data.data)
                }
            }
        })
    }

    /*
    * 通过手机号查找用户
    * */
    fun findUserByMobile(hashMap: HashMap<String,Any>){
        requestData(LifeApiModel.getInstance().findUserByMobile(hashMap), object : Callback<FindUserByMobileBean>(){
            override fun onSuceess(data: FindUserByMobileBean) {
                if (data.status == Constants.SUCCESS){
                    mView?.findUserByMobileSuccess(data.data)
                }
            }
        })
    }

       /*
    * 查询用户下级收益
    * */
    fun findUserEarnings(hashMap: HashMap<String,Any>,callBack:(UserEarningsBean.DataBean)->Unit){
        requestData(LifeApiModel.getInstance().findUserEarnings(hashMap), object : Callback<UserEarningsBean>(){
            override fun onSuceess(data: UserEarningsBean) {
                if (data.status == Constants.SUCCESS){
                    // callBack runs only when status is SUCCESS and data is non-null; in every
                    // other case the caller's lambda is not called.
                    data.data?.apply {
                        callBack(this)
                    }

                }
            }
        })
    }

}
