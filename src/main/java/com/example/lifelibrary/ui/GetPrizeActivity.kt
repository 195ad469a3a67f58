/*
 * Runs the prize-claim screen: initData asks the presenter for the address list, the goods detail
 * and the claim's expiry time, and the presenter answers through the public *Success methods,
 * which fill the views. addressId is the shared state. It is set either from the fetched list (the
 * default entry, or else the first) or from an address the user picks in AddrActivity, and the
 * claim button sends whatever value it holds last. A CountDownTimer built from the expiry response
 * counts down in the header and disables the claim button when it ends. The timer is cancelled on
 * destroy.
 */
package com.example.lifelibrary.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.constraintlayout.widget.ConstraintLayout

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.ExpirePayTimeBean
import com.example.lifelibrary.presenter.GetPrizePresenter
import com.example.lifelibrary.view.DialogViews
import com.example.lifelibrary.view.OnItemClickListener
import com.jallerex.shoplibrary.bean.AddrBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.ui.addr.AddrActivity
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.change.ApiDefine
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.getPackgeName
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.view.NoScrollWebView

class GetPrizeActivity : BaseActivity<GetPrizeActivity, GetPrizePresenter>() {

    /**
     * Read once from the launching intent, with 0 when the extra is missing. A value of 0 or below
     * skips the expiry lookup, but it is still sent as "0" when claiming.
     */
    private val receiveId: Int by lazy { getIntent().getIntExtra("receiveId", 0) }
    private val goodsId: Int by lazy { getIntent().getIntExtra("goodsId", 0) }
    /**
     * Stays null until an address is loaded or picked; while it is null or empty, the claim button
     * only shows a toast.
     */
    private var addressId: String? = null
    /**
     * Kept as a field so a repeated expiry response can cancel the running countdown and onDestroy
     * can stop it.
     */
    private var timer: CountDownTimer? = null

    override fun getLayout(): Int {
        return R.layout.activity_get_prize
    }

    override fun initPresenter(): GetPrizePresenter {
        return GetPrizePresenter()
    }

    protected override fun initView() {
        super.initView()
        getheadLayout().setTitle("领取奖品")
        show()

        var webView: NoScrollWebView = findViewById(R.id.webXq)
        ToolUtils.setwebSetting(webView) {}
    }

    override fun initData() {
        super.initData()
        // The address list is always requested, while goods detail and expiry are requested only
        // for positive ids, so each *Success callback may or may not arrive.
        mPresenter?.getAddressList()
        if (goodsId > 0) {
            mPresenter?.goodsDetail(true, goodsId.toString(), false, 0)
        }
        if (receiveId > 0) {
            mPresenter?.getExpirePayTime(receiveId)
        }
    }

