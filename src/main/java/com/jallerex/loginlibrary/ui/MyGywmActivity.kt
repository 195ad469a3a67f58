/*
 * About page. It shows the app version at once and fetches the logo and text in initData; show()
 * is called only after the content is bound.
 */
package com.jallerex.loginlibrary.ui

import android.widget.ImageView
import android.widget.TextView
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.AboutBean
import com.jallerex.loginlibrary.presenter.MyGywmPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.GlideUtils

/**
 * 关于我们
 */
@ClassPath(path = "login_myGywm")
class MyGywmActivity : BaseActivity<MyGywmActivity, MyGywmPresenter>() {

    override fun getLayout() = R.layout.activity_my_gywm

    override fun initPresenter() = MyGywmPresenter()

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("关于我们")
        // The version comes from BaseApplication, so it is visible before the request returns.
        findViewById<TextView>(R.id.tvVersion)?.text = "版本 ${BaseApplication.VerName}"
    }

    override fun initData() {
        super.initData()
        // The fetch starts in initData, after initView has set the title and version.
        mPresenter?.myAbout()
    }

    fun getSuccess(data: AboutBean.DataBean) {
        GlideUtils.setValue(this, data.logo, findViewById<ImageView>(R.id.ivLogo))
        findViewById<TextView>(R.id.tvContent)?.text = data.content
        // show() is reached only on a successful response with a payload, unlike screens that call
        // it in initView.
        show()
    }
}
