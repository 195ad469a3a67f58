/*
 * Holds one page between register and unRegister, runs each request Observable on the io scheduler
 * and delivers its results on the main thread to a Callback. Every subscription goes into one
 * CompositeSubscription, so unRegister can cancel all of them at once.
 */
package com.jallerex.yunlibrary.base

import com.jallerex.yunlibrary.net.Callback
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * P类：持有页面，发起请求，结果在主线程交给 Callback。
 */
open class BasePresenter<V : BaseView> {
    @JvmField
    protected var mView: V? = null
    private var subscriptions = CompositeSubscription()

    fun register(view: V) {
        mView = view
    }

    /**
     * 取消所有请求并释放页面
     */
    fun unRegister() {
        subscriptions.clear()
        mView = null
    }

    /**
     * 请求接口：在 io 线程请求，在主线程回调
     */
    fun <T> requestData(observable: Observable<T>, callback: Callback<T>) {
        // The callback gets the page that is registered at call time, so a request made after
        // unRegister has a null view and never reaches a page.
        callback.view = mView
        subscriptions.add(
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback)
        )
    }
}
