/*
 * Shows one product's detail screen. initData asks GoodsDetailPresenter for the product by
 * goodsId, and getSuccess then fills the banner (an optional video first, then images), price
 * block, spec, shop, comments and web detail, keeping the product in goods for later clicks. A
 * GSYVideoHelper built in videoInit plays the banner video and moves it into a floating small
 * window once the page has scrolled one screen width, while the header fades in over the same
 * distance. Cart and buy actions go through the spec dialog in selectSpec. When intoLogin()
 * returns false the action is saved and replayed by the EventBus "login" event, so the activity
 * registers in initView and unregisters in onDestroy.
 */
package com.jallerex.shoplibrary.ui.shop

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager

import cn.bingoogolapple.bgabanner.BGABanner

import com.luck.picture.lib.tools.ScreenUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper
import com.tencent.mm.opensdk.constants.Build as WXBuild
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.GoodsCommentAdapter
import com.jallerex.shoplibrary.adapter.GoodsDetailShopGoodsAdapter
import com.jallerex.shoplibrary.bean.CommentBean
import com.jallerex.shoplibrary.bean.FreightBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.shoplibrary.presenter.shop.GoodsDetailPresenter
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.shoplibrary.view.BannerVideo
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.change.ApiDefine
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.intoLogin
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.setdpNum
import com.jallerex.yunlibrary.tools.showPrice

import kotlinx.android.synthetic.main.activity_goods_detail.*
import kotlinx.android.synthetic.main.item_goods_detail_banner.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 商品详情
 */
class GoodsDetailActivity : BaseActivity<GoodsDetailActivity, GoodsDetailPresenter>() {

    /**
     * True only when the response carries a non-empty bannerVideo. The video then occupies banner
     * position 0 and the images follow it.
     */
    private var isVideo: Boolean = false//是否有视频
    /**
     * Used as the play tag when the banner video is attached to smallVideoHelper, so the same
     * value must be passed to both addVideoPlayer and setPlayPositionAndTag.
     */
    private val Tag = "GoodsDetailActivity"
    /**
     * Read once from the launching intent, and 0 when the extra is absent. It is forwarded to the
     * order confirm screen.
     */
    private val shopId by lazy { intent.getIntExtra("shopId", 0) }

    /**
     * 0 means no pending action, so the "login" event then does nothing. mGoodsNumber and
     * mSpecGoodPriceId hold the rest of the saved request.
     */
    private var reqType: Int = 0//请求类型，1：加入购物车 2：购买
    private var mGoodsNumber: Int = 0
    private var mSpecGoodPriceId: String = ""

    override fun getLayout(): Int = R.layout.activity_goods_detail

    override fun initPresenter(): GoodsDetailPresenter {
        // Sets the base-class isDefault flag before the presenter is created.
        isDefault = false
        return GoodsDetailPresenter()
    }

    /**
     * getStringExtra may return null, and toString() on that null gives the text "null" rather
     * than throwing.
     */
    private val goodsId by lazy { intent.getStringExtra("goodsId").toString() }
    override fun initData() {
        super.initData()
        // The true argument is passed through to the presenter. The "buy" event calls initData
        // again to reload the product.
        mPresenter?.goodsDetail(true, goodsId)
    }

    //相关商品
    private var listGoods: ArrayList<GoodsBean.DataBean> = ArrayList()
    /**
     * The adapter is created lazily on the initial empty list. getSuccess later hands it the
     * shop's goods through setData.
     */
    private val adapterGoods by lazy { GoodsDetailShopGoodsAdapter(this, listGoods) }

    //用户评价
    private var listComment: ArrayList<CommentBean.DataBean> = ArrayList()
    /**
     * Only the first comment is ever passed to this adapter (see getSuccess). The full list is on
     * GoodsCommentActivity.
     */
    private val adapterComment by lazy { GoodsCommentAdapter(this, listComment) }

