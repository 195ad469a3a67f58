/*
 * Shows a wallet balance screen whose colours, titles and filter labels depend on the "type"
 * extra, 1 by default, with a WalletItemFragment below it for the record list. The presenter is
 * asked for the balance in initData, on pull-to-refresh and when WalletGivePriceActivity returns
 * RESULT_OK. getSuccess stores the returned data and fills the header, and onError ends the
 * refresh as failed. The eye icon's selected state decides whether amounts are shown or masked as
 * "****". The two filter popups keep typeIndex and timeIndex and pass both to the fragment on each
 * choice.
 */
package com.milanix.cn.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.example.lifelibrary.ui.NewDreamActivity
import com.example.lifelibrary.ui.NewGiveActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.milanix.cn.R
import com.milanix.cn.bean.WalletBean
import com.milanix.cn.presenter.WalletPresenter
import com.milanix.cn.view.WalletSelectWindow
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.view.HeadLayout
import com.jallerex.yunlibrary.view.StatusView

/**
 * 描述：钱包
 */
@ClassPath(path = "wallet")
class WalletActivity : BaseActivity<WalletActivity, WalletPresenter>() {

    /**
     * Lazy, so it is read from the launching intent on first use; 1 selects the cash-style screen,
     * and any other value selects the exchange-style labels.
     */
    private val type: Int by lazy { intent.getIntExtra("type", 1) }

    override fun initPresenter(): WalletPresenter {
        isDefault = false
        return WalletPresenter()
    }

    /**
     * Index 0 of this list and of listTime is the "all" entry, matching the 0 start of typeIndex
     * and timeIndex.
     */
    val listType: ArrayList<String> by lazy {
        if (type == 1) {
            arrayListOf("全部类型", "消费获得", "消费使用")
        } else {
            arrayListOf("全部类型", "兑换金兑换", "兑换金抽奖", "消费获得兑换金")
        }
    }
    var listTime = arrayListOf("全部时间", "近3个月", "近6个月", "近1年")
    var typeIndex = 0
    var timeIndex = 0
    var walletItem: WalletItemFragment? = null

    // Renamed getter avoids clashing with Activity.getWindow()
    @get:JvmName("getWindow_2")
    var window: WalletSelectWindow? = null
    /**
     * Cached by getSuccess so the eye toggle can reveal amounts without asking the presenter
     * again; stays null until the first success.
     */
    var wallet: WalletBean.DataBean? = null

    override fun getLayout(): Int {
        return R.layout.activity_wallet
    }

