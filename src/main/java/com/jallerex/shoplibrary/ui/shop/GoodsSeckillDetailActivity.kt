/*
 * Shows one flash-sale product. initData asks the presenter for the detail by seckillGoodsId, and
 * getSuccess takes a loaded detail and fills the banner, prices, countdown, shop, rating counts,
 * first comment and web content, then reveals clLayout. The banner's first page can be a video run
 * by a GSYVideoHelper. Scrolling fades in the header and, once the scroll reaches one screen
 * width, shrinks the video into a floating window, restoring it when scrolling back. A
 * CountDownTimer shows the remaining sale time and reloads the detail when it ends, and EventBus
 * "login" or "buy" messages also reload it.
 */
package com.jallerex.shoplibrary.ui.shop

import android.graphics.Paint
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import cn.bingoogolapple.bgabanner.BGABanner
import com.luck.picture.lib.tools.ScreenUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.GoodsCommentAdapter
import com.jallerex.shoplibrary.adapter.GoodsDetailShopGoodsAdapter
import com.jallerex.shoplibrary.bean.CommentBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.presenter.shop.GoodsSeckillDetailPresenter
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.shoplibrary.view.BannerVideo
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.change.ApiDefine
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.setdpNum
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.activity_goods_seckill_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 秒杀商品详情
 */
