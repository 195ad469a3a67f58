/*
 * Shows the unread counts of the two message kinds, order notices and system notices, and lets the
 * user clear them. Each time the page resumes, including on the way back from a list, the
 * presenter is asked for the counts and hands them to getSuccess, which fills both rows. Tapping a
 * row opens MessageSystemActivity with type 1 for orders or 2 for system notices. The header's
 * right title asks the presenter to clear unread messages, but only while isRequest is false.
 */
package com.milanix.cn.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.milanix.cn.R
import com.milanix.cn.bean.MessageNumBean
import com.milanix.cn.presenter.MessagePresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath

/**
 * 消息中心：订单通知、系统公告两类消息的未读数，清除未读
 */
@ClassPath(path = "message")
class MessageActivity : BaseActivity<MessageActivity, MessagePresenter>() {

    override fun getLayout(): Int = R.layout.activity_message

    override fun initPresenter(): MessagePresenter = MessagePresenter()

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("消息中心")
        getheadLayout().setRightTitle("清除未读")
        getheadLayout().setOnRightTitleClickListener {
            // Skipped while isRequest is set, so taps during a running call send nothing more.
            if (!isRequest) mPresenter?.messageCleanUn()
        }
        findViewById<View>(R.id.llOrder).setOnClickListener { toSystem(1) }
        findViewById<View>(R.id.llSystem).setOnClickListener { toSystem(2) }
    }

    //从列表返回时刷新未读数
    override fun onResume() {
        super.onResume()
        mPresenter?.messageUnNum()
    }

    private fun toSystem(type: Int) {
        val bundle = Bundle()
        bundle.putInt("type", type)
        toActivity(MessageSystemActivity::class.java, bundle)
    }

    fun getSuccess(data: MessageNumBean.DataBean) {
        findViewById<TextView>(R.id.tvOrderTitle).text = data.orderTitle
        findViewById<TextView>(R.id.tvOrderTime).text = data.orderFirstUnreadMessageTime
        setNum(findViewById(R.id.tvOrderNum), data.orderUnreadNum)
        findViewById<TextView>(R.id.tvSysTitle).text = data.sysTitle
        findViewById<TextView>(R.id.tvSysTime).text = data.sysFirstUnreadMessageTime
        setNum(findViewById(R.id.tvSysNum), data.sysUnreadNum)
        show()
    }

    /**
     * A count of 5 shows "5" on a visible badge. A count of 0, a negative count or null hides the
     * badge with GONE, so it takes no room in the row.
     */
    private fun setNum(tv: TextView, num: Int?) {
        if (num != null && num > 0) {
            tv.visibility = View.VISIBLE
            tv.text = num.toString()
        } else {
            tv.visibility = View.GONE
        }
    }
}
