/*
 * Fragment version of the paged list screen: it inflates the shared list layout, registers a
 * presenter in onCreateView and unregisters it in onDestroy, and drives page p and the ispop flag
 * from pull-to-refresh and load-more. Its host must be a PermissionActivity. The launch helpers
 * set the host's isStartActivity flag to block repeat launches, and onResume clears it. Activities
 * are started either directly or through a result launcher whose results reach activityResult.
 */
package com.jallerex.yunlibrary.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.DefineLoadMoreView
import com.jallerex.yunlibrary.view.SuccinctProgress

/**
 * 包含下拉刷新和加载更多列表Fragment
 */
abstract class BaseListFragment<V : BaseView, T : BasePresenter<V>> : Fragment(), BaseView {
    /**
     * P类
     */
    @JvmField
    var mPresenter: T? = null

    /**
     * Set in onCreateView from the host; the !! uses below throw while it is still null.
     */
    @JvmField
    protected var mActivity: PermissionActivity? = null
    @JvmField
    protected var p : Int = 1
    @JvmField
    protected var ispop : Boolean = true
    private var loadMoreView : DefineLoadMoreView? = null

    /**
     * Returns the host activity; requireActivity throws IllegalStateException when the fragment is
     * not attached.
     */
    override fun getContext(): Context {
        return requireActivity()
    }

    override fun showLoading() {
        // No dialog while refresh or load-more is running, since both set ispop false first.
        if (!SuccinctProgress.isShowing() && !mActivity!!.isFinishing && ispop) {
            SuccinctProgress.showSuccinctProgress(
                mActivity!!, resources?.getString(
                    R.string.loading
                )
            )
        }
    }

    override fun onError() {
        ToastUtil.showToast(getString(R.string.net_error))
        SuccinctProgress.dismiss()
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(false)
        // A failed load-more returns to the previous page and allows the next load-more.
        if (!ispop && p > 1) {
            p = p - 1
            // Example: with p at 3 after a load-more, a failure sets p back to 2 and lets the user
            // try loading more again.
            view?.findViewById<SwipeRecyclerView>(R.id.recycler)?.loadMoreFinish(false, true)
        }
        ispop = true
    }

    override fun onCompleted() {
        SuccinctProgress.dismiss()
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(true)
        ispop = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mPresenter = initPresenter()
        mPresenter?.register(this as V)
        // The cast throws if the host is not a PermissionActivity.
        mActivity = activity as PermissionActivity?
        return LayoutInflater.from(activity).inflate(R.layout.recyclerview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view exists, so subclasses can find views; requireView below is non-null
        // at this point.
        initView()
        //下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            ispop = false
            p = 1
            initData()
        }
        //加载更多
        loadMoreView = DefineLoadMoreView(activity)
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler).addFooterView(loadMoreView)
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler)
            .setLoadMoreView(loadMoreView)
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler).setLoadMoreListener {
            ispop = false
            p = p + 1
            initData()
        }
        // Initial request for page 1, with ispop true so a loading dialog may show.
        initData()
    }

    fun getrefreshLayout() : SmartRefreshLayout {
        return requireView().findViewById(R.id.refreshLayout)
    }

    /**
     * 开启下拉刷新
     */
    fun setEnableRefresh(boolean: Boolean){
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(boolean)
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
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler)
            .loadMoreFinish(datas.isEmpty(), datas.isNotEmpty())
        if (datas.isEmpty()){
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

    /**
     * Lets callers decide whether the next request shows the loading dialog.
     */
    fun setIspop(ispop: Boolean) {
        this.ispop = ispop
    }

    fun getclContainer() : ConstraintLayout {
        return requireView().findViewById<ConstraintLayout>(R.id.clContainer)
    }

    fun getllTop() : LinearLayout {
        return requireView().findViewById<LinearLayout>(R.id.llTop)
    }

    @get:JvmName("recyclerView")
    val recycler: SwipeRecyclerView
        get() = getRecycler()

    fun getRecycler() : SwipeRecyclerView{
        return requireView().findViewById<SwipeRecyclerView>(R.id.recycler)
    }

    override fun onDestroy() {
        mPresenter?.unRegister()
        super.onDestroy()
    }

    /**
     * The reified type argument becomes the class passed to toActivity.
     */
    inline fun <reified Y : Activity> toActivity(){
        toActivity(Y::class.java, null)
    }

    inline fun <reified Y : Activity> toActivity(bundle: Bundle?){
        toActivity(Y::class.java, bundle)
    }

    /**
     * Synchronized on this fragment instance; with the host flag, a second call is ignored until
     * onResume resets the flag, so rapid taps start only one screen.
     */
    @Synchronized
    fun toActivity(clazz: Class<out Activity>, bundle: Bundle?) {
        if (mActivity!!.isStartActivity) return
        mActivity!!.isStartActivity = true

        val intent = Intent(mActivity!!, clazz)
        bundle?.let {
            intent.putExtras(it)
        }
        // Resolves to Fragment.startActivity with the intent, not the launcher property of the
        // same name, so no result comes back.
        startActivity(intent)
    }

    /**
     * Registered as a field initializer, which runs during construction, before the lifecycle
     * reaches STARTED as registerForActivityResult requires.
     */
    val startActivity: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            activityResult(it)
        }

    /**
     * startActivity回调
     * @param result 返回值
     */
    protected open fun activityResult(result: ActivityResult){

    }

    inline fun <reified Y : Activity> toActivityResult() {
        toActivityResult(Y::class.java, null)
    }

    inline fun <reified Y : Activity> toActivityResult(bundle: Bundle?) {
        toActivityResult(Y::class.java, bundle)
    }

    fun toActivityResult(clazz: Class<out Activity>, bundle: Bundle?) {
        if (mActivity!!.isStartActivity) return
        mActivity!!.isStartActivity = true

        val intent = Intent(mActivity!!, clazz)
        bundle?.let {
            intent.putExtras(it)
        }

        // Starts through the launcher, so the returned ActivityResult arrives in activityResult.
        startActivity.launch(intent)
    }

    override fun onResume() {
        super.onResume()
        // Clears the host's flag when this fragment resumes, which re-enables the launch helpers.
        mActivity!!.isStartActivity = false
    }
}
