/*
 * Shows an invite-friends screen whose header and invitation list are filled from loaded
 * invitation data. initView inflates a header view, adds it to the list and asks the presenter for
 * page 1 of up to 100 invitations. getShareSuccess and getSystemSetup write into that header, so
 * they rely on initView having run first, because head is null until then. getShareSuccess also
 * attaches the list adapter, wires the rule link and both share actions, then calls show().
 * showDialog turns an invite URL into a QR code dialog and saves the image after storage
 * permission is granted.
 */
package com.example.lifelibrary.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.ShareListAdapter
import com.example.lifelibrary.bean.MyInvitationinfo
import com.example.lifelibrary.presenter.MyInvitationinfoListPresenter
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.FileUtils
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews

@ClassPath(path = "life_share")
class LifeShareActivity : BaseActivity<LifeShareActivity, MyInvitationinfoListPresenter>() {
    /**
     * Header view inflated in initView; every later use dereferences it with !!, so it must be set
     * before any data callback runs.
     */
    var head: View? = null
    /**
     * Read once, on first use in showDialog; a missing value falls back to the empty string.
     */
    private val mobile: String
            by lazy { SpUtils.getInstance().getString(Constants.MOBILE, "").toString() }


    override fun getLayout(): Int = R.layout.activity_life_share

    override fun initPresenter(): MyInvitationinfoListPresenter {
       return MyInvitationinfoListPresenter()
    }

    override fun initView() {
        super.initView()

        getheadLayout().setTitle("邀请好友")
        // Pull-to-refresh is switched off and the header is added before any adapter exists;
        // getShareSuccess attaches the adapter later.
        findViewById<XRecyclerView>(R.id.listInvitation).setPullRefreshEnabled(false)
        head = LayoutInflater.from(this).inflate(R.layout.layout_item_share_head, null)
        findViewById<XRecyclerView>(R.id.listInvitation).addHeaderView(head)

        // Only the first page is requested, with a page size of 100, and nothing here asks for
        // further pages.
        val map1 = HashMap<String, Any>().apply {
            put("pageNumber", 1)
            put("pageSize", 100)
        }
        mPresenter!!.myInvitationinfo(map1)
        val headPara = HashMap<String, Any?>().apply {
            put("code","myInvitationinfo")
        }
    }

    /**
     * data must be non-null, since the first !! throws otherwise. When inviteFriendsDto is null,
     * the image, reminder, colour and rule link are skipped, the rule text is hidden and both
     * share buttons only show a toast.
     */
    @SuppressLint("SetTextI18n")
    fun getShareSuccess(data: MyInvitationinfo.DataBean?) {
        findViewById<XRecyclerView>(R.id.listInvitation)
            .apply {
                layoutManager = LinearLayoutManager(this@LifeShareActivity)
                adapter = ShareListAdapter(this@LifeShareActivity, data!!.myInvitationlistDto)
            }
        // Stays empty when inviteFriendsDto is null; the share click handler captures it as the
        // share image.
        var headUrl = ""
        if (data!!.inviteFriendsDto != null) {
            headUrl = data!!.inviteFriendsDto.inviteHeadView
            GlideUtils.setValue(this, headUrl, head!!.findViewById(R.id.ivBg))
            head!!.findViewById<TextView>(R.id.tvContentNum)
                .setText(data!!.inviteFriendsDto.kindReminder)
            // Only a value starting with "#", such as "#FF5500", is parsed. It then colours both
            // the header and the page root, and a malformed value is caught below.
            if (data!!.inviteFriendsDto.inviteBackgroundColor != null && data!!.inviteFriendsDto.inviteBackgroundColor.startsWith("#")) {
                try {
                    val bgColor = Color.parseColor(data!!.inviteFriendsDto.inviteBackgroundColor)
                    head!!.findViewById<LinearLayout>(R.id.ll_share_head).setBackgroundColor(bgColor)
                    findViewById<LinearLayout>(R.id.ll_life_share).setBackgroundColor(bgColor)
                } catch (e: IllegalArgumentException) {
                    // An unreadable colour keeps the layout's own background.
                }
            }
        }
        // The two amounts go through showPrice before display, while the invitee count is shown as
        // a plain number.
        head!!.findViewById<TextView>(R.id.num).text = data!!.inviteesNumber.toString()
        head!!.findViewById<TextView>(R.id.tvIntegralNum).text =
            data!!.givingForFash.showPrice().toString()
        head!!.findViewById<TextView>(R.id.tvDreamNum).text =
            data!!.givingDreamAmount.showPrice().toString()
        if (data!!.inviteFriendsDto != null) {
            // A null or empty rule hides the link. Otherwise a click opens RuleActivity with the
            // rule text under the key "rule".
            if (data!!.inviteFriendsDto.rule == null || data!!.inviteFriendsDto.rule.isEmpty()) {
                head!!.findViewById<TextView>(R.id.tvResult).visibility = View.GONE
            } else {
                head!!.findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE
                head!!.findViewById<TextView>(R.id.tvResult).setOnClickListener {
                    Bundle().apply {
                        putString("rule", data!!.inviteFriendsDto.rule)
                        toActivity(RuleActivity::class.java, this)
                    }
                }
            }
        } else {
            head!!.findViewById<TextView>(R.id.tvResult).visibility = View.GONE
        }

        //分享按键
        val invitationCode = SpUtils.getInstance().getString(Constants.USERID, "")
        // The stored user id is embedded in the share path here and in the QR URL below. status is
        // checked at click time, and only status 1 counts as an active campaign.
        head!!.findViewById<LinearLayout>(R.id.llShare).setOnClickListener {
            if (data!!.inviteFriendsDto != null && data.inviteFriendsDto.status == 1) {
                MobUtils.share(
                    context,
                    1,
                    "pages/mine/register/register?register=${invitationCode}",
                    "一笔钱花三次",
                    headUrl,
                    null,
                    "邀请好友拿奖励"
                )
            } else {
                ToastUtil.showToast("活动未开启")
            }
        }


        //二维码显示活动
        head!!.findViewById<LinearLayout>(R.id.llInvite).setOnClickListener {
            if (data!!.inviteFriendsDto != null && data.inviteFriendsDto.status == 1) {
                showDialog(this, "https://app.invite.example?register=$invitationCode")
            } else {
                ToastUtil.showToast("活动未开启")
            }
        }
        // Called last, once the header and adapter are filled.
        show()
    }

