/*
 * Lists a product's reviews filtered by rating, loading them page by page through
 * GoodsCommentPresenter. A header inflated above the list shows review counts from the
 * "statistics" extra and three rating tabs. goodsRank records the active tab and is sent with
 * goodsId and page p on every request. Switching tabs goes through requestData, which restarts at
 * page 1, so getSuccess clears and refills list1; later pages are appended.
 */
package com.jallerex.shoplibrary.ui.shop

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.GoodsCommentAdapter
import com.jallerex.shoplibrary.bean.CommentBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.presenter.shop.GoodsCommentPresenter
import com.jallerex.yunlibrary.base.BaseListActivity
import com.jallerex.yunlibrary.tools.setdpNum

/**
 * 商品评价列表
 */
class GoodsCommentActivity : BaseListActivity<GoodsCommentActivity, GoodsCommentPresenter>() {

    /**
     * The intent must carry a Serializable CommentStatisticsBean under "statistics"; all header
     * counts come from it.
     */
    private val statistics: GoodsBean.CommentStatisticsBean by lazy {
        intent.getSerializableExtra("statistics") as GoodsBean.CommentStatisticsBean
    }
    private val goodsId: String by lazy {
        intent.getStringExtra("goodsId").toString()
    }
    var headerView:View? = null
    private var list1: ArrayList<CommentBean.DataBean> = ArrayList()
    private val adapter: GoodsCommentAdapter by lazy {
        GoodsCommentAdapter(this, list1)
    }
    /**
     * Rating filter sent to the presenter: 1 for favorable, 2 for normal, 3 for negative. It
     * starts at 1 to match the tab preselected in the header.
     */
    private var goodsRank = 1

    override fun initPresenter(): GoodsCommentPresenter = GoodsCommentPresenter()

    override fun initView() {
        getheadLayout().setTitle("商品评价")
        headerView = View.inflate(this, R.layout.item_goods_comment_head, null)
        // Index 0 puts the header before any view already in the top container.
        getllTop().addView(headerView, 0)// 添加头布局
        headerView!!.apply {
            findViewById<TextView>(R.id.tvNums)!!.apply {
                text = "全部评价（" + statistics.totalCommentCount + "）"
            }
            findViewById<TextView>(R.id.tvPjNum01)!!.apply {
                text = "好评（" + statistics.favorableCommentCount + "）"
            }
            findViewById<TextView>(R.id.tvPjNum02)!!.apply {
                text = "一般（" + statistics.normalCommentCount + "）"
            }
            findViewById<TextView>(R.id.tvPjNum03)!!.apply {
                text = "差评（" + statistics.negativeCommentCount + "）"
            }

            findViewById<TextView>(R.id.tvPjNum01)!!.isSelected=true
            findViewById<TextView>(R.id.tvPjNum01)!!.setOnClickListener {
                // The guard skips a reload when the tapped tab is already active. For example,
                // tapping normal while the rank is 1 selects only tvPjNum02, sets goodsRank to 2
                // and requests goodsComment(goodsId, 2, 1).
                if (goodsRank!=1) {
                    findViewById<TextView>(R.id.tvPjNum01)!!.isSelected=true
                    findViewById<TextView>(R.id.tvPjNum02)!!.isSelected=false
                    findViewById<TextView>(R.id.tvPjNum03)!!.isSelected=false
                    goodsRank=1
                    requestData()
                }
            }
            findViewById<TextView>(R.id.tvPjNum02)!!.setOnClickListener {
                if (goodsRank!=2) {
                    findViewById<TextView>(R.id.tvPjNum01)!!.isSelected=false
                    findViewById<TextView>(R.id.tvPjNum02)!!.isSelected=true
                    findViewById<TextView>(R.id.tvPjNum03)!!.isSelected=false
                    goodsRank=2
                    requestData()
                }
            }
            findViewById<TextView>(R.id.tvPjNum03)!!.setOnClickListener {
                if (goodsRank!=3) {
                    findViewById<TextView>(R.id.tvPjNum01)!!.isSelected=false
                    findViewById<TextView>(R.id.tvPjNum02)!!.isSelected=false
                    findViewById<TextView>(R.id.tvPjNum03)!!.isSelected=true
                    goodsRank=3
                    requestData()
                }
            }
        }

        getRecycler().apply {
            setPadding(0,this@GoodsCommentActivity.setdpNum(5f),0,0)
            layoutManager = LinearLayoutManager(this@GoodsCommentActivity)
            adapter = this@GoodsCommentActivity.adapter
            // 监听列表的item点击事件
            this@GoodsCommentActivity.adapter.setOnItemClickListener { _: Any, _: Int ->

            }
        }
    }

    /**
     * Resets paging so the next response replaces the list instead of extending it.
     */
    fun requestData() {
        ispop = false
        p = 1
        initData()
    }

    override fun initData() {
        super.initData()
        mPresenter?.goodsComment(goodsId, goodsRank, p)
    }

    /**
     * 获取到商品评价列表
     * @param datas CommentBean 评价数据
     */
    fun getSuccess(datas: CommentBean) {
        // Page 1 means a fresh query, so earlier rows, possibly from another tab, are dropped.
        if (p == 1) list1.clear()
        // The old size is the index where new rows begin. With 10 rows held and 10 arriving,
        // setData gets position 10.
        val posi: Int = list1.size
        // When the response has no datas, list1, the adapter and Success are all left untouched.
        datas.datas?.also {
            list1.addAll(it)
            adapter.setData(list1, posi)
            Success(it)
        }
    }

}
