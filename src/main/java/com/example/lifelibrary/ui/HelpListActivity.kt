/*
 * Shows a paged list of help entries on the route "life_help" and offers a header button that
 * opens the feedback screen. initData requests the page in p, and getHelpSuccess adds the returned
 * entries to the shared helpList before passing them to Success. An EventBus subscription,
 * registered in initView and removed in onDestroy, opens the feedback screen when a "login"
 * message arrives.
 */
package com.example.lifelibrary.ui

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.lifelibrary.adapter.HelpListAdapter
import com.example.lifelibrary.bean.HelpListBean
import com.example.lifelibrary.presenter.HelpListPresenter
import com.jallerex.yunlibrary.base.BaseListActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.intoLogin

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ClassPath(path = "life_help")
class HelpListActivity : BaseListActivity<HelpListActivity, HelpListPresenter>() {
    override fun initPresenter(): HelpListPresenter? {
        return HelpListPresenter()
    }

    var helpListAdapter: HelpListAdapter? = null
    /**
     * The adapter is given this same list, so entries added to it later show up in the existing
     * adapter.
     */
    var helpList: ArrayList<HelpListBean.DataBean> = ArrayList()
    override fun initView() {
        super.initView()
        getheadLayout().setOnRightTitleClickListener {
            // The feedback screen opens only when intoLogin() returns true. Otherwise the "login"
            // event handler below opens it.
            if (intoLogin()) {
                toActivity(HelpActivity::class.java, null)
            }
        }

        getheadLayout().setRightTitle("+反馈问题")

        getheadLayout().tvTitle!!.text = "帮助中心"


        // Paired with unregister in onDestroy. Without that, the destroyed activity would stay
        // subscribed and keep receiving events.
        EventBus.getDefault().register(this)

    }

    override fun initData() {
        super.initData()
        var params = HashMap<String, Any>()
        // p is the current page number, kept by the base list activity.
        params["pageNumber"] = p
        mPresenter!!.myArticleList(params)
    }

    fun getHelpSuccess(datas: List<HelpListBean.DataBean>) {
        // Page 1 clears the list and builds a new layout manager and adapter. Later pages, such as
        // p = 2, only append to the existing list.
        if (p == 1) {
            helpList.clear()
            recycler.layoutManager = LinearLayoutManager(this)
            helpListAdapter = HelpListAdapter(this, helpList)
            recycler.adapter = helpListAdapter
        }
        helpList.addAll(datas)
        Success(datas)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    /**
     * MAIN delivery makes sure startActivity runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == "login") {
            startActivity(Intent(this, HelpActivity::class.java))

        }
    }


}
