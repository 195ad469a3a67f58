/*
 * Full-screen activity that hosts a CategoryFragment in its mContainer view. It shares the layout
 * and presenter setup of the cart host but has no route path.
 */
package com.milanix.cn.ui

import com.milanix.cn.R
import com.jallerex.shoplibrary.ui.shop.CategoryFragment
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.ToolUtils

class GoodsCatalogActivity : BaseActivity<GoodsCatalogActivity, BasePresenter<GoodsCatalogActivity>>() {

    override fun getLayout(): Int {
        return R.layout.activity_fragment_add
    }

    override fun initPresenter(): BasePresenter<GoodsCatalogActivity> {
        isDefault = false
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)
        addFragment(R.id.mContainer, CategoryFragment())
    }

}