    /**
     * Overwrites the same tvContentNum text that getShareSuccess sets from kindReminder, so
     * whichever call runs later decides what is shown.
     */
    fun getSystemSetup(data: MyInvitationinfo.DataBean?) {
        head!!.findViewById<TextView>(R.id.tvContentNum).text = data!!.content

    }

    /**
     * Shows the masked mobile number and a 500x500 QR bitmap of invitationUrl. The same bitmap
     * object is saved if the user taps the save text.
     */
    fun showDialog(context: Context, invitationUrl: String) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_qrcode_cash, null);
        val dialog = Dialog(context)
        val tvTitle = view.findViewById<TextView>(R.id.dialog_title)
        tvTitle.setText(getString(R.string.invite_friend_to_get_reward))
        tvTitle.setTextColor(Color.parseColor("#F23C27"))
        val tvMobile = view.findViewById<TextView>(R.id.dialog_mobile)
        tvMobile.setVisibility(View.VISIBLE)
        tvMobile.setText(StringUtils.showPhone(mobile))
        val iv_code = view.findViewById<ImageView>(R.id.iv_code)
        val bitmap = ToolUtils.generateQRCode(context, invitationUrl, 500, 500, false, 0)
        iv_code.setImageBitmap(bitmap)
        val tvCancel = view.findViewById<TextView>(R.id.dialog_cancel_qrcode)
        tvCancel.setText(getString(R.string.click_to_save_qr))
        // The QR dialog closes first. A permission explanation dialog is then shown, and the
        // checkPermission callback dismisses it.
        tvCancel.setOnClickListener {
            dialog.dismiss()
            val permissionDialog = DialogViews.showPermissionDescDialog(
                this,
                "存储权限使用说明",
                "用于从相册中选择图片作为头像、将二维码图片保存到相册等"
            )
            checkPermission(
                {
                    permissionDialog.dismiss()
                    // The picture is saved to the album only for a nonzero result, and the toast
                    // reports the returned path.
                    if (it != 0) {
                        val path = FileUtils.savePicUpdateAlbum(this, bitmap)
                        ToastUtil.showLongToast(getString(R.string.qr_path_tip, path))
                    }
                },
                com.jallerex.loginlibrary.R.string.permission_storage,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )


        }
        //将dialog布局设置进dialog
        dialog.setContentView(view)
        // The dialog uses the inflated view as its content, so all its text and the QR image are
        // set before it is shown.
        dialog.show()
    }
}
