/*
 * Shows a paged list of one kind of message, chosen by the "type" intent extra, and opens a detail
 * screen when a message is tapped. initData asks the presenter for page p of that kind. The reply
 * comes back through getSuccess, which resets or extends list1, the list the adapter displays.
 * Tapping an unread message also asks the presenter to mark it read, and getReadSuccess then sets
 * the stored flag for that row. requestData restarts from page 1.
 */
package com.milanix.cn.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.ui.OrderDetailActivity
import com.milanix.cn.adapter.MessageSystemAdapter
import com.milanix.cn.bean.MessageSystemBean
import com.milanix.cn.presenter.MessageSystemPresenter
import com.jallerex.shoplibrary.ui.shop.GoodsOrderDetailActivity
import com.jallerex.yunlibrary.base.BaseListActivity
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.change.ApiDefine
import com.jallerex.yunlibrary.manager.ActivityController

class MessageSystemActivity : BaseListActivity<MessageSystemActivity, MessageSystemPresenter>() {

    /**
     * Defaults to 2 when the extra is missing. A value of 1 selects the order-notice title and any
     * other value the announcement title; the value is also sent unchanged to the presenter.
     */
    private val type: Int by lazy { intent.getIntExtra("type", 2) }

    private val list1: ArrayList<MessageSystemBean.DataBean> = ArrayList()
    private val adapter: MessageSystemAdapter by lazy { MessageSystemAdapter(this@MessageSystemActivity, list1) }

    override fun initPresenter() = MessageSystemPresenter()

    override fun initView() {
        super.initView()
        ActivityController.logActivityStack()
        getheadLayout().setTitle(if (type == 1) "订单通知" else "系统公告")

        recycler.setLayoutManager(LinearLayoutManager(this@MessageSystemActivity))
        recycler.setAdapter(adapter)
        // Messages of type 1 open an order screen. noticeType 1 passes noticeId as a String, and
        // any other noticeType converts it through its text form to an Int, so it must hold only
        // digits or toInt throws. Every other message type opens the web view on the announcement
        // path with noticeId appended.
        adapter.setOnItemClickListener { _, position ->
            when (list1[position].type) {
                1 -> {
                    val bundle = Bundle()
                    when (list1[position].noticeType) {
                        1 -> {
                            bundle.putString("orderId", list1[position].noticeId)
                            toActivity(GoodsOrderDetailActivity::class.java, bundle)
                        }
                        else -> {
                            bundle.putInt("orderId", list1[position].noticeId.toString().toInt())
                            toActivity(OrderDetailActivity::class.java, bundle)
                        }
                    }
                }
                else -> {
                    val bundle = Bundle().apply {
                        putString("title", "消息详情")
                        putString("url", ApiDefine.getBaseUrl()+"/cloud-account/api/text/announcement/"+list1[position].noticeId)
                    }
                    toActivity(WebviewActivity::class.java, bundle)
                }
            }
            // Read marking is skipped while isRequest is set. It is only sent for rows with isRead
            // 0 and a non-null messageId, and the row position goes along with it.
            if (!isRequest) {
                if (list1[position].isRead == 0) {
                    list1[position].messageId?.let { mPresenter?.messageRead(position, it) }
                }
            }

        }
    }

    /**
     * 从第一页重新加载
     */
    fun requestData() {
        ispop = false
        p = 1
        initData()
    }

    override fun initData() {
        super.initData()
        mPresenter?.messageSystemLb(type, p)
    }

    fun getSuccess(datas: List<MessageSystemBean.DataBean>) {
        // Page 1 clears first, so index is 0. Otherwise index is the size before appending: with
        // 20 rows loaded, a second page is added starting at 20.
        if (p == 1) list1.clear()
        val index = list1.size
        list1.addAll(datas)
        adapter.setData(list1, index)
        Success(datas)
    }

    fun getReadSuccess(pos: Int) {
        // pos indexes list1 directly, so it must still point at the row it named when the read
        // request was sent.
        list1[pos].isRead = 1
        adapter.notifyItemChanged(pos)
    }
}
