/*
 * Fragment base that ties a presenter, a layout and navigation helpers into the lifecycle.
 * onCreateView creates the presenter and registers the fragment with it. onViewCreated caches the
 * host PermissionActivity and then calls initView, initData and onClick in that order. onDestroy
 * unregisters the presenter. Navigation sets the host's isStartActivity flag so repeat launches
 * are ignored until onResume clears it. Results from toActivityResult arrive in activityResult.
 */
package com.jallerex.yunlibrary.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.SuccinctProgress

abstract class BaseFragment<V : BaseView, T : BasePresenter<V>?> : Fragment(), BaseView {
    @JvmField
    protected var mActivity: PermissionActivity? = null
    @JvmField
    var mPresenter: T? = null
    var rootview: View? = null
    @JvmField
    var isRequest = false
    /**
     * A getLayout of 0 falls back to Fragment's default view. The presenter is still created and
     * registered in that case.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mPresenter = initPresenter()
        mPresenter?.register(this as V)
        return if (getLayout() != 0) {
            LayoutInflater.from(activity).inflate(getLayout(), container, false)
        } else super.onCreateView(inflater, container, savedInstanceState)
    }

    protected abstract fun initPresenter(): T?
    protected abstract fun getLayout(): Int
    override fun showLoading() {
        // Uses mActivity, so this must run after onViewCreated. It skips showing when the dialog
        // is already up or the host is finishing.
        if (!SuccinctProgress.isShowing() && !mActivity!!.isFinishing) {
            SuccinctProgress.showSuccinctProgress(
                mActivity,
                resources?.getString(R.string.loading)
            )
        }
    }

    override fun onError() {
        ToastUtil.showToast(getString(R.string.net_error))
        SuccinctProgress.dismiss()
        // Cleared on both error and completion so a new request can be flagged.
        isRequest = false
    }

    override fun onCompleted() {
        SuccinctProgress.dismiss()
        isRequest = false
    }

    override fun getContext(): Context {
        // Throws if the fragment is not attached to an activity.
        return requireActivity()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the host is not a PermissionActivity, which every navigation helper
        // here depends on.
        mActivity = super.getActivity() as PermissionActivity?
        initView()
        initData()
        onClick()
    }

    override fun onDestroy() {
        if (mPresenter != null) {
            mPresenter!!.unRegister()
        }
        super.onDestroy()
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires. Every result is routed to activityResult.
     */
    val startActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        activityResult(it)
    }

    protected open fun activityResult(result: ActivityResult) {}
    protected open fun initView() {}
    protected open fun initData() {}
    protected open fun onClick() {}
    inline fun <reified Y : Activity> toActivity() {
        toActivity(Y::class.java, null)
    }

    inline fun <reified Y : Activity> toActivity(bundle: Bundle?) {
        toActivity(Y::class.java, bundle)
    }

    /**
     * Launches with Fragment.startActivity, so no result is returned. The isStartActivity flag
     * stays set until this fragment's onResume, and any call made before then returns without
     * launching.
     */
    @Synchronized
    fun toActivity(clazz: Class<out Activity>, bundle: Bundle?) {
        if (mActivity!!.isStartActivity) {
            return
        }
        mActivity!!.isStartActivity = true
        val intent = Intent(mActivity!!, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    inline fun <reified Y : Activity> toActivityResult() {
        toActivityResult(Y::class.java, null)
    }

    inline fun <reified Y : Activity> toActivityResult(bundle: Bundle?) {
        toActivityResult(Y::class.java, bundle)
    }

    /**
     * Same guard as toActivity, but launches through the startActivity launcher so the outcome
     * reaches activityResult.
     */
    fun toActivityResult(clazz: Class<out Activity>, bundle: Bundle?) {
        if (mActivity!!.isStartActivity) {
            return
        }
        mActivity!!.isStartActivity = true
        val intent = Intent(mActivity!!, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity.launch(intent)
    }

    /**
     * Falls back to activity when onViewCreated has not yet set mActivity, so the launch lock
     * still gets released.
     */
    override fun onResume() {
        super.onResume()
        (mActivity ?: activity as? PermissionActivity)?.isStartActivity = false
    }
}