    private var cartCount = 0
    override fun initView() {
        super.initView()
        // Logs the activity stack. Related-goods clicks can stack several instances of this
        // activity.
        ActivityController.logActivityStack()
        // Registration is needed for onEvent to receive "login" and "buy" messages, and it is
        // undone in onDestroy.
        EventBus.getDefault().register(this)

        // Adds 12dp of padding on every side of the back icon. The share icon below gets the same,
        // which enlarges their touch areas.
        headLayout.leftImg!!.run {
            val padding = this@GoodsDetailActivity.setdpNum(12f)
            this.setPadding(padding, padding, padding, padding)
        }
        //分享
        headLayout.setRightImg(R.drawable.goods_share)
        headLayout.rightImg!!.run {
            val padding = this@GoodsDetailActivity.setdpNum(12f)
            this.setPadding(padding, padding, padding, padding)
        }

        // The helper must exist before banner() binds position 0, because the banner adapter
        // dereferences smallVideoHelper with !!.
        ToolUtils.fullScreen(this)
        //小窗口播放
        videoInit()
        //获取屏幕的宽度
        val screenWidth = ScreenUtils.getScreenWidth(this)
        //滚动效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The scroll listener is attached only on API 23 and above. On older devices the
            // header stays at the transparent state set below.
            scrollV.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
                val scrollY = Math.min(scrollY, screenWidth)//不超过screenWidth
                // Maps the clamped scroll to 0..255. For example, with screenWidth 1080 and
                // scrollY 540, alpha is (540 / 1080 * 255) = 127. Any scrollY at or past 1080
                // gives 255.
                val alpha = (scrollY.toFloat() / screenWidth * 255).toInt()
                // mutate() keeps this alpha change from affecting other views that share the same
                // background drawable state.
                llTop.background.mutate().alpha = alpha//最大显示为alfa=255
                val title = headLayout.tvTitle!!
                title.setTextColor(title.textColors.withAlpha(alpha))

                // Reached only once the clamped scroll equals the screen width. The video then
                // shrinks to a 150dp square floating window, unless it is already small or in full
                // screen.
                if (scrollY == screenWidth) {
                    if (!smallVideoHelper!!.isSmall()) {//小屏显示时判断
                        if (!smallVideoHelper!!.isFull()) {//全屏显示时判断
                            val size = CommonUtil.dip2px(this, 150f)
                            smallVideoHelper!!.showSmallVideo(Point(size, size), true, true)
                        }
                    }
                } else {
                    // Scrolling back above that point returns the floating video to the banner.
                    // The work is posted to mBanner so it runs on the next UI pass.
                    mBanner.post {
                        if (smallVideoHelper!!.isSmall()) {
                            smallVideoHelper!!.smallVideoToNormal()
                        }
                    }
                }
            })
        }
        // This is the starting state before any scroll: a fully transparent header background and
        // title.
        llTop.background.mutate().alpha = 0
        val title = headLayout.tvTitle!!
        title.setTextColor(title.textColors.withAlpha(0))

        //商品图片banner
        banner()

        //相关商品
        recyclerGoods.adapter = adapterGoods
        // Opens another instance of this activity for the tapped related product, passing its
        // goodsId as a string.
        adapterGoods.setOnItemClickListener { _, position ->
            val bundle = Bundle()
            bundle.putString("goodsId", listGoods[position].goodsId?.toString())
            toActivity(GoodsDetailActivity::class.java, bundle)
        }
        //用户评价
        recyclerPj.adapter = adapterComment
        //商品详情
        ToolUtils.setwebSetting(webXq) {
        }
    }


    //规格选择
    private var spec: GoodsBean.SpecGoodsPriceBean? = null
    /**
     * Does nothing until getSuccess has stored goods. The dialog callback reports "buy_now",
     * "select", or any other type, which is treated as add-to-cart.
     */
    fun selectSpec() {
        goods?.let {
            ShopDialogViews.goodsSpec(
                this,
                1,
                spec,
                it
            ) { type, item, goodsNum ->
                if (type == "buy_now") {
                    //立即下单
                    if (intoLogin()) {
                        // Assembles the same extras that onEvent sends for a replayed purchase.
                        // freightString may still be null if the freight lookup has not answered
                        // yet.
                        val bundle = Bundle()
                        bundle.putString("action", "buy_now")
                        bundle.putString("goodsId", goodsId)
                        bundle.putInt("goodsNumber", goodsNum)
                        bundle.putString("freightString", freightString)
                        item?.let {
                            bundle.putString("specGoodPriceId", it.specGoodPriceId)
                        }
                        bundle.putInt("shopId", shopId)
                        toActivity(GoodsOrderConfirmActivity::class.java, bundle)
                    } else {
                        // Saves the purchase so the "login" event can replay it with the same
                        // quantity and spec.
                        reqType = 2
                        mGoodsNumber = goodsNum
                        // Uses an empty spec id when the dialog returned no spec item.
                        mSpecGoodPriceId = item?.specGoodPriceId?.toString() ?: ""
                    }
                } else if (type == "select") {
                    // setSpec may store null. The !! on the next statement then throws if the
                    // dialog returned no item.
                    setSpec(item)
                    //规格 选择/修改
                    tvGoodsSpec?.let {
                        it.text = spec!!.keyName
                    }
                } else {
                    if (intoLogin()) {
                        // Sends an empty spec id when no spec item was chosen.
                        mPresenter?.cartAdd(goodsId, goodsNum, item?.specGoodPriceId?.toString() ?: "")
                    } else {
                        // Saves the add-to-cart request for replay after login.
                        reqType = 1
                        mGoodsNumber = goodsNum
                        mSpecGoodPriceId = item?.specGoodPriceId?.toString() ?: ""
                    }
                }
            }
        }
    }

    fun getSpec(): GoodsBean.SpecGoodsPriceBean? {
        return spec
    }

    /**
     * Only stores the value. Updating tvGoodsSpec is done by the caller in selectSpec.
     */
    fun setSpec(spec: GoodsBean.SpecGoodsPriceBean?) {
        this.spec = spec
    }

    /**--------------------商品banner-----------------------------*/
    private var listBanner: ArrayList<String> = ArrayList()
    /**
     * Cover image URL for the banner video, taken from the response in getSuccess.
     */
    private var bannerVideoImg: String = ""

    fun banner() {
        // 添加监听事件
        mBanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Unused callback; only page selection matters here.
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Pauses the shared player whenever the selected page cannot be the video page: either
            // there is no video, or the page is not position 0.
            override fun onPageSelected(position: Int) {
                if (!isVideo) {
                    GSYVideoManager.onPause();
                } else {
                    if (position != 0) {
                        GSYVideoManager.onPause();
                    }
                }
            }
        })
        // Position 0 shows the video container only when isVideo is true. Every other position, or
        // any position without a video, shows the model as an image URL.
        mBanner.setAdapter(BGABanner.Adapter<View, Any?> { _, itemView, model, position ->
            if (position == 0 && isVideo) {
                itemView.ivBannerPhoto.visibility = View.GONE
                itemView.videoContainer.visibility = View.VISIBLE
                itemView.ivVideo.visibility = View.VISIBLE
                // A new ImageView is created on each bind and loaded with bannerVideoImg. It
                // becomes the cover shown before playback.
                val pic = ImageView(this)
                pic.scaleType = ImageView.ScaleType.CENTER_CROP
                GlideUtils.setValue(this, bannerVideoImg, pic)
                //增加封面
                smallVideoHelper!!.addVideoPlayer(
                    0,
                    pic,
                    Tag,
                    itemView.videoContainer,
                    itemView.ivVideo
                )
                // Links playback slot 0 to Tag, which is the state the helper's isSmall and
                // smallVideoToNormal checks rely on.
                smallVideoHelper!!.setPlayPositionAndTag(0, Tag);
                // On tap, the player and tag are registered again, the model (the video URL) is
                // set as the source, and playback starts.
                itemView.ivVideo.setOnClickListener {
                    //增加封面
                    smallVideoHelper!!.addVideoPlayer(
                        0,
                        pic,
                        Tag,
                        itemView.videoContainer,
                        itemView.ivVideo
                    )
                    smallVideoHelper!!.setPlayPositionAndTag(0, Tag);
                    gsySmallVideoHelperBuilder!!.setVideoTitle("").setUrl(model.toString())
                    smallVideoHelper!!.startPlay()
                }
            } else {
                itemView.ivBannerPhoto.visibility = View.VISIBLE
                itemView.videoContainer.visibility = View.GONE
                itemView.ivVideo.visibility = View.GONE
                GlideUtils.setValue(this, model.toString(), itemView.ivBannerPhoto)
            }
        })
    }

    /**--------------------视频-----------------------------*/
    private var smallVideoHelper: GSYVideoHelper? = null
    /**
     * The builder's options are applied in videoInit. The banner click later sets the URL on this
     * same builder before starting playback.
     */
    private var gsySmallVideoHelperBuilder: GSYVideoHelper.GSYVideoHelperBuilder? = null

    //小屏播放
    fun getSmallVideoHelper(): GSYVideoHelper? {
        return smallVideoHelper
    }

    fun setSmallVideoHelper(smallVideoHelper: GSYVideoHelper?) {
        this.smallVideoHelper = smallVideoHelper
    }

    fun getGsySmallVideoHelperBuilder(): GSYVideoHelper.GSYVideoHelperBuilder? {
        return gsySmallVideoHelperBuilder
    }

    fun setGsySmallVideoHelperBuilder(gsySmallVideoHelperBuilder: GSYVideoHelper.GSYVideoHelperBuilder?) {
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder
    }

    /**
     * Creates the helper with a BannerVideo as its player and applies the builder's options. This
     * must run before banner() binds the video page.
     */
    fun videoInit() {
        smallVideoHelper =
            GSYVideoHelper(
                this, BannerVideo(this)
            )
        gsySmallVideoHelperBuilder = GSYVideoHelper.GSYVideoHelperBuilder()
        // The option comments below are the library's flags: looping is on, and full screen picks
        // portrait or landscape from the video size.
        gsySmallVideoHelperBuilder!!
            .setHideActionBar(true)//是否隐藏ActionBar
            .setHideStatusBar(true)//是否隐藏状态栏
            .setNeedLockFull(false)//是否需要全屏锁定屏幕功能
            .setCacheWithPlay(false)//是否边播边缓存
            .setLooping(true)//是否循环播放
            .setAutoFullWithSize(true)//是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效
            .setShowFullAnimation(true)//全屏动画
            .setLockLand(true)//全屏锁定横屏
        // The helper keeps this builder, which is why the banner click can set the URL on
        // gsySmallVideoHelperBuilder directly.
        smallVideoHelper!!.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder)
    }

    /**
     * Returns the shop's link from the last getSuccess call. It is sent as the URL of the
     * customer-service request.
     */
    fun getLink(): String? {
        return link
    }

    fun setLink(link: String?) {
        this.link = link
    }

    /**-------------------商品详情数据------------------------------- */
    private var link: String? = null

    /**
     * The last loaded product, or null before the first getSuccess. Share, spec and shop clicks
     * all read it and do nothing while it is null.
     */
    private var goods: GoodsBean.DataBean? = null
    /**
     * Set by getFreightSuccess and passed to the order confirm screen.
     */
    private var freightString: String? = null
    /**
     * Can run more than once, for example after a "buy" event, so the banner block is guarded and
     * the rest of the views are overwritten.
     */
    fun getSuccess(data: GoodsBean.DataBean) {
        goods = data
        // Stores the shop link used by the customer-service request. It is null when the response
        // has no shopDetail.
        link = data.shopDetail?.link
        //是否包邮
        mPresenter?.findFreightDescriptionDetails(data.shopDetail?.shopId.toString())
        // The banner is filled only on the first load, so a reload does not append duplicate
        // images.
        if (listBanner.isNullOrEmpty()) {
            //banner
            data.bannerVideo?.let {
                // The video URL is added before the images, which is what puts it at banner
                // position 0.
                if (it.isNotEmpty()) {
                    //有视频
                    isVideo = true
                    listBanner.add(it)
                } else {
                    isVideo = false
                }
            }
            // A null cover gives the text "null" here.
            bannerVideoImg = data.bannerVideoImg.toString()
            data.goodsBanner?.let {
                listBanner.addAll(it)
            }
            mBanner.setData(
                R.layout.item_goods_detail_banner,
                listBanner,
                null
            )
            // Keeps every banner page alive, so swiping away and back does not destroy the video
            // page. For example, 1 video plus 4 images gives a limit of 5.
            mBanner.viewPager.offscreenPageLimit = listBanner.size
        }

        // Types other than 1 hide the 响买 price. Type 2 shows shopPrice with the currency unit and
        // a giving badge, while any other type shows the integral amount with the dream image.
        if (data.type != 1) {
            tv_xm_price.visibility = View.GONE
            tvUnit.text = "￥"
            tvUnit?.visibility = if (data.type == 2) View.VISIBLE else View.GONE
            tvPrice?.text =
                if (data.type == 2) data.shopPrice.showPrice() else data.integral.showPrice()
            ivVouch?.visibility = if (data.type == 2) View.GONE else View.VISIBLE
            ivVouch?.setImageResource(R.drawable.dream_img)
            tvOldPrice.text = data.shopPrice.showPrice()
            llVouch?.setBackgroundResource(R.drawable.main_change_shop_song_bg)
            // Only type 2 shows the selected voucher strip, the give ratio text and the extra
            // givingDreamAmount line.
            if (data.type == 2) {
                llVouch?.visibility = View.VISIBLE
                llVouch?.isSelected = true
                lin_di_container?.visibility = View.GONE
                new_vouch_lin.visibility = View.GONE
                tvVouch?.text = "送${data.giveRatio()}%(${data.givingForCash.showPrice()}"
                llGive?.visibility = View.VISIBLE
                tvGivePrice?.text = "+" + data.givingDreamAmount.showPrice()
            } else {
                // Any type other than 1 or 2 shows dream_lin. Type 3 also swaps the buy buttons
                // below for tvDreamBuy.
                llVouch?.visibility = View.GONE
                lin_di_container?.visibility = View.GONE
                dream_lin.visibility = View.VISIBLE
            }
        } else {
            // Type 1 shows the 响买 total, the maximum cash deduction and its ratio, and uses
            // maxForCash as the second price.
            tvUnit?.visibility = View.VISIBLE
            tv_xm_price.visibility = View.VISIBLE
            tvPrice?.text = data.shopPrice.showPrice()
            ivVouch?.visibility = View.GONE
            ivVouch?.setImageResource(R.drawable.vouch_img)
            llVouch?.visibility = View.VISIBLE
            llVouch?.isSelected = false
            max_dx?.text = data.maxForCash.showPrice()
            max_dk_money?.text = "${data.maxForCash.showPrice()}元"
            percent_tv?.text = "${data.vouchRatio()}%"
            tv_xm_price?.text = "响买价￥${data.totalPrice.showPrice()}"
            tvOldPrice.text = data.maxForCash.showPrice()
            llGive?.visibility = View.GONE
        }
        //规格
        data.specGoodsPrice?.filter {
            // Picks the spec flagged isDefault "1". If several are flagged, the last one's name
            // ends up shown.
            it.isDefault == "1"
        }?.forEach {
            tvGoodsSpec?.text = it.keyName
        }

        //已经售出
        tvSales.text = "已售${data.salesCount}"
        // The name is wrapped in an Editable; a long press copies the plain goodsName to the
        // clipboard.
        tvTitle.text = Editable.Factory.getInstance().newEditable(data.goodsName)
        tvTitle.setOnLongClickListener {
            (context.getSystemService(
                Context.CLIPBOARD_SERVICE
            ) as ClipboardManager).text = data.goodsName
            // Returning false leaves the long press unconsumed.
            false
        }
        //规格是否可选
        clSpec.visibility =
            if (data.filterSpec!!.isNotEmpty() && data.isOnSale != 0) View.VISIBLE else View.GONE
        // Shop block: logo, name, rating and related goods. shopRank is a string converted to a
        // float for the rating bar and shown as is.
        data.shopDetail?.let {
            //店铺
            GlideUtils.setValue(this, it.shopLogo, ivShopLogo)
            tvShopName.text = it.shopName
            it.shopRank?.let { rank ->
                rbRank.rating = rank.toFloat()
                tvRank.text = rank
            }
            //相关商品
            it.goodList?.let { goos ->
                listGoods = goos as ArrayList<GoodsBean.DataBean>
                // Replaces listGoods with the response list, so the related-goods click above
                // indexes the new list.
                adapterGoods.setData(listGoods, 0)
            }
        }
        //评价框
        data.commentStatistics?.let {
            //评价总数
            tvPj.text = "用户评价（${it.totalCommentCount}）"
            //好、一般、差
            tvPjNum01.text = "好评(${it.favorableCommentCount})"
            // These counts come from commentStatistics, which is also passed to
            // GoodsCommentActivity.
            tvPjNum02.text = "一般(${it.normalCommentCount})"
            tvPjNum03.text = "差评(${it.negativeCommentCount})"
        }
        //评论列表
        data.commentList?.let {
            // tvPjAll01 appears only when at least one comment exists.
            listComment = it as ArrayList<CommentBean.DataBean>
            tvPjAll01.visibility = if (listComment.isNotEmpty()) View.VISIBLE else View.GONE
            if (listComment.isNotEmpty())
                // Shows just the first comment. subList is a view over listComment, not a copy.
                adapterComment.setData(listComment.subList(0, 1), 0)
        }
        //商品详情
        data.goodsContent?.let {
            // For products with isJd 1 that are not image-type, the WebView starts at 1 percent
            // initial scale.
            if (goods!!.isJd == 1 && goods!!.isImg != 1) {
                webXq.settings
                webXq.setInitialScale(1)
            }
            // goodsContent is a path appended to the API base URL.
            webXq.loadUrl(ApiDefine.getBaseUrl() + it)
            LogUtil.e("----------------" + ApiDefine.getBaseUrl() + it)
        }
        //收藏
        isCollect = data.isCollect!!
        setCollect()
        //购物车数量
        cartCount = data.cartCount!!
        setCartCount()
        // Type 3 shows only the dream-buy button, and all other types show cart-add and buy. All
        // three open selectSpec.
        tvDreamBuy?.visibility = if (data.type == 3) View.VISIBLE else View.GONE
        tvCartAdd.visibility = if (data.type != 3) View.VISIBLE else View.GONE
        tvBuy.visibility = if (data.type != 3) View.VISIBLE else View.GONE

        // For delisted products (isOnSale 0), this shows an overlay, dims the buttons to half
        // opacity and removes their click listeners.
        if (data.isOnSale == 0) {
            //下架
            lin_onsale_content.visibility = View.VISIBLE
            bottom_buy_add.alpha = 0.5F
            tvCartAdd.setOnClickListener(null)
            tvBuy.setOnClickListener(null)
            tvDreamBuy?.setOnClickListener(null)
        }

        //是否售罄
        if (data.inventoryCount!! <= 0) {
            //售罄
            tvOver?.visibility = View.VISIBLE
            tvOver?.text = "没  货";
        } else {
            tvOver?.visibility = View.GONE
        }
        // The main content becomes visible only after all fields above are filled.
        clLayout?.visibility = View.VISIBLE
    }


    /**-------------------收藏------------------------------- */
    private var isCollect: Int = 0//是否收藏
    /**
     * Returns the raw value. setCollect(Int) only stores it, and setCollect() repaints the icon
     * and text.
     */
    fun isCollect(): Int {
        return isCollect
    }

    fun setCollect(isCollect: Int) {
        this.isCollect = isCollect
    }

    /**
     * Both the icon tint and the label colour use font2 for 0 and mainColor otherwise.
     */
    fun setCollect() {
        ivCollect.setColorFilter(
            ContextCompat.getColor(
                this,
                if (isCollect == 0) R.color.font2 else R.color.mainColor
            )
        )
        tvCollect.setTextColor(
            ContextCompat.getColor(
                this,
                if (isCollect == 0) R.color.font2 else R.color.mainColor
            )
        )
    }

    /**-------------------购物车数量------------------------------- */
    fun getCartCount(): Int {
        return cartCount
    }

    fun setCartCount(cartCount: Int) {
        // Only stores the count. setCartCount() with no argument pushes it into tvCartNum.
        this.cartCount = cartCount
    }

    fun setCartCount() {
        tvCartNum?.let {
            it.text = cartCount.toString()
        }
    }


    /**------------------点击事件------------------------- */
    override fun onClick() {
        // Registers the share, navigation and collect handlers. Share and shop clicks read goods,
        // so they do nothing before the first load.
        super.onClick()
        //分享
        headLayout.setOnRightImgClickListener {
            goods?.let {
                // Copies the fields the share dialog needs into a PromoteGoodsBean. Only the first
                // banner image is used, and only when the list is not empty.
                val promoteGoods = PromoteGoodsBean.DataBean()
                promoteGoods.goodsId = it.goodsId
                promoteGoods.type = it.type
                promoteGoods.maxForCash = it.maxForCash
                promoteGoods.shopPrice = it.shopPrice?.toString()
                promoteGoods.originalImg = it.originalImg
                promoteGoods.goodsName = it.goodsName
                promoteGoods.givingDreamAmount = it.givingDreamAmount
                promoteGoods.givingForCash = it.givingForCash
                promoteGoods.integral = it.integral
                if (!it.goodsBanner.isNullOrEmpty()) {
                    promoteGoods.goodsBanner = it.goodsBanner!![0]
                }
                ShopDialogViews.shareGoods(this, promoteGoods, null, false)
            }
        }
        setViewClick({
            when (it) {
                // All four buttons open the same spec dialog, where the chosen action decides
                // between cart and purchase.
                clSpec, tvCartAdd, tvBuy, tvDreamBuy -> selectSpec()
                clShop -> {
                    //店铺
                    goods?.shopDetail?.shopId?.let { id ->
                        val bundle = Bundle()
                        bundle.putString("shopId", id)
                        toActivity(ShopDetailActivity::class.java, bundle)
                    }
                }
                // Both "all comments" entries need commentStatistics. Without it nothing opens.
                tvPjAll, tvPjAll01 -> {
                    //全部评论
                    goods?.commentStatistics?.let { statistics ->
                        val bundle = Bundle()
                        bundle.putSerializable("statistics", statistics)
                        bundle.putString("goodsId", goodsId)
                        toActivity(GoodsCommentActivity::class.java, bundle)
                    }
                }
                // Sends a customer-service chat request only when the installed WeChat API level
                // supports it. Otherwise the tap does nothing.
                llService -> {
                    //拉起微信客服
                    val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
                    if (api.wxAppSupportAPI >= WXBuild.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                        val req = WXOpenCustomerServiceChat.Req()
                        req.corpId = "YOUR_CORP_ID"
                        // Uses the shop link stored by getSuccess, which is null before the
                        // product loads.
                        req.url = getLink()
                        api.sendReq(req)
                    }
                }
            }
        }, false, clSpec, clShop, tvPjAll, tvPjAll01, llService, tvCartAdd, tvBuy, tvDreamBuy)
        // This group is registered with the second setViewClick flag set to true, unlike the group
        // above.
        setViewClick({
            when (it) {
                llCollect -> {//收藏
                    // Skipped while the base-class isRequest flag is true.
                    if (!isRequest) {
                        mPresenter?.goodsCollect(goodsId)
                    }
                }
                clCart -> {
                    //购物车
                    RouteManager.instance.builder().setRoute("cart").start()
                }
            }
        }, true, llCollect, clCart)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the shared player whenever the screen leaves the foreground.
        GSYVideoManager.onPause()
    }

    /**
     * Delivered on the main thread, because both branches touch views or start activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        when (messageEvent.message) {
            "login" -> {
                // Replays the action saved in selectSpec when intoLogin() returned false. With
                // reqType 0 nothing happens.
                when (reqType) {
                    1 -> {
                        mPresenter?.cartAdd(
                            goodsId,
                            mGoodsNumber,
                            mSpecGoodPriceId
                        )
                    }
                    2 -> {
                        //立即下单
                        val intent = Intent(this, GoodsOrderConfirmActivity::class.java)
                        intent.putExtra("action", "buy_now")
                        intent.putExtra("goodsId", goodsId)
                        intent.putExtra("goodsNumber", mGoodsNumber)
                        intent.putExtra("freightString", freightString)
                        intent.putExtra("specGoodPriceId", mSpecGoodPriceId)
                        intent.putExtra("shopId", shopId)
                        startActivity(intent)
                    }
                }
            }
            "buy" -> {
                // Reloads the product. The banner is kept because listBanner is already filled.
                initData()
            }
        }
    }


    /**
     * Releases the helper's player and all shared players, clears the player cache, and removes
     * the EventBus registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        smallVideoHelper!!.releaseVideoPlayer();
        GSYVideoManager.releaseAllVideos();
        GSYVideoManager.instance().clearAllDefaultCache(this)//清空缓存
        EventBus.getDefault().unregister(this)
    }

    /**---------------------商家是否可以包邮------------------------------------- */
    fun getFreightString(): String? {
        return freightString
    }

    fun setFreightString(freightString: String?) {
        this.freightString = freightString
    }

    fun getFreightSuccess(data: List<FreightBean.DataBean>) {
        // Only the first entry is read, and an empty list is ignored. A null description means free
        // shipping for the whole shop.
        if (data.isEmpty()) return
        // For example, a first entry with freightDescription "满99包邮" shows that text, and a null
        // description shows the whole-shop free shipping text.
        this.freightString = data[0].freightDescription
        if (this.freightString == null) {
            tv_freight.text = "全店包邮无运费"
        } else {
            tv_freight.text = this.freightString
        }

    }
}
