package com.milanix.cn.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.lifelibrary.adapter.ComboStoreAdapter
import com.example.lifelibrary.bean.LifeMainBean
import com.example.lifelibrary.ui.ExpMoreActivity
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.example.lifelibrary.ui.NewDreamActivity
import com.example.lifelibrary.ui.NewGiveActivity
import com.milanix.cn.R
import com.milanix.cn.adapter.HomeGoodsAdapter
import com.milanix.cn.presenter.NewHomePresenter
import com.jallerex.loginlibrary.ui.CityActivity
import com.jallerex.shoplibrary.adapter.HomeBestAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.showPrice

class NewHomeFragment : BaseFragment<NewHomeFragment, NewHomePresenter>() {

    /**
     * 是否拒绝登陆
     */
    var isLoginCancel = false


    /**
     * 赚钱专区 店铺
     */
    private var listLifeGain: List<LifeMainBean.DataBean.ComboListBean> = ArrayList()

    /**
     * 赚钱专区 商品
     */
    private var listGoodsGain: ArrayList<GoodsBean.DataBean> = ArrayList()

    /**
     * 1券专区 店铺
     */
    private var listLifeVouch: List<LifeMainBean.DataBean.ComboListBean> = ArrayList()
    private val adapterLifeVouch by lazy {
        ComboStoreAdapter()
    }

    /**
     * 1券专区 商品
     */
    private var listGoodsVouch: ArrayList<GoodsBean.DataBean> = ArrayList()
    private val adapterGoodsVouch by lazy {
        HomeGoodsAdapter()
    }

    /**
     * 1元专区 货币
     */
    private var listLifeXfree: List<LifeMainBean.DataBean.ComboListBean> = ArrayList()
    private val adapterLifeXfree by lazy {
        ComboStoreAdapter()
    }
    /**
     * 1元专区 梦想
     */
    private var listGoodsXfree: ArrayList<GoodsBean.DataBean> = ArrayList()
    private val adapterGoodsXfree by lazy {
        HomeGoodsAdapter()
    }


    /**
     * 精选推荐
     */
    private val adapter by lazy {
        HomeBestAdapter()
    }


    /**
     * 监听
     */
    fun gain() {
        // The click position indexes listLifeGain directly, so that list must keep the same order
        // and size as the adapter's data, or the wrong comboId is sent or indexing throws.
        adapterLifeGain?.setOnItemClickListener { any, i ->
            toActivity(
                LifeComboDetailActivity::class.java,
                Bundle().apply { putInt("comboId", listLifeGain[i].comboId) })
        }
        adapterGoodsGain?.setOnItemClickListener { any, i ->
            toActivity(
                GoodsDetailActivity::class.java,
                Bundle().apply { putString("goodsId", listGoodsGain[i].goodsId.toString()) })
        }

    }

    fun vouch() {
        // Same position-to-list coupling as in gain(): listLifeVouch and listGoodsVouch must
        // mirror their adapters' data.
        adapterLifeVouch.setOnItemClickListener { any, i ->
            toActivity(
                LifeComboDetailActivity::class.java,
                Bundle().apply { putInt("comboId", listLifeVouch[i].comboId) })
        }
        adapterGoodsVouch.setOnItemClickListener { any, i ->
            toActivity(
                GoodsDetailActivity::class.java,
                Bundle().apply { putString("goodsId", listGoodsVouch[i].goodsId.toString()) })
        }
    }

    fun xFree() {
        // listLifeXfree and listGoodsXfree must likewise mirror their adapters' data.
        adapterLifeXfree.setOnItemClickListener { any, i ->
            toActivity(
                LifeComboDetailActivity::class.java,
                Bundle().apply { putInt("comboId", listLifeXfree[i].comboId) })
        }
        adapterGoodsXfree.setOnItemClickListener { any, i ->
            toActivity(
                GoodsDetailActivity::class.java,
                Bundle().apply { putString("goodsId", listGoodsXfree[i].goodsId.toString()) })
        }
    }

    /**
     * Must be assigned before onClick runs, because the click registration dereferences it with !!
     * and would throw otherwise.
     */
    var headerView: View? = null


