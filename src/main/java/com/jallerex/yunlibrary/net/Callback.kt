/*
 * The Subscriber that BasePresenter.requestData attaches; its view field is set there before
 * subscribing. onNext checks the status of a BaseBean before passing every value to onSuceess. The
 * Throwable onError logs and forwards to the overridable onError(), and onCompleted informs the
 * page.
 */
package com.jallerex.yunlibrary.net

import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BaseView
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import rx.Subscriber

/**
 * 接口回调。每个应答都交给 onSuceess（P类自己判断 status）；
 * status 非成功时提示 message（IGNORE_ERROR_CODE 除外），RELOGIN 时退出登录并打开登录页；
 * 请求失败（网络、HTTP 非 2xx、解析）走 onError()，默认交给页面的 onError。
 */
abstract class Callback<T> : Subscriber<T>() {
    var view: BaseView? = null

    abstract fun onSuceess(data: T)

    open fun onError() {
        view?.onError()
    }

    override fun onNext(t: T) {
        // Values that are not a BaseBean skip the status check and go straight to onSuceess.
        if (t is BaseBean) {
            when {
                // A success clears the relogin flag, so a later expiry is handled again.
                t.status == Constants.SUCCESS -> Constants.ISRELOGIN = false
                t.status == Constants.RELOGIN -> relogin(t.message)
                !Constants.IGNORE_ERROR_CODE.contains(t.status) -> ToastUtil.showToast(t.message)
            }
        }
        // Called for every status, relogin and errors included, so onSuceess must check the status
        // itself.
        onSuceess(t)
    }

    /**
     * Under the Rx contract, onCompleted does not follow an error, so the page gets onError but
     * not onCompleted.
     */
    override fun onError(e: Throwable) {
        LogUtil.e("Callback", e.toString())
        onError()
    }

    override fun onCompleted() {
        view?.onCompleted()
    }

    /**
     * 登录失效：只处理一次，直到再有成功的应答
     */
    private fun relogin(message: String?) {
        // The shared flag keeps several failing requests in flight from each showing a toast and
        // opening the login page.
        if (Constants.ISRELOGIN) return
        Constants.ISRELOGIN = true
        ToastUtil.showToast(message)
        // Login state and the token are cleared before routing, so the login page starts logged
        // out.
        SpUtils.getInstance().save(Constants.ISLOGIN, 0)
        SpUtils.getInstance().remove(Constants.Token)
        IntoUtils.logout()
        RouteManager.getInstance().builder().setRoute("login_mobile").start()
    }
}
