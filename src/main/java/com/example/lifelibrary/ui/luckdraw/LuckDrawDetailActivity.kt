/*
 * Shows the detail screen for one item, chosen by the "type" extra: 1 is a lottery item, 2 is an
 * exchange item, and any other value is a ranked item for voting. initView picks one of three
 * presenter requests from that type. Each matching success method (getLuckSuccess,
 * getGoodsDetailSuccess, getRankSuccess) fills the same shared layout, appends its images to
 * bannerList and builds the carousel. Lottery items in status 2 start a one-second countdown on
 * the handler, which onDestroy removes. selectSpec works only after getGoodsDetailSuccess has
 * stored goods.
 */
package com.example.lifelibrary.ui.luckdraw

import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.MainBannerAfdapter
import com.example.lifelibrary.bean.dreamworld.DreamLuckDetail
import com.example.lifelibrary.bean.dreamworld.RankGoodsDetailBean
import com.example.lifelibrary.presenter.dreamworld.DreamLuckDetailPresenter
import com.example.lifelibrary.view.DialogViews
import com.example.lifelibrary.view.OnItemClickListener
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.change.ApiDefine
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setOnLoginClickListener
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.NoScrollWebView

class LuckDrawDetailActivity : BaseActivity<LuckDrawDetailActivity, DreamLuckDetailPresenter>() {
    /**
     * Read from the intent in initView (0 when the extra is absent). It is sent with the presenter
     * request and forwarded to DreamOrderActivity.
     */
    var goodsId = 0
    var mBannerAfdapter: MainBannerAfdapter? = null
    /**
     * Each success method appends its images here and nothing in this class clears the list. Its
     * first entry is also the image shown in the confirm dialogs.
     */
    var bannerList: ArrayList<String> = ArrayList()

    /**
     * 1 抽奖商品  2 兑换商品  其他 排名商品
     */
    var type = 0
    /**
     * Set only by getGoodsDetailSuccess; until then selectSpec does nothing.
     */
    private var goods: GoodsBean.DataBean? = null
    /**
     * Created without a looper, so it is tied to the thread that builds the activity, and
     * countDown runs there.
     */
    private val handler = Handler()
    /**
     * Decrements times before formatting it and reposts itself every 1000 ms while times is still
     * positive. With times = 3 it shows 2, 1 and 0 one second apart, and the next run sees 0 and
     * stops posting.
     */
    private val countDown: Runnable = object : Runnable {
        override fun run() {
            if (times > 0) {
                findViewById<TextView>(R.id.time).text = ToolUtils.setTime(--times).toString()
                handler.postDelayed(this, 1000)
            }
        }
    }
    /**
     * Remaining seconds for countDown; overwritten from data.second when a lottery item is in
     * status 2.
     */
    var times: Long = 1
    var detail: DreamLuckDetail.DataBean? = null

    override fun getLayout(): Int {
        return R.layout.activity_luck_draw_detail
    }