class GoodsSeckillDetailActivity :
    BaseActivity<GoodsSeckillDetailActivity, GoodsSeckillDetailPresenter>() {
    private val Tag = "GoodsDetailActivity"

    /**
     * Read lazily from the intent extra "seckillGoodsId"; toString turns a missing extra into the
     * text "null" rather than a Kotlin null.
     */
    private val seckillGoodsId by lazy { intent.getStringExtra("seckillGoodsId").toString() }
    /**
     * Filled from the loaded detail and sent to the comment screen, while the buy flow sends
     * seckillGoodsId instead.
     */
    private var goodsId = ""//商品id
    private var goods: GoodsBean.DataBean? = null//商品信息
    /**
     * Replaced by the shop's goodList in getSuccess; the item click reads positions from this
     * list, so it must be the list the adapter shows.
     */
    private var listGoods = ArrayList<GoodsBean.DataBean>()//本店推荐商品
    private val adapterGoods by lazy { GoodsDetailShopGoodsAdapter(this, listGoods) }
    private var listComment = ArrayList<CommentBean.DataBean>()//评论
    private val adapterComment by lazy { GoodsCommentAdapter(this, listComment) }
    /**
     * Set when the spec dialog reports "select" and handed back into the next dialog call.
     */
    var spec: GoodsBean.SpecGoodsPriceBean? = null//选中的规格
    /**
     * Only one countdown runs at a time: getSuccess cancels the previous timer before starting
     * another, and onDestroy cancels it.
     */
    private var timer: CountDownTimer? = null//计时器

    override fun getLayout(): Int = R.layout.activity_goods_seckill_detail

    override fun initPresenter(): GoodsSeckillDetailPresenter {
        this.isDefault = false
        return GoodsSeckillDetailPresenter()
    }

    override fun initData() {
        super.initData()
        // Also runs when the countdown finishes and on "login" or "buy" events, so each call
        // reloads the whole detail.
        mPresenter?.goodsSeckillDetail(true, seckillGoodsId)
    }

    override fun initView() {
        super.initView()
        // Must stay paired with the unregister in onDestroy; onEvent only receives messages while
        // registered.
        EventBus.getDefault().register(this)
        headLayout.leftImg!!.let {
            val padding = setdpNum(this, 12f)
            it.setPadding(padding, padding, padding, padding)
        }
        headLayout.rightImg!!.let {
            val padding = setdpNum(this, 12f)
            it.setPadding(padding, padding, padding, padding)
        }
        ToolUtils.fullScreen(this)
        videoInit()//视频初始化
        // The screen width in pixels is the scroll distance over which the header fades in and
        // beyond which the video goes small.
        val height = ScreenUtils.getScreenWidth(this)//视频高度
        // The listener is only attached on API 23 and above, so on older devices the header stays
        // transparent and the video never shrinks.
        if (Build.VERSION.SDK_INT >= 23) {
            scrollV.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                val mScrollY = if (scrollY > height) {
                    height
                } else {
                    scrollY
                }
                // With a 1080 px wide screen and scrollY 540, progress is 540 / 1080 * 255 = 127,
                // a half-opaque header.
                val progress = (mScrollY.toFloat() / height * 255f).toInt()
                // mutate gives this view its own drawable state, so the alpha change does not
                // reach other views sharing the same background drawable.
                llTop.background.mutate().alpha = progress
                headLayout.tvTitle!!.let {
                    it.setTextColor(it.textColors.withAlpha(progress))
                }
                // Past the threshold the video is made small only when it is neither small nor
                // full screen already, so repeated scroll events do not show it again.
                if (mScrollY == height) {
                    //大于此高度应该始终显示小窗口
                    if (!smallVideoHelper!!.isSmall()) {
                        if (!smallVideoHelper!!.isFull()) {
                            // 150 dp converted to pixels, used as both coordinates of the Point.
                            val x = CommonUtil.dip2px(this, 150f)
                            smallVideoHelper!!.showSmallVideo(
                                Point(x, x), true, true
                            )
                        }
                    }
                } else {
                    //小于此高度应该全屏幕并处于正常状态。
                    mBanner.post {
                        // Posted to the banner's queue, so the restore runs after the current
                        // scroll callback returns.
                        if (smallVideoHelper!!.isSmall()) {
                            smallVideoHelper!!.smallVideoToNormal()
                        }
                    }
                }
            })
        }

        // Starts fully transparent to match scroll position 0; the listener changes it only once
        // scrolling happens.
        llTop.background.mutate().alpha = 0
        headLayout.tvTitle!!.let {
            it.setTextColor(it.textColors.withAlpha(0))
        }
        banner()
        tvOldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        recyclerGoods.adapter = adapterGoods
        // Recommended goods open the regular GoodsDetailActivity with their goodsId, not this
        // flash-sale screen.
        adapterGoods.setOnItemClickListener { any, position ->
            val bundle = Bundle()
            bundle.putString("goodsId", listGoods[position].goodsId?.toString())
            toActivity(GoodsDetailActivity::class.java, bundle)
        }
        recyclerPj.adapter = adapterComment
        ToolUtils.setwebSetting(webXq, {})
    }

    override fun onClick() {
        super.onClick()
        headLayout.setOnBackListener {
            finish()
        }
        headLayout.setOnRightImgClickListener {

        }
        setViewClick({
            when (it) {
                // The spec row and the buy button open the same dialog; buying itself is started
                // from inside it.
                clSpec, tvBuy -> {
                    selectSpec()
                }
                clShop -> {
                    // Each branch acts only when the loaded detail has the needed data, so taps
                    // before getSuccess do nothing.
                    goods?.shopDetail?.shopId?.let {
                        val bundle = Bundle()
                        bundle.putString("shopId", it)
                        toActivity(ShopDetailActivity::class.java, bundle)
                    }
                }
                tvPjAll, tvPjAll01 -> {
                    goods?.commentStatistics?.let {
                        val bundle = Bundle()
                        // The statistics go as a Serializable together with the product goodsId,
                        // not the flash-sale id.
                        bundle.putSerializable("statistics", it)
                        bundle.putString("goodsId", goodsId)
                        toActivity(GoodsCommentActivity::class.java, bundle)
                    }
                }
                llService -> {
                    // The shop's contact number goes to ShopDialogViews.tel with a confirmation
                    // prompt.
                    goods?.shopDetail?.contactMobile?.let { tel ->
                        ShopDialogViews.tel(this, "确定拨打客服的电话嘛？", tel)
                    }
                }
            }
        }, false, clSpec, clShop, tvPjAll, tvPjAll01, llService, tvBuy)
        setViewClick({
            if (it == llGuarantee) {

            }
        }, true, llGuarantee)

    }

    /**开启关闭选择规格*/
    fun selectSpec() {
        // Does nothing until a detail has loaded.
        goods?.let {
            ShopDialogViews.goodsSpec(this, 0, spec, it) { action, spe, num ->
                if (action == "buy_now") {
                    val bundle = Bundle()
                    bundle.putString("action", "buy_now")
                    // The order screen receives the flash-sale id under the "goodsId" key, along
                    // with type 1.
                    bundle.putString("goodsId", seckillGoodsId)//商品id
                    bundle.putInt("goodsNumber", num)
                    // Added only when the dialog returned a spec, so buying without one leaves the
                    // key out.
                    spe?.let { bundle.putString("specGoodPriceId", spe.specGoodPriceId) }//规格id
                    bundle.putInt("type", 1)
                    toActivity(GoodsOrderConfirmActivity::class.java, bundle)
                } else if (action == "select") {//选择规格
                    spec = spe
                    tvGoodsSpec?.text = spec!!.keyName
                }
            }
        }
    }

    /*banner*/
    fun banner() {
        mBanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Leaving page 0 pauses the shared video; returning to the video page does nothing, so
            // playback does not resume by itself.
            override fun onPageSelected(position: Int) {
                if (isVideo && position == 0) {
                } else {
                    GSYVideoManager.onPause()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        mBanner.setAdapter(BGABanner.Adapter<View, String> { banner, itemView, model, position ->
            val ivBannerPhoto = itemView.findViewById<ImageFilterView>(R.id.ivBannerPhoto)
            val videoContainer = itemView.findViewById<FrameLayout>(R.id.videoContainer)
            val ivVideo = itemView.findViewById<ImageView>(R.id.ivVideo)
            // Page 0 is the video page only when getSuccess put bannerVideo first in listBanner;
            // then model is the video URL and bannerVideoImg its cover image.
            if (position == 0 && isVideo) {
                ivBannerPhoto.visibility = View.GONE
                videoContainer.visibility = View.VISIBLE
                ivVideo.visibility = View.VISIBLE
                val imageView = ImageView(this)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                GlideUtils.setValue(this, bannerVideoImg, imageView)

                // The player is registered at position 0 when the page is bound and again on tap,
                // so the helper points at this container before startPlay.
                smallVideoHelper!!.addVideoPlayer(0, imageView, Tag, videoContainer, ivVideo)
                smallVideoHelper!!.setPlayPositionAndTag(0, Tag)
                ivVideo.setOnClickListener {
                    smallVideoHelper!!.addVideoPlayer(0, imageView, Tag, videoContainer, ivVideo)
                    smallVideoHelper!!.setPlayPositionAndTag(0, Tag)
                    // The URL is taken from the page model at tap time and set on the shared
                    // builder just before playback starts.
                    gsySmallVideoHelperBuilder!!.setVideoTitle("").setUrl(model.toString())
                    smallVideoHelper!!.startPlay()
                }
            } else {
                ivBannerPhoto.visibility = View.VISIBLE
                videoContainer.visibility = View.GONE
                ivVideo.visibility = View.GONE
                GlideUtils.setValue(this, model.toString(), ivBannerPhoto)
            }
        })
    }

    /*视频联动播放*/
    private var isVideo = false//主图是否是视频
    private var bannerVideoImg = ""//视频图
    var smallVideoHelper: GSYVideoHelper? = null
    var gsySmallVideoHelperBuilder: GSYVideoHelper.GSYVideoHelperBuilder? = null
    fun videoInit() {
        // Must run before banner() and before any scroll event, since both dereference
        // smallVideoHelper with !!; initView calls it first.
        smallVideoHelper = GSYVideoHelper(this, BannerVideo(this))
        gsySmallVideoHelperBuilder =
            GSYVideoHelper.GSYVideoHelperBuilder()//GSYVideoHelperBuilder 具体参数参照 StandardGSYVideoPlayer，和 CommonUtil里带的全局辅助方法 可以做到接近全局效果
        gsySmallVideoHelperBuilder!!
            .setHideActionBar(true)
            .setHideStatusBar(true)
            .setNeedLockFull(false)
            .setCacheWithPlay(true)
            .setLooping(true)
            .setAutoFullWithSize(true)
            .setShowFullAnimation(true)
            .setLockLand(true)
        smallVideoHelper!!.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder)
    }

    private var listBanner = ArrayList<String>()

    //成功回调 返回数据
    fun getSuccess(data: GoodsBean.DataBean) {
        goods = data
        goodsId = data.goodsId.toString()

        // The banner is built only on the first load; reloads from the timer or events update
        // prices and lists but keep the banner and its video.
        if (listBanner.isEmpty()) {
            // A non-empty bannerVideo becomes the first banner entry and sets isVideo; a null
            // bannerVideo leaves isVideo as it was.
            data.bannerVideo?.let {
                if (it.isNotEmpty()) {
                    isVideo = true
                    listBanner.add(it)
                } else {
                    isVideo = false
                }
            }
            bannerVideoImg = data.bannerVideoImg.toString()
            data.goodsBanner?.let { listBanner.addAll(it) }
            mBanner.setData(R.layout.item_goods_detail_banner, listBanner, null)
            // Keeps every banner page's view alive instead of only its neighbours.
            mBanner.getViewPager().offscreenPageLimit = listBanner.size

        }
        //秒杀时间
        data.countdown?.let {
            // Used as milliseconds left, ticking once per second; 3,725,000 gives a first tick of
            // 01:02:05.
            val countdown = it.toLong()
            timer?.cancel()
            if (countdown > 0) {
                timer = object : CountDownTimer(countdown, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        setTime(millisUntilFinished / 1000)
                    }

                    override fun onFinish() {
                        // When the sale time runs out the detail is fetched again, which refreshes
                        // the screen through getSuccess.
                        initData()
                    }

                }.start()
            } else {
                // A zero or negative countdown shows 00:00:00 without starting a timer.
                setTime(0)
            }
        }

        // Type 1 shows a vouch percentage with llVouch unselected and hides the give row; every
        // other type selects llVouch, shows the give percentage with givingForCash and shows
        // llGive with givingDreamAmount.
        if (data.type == 1) {
            llVouch?.isSelected = false
            tvVouch?.text = "抵现${data.vouchRatio(data.price)}%"
            llGive?.visibility = View.GONE

        } else {
            llVouch?.isSelected = true
            tvVouch?.text =
                "送${data.giveRatio(data.price)}%(${showPrice(data.givingForCash)}"
            llGive?.visibility = View.VISIBLE
            tvGivePrice?.text = "+${showPrice(data.givingDreamAmount)}"

        }

        tvPrice.text = showPrice(data.price)

        tvOldPrice.text = "￥${showPrice(data.marketPrice)}"
        tvTitle.text = data.goodsName

        //可选规格
        clSpec.visibility = if (data.filterSpec!!.isNotEmpty()) View.VISIBLE else View.GONE
        //店铺信息
        data.shopDetail?.let { shop ->
            GlideUtils.setValue(this, shop.shopLogo, ivShopLogo)
            tvShopName.text = shop.shopName
            shop.shopRank?.let {
                rbRank.rating = it.toFloat()
                tvRank.text = it
            }
            shop.goodList?.let {
                // The shop list replaces listGoods so the click listener reads from the same list
                // handed to the adapter.
                listGoods = it as ArrayList<GoodsBean.DataBean>
                adapterGoods.setData(listGoods, 0)
            }
        }
        //用户评价
        data.commentStatistics?.let { statis ->
            tvPj.text = "用户评价（${statis.totalCommentCount}）"
            tvPjNum01.text = "好评(${statis.favorableCommentCount})"
            tvPjNum02.text = "一般(${statis.normalCommentCount})"
            tvPjNum03.text = "差评(${statis.negativeCommentCount})"
        }
        //评论信息
        data.commentList?.let {
            // Only the first comment is shown here; tvPjAll01, which leads to the full list, is
            // visible only when at least one comment exists.
            listComment = it as ArrayList<CommentBean.DataBean>
            tvPjAll01.visibility = if (listComment.isNotEmpty()) View.VISIBLE else View.GONE
            if (listComment.isNotEmpty()) {
                adapterComment.setData(listComment.subList(0, 1), 0)
            }
        }

        //图文详情
        data.goodsContent?.let {
            // goodsContent is a path appended to the API base URL and loaded into the web view.
            webXq.loadUrl(ApiDefine.getBaseUrl() + it)
        }

        // The content container becomes visible only after a detail has been applied.
        clLayout?.visibility = View.VISIBLE
    }

    /**显示时间*/
    fun setTime(time: Long) {
        // Splits whole seconds without wrapping hours at 24: 3725 shows 01:02:05 and 90000 shows
        // 25:00:00.
        val h = (time / 3600).toInt()
        val m = (time / 60 - h * 60).toInt()
        val s = (time - h * 60 * 60 - m * 60).toInt()
        tvHour.text = String.format("%02d", h)
        tvMin.text = String.format("%02d", m)
        tvSecond.text = String.format("%02d", s)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the shared video whenever the screen leaves the foreground.
        GSYVideoManager.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Only "login" and "buy" reload the detail; other messages are ignored.
        when (messageEvent.message) {
            "login", "buy" -> {
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the helper's player, all videos and the cache, then unsubscribes and cancels
        // the timer so no event or tick reloads data after destruction.
        smallVideoHelper!!.releaseVideoPlayer()
        GSYVideoManager.releaseAllVideos()
        GSYVideoManager.instance().clearAllDefaultCache(this)
        EventBus.getDefault().unregister(this)//解除订阅
        timer?.cancel()
    }

}
