/*
 * Footer view that SwipeRecyclerView drives through the LoadMoreView callbacks. It shows a spinner
 * while loading and a tap-to-load prompt while waiting. It shows a final message when nothing more
 * can load, and the error text on failure. The listener passed to onWaitToLoadMore is kept so that
 * tapping the footer asks for the next page.
 */
package com.jallerex.yunlibrary.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.yunlibrary.R

/**
 * 列表底部的加载更多
 */
class DefineLoadMoreView(context: Context?) : LinearLayout(context), SwipeRecyclerView.LoadMoreView,
    View.OnClickListener {
    private val progressBar: ProgressBar
    private val tvMessage: TextView
    private var loadMoreListener: SwipeRecyclerView.LoadMoreListener? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER
        // Hidden until the list first reports a load state.
        visibility = GONE
        LayoutInflater.from(getContext()).inflate(R.layout.layout_load_more, this, true)
        progressBar = findViewById(R.id.pbLoadMore)
        tvMessage = findViewById(R.id.tvLoadMore)
        setOnClickListener(this)
    }

    override fun onLoading() {
        visibility = VISIBLE
        progressBar.visibility = VISIBLE
        tvMessage.visibility = VISIBLE
        tvMessage.text = "加载中"
    }

    override fun onLoadFinish(dataEmpty: Boolean, hasMore: Boolean) {
        // With no more data, the footer stays visible with a message; if more can load, it becomes
        // invisible but keeps its space.
        if (!hasMore) {
            visibility = VISIBLE
            progressBar.visibility = GONE
            tvMessage.visibility = VISIBLE
            tvMessage.text = if (dataEmpty) "暂无数据" else "没有更多数据了"
        } else {
            visibility = INVISIBLE
        }
    }

    override fun onWaitToLoadMore(loadMoreListener: SwipeRecyclerView.LoadMoreListener?) {
        this.loadMoreListener = loadMoreListener
        visibility = VISIBLE
        progressBar.visibility = GONE
        tvMessage.visibility = VISIBLE
        tvMessage.text = "点击加载更多"
    }

    override fun onLoadError(errorCode: Int, errorMessage: String?) {
        visibility = VISIBLE
        progressBar.visibility = GONE
        tvMessage.visibility = VISIBLE
        tvMessage.text = errorMessage
    }

    override fun onClick(v: View?) {
        // Does nothing before onWaitToLoadMore has supplied a listener. After that, any tap
        // requests more, including a tap on the error or end message.
        loadMoreListener?.onLoadMore()
    }
}