    override fun initPresenter(): DreamLuckDetailPresenter {
        isDefault = false
        return DreamLuckDetailPresenter()
    }

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this@LuckDrawDetailActivity)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // The type decides both which request is sent and which success method fills the screen.
        goodsId = intent.getIntExtra("goodsId", 0)
        type = intent.getIntExtra("type", 0)
        var map = HashMap<String, Any>()
        // Each branch uses the key its request expects: "ids" for a lottery item, "goodsId" for an
        // exchange item, and "rank" = 1 plus "goodsId" for the rank request. A missing type reads
        // as 0 and so takes the rank branch.
        when (type) {
            1 -> {
                map.put("ids", goodsId)
                mPresenter!!.luckyDrawGoodsDetails(map)
            }
            2 -> {
                map.put("goodsId", goodsId)
                mPresenter!!.goodsDetails(map)
            }
            else -> {
                map["rank"] = 1
                map["goodsId"] = goodsId
                mPresenter!!.rankGoodsDetails(map)
            }
        }

        // Both web views are set up here, before any success method loads a rule or content URL
        // into them; the callbacks are left empty.
        ToolUtils.setwebSetting(findViewById(R.id.webRule), {

        })
        ToolUtils.setwebSetting(findViewById(R.id.webXq), {

        })


    }

    /**
     * Fills the lottery layout. Labels and the progress or countdown area are set from
     * data.status, and the action button is wired and styled last.
     */
    fun getLuckSuccess(data: DreamLuckDetail.DataBean) {
        detail = data
        findViewById<TextView>(R.id.tv_name).text = data.goodsName
        findViewById<TextView>(R.id.price).text = "${data.participateDreamAmount}"
        findViewById<TextView>(R.id.oldPrice).text = "￥" + data.price
        findViewById<TextView>(R.id.oldPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        findViewById<TextView>(R.id.seleNum).text = "数量：" + data.storeCount
        findViewById<TextView>(R.id.joinNum).text = "${data.participateNum}人已参与"
        findViewById<TextView>(R.id.zong).text =
            "累计兑换金达到" + data.lotteryDreamAmount + "即可达标开奖"

        val rule = data.rule
        // A relative rule path is appended to Constants.RULE_URL; with no rule the rule view stays
        // unloaded.
        if (null != rule) {
            val webContent = Constants.RULE_URL + rule
            findViewById<NoScrollWebView>(R.id.webRule).loadUrl(webContent)
        }
        // Status 1 and -2 show draw progress, and status 2 shows the countdown. Any other status
        // leaves both areas as the layout defines them.
        when (data.status) {
            1,-2 -> {
                findViewById<TextView>(R.id.tv_progress).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ju).visibility = View.GONE
                findViewById<TextView>(R.id.time).visibility = View.GONE
                val ll = data.totalParticipateDreamAmount
                // Percentage of the target reached, cut to an Int: a total of 250 against a target
                // of 1000 gives 25, which feeds both the label and the bar.
                val result: Int = (100 * ll / data.lotteryDreamAmount).toInt()
                findViewById<TextView>(R.id.tv_progress).text = "开奖进度 $result%"
                findViewById<ProgressBar>(R.id.progress_bar).progress = result
            }
            2 -> {
                findViewById<TextView>(R.id.tv_progress).visibility = View.GONE
                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                findViewById<TextView>(R.id.ju).visibility = View.VISIBLE
                findViewById<TextView>(R.id.time).visibility = View.VISIBLE
                times = data.second.toLong()
                // A 0 ms post runs after this method returns. The text set on the next line with
                // the full value is therefore replaced almost at once by countDown's first,
                // already decremented value.
                handler.postDelayed(countDown, 0)
                findViewById<TextView>(R.id.time).text = "${ToolUtils.setTime(times)}"
            }
        }

        val lists = data.banners
        //轮播图
        if (lists.indexOf(",") == -1) {
            bannerList.add(data.banners)
        } else {
            bannerList.addAll(data.banners.split(","))
        }
        findViewById<TextView>(R.id.tvMoreImgs).text = "${bannerList.size}"
        initBaner()
        // The winnings area is made visible only when a result image exists.
        data.lotteryResult?.let { it1 ->
            findViewById<LinearLayout>(R.id.llWinnings)?.visibility = View.VISIBLE
            GlideUtils.setValue(this@LuckDrawDetailActivity, it1, findViewById(R.id.ivWinnings))
        }

        data.goodsContent?.let { it1 ->
            findViewById<NoScrollWebView>(R.id.webXq).loadUrl(ApiDefine.getBaseUrl() + it1)
        }

        findViewById<TextView>(R.id.sure).setOnClickListener {
            // Clicks do anything only for a running draw (status 1) the user has not joined.
            // Otherwise the button stays inert apart from its label.
            if (data.isParticipateIn == 0 && data.status == 1) {
                val listener: OnItemClickListener = object : OnItemClickListener {
                    override fun onItemClick(obj: Any, onclik: Int, position: Int) {
                        // Only the dialog's confirm action sends participateIn; the item is sent
                        // as "ids" = goodsId.
                        if (obj.equals("sure")) {
                            val map = HashMap<String, Any>()
                            map["ids"] = data.goodsId
                            mPresenter!!.participateIn(map)
                        }
                    }
                }
                DialogViews.showDialogDream(
                    this@LuckDrawDetailActivity,
                    data.goodsName,
                    bannerList[0],
                    "确定要消耗 ${data.participateDreamAmount} 兑换金来进行梦响抽奖",
                    "暂不参与",
                    "立即参与",
                    listener
                )
            }
        }

        // Sets the button label from status. Status 1 greys the button only when the user already
        // joined; status 2, -1 and -2 always grey it. Other statuses keep the layout's label.
        when (data.status) {
            1 -> {
                findViewById<TextView>(R.id.sure).text =
                    if (data.isParticipateIn==1) "已参与" else "立即参与"
                if (data.isParticipateIn==1) {
                    findViewById<TextView>(R.id.sure).background.setTint(
                        ContextCompat.getColor(
                            this@LuckDrawDetailActivity,
                            R.color.font4
                        )
                    )
                }
            }
            2 -> {
                findViewById<TextView>(R.id.sure).text = "等待开奖"
                findViewById<TextView>(R.id.sure).background.setTint(
                    ContextCompat.getColor(
                        this@LuckDrawDetailActivity,
                        R.color.font4
                    )
                )
            }
            -1 -> {
                findViewById<TextView>(R.id.sure).text = "下架"
                findViewById<TextView>(R.id.sure).background.setTint(
                    ContextCompat.getColor(
                        this@LuckDrawDetailActivity,
                        R.color.font4
                    )
                )
            }
            -2 -> {
                findViewById<TextView>(R.id.sure).text = "已结束"
                findViewById<TextView>(R.id.sure).background.setTint(
                    ContextCompat.getColor(
                        this@LuckDrawDetailActivity,
                        R.color.font4
                    )
                )
            }
        }
    }


    /**
     * Clears every pending countDown post so no tick runs after the activity is destroyed.
     */
    private fun removeCountDOwn() {
        handler.removeCallbacks(countDown)
    }

    override fun onDestroy() {
        super.onDestroy()
        removeCountDOwn()
    }

    /**
     * Each call builds a new adapter over the whole bannerList, so it must run after the images
     * are appended. It opens at item 3, auto-advances every 2000 ms, rounds corners by 10 and pads
     * the indicator 35 px from the bottom.
     */
    private fun initBaner() {
        val banner = findViewById<Banner<String, MainBannerAfdapter>>(R.id.banner)
        val indicator = RectangleIndicator(this)
        mBannerAfdapter = MainBannerAfdapter(bannerList, this@LuckDrawDetailActivity)
        indicator.setPadding(0, 0, 0, 35)
        banner.setAdapter(mBannerAfdapter)
            .setCurrentItem(3, false)
            .setLoopTime(2000)
            .setBannerRound(10f)
            .setIndicator(indicator)
        banner.setOnBannerListener { data, position -> }

    }

     /**
      * Passed to the spec dialog as its starting selection. The callback's own spec parameter
      * shadows this field, so the pick is not stored here.
      */
     var spec: GoodsBean.SpecGoodsPriceBean? = null

    /**
     * Fills the exchange layout and hides the progress, countdown, join-count and target views
     * used by lottery items. A null data or banner throws at the !! checks.
     */
    fun getGoodsDetailSuccess(data: GoodsBean.DataBean?) {
        this.goods = data
        if (data!!.banner!!.indexOf(",") == -1) {
            bannerList.add(data.banner!!)
        } else {
            bannerList.addAll(data.banner!!.split(","))
        }
        findViewById<TextView>(R.id.tvMoreImgs).text = "${bannerList.size}"
        initBaner()
        findViewById<TextView>(R.id.tv_name).text = data.goodsName
        // The price line shows the dream amount and the struck-through old price shows the plain
        // price, both formatted by showPrice.
        findViewById<TextView>(R.id.price).text = showPrice(data.dreamAmount)
        findViewById<TextView>(R.id.oldPrice).text = "${showPrice(data.price)}"
        findViewById<TextView>(R.id.oldPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.seleNum).text = "月兑" + data.exchangeAmount
        findViewById<TextView>(R.id.sure).text = "立即兑换"
        findViewById<TextView>(R.id.tvRule).text = "兑换规则"

        findViewById<TextView>(R.id.tv_progress).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        findViewById<TextView>(R.id.ju).visibility = View.GONE
        findViewById<TextView>(R.id.time).visibility = View.GONE
        findViewById<TextView>(R.id.joinNum).visibility = View.GONE
        findViewById<TextView>(R.id.zong).visibility = View.GONE
        val rule = data.rule
        if (null != rule) {
            val webContent = Constants.RULE_URL + rule
            findViewById<NoScrollWebView>(R.id.webRule).loadUrl(webContent)
        }

        data.detailInfo?.let { it1 ->
            findViewById<NoScrollWebView>(R.id.webXq).loadUrl(ApiDefine.getBaseUrl() + it1)
        }
        // Goods without filterSpec go straight to DreamOrderActivity with the bundle built below;
        // goods with specs open selectSpec first. A null data.type throws when the bundle is
        // built.
        setOnLoginClickListener(findViewById<TextView>(R.id.sure)) {
            if (data.filterSpec.isNullOrEmpty()) {
                val bundle = Bundle()
                bundle.putInt("goodsId", goodsId)
                bundle.putString("goodsName", "${data.goodsName}")
                bundle.putString("banner", "${data.banner}")
                bundle.putInt("type", data.type!!)
                bundle.putString("dreamAmount", showPrice(data.dreamAmount))
                toActivity(DreamOrderActivity::class.java, bundle)
            } else {
                selectSpec()
            }
        }
    }

    /**
     * Opens the spec dialog for the stored goods and, only on the "buy_now" action, opens
     * DreamOrderActivity with the same fields as the direct path.
     */
    fun selectSpec() {
        goods?.let {
            ShopDialogViews.goodsSpec(this, 1, spec, it) { action, spec, num ->
                if (action == "buy_now") {
                    val bundle = Bundle()
                    // specGoodPriceId is added only when a spec was chosen.
                    bundle.putInt("goodsId", goodsId)
                    bundle.putString("goodsName", "${goods!!.goodsName}")
                    bundle.putString("banner", "${goods!!.banner}")
                    bundle.putString("dreamAmount", showPrice(goods!!.dreamAmount))
                    bundle.putInt("type", goods!!.type!!)
                    spec?.let { data ->
                        bundle.putString("specGoodPriceId", data.specGoodPriceId)
                    }
                    toActivity(DreamOrderActivity::class.java, bundle)
                }
            }
        }
    }

    /**
     * Fills the ranked-item layout: the lottery and price blocks are hidden and type3 is shown.
     * Note that the price view gets the item name, not a price.
     */
    fun getRankSuccess(data: RankGoodsDetailBean.DataBean?) {
        findViewById<ConstraintLayout>(R.id.type1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.lin_price).visibility = View.GONE
        findViewById<LinearLayout>(R.id.type3).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_name).text = data!!.name
        findViewById<TextView>(R.id.price).text = data.name
        findViewById<TextView>(R.id.pai).text = "${data.rank}"
        findViewById<TextView>(R.id.votes).text = "已获票数：" + data.votes + "票"
        findViewById<TextView>(R.id.tvRule).text = "投票方法"
        // Same comma split as the other success methods; a single path becomes one banner.
        if (data.banners.indexOf(",") == -1) {
            bannerList.add(data.banners)
        } else {
            bannerList.addAll(data.banners.split(","))
        }
        findViewById<TextView>(R.id.tvMoreImgs).text = "${bannerList.size}"
        initBaner()

        findViewById<TextView>(R.id.sure).text = "立即投票"

        val rule = data.rule
        if (null != rule) {
            val webContent = Constants.RULE_URL + rule
            findViewById<NoScrollWebView>(R.id.webRule).loadUrl(webContent)
        }
        data.goodsContent?.let { it1 ->
            findViewById<NoScrollWebView>(R.id.webXq).loadUrl(ApiDefine.getBaseUrl() + it1)
        }

        // State 1 means this user already voted, so the button is greyed and gets no click
        // listener. Any other state wires a confirm dialog that sends voteNow with "ids" = goodsId
        // on "sure".
        if (data.state==1){
            findViewById<TextView>(R.id.sure).text="已投票"
            findViewById<TextView>(R.id.sure).background.setTint( ContextCompat.getColor(
                this@LuckDrawDetailActivity,
                R.color.font4
            ))
        }else{
            findViewById<TextView>(R.id.sure).setOnClickListener {
                DialogViews.showDialogDream(
                    this@LuckDrawDetailActivity,
                    data.name,
                    bannerList[0],
                    "为产品投票后 将不能取消，我们会根据您的投票进行对应产品的上架，请您考虑后进行投票！",
                    "暂时不投",
                    "立即投票",
                    object : OnItemClickListener {
                        override fun onItemClick(obj: Any, onclik: Int, position: Int) {
                            if (obj == "sure") {
                                val map = HashMap<String, Any>()
                                map["ids"] = data.goodsId
                                mPresenter!!.voteNow(map)
                            }
                        }
                    })
            }
        }


    }

    /**
     * Shows the server message and closes the screen; the displayed detail is not refreshed here.
     */
    fun getSuccess(data: BaseBean) {
        ToastUtil.showToast(data.message)
        finish()
    }
}
