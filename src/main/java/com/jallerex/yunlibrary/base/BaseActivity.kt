/*
 * Base for presenter-driven pages. onCreate creates and registers the presenter, sets the layout,
 * then calls initView, initData and onClick in that order; onDestroy unregisters the presenter. In
 * default mode the page layout sits in a shared frame with a title bar and a loading status view
 * that remains until show() is called. The BaseView callbacks onCompleted and onError reset the
 * isRequest and ispop flags.
 */
package com.jallerex.yunlibrary.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.MultiLanguageUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.view.HeadLayout
import com.jallerex.yunlibrary.view.SuccinctProgress

/**
 * 页面基类
 *
 * isDefault 为 true（默认）时使用默认状态页：标题栏 + 内容，内容在 show() 之前不显示（显示加载中）；
 * 在 initPresenter() 里设 isDefault = false 时直接使用 getLayout()。
 */
abstract class BaseActivity<V : BaseView, T : BasePresenter<V>> : PermissionActivity(), BaseView {
    /**
     * P类
     */
    @JvmField
    var mPresenter: T? = null

    /**
     * 是否使用默认状态页，须在 initPresenter() 中设置
     */
    @JvmField
    protected var isDefault = true

    /**
     * 是否在请求接口数据
     */
    @JvmField
    var isRequest = false

    /**
     * 请求时是否弹出加载框
     */
    @JvmField
    protected var ispop = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initPresenter runs before the layout is chosen, which is why isDefault has to be set
        // there.
        mPresenter = initPresenter()
        // The cast relies on the subclass being its own V type, as MyXgMoblieOldActivity is.
        @Suppress("UNCHECKED_CAST")
        mPresenter?.register(this as V)
        if (isDefault) {
            setContentView(R.layout.activity_base)
            // Inflated with attach set to true, so the page layout becomes a child of
            // flBaseContainer inside activity_base.
            LayoutInflater.from(this).inflate(getLayout(), findViewById<FrameLayout>(R.id.flBaseContainer), true)
        } else {
            setContentView(getLayout())
        }
        initView()
        initData()
        onClick()
    }

    override fun onDestroy() {
        mPresenter?.unRegister()
        super.onDestroy()
    }

    override fun attachBaseContext(base: Context) {
        // Every page's context passes through MultiLanguageUtils.attachBaseContext before it is
        // used.
        super.attachBaseContext(MultiLanguageUtils.attachBaseContext(base))
    }

    /**
     * 布局
     */
    protected abstract fun getLayout(): Int

    /**
     * 初始化p类
     */
    protected abstract fun initPresenter(): T?

    protected open fun initView() {}

    open fun initData() {}

    protected open fun onClick() {}

    /**
     * 默认状态页的标题栏
     */
    fun getheadLayout(): HeadLayout {
        // Throws when the layout has no headLayout, as in non-default mode unless the page's own
        // layout provides one.
        return findViewById(R.id.headLayout)!!
    }

    /**
     * 默认状态页：显示内容
     */
    fun show() {
        // Has no effect in non-default mode, where there is no status view.
        if (!isDefault) return
        findViewById<View>(R.id.llBaseStatus)?.visibility = View.GONE
        findViewById<View>(R.id.flBaseContainer)?.visibility = View.VISIBLE
    }

    /**
     * 切换 containerId 中显示的 Fragment
     */
    fun addFragment(@IdRes containerId: Int, fragment: Fragment) {
        // Allows state loss, so a call after the state is saved doesn't throw, but that change can
        // be lost when the page is restored.
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }

    override fun getContext(): Activity {
        return this
    }

    override fun showLoading() {
        // Shows at most one progress dialog, never on a finishing page, and not when ispop was
        // turned off for the request.
        if (!SuccinctProgress.isShowing() && !isFinishing && ispop) {
            SuccinctProgress.showSuccinctProgress(this, resources?.getString(R.string.loading))
        }
    }

    override fun onError() {
        ToastUtil.showToast(getString(R.string.net_error))
        SuccinctProgress.dismiss()
        isRequest = false
        // ispop is set back to true after every request, so turning it off affects only one
        // request.
        ispop = true
        // 默认状态页还未显示内容时，状态页显示网络异常
        if (isDefault && findViewById<View>(R.id.flBaseContainer)?.visibility != View.VISIBLE) {
            // This happens only before show(); a page already showing content keeps it and gets
            // only the toast.
            findViewById<ProgressBar>(R.id.pbBaseStatus)?.visibility = View.GONE
            findViewById<TextView>(R.id.tvBaseStatus)?.setText(R.string.net_error)
        }
    }

    override fun onCompleted() {
        SuccinctProgress.dismiss()
        isRequest = false
        ispop = true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            // Any touch that no view consumed hides the keyboard.
            ToolUtils.closeInputMethod(this)
        }
        return super.onTouchEvent(event)
    }
}