    /**
     * Relies on the fragment's view already existing, since every lookup here uses view!!.
     */
    override fun onClick() {
        super.onClick()
        // Registered views are matched by identity against fresh lookups, so each branch's view
        // must be the same instance as the one passed in the list below.
        setViewClick({
            when (it) {

                view!!.findViewById<LinearLayout>(R.id.llHomeCity) -> {//city
                    toActivity(CityActivity::class.java, null)
                }
                view!!.findViewById<LinearLayout>(R.id.llHomeSearch) -> {//search
                    toActivity(
                        HomeSearchActivity::class.java,
                        Bundle().apply { putString("comeFrom", "home") })
                }
                view!!.findViewById<ConstraintLayout>(R.id.clMessage) -> {//message
                    toActivity(MessageActivity::class.java, null)
                }
                view!!.findViewById<ImageView>(R.id.ivShow) -> {//show
                    // The selected state of ivShow means balances are visible. Deselecting masks
                    // both amounts with "****" again.
                    if (headerView!!.findViewById<ImageView>(R.id.ivShow)!!.isSelected) {
                        headerView!!.findViewById<ImageView>(R.id.ivShow)!!.isSelected = false
                        headerView!!.findViewById<TextView>(R.id.tvVouchPrice)?.text = "****"
                        headerView!!.findViewById<TextView>(R.id.tvXNum)?.text = "****"
                    } else {
                        headerView!!.findViewById<ImageView>(R.id.ivShow)!!.isSelected = true
                        // If getNumData() holds no value yet, the icon still becomes selected but
                        // the texts stay masked until the next toggle.
                        getNumData().value?.let {
                            headerView!!.findViewById<TextView>(R.id.tvVouchPrice)?.text = it.userForCash.showPrice()
                            headerView!!.findViewById<TextView>(R.id.tvXNum)?.text = it.userDreamAmount.showPrice()
                        }
                    }
                }
                view!!.findViewById<ImageView>(R.id.ivquestion) -> {
                    ShopDialogViews.assetDescrip(context as Activity?)
                }

                // The balance card opens the wallet with type 1, and clXNum below uses type 2.
                view!!.findViewById<LinearLayout>(R.id.clVouch) -> {
                    toActivity(WalletActivity::class.java, Bundle().apply {
                        putInt(
                            "type", 1
                        )
                    })
                }
                view!!.findViewById<LinearLayout>(R.id.clXNum) -> {
                    toActivity(WalletActivity::class.java, Bundle().apply {
                        putInt(
                            "type", 2
                        )
                    })
                }
                view!!.findViewById<TextView>(R.id.tv_exp_More) -> {
                    //爆款

                    toActivity(ExpMoreActivity::class.java, Bundle().apply {
                        // The hot-item list always asks for categoryType 1 with explosiveOrNot 1.
                        // Its title is copied from the on-screen section name.
                        putInt("categoryType", 1)
                        putString("cityCode", getCityCode())
                        putString(
                            "title",
                            view!!.findViewById<TextView>(R.id.name_exp).text.toString()
                        )
                        putInt("explosiveOrNot", 1)
                    })
                }
                view!!.findViewById<TextView>(R.id.tvXFreeMore) -> {
                     // activityType picks the target screen: 2 and 1 open NewGiveActivity with the
                     // same "type", and 3 opens NewDreamActivity. Any other value makes this click
                     // do nothing.
                     if (activityType==2){
                         toActivity(NewGiveActivity::class.java, Bundle().apply {
                             putInt("type", 2)
                             putInt("categoryType", 1)
                             // A flag of "goods" adds only flagGoods and "near" adds only
                             // flagNear. Any other value, including the initial empty string, adds
                             // neither extra.
                             if ("goods"==gainFlag){
                                 putString("flagGoods","goods")
                             }else if ("near"==gainFlag){
                                 putString("flagNear","near")
                             }
                             putString("cityCode", getCityCode())
                         })
                    }else if (activityType==1){
                         toActivity(NewGiveActivity::class.java, Bundle().apply {
                             putInt("type", 1)
                             putInt("categoryType", 1)
                             if ("goods"==vouchFlag){
                                 putString("flagGoods","goods")
                             }else if ("near"==vouchFlag){
                                 putString("flagNear","near")
                             }
                             putString("cityCode", getCityCode())
                         })
                     }
                    else if (activityType==3){
                         toActivity(NewDreamActivity::class.java, Bundle().apply {
                             putInt("type", 3)
                             if ("goods"==freeFlag){
                                 putString("flagGoods","goods")
                             }else if ("near"==freeFlag){
                                 putString("flagNear","near")
                             }
                             putInt("categoryType", 1)
                             putString("cityCode", getCityCode())
                         })
                    }
                }
                view!!.findViewById<TextView>(R.id.tvLoginInto) -> {//去登陆
                }
            }
        }, true, view!!.findViewById<LinearLayout>(R.id.llHomeCity)!!,
            view!!.findViewById<LinearLayout>(R.id.llHomeSearch)!!,
            view!!.findViewById<ConstraintLayout>(R.id.clMessage)!!,
            headerView!!.findViewById<View>(R.id.ivShow)!!,
            headerView!!.findViewById<View>(R.id.ivquestion)!!,
            headerView!!.findViewById<View>(R.id.clVouch)!!,
            headerView!!.findViewById<View>(R.id.clXNum)!!,
            headerView!!.findViewById<View>(R.id.llMy)!!,
            view!!.findViewById<TextView>(R.id.tvLoginInto)!!,
            headerView!!.findViewById<View>(R.id.tvMore)!!
        )

        // The cancel button is registered separately with false instead of true. Tapping it
        // records the refusal and hides the login prompt.
        setViewClick(
            {
                if (it==view!!.findViewById<ImageView>(R.id.ivLoginCancel)){
                    isLoginCancel = true
                    view!!.findViewById<LinearLayout>(R.id.llLogin)?.visibility =
                        View.GONE
                }
            }, false, view!!.findViewById<ImageView>(R.id.ivLoginCancel)!!
        )


    }

    fun showLocal() {
        // Falls back to "北京市" when no "local" city has been stored.
        view!!.findViewById<TextView>(R.id.tvHomeCity)!!.text = SpUtils.getInstance()
            .getString("local", "北京市")
    }
    /**
     * These flags feed the "more" extras for activityType 3, 2 and 1 respectively, and each stays
     * empty until assigned.
     */
    var freeFlag:String = ""
    var gainFlag:String = ""
    var vouchFlag : String = ""
}
