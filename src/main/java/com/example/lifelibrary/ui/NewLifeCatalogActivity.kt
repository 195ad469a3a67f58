/*
 * Hosts the new-life catalog screen: it switches the window to full screen and puts a
 * NewLifeCatalogFragment into the mContainer view of its layout. It uses a plain BasePresenter
 * with no screen-specific logic.
 */
package com.example.lifelibrary.ui

import com.example.lifelibrary.R
import com.example.lifelibrary.ui.fragment.NewLifeCatalogFragment
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.ToolUtils

class NewLifeCatalogActivity : BaseActivity<NewLifeCatalogActivity, BasePresenter<NewLifeCatalogActivity>>() {
    override fun getLayout(): Int {
        return R.layout.fragment_add_new_life
    }

    override fun initPresenter(): BasePresenter<NewLifeCatalogActivity> {
        isDefault = false
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this@NewLifeCatalogActivity)
        addFragment(R.id.mContainer,NewLifeCatalogFragment())
    }
}
