/*
 * Full-screen activity, reachable by the route path "cart", that only hosts a CartFragment in its
 * mContainer view. It uses a plain BasePresenter with isDefault set to false.
 */
package com.milanix.cn.ui

import com.milanix.cn.R
import com.jallerex.shoplibrary.ui.shop.CartFragment
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.ToolUtils

@ClassPath(path = "cart")
class GoodsCartActivity : BaseActivity<GoodsCartActivity, BasePresenter<GoodsCartActivity>>() {

    override fun getLayout(): Int {
        return R.layout.activity_fragment_add
    }

    override fun initPresenter(): BasePresenter<GoodsCartActivity> {
        isDefault = false
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)
        addFragment(R.id.mContainer, CartFragment())
    }

}
