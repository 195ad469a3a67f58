package com.jallerex.yunlibrary.base;

import android.content.Context;

/**
 * 页面（Activity / Fragment）与 P 类之间的接口。
 * Declared in Java so that Kotlin subclasses read getContext() as the property `context`
 * (an Activity returns itself, typed Activity).
 */
public interface BaseView {
    Context getContext();

    /** 显示加载框 */
    void showLoading();

    /** 请求失败 */
    void onError();

    /** 请求结束 */
    void onCompleted();
}
