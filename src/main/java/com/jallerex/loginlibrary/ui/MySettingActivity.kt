/*
 * Settings screen that loads the user's profile and update info through its presenter, fills the
 * views and routes each row tap to another screen or action. initData asks the presenter for
 * profile and update data, and the presenter's results arrive in getSuccess and updateSuccess. The
 * phone number and password state travel through the shared companion LiveData, whose observers
 * are set up in initView. The lazily resolved cache file is measured in initView and deleted by
 * the clear-cache row.
 */
package com.jallerex.loginlibrary.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.lifecycle.MutableLiveData
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.UpdateBean
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.presenter.MySettingPresenter
import com.jallerex.loginlibrary.update.UpdateUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.FileUtils
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.view.DialogViews
import java.io.File

/**
 * 设置界面
 */
@ClassPath(path = "login_setting")
class MySettingActivity : BaseActivity<MySettingActivity, MySettingPresenter>() {
    private var user: UserBean.DataBean? = null
    /**
     * Stays null until updateSuccess runs, so tapping the version row before the update response
     * arrives does nothing.
     */
    private var update: UpdateBean.DataBean? = null


    /**
     * These LiveData objects live at class level, so their last posted values outlive any single
     * activity, and each new observer receives the latest value as soon as it becomes active.
     */
    companion object {
        val mobile = MutableLiveData<String>()
        val isPass = MutableLiveData<Int>()
    }

    override fun getLayout(): Int {
        return R.layout.activity_my_setting
    }

    override fun initPresenter(): MySettingPresenter {
        return MySettingPresenter()
    }

    override fun initData() {
        super.initData()
        mPresenter?.myInfo(true)
        mPresenter?.update()
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("设置")
        // Observers are tied to this activity's lifecycle, so they stop updating the views once it
        // is destroyed.
        mobile.observe(this) {
            // 更新手机号显示
            val tvMobile = findViewById<AppCompatTextView>(R.id.tvMobile)
            tvMobile?.setText(StringUtils.showPhone(it))
        }

        isPass.observe(this) {
            // 更新密码状态显示
            val tvPass = findViewById<AppCompatTextView>(R.id.tvPass)
            // A value of 0 means no password is set; any other value shows the change-password
            // text.
            tvPass?.setText(if (it == 0) "暂未设置" else "修改密码")
        }
        // 计算缓存
        val folderSize = FileUtils.getFolderSize(file)
        val tvCache = findViewById<AppCompatTextView>(R.id.tvCache)
        tvCache!!.setText(FileUtils.getFormatSize(folderSize))

        val tvVersion = findViewById<AppCompatTextView>(R.id.tvVersion)
        tvVersion.setText("3.8.0")
    }

    override fun onClick() {

        findViewById<AppCompatTextView>(R.id.tv_gxh)?.setOnClickListener {
            toActivity(GxhActivity::class.java, null)
        }

        findViewById<LinearLayoutCompat>(R.id.llInfo)?.setOnClickListener {
            // 个人信息
            toActivity(MyInfoActivity::class.java, null)
        }
        findViewById<LinearLayout>(R.id.llMobile)?.setOnClickListener {
            toActivity(MyXgMoblieOldActivity::class.java, null)
        }
        findViewById<LinearLayout>(R.id.llPass)?.setOnClickListener {
            toActivity(MyXgmmActivity::class.java, null)
        }
        findViewById<AppCompatTextView>(R.id.tvThrid)?.setOnClickListener {
            toActivity(MyThridActivity::class.java, null)
        }
        findViewById<LinearLayout>(R.id.llCache)?.setOnClickListener {
            // 清除缓存

            if (FileUtils.deleteDir(file)) {
                ToastUtil.showToast("清除成功")
                val tvCache = findViewById<AppCompatTextView>(R.id.tvCache)
                tvCache?.setText(
                    "0KB"
                )
            } else {
                ToastUtil.showToast("清除失败")

            }
        }

        findViewById<AppCompatTextView>(R.id.tvRule)?.setOnClickListener {
            toActivity(MyRuleActivity::class.java,null)
        }


        findViewById<AppCompatTextView>(R.id.tvLogoff)?.setOnClickListener {
            toActivity(LogOffMobileActivity::class.java,null)
        }
        findViewById<AppCompatTextView>(R.id.tvLogout)?.setOnClickListener {
            // 退出
            DialogViews.showDialogHint(
                this,
                "您确定要退出账号？",
                "",
                "取消",
                "确定退出"
            ) {
                // Only a callback value of 1, the confirm choice, logs out; any other value just
                // closes the dialog.
                if (it == 1) {
                    // 确定退出
                    IntoUtils.logout()
                }
            }
        }


        findViewById<LinearLayout>(R.id.llNewVersion)?.setOnClickListener {
            update?.let {
                val tvNewVersion = findViewById<TextView>(R.id.tvNewVersion)
                // 版本有更新
                if (tvNewVersion.visibility == View.VISIBLE) {
                    UpdateUtils.update(this,it, false)
                }
            }
        }

    }


    fun getSuccess(data: UserBean.DataBean) {
        // 用户信息
        user = data
        // postValue queues the values for the main thread, where the observers from initView
        // update the phone and password labels.
        data?.let {
            val headPic = it.headPic
            val ivFace = findViewById<ImageFilterView>(R.id.ivFace)
            GlideUtils.setValue(this, headPic, ivFace!!)
            val tvNickname = findViewById<AppCompatTextView>(R.id.tvNickname)
            tvNickname?.setText(it.nickname)
            mobile.postValue(it.mobile)
            isPass.postValue(it.isSetPassword)
            show()
        }
    }

    fun updateSuccess(data: UpdateBean.DataBean) {
        this.update = data


        data?.let {
            // When showUpdate returns false the label is hidden, so a stale notice from an earlier
            // response does not stay on screen.
            if (UpdateUtils.showUpdate(this, it)) {
                // 需要提醒版本
                val tvNewVersion = findViewById<TextView>(R.id.tvNewVersion)
                tvNewVersion.visibility = View.VISIBLE
                tvNewVersion.setText("发现新版本 ${it.versionNum}")
            } else {
                findViewById<TextView>(R.id.tvNewVersion).visibility = View.GONE
            }
        }
    }

    /**
     * Computed once on first access from ToolUtils.cachePath(this), so measuring and clearing
     * always work on the same directory.
     */
    val file: File by lazy {
        FileUtils.getFileByPath(ToolUtils.cachePath(this))
    }
}
