/*
 * Shows one subject's combo packages. It loads them through the presenter, fills in the title and
 * header image, and lays the groups out as one flat list of header and combo rows, with one tab
 * per group. The tabs and the list follow each other both ways. The flags isFirst, isScrolling and
 * isSelecting stop a tab selected by code from scrolling the list, and stop a list scroll started
 * by a tab tap from changing the tab again. Tapping a priced combo fetches its detail and opens
 * the order screen; tapping a free one submits an order at once and shows a dialog.
 */
package com.example.lifelibrary.ui

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.SubjectComboAdapter
import com.example.lifelibrary.bean.SubjectComboBean
import com.example.lifelibrary.presenter.SubjectComboPresenter
import com.example.lifelibrary.view.DialogViews
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.ItemType

class SubjectComboActivity : BaseActivity<SubjectComboActivity, SubjectComboPresenter>() {

    /**
     * Set by the scroll listener just before it selects a tab. onTabSelected then only restyles
     * the tab and skips scrolling the list back to the header, and clears the flag.
     */
    private var isScrolling = false
    /**
     * True while a smooth scroll started by a tab tap is running. onScrolled ignores every
     * callback until the scroll state goes idle, so headers passing by cannot switch the tab
     * mid-animation.
     */
    private var isSelecting = false
    /**
     * Assigned in initView. The scroll listener and smoothScrollToPositionWithOffset both depend
     * on it, so neither may run before initView.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private var loginStatus = 0

    override fun getLayout() = R.layout.activity_subject_combo

    /**
     * Falls back to 0 when the extra is missing, and is sent with every requestData call.
     */
    private val subjectId: Int by lazy { intent.getIntExtra("subjectId", 0) }

    /**
     * Shared by the adapter and both listeners, which index it by adapter position, so its order
     * must match what the adapter shows.
     */
    private val dataList = ArrayList<SubjectComboAdapter.Item>()

    override fun initView() {
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager

        initTabLayout()
        setupRecyclerView()

        // A snapshot that onResume compares against, so a login change made on another screen
        // triggers a reload.
        loginStatus = SpUtils.getInstance().getInt(Constants.ISLOGIN, 0)

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            requestData()
        }