    override fun initData() {
        super.initData()
        // The first load passes true, while the refresh and result reloads pass false.
        mPresenter?.wallet(true, type)
    }

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)
        ToolUtils.setStatusColor(this, false)
        // A refresh reloads both the header, through the presenter, and the fragment's list; the
        // fragment is skipped while walletItem is still null.
        findViewById<SmartRefreshLayout>(R.id.refreshWallet)?.setOnRefreshListener {
            mPresenter?.wallet(false, type)
            walletItem?.requestData()
        }
        //顶部背景
        if (type == 1) {
            // Only type 1 restyles the header in yellow and renames its texts; other types keep
            // the layout's own colours and wording.
            findViewById<StatusView>(R.id.statusV).setBackgroundResource(R.color.yellow_FE6430)
            findViewById<HeadLayout>(R.id.headLayout).setBackgroundResource(R.color.yellow_FE6430)
            findViewById<HeadLayout>(R.id.headLayout).setTitle("抵现金")
            findViewById<ImageFilterView>(R.id.ivType)?.setImageResource(R.color.yellow_FE6430)
            findViewById<SmartRefreshLayout>(R.id.refreshWallet)!!.setPrimaryColorsId(
                R.color.yellow_FE6430,
                R.color.white
            )
            findViewById<TextView>(R.id.tvType)?.text = "抵现金余额(块)"
            findViewById<TextView>(R.id.tvTodayUnit)?.text = "今日收入(块)"
            findViewById<TextView>(R.id.tvZongUnit)?.text = "累计收入(块)"
            findViewById<TextView>(R.id.tvTodayPrice)
                ?.setTextColor(ContextCompat.getColor(this, R.color.yellow_FE6430))
            findViewById<TextView>(R.id.tvGet)
                ?.setTextColor(ContextCompat.getColor(this, R.color.yellow_FE6430))
            findViewById<TextView>(R.id.tvGet)?.text = "赚抵现金"
            findViewById<TextView>(R.id.tvGet)?.background!!.setTint(
                ContextCompat.getColor(
                    this,
                    R.color.yellow_FE6430_10
                )
            )
            findViewById<TextView>(R.id.tvUse)?.background!!.setTint(
                ContextCompat.getColor(
                    this,
                    R.color.yellow_FE6430
                )
            )
            findViewById<TextView>(R.id.tvUse)?.text = "抵现购"
        }



        // Created once here; showType later relies on it with !!, so it must run after initView.
        walletItem = WalletItemFragment()
        addFragment(R.id.mContainer, walletItem!!)
    }

    override fun onClick() {
        super.onClick()
        setViewClick({
            when (it) {
                findViewById<ImageView>(R.id.ivShow) -> {
                    // Selected means amounts are visible, so a click on a selected icon masks all
                    // three values.
                    if (findViewById<ImageView>(R.id.ivShow).isSelected) {
                        findViewById<ImageView>(R.id.ivShow).isSelected = false
                        findViewById<TextView>(R.id.tvPrices)?.text = "****"
                        findViewById<TextView>(R.id.tvTodayPrice)?.text = "****"
                        findViewById<TextView>(R.id.tvZongPrice).text = "****"
                    } else {
                        findViewById<ImageView>(R.id.ivShow).isSelected = true
                        // If no data has arrived yet, the icon becomes selected but the texts stay
                        // "****" until getSuccess sees the selected state and fills them.
                        wallet?.let { wallet ->
                            findViewById<TextView>(R.id.tvPrices)?.text = wallet.balance
                            findViewById<TextView>(R.id.tvTodayPrice)?.text = wallet.todayIncome
                            findViewById<TextView>(R.id.tvZongPrice)?.text = wallet.totalIncome
                        }
                    }
                }
                findViewById<TextView>(R.id.tvGet) -> {
                    // Opens the same screen with type 2 for both wallet types.
                    toActivity(NewGiveActivity::class.java, Bundle().also {
                        it.putInt("type", 2)
                        it.putInt("categoryType", 1)
                    })
                }
                findViewById<TextView>(R.id.tvUse) -> {
                    // Type 1 opens NewGiveActivity with type 1; any other type opens
                    // NewDreamActivity with type 3 and the "goods" flag.
                    if (type == 1) {
                        toActivity(NewGiveActivity::class.java, Bundle().also {
                            it.putInt("type", 1)
                            it.putInt("categoryType", 1)
                        })
                    } else {
                        toActivity(NewDreamActivity::class.java, Bundle().also {
                            it.putInt("type", 3)
                            it.putInt("categoryType", 1)
                            it.putString("flagGoods", "goods")
                        })
                    }
                }
                findViewById<ConstraintLayout>(R.id.clGivePrice) -> {
                    // Launched for a result so activityResult can reload the balance and list when
                    // it reports RESULT_OK.
                    toActivityResult(WalletGivePriceActivity::class.java, null)
                }
                findViewById<AppCompatTextView>(R.id.tvTypeSelect) -> {
                    showType(1)
                }
                findViewById<AppCompatTextView>(R.id.tvTimeSelect) -> {
                    showType(2)
                }
            }
        }, true,
            findViewById<ImageView>(R.id.ivShow),
            findViewById<TextView>(R.id.tvGet),
            findViewById<TextView>(R.id.tvUse),
            findViewById<ConstraintLayout>(R.id.clGivePrice),
            findViewById<AppCompatTextView>(R.id.tvTypeSelect),
            findViewById<AppCompatTextView>(R.id.tvTimeSelect)
        )
    }

    fun getSuccess(data: WalletBean.DataBean) {
        wallet = data
        // Keeps whatever mask state the user chose: an unselected eye shows "****" even though
        // fresh data has arrived.
        if (!findViewById<ImageView>(R.id.ivShow).isSelected) {
            findViewById<TextView>(R.id.tvPrices)?.text = "****"
            findViewById<TextView>(R.id.tvTodayPrice)?.text = "****"
            findViewById<TextView>(R.id.tvZongPrice).text = "****"
        } else {
            findViewById<TextView>(R.id.tvPrices)?.text = data.balance
            findViewById<TextView>(R.id.tvTodayPrice)?.text = data.todayIncome
            findViewById<TextView>(R.id.tvZongPrice)?.text = data.totalIncome
        }
        // Builds a ranking sentence from the wallet kind, ShopUtils.city and surpassUser, e.g.
        // surpassUser "80" gives "...超越全<city>80%的用户".
        findViewById<TextView>(R.id.tvPKNum)?.text = "您的${if (type == 1) "抵现金" else "兑换金"}余额已经超越全${ShopUtils.city}${data.surpassUser}%的用户"
        findViewById<SmartRefreshLayout>(R.id.refreshWallet)?.finishRefresh(true)
    }

    /**
     * selectType 1 opens the type filter and any other value opens the time filter; a new popup is
     * built on each call, preselecting the current index.
     */
    fun showType(selectType: Int) {
        window = WalletSelectWindow(
            this,
            if (selectType == 1) listType else listTime,
            if (selectType == 1) typeIndex else timeIndex
        )
        window?.setPopAnchor(
            findViewById<LinearLayout>(R.id.llSelect)
        )
        // The listener receives the chosen position and stores it in the index that belongs to
        // this popup.
        window?.setOnSelectClickListener { it ->
            if (selectType == 1) {
                typeIndex = it
                findViewById<AppCompatTextView>(R.id.tvTypeSelect)?.text = listType[it]
            } else {
                timeIndex = it
                findViewById<AppCompatTextView>(R.id.tvTimeSelect)?.text = listTime[it]
            }
            // Both indexes are always passed, so the other filter is kept: with type index 1,
            // choosing "近6个月" sends refreshData(1, 2).
            walletItem!!.refreshData(typeIndex, timeIndex)
        }
        window?.show()
    }

    override fun onError() {
        super.onError()
        findViewById<SmartRefreshLayout>(R.id.refreshWallet)?.finishRefresh(false)
    }

    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        // Only RESULT_OK triggers a reload; a cancelled screen leaves the header and list as they
        // were.
        if (result.resultCode == RESULT_OK) {
            mPresenter?.wallet(false, type)
            walletItem?.requestData()
        }
    }
}
