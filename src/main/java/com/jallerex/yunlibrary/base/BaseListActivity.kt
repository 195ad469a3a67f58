/*
 * Base screen for a paged list with pull-to-refresh and load-more, tied to a presenter that is
 * registered in onCreate and unregistered in onDestroy. Subclasses supply initPresenter and
 * override initData to request page p. The refresh and load-more listeners set p and ispop, then
 * call initData. The presenter's callbacks onError, onCompleted, showLoading and Success close the
 * refresh header or footer and restore ispop, and onError and onCompleted also clear isRequest
 * when a request ends.
 */
package com.jallerex.yunlibrary.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.MultiLanguageUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.view.DefineLoadMoreView
import com.jallerex.yunlibrary.view.HeadLayout
import com.jallerex.yunlibrary.view.SuccinctProgress

/**
 * 包含下拉刷新和加载更多列表页面
 */
abstract class BaseListActivity<V : BaseView, T : BasePresenter<V>> : PermissionActivity(), BaseView {
    /**
     * P类
     */
    @JvmField
    protected var mPresenter: T? = null
    /**
     * Current page number, starting at 1; refresh resets it to 1 and each load-more adds one
     * before initData runs.
     */
    @JvmField
    protected var p : Int = 1
    /**
     * True for requests not started by a gesture; refresh and load-more set it false so
     * showLoading shows no dialog, and onError and onCompleted set it back to true.
     */
    @JvmField
    protected var ispop : Boolean = true
    private var loadMoreView : DefineLoadMoreView? = null
    /**
     * 是否在请求接口数据
     */
    @JvmField
    var isRequest = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created and registered before the layout and the first initData, so
        // initData can already use mPresenter.
        mPresenter = initPresenter()
        mPresenter?.register(this as V)
        setContentView(R.layout.activity_recyclerview)
        // Runs after setContentView, so subclasses can look up views of the shared layout here.
        initView()
        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            ispop = false
            p = 1
            initData()
        }
        //加载更多
        loadMoreView = DefineLoadMoreView(this)
        // The same DefineLoadMoreView is both footer and load-more view, so Success can mark it
        // finished when a page comes back empty.
        findViewById<SwipeRecyclerView>(R.id.recycler).addFooterView(loadMoreView)
        findViewById<SwipeRecyclerView>(R.id.recycler).setLoadMoreView(loadMoreView)
        findViewById<SwipeRecyclerView>(R.id.recycler).setLoadMoreListener {
            ispop = false
            p = p + 1
            initData()
        }

        // First request, with p at 1 and ispop still true, so a loading dialog may appear.
        initData()
    }

    override fun onDestroy() {
        mPresenter?.unRegister()
        super.onDestroy()
    }

    override fun attachBaseContext(base: Context) {
        // The base context is wrapped before the activity uses it, so its resources resolve
        // through MultiLanguageUtils.
        super.attachBaseContext(MultiLanguageUtils.attachBaseContext(base))
    }

    override fun onError() {
        ToastUtil.showToast(getString(R.string.net_error))
        SuccinctProgress.dismiss()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
        // A failed load-more returns to the previous page and allows the next load-more.
        if (!ispop && p > 1) {
            p = p - 1
            // Example: a load-more moves p from 2 to 3; if it fails, p returns to 2 and
            // loadMoreFinish(false, true) keeps loading more possible.
            findViewById<SwipeRecyclerView>(R.id.recycler).loadMoreFinish(false, true)
        }
        ispop = true
        isRequest = false
    }

    override fun onCompleted() {
        SuccinctProgress.dismiss()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        ispop = true
        isRequest = false
    }

    override fun getContext() : Activity {
        return this
    }

    override fun showLoading() {
        // Shows the dialog only when none is open, the activity is not finishing and the request
        // was not started by refresh or load-more.
        if (!SuccinctProgress.isShowing() && !isFinishing && ispop) {
            SuccinctProgress.showSuccinctProgress(
                this, resources?.getString(
                    R.string.loading
                )
            )
        }
    }

    protected open fun initView(){

    }

    protected open fun initData(){

    }

    /**
     * 加载数据
     * @param datas 加载的数据
     */
    fun Success(datas : List<Any?>) {
        // Tells the list whether this page was empty and whether more may follow: a page with
        // items gives (false, true), an empty page (true, false).
        findViewById<SwipeRecyclerView>(R.id.recycler).loadMoreFinish(datas.isEmpty(), datas.isNotEmpty())
        if (datas.isEmpty()){
            // The footer gets true as its first argument only when the empty page is page 1.
            loadMoreView?.onLoadFinish(p == 1,false)
        }
    }

    /**
     * 初始化p类
     */
    protected abstract fun initPresenter() : T?

    fun getP(): Int = p

    fun setP(p: Int) {
        this.p = p
    }

    fun getheadLayout() : HeadLayout {
        // The !! throws if the layout has no view with this id.
        return findViewById<HeadLayout>(R.id.headLayout)!!
    }

    fun getclContainer() : ConstraintLayout{
        return findViewById<ConstraintLayout>(R.id.clContainer)!!
    }

    fun getllTop() : LinearLayout{
        return findViewById<LinearLayout>(R.id.llTop)!!
    }

    fun getrefreshLayout() : SmartRefreshLayout{
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
    }

    /**
     * Without this name the property getter would clash with getRecycler() on the JVM.
     */
    @get:JvmName("recyclerView")
    val recycler: SwipeRecyclerView
        get() = getRecycler()

    fun getRecycler() : SwipeRecyclerView{
        return findViewById<SwipeRecyclerView>(R.id.recycler)!!
    }

    /**
     * 开启下拉刷新
     */
    fun setEnableRefresh(boolean: Boolean){
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(boolean)
    }

    /**
     * 开启上拉加载
     */
    fun setEnableLoadMore(boolean: Boolean){
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(boolean)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            // Hides the keyboard for down events that no view consumed.
            ToolUtils.closeInputMethod(this)
        }
        return super.onTouchEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // Each down event closes the keyboard and calls onTouch before any child view receives
            // it.
            ToolUtils.closeInputMethod(this)
            onTouch()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 界面touch
     */
    protected open fun onTouch(){

    }
}