        findViewById<ImageView>(R.id.ivBack)
            .setOnClickListener { finish() }
    }

    override fun initData() {
        requestData()
    }

    override fun initPresenter(): SubjectComboPresenter {
        isDefault = false
        return SubjectComboPresenter()
    }

    override fun onResume() {
        super.onResume()
        val l = SpUtils.getInstance().getInt(Constants.ISLOGIN, 0)
        // The adapter receives the login flag only when it is built, so a changed state needs a
        // full reload that rebuilds it in setupTabs.
        if (l != loginStatus) {
            loginStatus = l
            requestData()
        }
    }

    override fun onError() {
        super.onError()
        // Ends the pull-to-refresh animation marked as failed, so the spinner does not hang after
        // an error.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
    }


    /**
     * Reset before each load because TabLayout.addTab selects the first tab added to an empty
     * layout. onTabSelected swallows that one event, so a rebuild neither collapses the app bar
     * nor scrolls the list.
     */
    private var isFirst = true
    fun requestData() {
        isFirst = true
        val map = hashMapOf<String, Any>()
        map["subjectId"] = subjectId
        mPresenter?.findSubjectCombo(map) {
            findViewById<TextView>(R.id.tv_title).text = it.subjectName
            GlideUtils.setValue(this, it.headImg, findViewById<ImageView>(R.id.imageView))
            groups = it.groupList as ArrayList<SubjectComboBean.DataBean.GroupList>
            setupTabs()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            val it1 = it
            // A null status counts as 0. Statuses 0 and 2 show a dialog whose callback closes this
            // screen; any other value leaves it open.
            val status = it1.subjectStatus ?: 0
            if (status == 0 || status == 2)
                DialogViews.showDialogSubjectComboActivity(this, status) { finish() }
        }
    }

    private var groups = arrayListOf<SubjectComboBean.DataBean.GroupList>()

    /**
     * Example: groups A (two combos) and B (one) give rows [header A, A1, A2, header B, B1] and
     * tabs A, B. Tab text and header title are the key both listeners match on, so duplicate group
     * names always resolve to the first match. A single group gets no headers and a hidden tab
     * bar. An empty list clears the rows and leaves the tab bar as it was.
     */
    private fun setupTabs() {
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.removeAllTabs()
        dataList.clear()
        if (groups.isNotEmpty()) {
            if (groups.size > 1) {
                var index = 0
                for (group in groups) {
                    dataList.add(SubjectComboAdapter.Item(ItemType.HEADER, group.groupName))
                    group.comboList?.forEach {
                        dataList.add(SubjectComboAdapter.Item(ItemType.ITEM, comboData = it))
                    }
                    val tab = tabLayout.newTab()
                    tab.text = group.groupName
                    // The custom view holds the title and the indicator that the selection
                    // listeners toggle.
                    tab.customView = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_title, null)
                    tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).text = group.groupName
                    // Styled by hand because its automatic selection is swallowed by isFirst.
                    if (index == 0) {
                        tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = true
                        tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
                    }
                    tabLayout.addTab(tab)
                    index++
                }
                tabLayout.visibility = View.VISIBLE
            } else {
                groups[0].comboList?.forEach {
                    dataList.add(SubjectComboAdapter.Item(ItemType.ITEM, comboData = it))
                }
                tabLayout.visibility = View.GONE
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter =
            SubjectComboAdapter(this@SubjectComboActivity, dataList, loginStatus == 1) { it ->
                if ((it.price ?: 0.0) > 0) {
                    it.comboId?.let { comboId ->
                        val map = hashMapOf<String, Any>()
                        map["comboId"] = comboId
                        mPresenter?.comboDetail(map) { data ->
                            val bundle = Bundle()
                            bundle.putSerializable("data", data)
                            bundle.putInt("shopId", data.shopId)
                            bundle.putString("className", this@SubjectComboActivity.javaClass.name)
                            it.groupId?.let { id -> bundle.putInt("groupId", id) }
                            it.subjectId?.let { id -> bundle.putInt("subjectId", id) }
                            this@SubjectComboActivity.toActivity(LifeOrderActivity::class.java, bundle)
                        }
                    }
                } else {
                    val map = hashMapOf<String, Any>()
                    map["buyNumber"] = 1
                    it.comboId?.let { i ->
                        map["comboId"] = i
                    }
                    it.groupId?.let { i ->
                        map["groupId"] = i
                    }
                    it.subjectId?.let { i ->
                        map["subjectId"] = i
                    }
                    // Inside this callback, `it` is the submit result, which supplies orderId.
                    // Dialog choice 0 opens that order and closes this screen; choice 1 reloads
                    // the list.
                    mPresenter!!.submitComboOrder(map) {
                        DialogViews.showDialogSubjectComboReceive(this@SubjectComboActivity) { type ->
                            when (type) {
                                0 -> {
                                    val bundle = Bundle()
                                    bundle.putInt("orderId", it.orderId)
                                    this@SubjectComboActivity.toActivity(OrderDetailActivity::class.java, bundle)
                                    finish()
                                }

                                1 -> {
                                    requestData()
                                }
                            }
                        }
                    }
                }
            }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (isSelecting) return
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                    // Walks back to the header that owns the first visible row. With no headers (a
                    // single group) the walk ends at -1, which equals NO_POSITION, so nothing is
                    // selected.
                    var currentHeaderPosition = firstVisibleItemPosition
                    while (currentHeaderPosition >= 0) {
                        if (dataList[currentHeaderPosition].type == ItemType.HEADER) {
                            break
                        }
                        currentHeaderPosition--
                    }
                    if (currentHeaderPosition != RecyclerView.NO_POSITION) {
                        val currentHeaderItem = dataList[currentHeaderPosition]

                        // 更新 TabLayout
                        var tabCount = 0
                        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
                        // If no tab text matches, tabCount stays 0 and the first tab is chosen.
                        for (i in 0 until tabLayout.tabCount) {
                            val tab = tabLayout.getTabAt(i)
                            if (tab?.text == currentHeaderItem.title) {
                                tabCount = i
                                break
                            }
                        }
                        if (tabLayout.selectedTabPosition != tabCount) {
                            // Must be set before select(), because select() calls onTabSelected
                            // synchronously.
                            isScrolling = true
                            val tab = tabLayout.getTabAt(tabCount)
                            tab?.select()
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Idle arrives at the end of both tab-driven smooth scrolls and user flings,
                    // so scroll-driven tab sync resumes from here.
                    isSelecting = false
                }
            }
        })
    }

    /**
     * Although it extends RecyclerView, it starts the scroll on the activity's layoutManager
     * rather than the receiver's.
     */
    fun RecyclerView.smoothScrollToPositionWithOffset(position: Int, offset: Int) {
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int
            ): Int {
                // Ignores snapPreference and always moves the row's start to the box start, then
                // shifts by offset. With offset 0 the header lands exactly at the top.
                return boxStart - viewStart + offset // 添加偏移量
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float { //用于控制滑动速度
                // Milliseconds per pixel; for example 27 / 480 dpi gives about 0.056 ms per pixel.
                return 27f / displayMetrics.densityDpi //数值越大, 越慢;
            }

            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START  // 强制元素到顶部
            }
        }
        smoothScroller.targetPosition = position
        this@SubjectComboActivity.layoutManager.startSmoothScroll(smoothScroller)
    }


    //取消拉伸效果
    private fun disableTabLayoutOverScroll(tabLayout: TabLayout) {
        // 获取 TabLayout 内部的 SlidingTabStrip
        val slidingTabStrip = tabLayout.getChildAt(0) as? ViewGroup
        slidingTabStrip?.overScrollMode = View.OVER_SCROLL_NEVER // 禁用滑动拉伸

        // 设置 TabLayout 本身的滑动模式（若为 ScrollableTabLayout）
        tabLayout.overScrollMode = View.OVER_SCROLL_NEVER

        // 监听 TabLayout 的布局变化，确保延迟生效
        tabLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself so the setting is reapplied only once, after the first layout
                // pass, in case the first child was not in place yet.
                tabLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val strip = tabLayout.getChildAt(0) as? ViewGroup
                strip?.overScrollMode = View.OVER_SCROLL_NEVER
            }
        })
    }

    private fun initTabLayout() {
        disableTabLayoutOverScroll(findViewById(R.id.tabLayout))
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (isFirst) {
                    isFirst = false
                    return
                }
                // This runs before the isScrolling check, so selections caused by list scrolling
                // collapse the app bar too.
                findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false, true)
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = true
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE

                // The list is already showing this group, so scrolling it again is skipped.
                if (isScrolling) {
                    isScrolling = false
                    return
                }
                var position = -1
                var index = 0
                for (item in dataList) {
                    // Finds the header whose title equals the tab text; position stays -1 when no
                    // header matches, and then nothing scrolls.
                    if (item.type == ItemType.HEADER && item.title == tab.text) {
                        position = index
                        break
                    }
                    index++
                }
                if (position != -1) {
                    // Raised before the scroll so that onScrolled stays silent until the animation
                    // reaches idle.
                    isSelecting = true
                    findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPositionWithOffset(position, 0)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Undoes the custom styling applied on selection, including the index 0 styling
                // set by hand in setupTabs.
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = false
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
}
