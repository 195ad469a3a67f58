/*
 * Shows and edits the signed-in user's profile. initData asks the presenter for the profile, which
 * comes back through getSuccess: the avatar is loaded into ivFace and the nickname is posted to
 * the companion LiveData, whose observer from initView writes it to tvNickname and into user.
 * Tapping the avatar explains and requests storage permission, then getPhoto crops a 1:1, 200×200
 * image and hands the file to myInfoXg. Tapping the nickname opens MyInfoEditActivity, which posts
 * the saved name back into the same LiveData.
 */
package com.jallerex.loginlibrary.ui

import android.Manifest
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.lifecycle.MutableLiveData
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.presenter.MyInfoPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.FileUtils
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.DialogViews
import java.io.File

/**
 * 我的资料
 */
@ClassPath(path = "login_myinfo")
class MyInfoActivity : BaseActivity<MyInfoActivity, MyInfoPresenter>() {

    private var user: UserBean.DataBean? = null

    companion object {
        /**
         * Held in the companion so MyInfoEditActivity can post to it without a reference to this
         * screen; its last value also outlives any one instance of this activity.
         */
        private val nickname: MutableLiveData<String> = MutableLiveData()
        fun getNickname() = nickname
    }

    override fun getLayout(): Int {
        return R.layout.activity_my_info
    }

    override fun initPresenter(): MyInfoPresenter {
        return MyInfoPresenter()
    }

    override fun initData() {
        super.initData()
        mPresenter?.myInfo()
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("修改个人资料")

        nickname.observe(this) {
            // Empty strings are ignored, so an empty nickname never clears the shown name.
            if (it.isNotEmpty()) {
                user?.nickname = it
                findViewById<TextView>(R.id.tvNickname)?.text = it
            }
        }
    }

    override fun onClick() {
        super.onClick()
        findViewById<ImageFilterView>(R.id.ivFace)!!.setOnClickListener {
            val dialog = DialogViews.showPermissionDescDialog(
                this,
                "存储权限使用说明",
                "用于从相册中选择图片作为头像、将二维码图片保存到相册等"
            )
            checkPermission({
                // The explanation dialog is closed whatever the permission outcome; the picker
                // opens only when the callback value is non-zero.
                dialog.dismiss()
                if (it != 0) {
                    getPhoto(
                        aspect_ratio_x = 1,
                        aspect_ratio_y = 1,
                        cropWidth = 200,
                        cropHeight = 200
                    )
                }
            }, R.string.permission_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        findViewById<TextView>(R.id.tvNickname)?.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("nickname", nickname.value!!)
            toActivity(MyInfoEditActivity::class.java, bundle)
        }
    }

    private var headPic: File? = null

    fun getSuccess(data: UserBean.DataBean) {
        user = data
        if (data != null) {
            val headPic = data.headPic

            GlideUtils.setValue(this, headPic, findViewById<ImageFilterView>(R.id.ivFace)!!)
            nickname.postValue(data.nickname)
            show()
        }
    }

    fun getPhoto(aspect_ratio_x: Int, aspect_ratio_y: Int, cropWidth: Int, cropHeight: Int) {
        GlideUtils.getCropPhoto(
            this,
            true,
            aspect_ratio_x,
            aspect_ratio_y,
            cropWidth,
            cropHeight,
            666,
            "相机权限使用说明",
            "用于拍摄照片作为头像"
        ) {
            headPic = FileUtils.getFileByPath(GlideUtils.getpath(0, it))
            mPresenter?.myInfoXg(headPic)
        }
    }
}
