/*
 * Shows limited-time goods as time-slot tabs above a paged list of the selected slot's goods.
 * initData asks the presenter for the slots, and the presenter answers through getTimeSuccess.
 * That method builds the tabs, starts a one-second countdown and loads page 1. Tab changes,
 * pull-to-refresh and load-more all go through getLbData, which records the page in p before
 * calling the presenter. getLbSuccess then replaces or extends list1 and ends the refresh and
 * load-more states, while onDestroy stops the countdown.
 */
package com.jallerex.shoplibrary.ui.shop

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.GoodsSeckillAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.SeckillTimeBean
import com.jallerex.shoplibrary.presenter.shop.GoodsSeckillPresenter
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.view.DefineLoadMoreView
import kotlinx.android.synthetic.main.activity_goods_seckill.*

/**
 * 限时好物页面
 */
class GoodsSeckillActivity : BaseActivity<GoodsSeckillActivity, GoodsSeckillPresenter>() {
    override fun getLayout(): Int {
        return R.layout.activity_goods_seckill
    }

    override fun initPresenter(): GoodsSeckillPresenter {
        return GoodsSeckillPresenter()
    }

    override fun initData() {
        super.initData()
        mPresenter?.goodsSeckillTime()
    }

    override fun initView() {
        super.initView()
        ShopDialogViews.adagdd()
        getheadLayout().setTitle("限时好物")
        recyclerSeckill?.adapter = adapter
        // A click reads the seckillId at that position in list1 and passes it as the string extra
        // "seckillGoodsId".
        adapter.setOnItemClickListener { _, position ->
            val bundle = Bundle()
            bundle.putString("seckillGoodsId", list1[position].seckillId?.toString())
            toActivity(GoodsSeckillDetailActivity::class.java, bundle)
        }
        recyclerSeckill?.addFooterView(loadMoreView)
        recyclerSeckill?.setLoadMoreView(loadMoreView)
        // Requests page p + 1, and p moves forward only if getLbData finds a task id for the
        // current tab.
        recyclerSeckill?.setLoadMoreListener {
            getLbData(p + 1)
        }
        refreshSeckill.setOnRefreshListener {
            getLbData(1)
        }
    }

    /**
     * 获取列表数据
     */
    fun getLbData(pos: Int) {
        // getOrNull turns an empty tabList or an out-of-range index into null, so no request is
        // sent and p stays the same.
        val seckillTaskId = tabList.getOrNull(index)?.seckillTaskId
        if (seckillTaskId != null) {
            p = pos
            mPresenter?.goodsSeckill(seckillTaskId, p)
        }
    }

    // Positions here match tab positions, because tabs are added in list order.
    var tabList: ArrayList<SeckillTimeBean.DataBean> = ArrayList<SeckillTimeBean.DataBean>()
    var index = 0
    private var p = 1
    private val loadMoreView: DefineLoadMoreView by lazy {
        DefineLoadMoreView(this)
    }
    private var list1: ArrayList<GoodsBean.DataBean> = ArrayList<GoodsBean.DataBean>()
    private val adapter by lazy {
        GoodsSeckillAdapter(this, list1)
    }

    fun getTimeSuccess(datas: List<SeckillTimeBean.DataBean>) {
        // The cast expects the presenter to pass an ArrayList, and any other List type throws
        // here.
        tabList = datas as ArrayList<SeckillTimeBean.DataBean>
        if (!tabList.isEmpty()) {
            for (dataBean in tabList) {
                val tab = tablayout.newTab()
                val tabView: View = LayoutInflater.from(this).inflate(R.layout.item_goods_seckill_time, null)
                tab.customView = tabView
                //设置文本
                val tvTime = tab.customView!!.findViewById<TextView>(R.id.tvTime)
                val tvState = tab.customView!!.findViewById<TextView>(R.id.tvState)
                tvTime.text = dataBean.day
                tvState.text = if (dataBean.isNow == 1) "抢购中" else "即将开抢"
                tvState.isSelected = dataBean.isNow == 1
                // tabCount is the number of tabs added so far, so this matches only the slot at
                // position index and sets the label for the slot selected first.
                if (tablayout.tabCount == index) {
                    tvTimeState.text = if (dataBean.isNow == 1) "距结束" else "距开始"
                }
                tablayout.addTab(tab)
            }
            // The countdown and the first page load start only when at least one slot exists.
            timerCount()
            getLbData(1)
        }
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                index = tab.position
                getLbData(1)
                // The label reads "距结束" while the slot's isNow is 1, otherwise "距开始".
                tvTimeState.text = if (tabList[index].isNow == 1) "距结束" else "距开始"
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        show()
    }

    private var timer: CountDownTimer? = null
    //开启定时器
    fun timerCount() {
        timer?.cancel()
        // A one-second timer that restarts itself in onFinish gives one step per second, and
        // onTick does nothing.
        timer = object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                tabList.forEachIndexed { position, dataBean ->
                    dataBean.countdown = dataBean.countdown!!.minus(1000)
                    if (index == position) { //选中的项目秒数处理
                        setTime(dataBean.countdown!!/1000)
                    }
                }
                start()
            }
        }
        timer?.start()
    }

    /**
     * 显示倒计时
     */
    @SuppressLint("SetTextI18n")
    fun setTime(seconds: Long) {
        // Example: seconds = 3725 gives hour 1, min 62 - 60 = 2 and sec 3725 - 3600 - 120 = 5,
        // shown as 01:02:05. Hours are not capped at 24.
        val hour = (seconds / 3600).toInt() //小时
        val min = (seconds / 60 - hour * 60).toInt() //分钟
        val sec = (seconds - hour * 3600 - min * 60).toInt() //秒
        tvHour.text = String.format("%02d", hour)
        tvMin.text = String.format("%02d", min)
        tvSecond.text = String.format("%02d", sec)
    }

    fun getLbSuccess(p: Int, datas: List<GoodsBean.DataBean>) {
        // Page 1 replaces the list and later pages append to it, and size tells the adapter where
        // the new items start.
        if (p == 1) {
            list1.clear()
        }
        val size = list1.size
        list1.addAll(datas)
        adapter.setData(list1, size)
        // An empty page tells the list that no more data remains.
        recyclerSeckill?.loadMoreFinish(datas.isEmpty(), datas.isNotEmpty())
        if (datas.isEmpty()) {
            loadMoreView.onLoadFinish(p == 1, false)
        }
        refreshSeckill?.finishRefresh(true)
    }

    override fun onError() {
        super.onError()
        // Ends the pull-to-refresh as failed.
        refreshSeckill?.finishRefresh(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the self-restarting timer after the screen is gone.
        timer?.cancel()
    }
}