    override fun onClick() {
        super.onClick()
        setViewClick(
            { v ->
                run {
                    // One listener serves both registered views and tells them apart by comparing
                    // the clicked view with a fresh findViewById result.
                    if (v == findViewById<ConstraintLayout>(R.id.clAddr)) {
                        var bundle = Bundle()
                        bundle.putInt("type", 1)
                        // Opens the address picker with type 1; the chosen address comes back
                        // through activityResult.
                        this.toActivityResult(AddrActivity::class.java, bundle)
                    } else if (v == findViewById<TextView>(R.id.tvFreeGet)) {
                        if (!addressId.isNullOrEmpty()) {
                            // The literal 1 is passed as the third argument along with the ids
                            // turned into strings.
                            mPresenter?.getPrize(
                                addressId!!,
                                goodsId.toString(),
                                1,
                                receiveId.toString()
                            )
                        } else {
                            ToastUtil.showToast("请补全收货地址")
                        }
                    }
                }
            }, true, findViewById<ConstraintLayout>(R.id.clAddr), findViewById<TextView>(
                R.id.tvFreeGet
            )
        )
    }

    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        if (result.resultCode == RESULT_OK) {
            // Only an "addr" extra of type AddrBean.DataBean changes the screen; a null extra
            // leaves the current address and addressId as they were.
            var addr = result.data!!.getSerializableExtra("addr") as AddrBean.DataBean?
            if (addr != null) {
                addressId = addr.addressId
                findViewById<LinearLayout>(R.id.llAddrNull).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tvAddr)?.text =
                    addr.province + addr.city + addr?.district + addr?.detailAddress
                findViewById<TextView>(R.id.tvMobile)?.text =
                    addr.consignee + "    " + StringUtils.showPhone(addr.mobile)
            }
        }
    }

    fun getAddressListSuccess(data: AddrBean) {
        // A null or empty list shows the empty-address placeholder and leaves addressId untouched.
        if (data.datas.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.llAddrNull).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llAddrNull).visibility = View.INVISIBLE
            var addr: AddrBean.DataBean? = null
            // the first address marked as default wins
            for (item in data.datas!!) {
                if (item.isDefault == 1){
                    addr = item
                    addressId = item.addressId
                    break
                }
            }
            // With no entry marked default, for example two entries both with isDefault 0, the
            // first entry (index 0) is used.
            if(addr == null){
                addr = data.datas!![0]
                addressId = data.datas!![0].addressId
            }

            findViewById<TextView>(R.id.tvAddr)?.text =
                addr!!.province + addr!!.city + addr!!.district + addr!!.detailAddress
            findViewById<TextView>(R.id.tvMobile)?.text =
                addr.consignee + "    " + StringUtils.showPhone(addr.mobile)
        }
    }

    fun goodsDetailSuccess(data: GoodsBean.DataBean) {
        // Only the first banner image is shown.
        if (data.goodsBanner?.isNotEmpty() == true) {
            GlideUtils.setValue(this, data.goodsBanner!![0], findViewById(R.id.ivPhoto))
        }
        if (data.goodsContent != null) {
            var webView = findViewById<NoScrollWebView>(R.id.webXq)
            // For isJd 1 and isImg not 1, the page starts at an initial scale of 1 percent; the
            // other combinations keep the WebView default.
            if(data.isJd == 1 && data.isImg != 1){
                webView.settings
                webView.setInitialScale(1)
            }

            // goodsContent is treated as a path and appended to the API base URL.
            webView.loadUrl(ApiDefine.getBaseUrl() + data.goodsContent)
            LogUtil.e("----------------" + ApiDefine.getBaseUrl() + data.goodsContent)
        }

        // For type 3 the price line shows integral instead of shopPrice.
        findViewById<TextView>(R.id.tvDayPrice).setText(
            "日常价：￥${
                showPrice(
                    if (data.type == 3) data.integral else data.shopPrice
                )
            }"
        )
        findViewById<TextView>(R.id.tvGiftName).setText(data.goodsName)
    }

    fun getExpirePayTimeSuccess(data: ExpirePayTimeBean.DataBean) {
        // expireTime is in seconds. For example, 90 gives a 90000 ms timer that ticks every 1000
        // ms, and each tick shows the remaining whole seconds through ToolUtils.setTime.
        var expireTime = data.expireTime?.toInt()
        if (expireTime != null) {
            // The old timer is cancelled before it is replaced, so two countdowns never write to
            // the same view.
            timer?.cancel()
            // Zero or a negative value starts no timer and leaves the countdown text and the claim
            // button as they are.
            if (expireTime > 0) {
                timer = object : CountDownTimer((expireTime * 1000).toLong(), 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        findViewById<TextView>(R.id.tvCountdown)
                            .setText("${ToolUtils.setTime(millisUntilFinished / 1000)}" + "后资格失效")
                    }

                    override fun onFinish() {
                        findViewById<TextView>(R.id.tvCountdown).setText("资格失效")
                        // Expiry disables the claim button, so a claim can no longer be sent from
                        // this screen.
                        findViewById<TextView>(R.id.tvFreeGet).setEnabled(false)
                    }
                }
                timer?.start()
            }
        }

    }

    fun getPrizeSuccess() {
        // Whichever dialog action fires, the screen ends with RESULT_OK. "returnMain" also calls
        // finishIgnoreTag with MainActivity's class name, and "checkOrder" also opens the
        // "app_order" route.
        DialogViews.showDialogPrize(this, object : OnItemClickListener {
            override fun onItemClick(type: Any, position: Int, position2: Int) {
                if (type == "returnMain") {
                    // The class name is built from the app's package name plus ".ui.MainActivity".
                    ActivityController.finishIgnoreTag(arrayOf(getPackgeName(this@GetPrizeActivity) + ".ui.MainActivity"))
                } else if (type == "checkOrder") {
                    RouteManager.getInstance().builder().setRoute("app_order").start()
                }
                // This runs for every callback type, including unrecognised ones.
                setResult(RESULT_OK)
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops onTick and onFinish from updating views after the activity is
        // destroyed.
        timer?.cancel()
    }
}
