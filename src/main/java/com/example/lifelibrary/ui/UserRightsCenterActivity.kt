/*
 * Hosts the rights-center screen, opened by the route "user_rights_center". It shows the header
 * titled 权益中心 and places a UserRightsCenterFragment in the layout's container.
 */
package com.example.lifelibrary.ui

import com.example.lifelibrary.R
import com.example.lifelibrary.ui.fragment.UserRightsCenterFragment
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.route.ClassPath

@ClassPath(path = "user_rights_center")
class UserRightsCenterActivity : BaseActivity<UserRightsCenterActivity, BasePresenter<UserRightsCenterActivity>>() {
    override fun getLayout(): Int {
        return R.layout.activity_user_rights_center
    }

    override fun initPresenter(): BasePresenter<UserRightsCenterActivity> {
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        show()
        getheadLayout().setTitle("权益中心")
        // A new fragment instance is added on each initView call, and the activity loads no data
        // of its own.
        addFragment(R.id.mContainer, UserRightsCenterFragment())
    }
}
