/*
 * Shows the detail page of a promoted product: the intent supplies a product id, a serialized
 * promotion bean and an item id, and initData asks the presenter to load the product with them.
 * getSuccess takes the loaded GoodsBean.DataBean, stores it in goods and fills the banner, the
 * price area, the shop block and the web description, then calls setPromoteLayout.
 * setPromoteLayout enables or disables the collect, share and buy actions and wires the spec
 * picker, whose choice goes through setSpecPrice into the price and commission texts and back into
 * promoteData, so sharing and buying use the chosen spec. A GSYVideoHelper created in videoInit
 * backs the first banner page when the product has a banner video, and scrolling past one screen
 * width shrinks that player into a small window. Both the header back button and the hardware back
 * key return the current collect status as the activity result.
 */
package com.jallerex.shoplibrary.ui.shop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.View.GONE
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager

import cn.bingoogolapple.bgabanner.BGABanner

import com.luck.picture.lib.tools.ScreenUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.SpecFilterAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.shoplibrary.presenter.shop.PromoteGoodsDetailPresenter
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.shoplibrary.view.BannerVideo
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.change.ApiDefine
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.setdpNum
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.view.NoScrollWebView

import kotlinx.android.synthetic.main.activity_promote_goods_detail.*

import java.io.Serializable

/**
 * 推广商品详情
 */
class PromoteGoodsDetailActivity : BaseActivity<PromoteGoodsDetailActivity, PromoteGoodsDetailPresenter>(){

    /**
     * Tag passed to the video helper both when the banner player is added and in
     * setPlayPositionAndTag; the two calls must use the same tag with position 0.
     */
    private val Tag="PromoteGoodsDetailActivity"
    /**
     * 商品id
     */
    private val goodsId by lazy { intent.getStringExtra("goodsId").toString() }

    /**
     * 活动实体类
     */
    private val promoteBean by lazy { intent.getSerializableExtra("PromoteBean") }
    /**
     * Falls back to 0 when the extra is absent, and is passed unchanged to the detail request.
     */
    private val itemId by lazy { intent.getIntExtra("itemId", 0) }

    /**
     * Assigned only in initData when the PromoteBean extra is present; any later read (request,
     * share, buy, setSpecPrice) throws UninitializedPropertyAccessException if it was never set.
     * setSpecPrice overwrites its price fields with the chosen spec.
     */
    private lateinit var promoteData: PromoteGoodsBean.DataBean


    /**
     * Null until getSuccess runs; the back handlers check for null, but setPromoteLayout,
     * setSpecPrice and promoteGoodsCollectSuccess dereference it with !! and so must only run
     * after a successful load.
     */
    private var goods:GoodsBean.DataBean?=null

    /**
     * Banner sources in display order: the video URL first when isVideo is true, then the image
     * URLs; getSuccess fills it only while it is empty, so a second load keeps the first list.
     */
    private var listBanner = ArrayList<String>()

    /**
     * True only when the loaded bannerVideo is a non-empty string; the banner adapter and page
     * listener then treat page 0 as the video page.
     */
    private var isVideo:Boolean = false
    /**
     * Cover image shown in the video player; getSuccess stores bannerVideoImg via toString, so a
     * null value becomes the text "null".
     */
    private var bannerVideoImg = ""

    var link: String? = null

    override fun getLayout(): Int {
        return R.layout.activity_promote_goods_detail
    }

    override fun initPresenter(): PromoteGoodsDetailPresenter? {
        isDefault = false
        return PromoteGoodsDetailPresenter()
    }



    /**
     * Casts the serializable extra to PromoteGoodsBean.DataBean and sends the load request with
     * true, goodsId, promoteId and itemId; promoteId must be non-null or !! throws.
     */
    override fun initData() {
        super.initData()

        if(promoteBean!=null){
            promoteData = promoteBean as PromoteGoodsBean.DataBean
        }
        mPresenter?.promoteGoodsDetail(true,goodsId,promoteData.promoteId!!,itemId)

    }

    /**
     * Created in videoInit and shared by the banner adapter, the scroll listener and onDestroy;
     * each of them dereferences it with !!, so videoInit must run before them.
     */
    var smallVideoHelper: GSYVideoHelper? = null
    /**
     * Kept as a field so the play-button click can set the video URL on the same builder the
     * helper was given.
     */
    var gsySmallVideoHelperBuilder: GSYVideoHelper.GSYVideoHelperBuilder? = null
    /**
     * Calls videoInit before banner() because the banner adapter uses smallVideoHelper and
     * gsySmallVideoHelperBuilder as soon as it binds page 0.
     */
    override fun initView() {
        super.initView()
        ActivityController.logActivityStack()
        headLayout.leftImg!!.setPadding(setdpNum(this, 12f), setdpNum(this, 12f), setdpNum(this, 12f), setdpNum(this, 12f))
        headLayout.rightImg!!.setPadding(setdpNum(this, 12f), setdpNum(this, 12f), setdpNum(this, 12f), setdpNum(this, 12f))
        ToolUtils.fullScreen(this)
        videoInit()

        // Scroll distance at which the header becomes fully opaque and the video shrinks to a
        // small window.
        val screenWidth:Int = ScreenUtils.getScreenWidth(this)
        //滚动监听，改变透明度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Registered only on API 23 and above; on older versions the header stays at the alpha
            // 0 set below and the video never switches to the small window.
            scrollV.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
                val minScroll = Math.min(scrollY, screenWidth)
                // Maps the clamped scroll to 0..255; with a 1080 px screen, scrollY 540 gives
                // 540/1080*255 = 127, and scrollY 2000 clamps to 1080 and gives 255.
                val alpha = (minScroll.toFloat() / screenWidth * 255).toInt()
                // mutate() gives this view its own drawable state, so changing the alpha does not
                // alter other views that share the same background drawable.
                llTop.background.mutate().alpha = alpha
                headLayout.tvTitle!!.setTextColor(headLayout.tvTitle!!.textColors.withAlpha(alpha))
                // Equality holds only once scrollY has reached screenWidth; the small 150 dp
                // square window opens only if the player is neither already small nor full screen.
                if(minScroll==screenWidth){
                    if (!smallVideoHelper!!.isSmall && !smallVideoHelper!!.isFull) {
                        val size = CommonUtil.dip2px(this, 150f)
                        smallVideoHelper!!.showSmallVideo(Point(size, size), true, true)
                    }
                }else{
                    // Any scroll short of full width restores a small player to its banner slot;
                    // the restore is posted to the banner's queue instead of running inside the
                    // scroll callback.
                    mBanner.post {
                        if (smallVideoHelper!!.isSmall) {
                            smallVideoHelper!!.smallVideoToNormal()
                        }
                    }
                }
            }
        }
        // Initial state: transparent header background and title, matching scroll position 0.
        llTop.background.mutate().alpha = 0
        headLayout.tvTitle!!.setTextColor(headLayout.tvTitle!!.textColors.withAlpha(0))

        //banner 处理
        banner()


        ToolUtils.setwebSetting(webXq) { }
    }


    /**
     * Needs goods to be loaded. Hides the header right icon, sets the collect icon from isCollect,
     * and disables the collect, buy and share actions when the product is off sale (isOnSale 0) or
     * participation is 2; otherwise their enabled state is left unchanged.
     */
    private fun setPromoteLayout(){
        headLayout.rightImg?.visibility = GONE

        //收藏 是否已收藏
        ivCollectStatus.isSelected = goods!!.isCollect != null && goods!!.isCollect == 1
        if (goods!!.isOnSale != null && goods!!.isOnSale == 0) {
            //已下架
            llPromoteCollect.isEnabled =false
            llBuySelf.isEnabled = false
            llPromoteRebate.isEnabled = false
        } else if (goods!!.participation != null && goods!!.participation == 2) {
            llPromoteCollect.isEnabled = false
            llBuySelf.isEnabled = false
            llPromoteRebate.isEnabled = false
        }




        //规格筛选
        if (!goods!!.filterSpec.isNullOrEmpty()) {
            val filterSpec = goods!!.filterSpec!!
            val specGoodsPrice = goods!!.specGoodsPrice!!
            // One slot per spec group holding the chosen specItemId as an int, where 0 means no
            // choice. The defaults marked below do not fill it, so groups stay 0 until the user
            // clicks in them.
            val arr = IntArray(filterSpec.size)
            val mAdapter = SpecFilterAdapter(this, goods!!.filterSpec!!)

            recyclerSpec.adapter = mAdapter
            recyclerSpec.visibility = View.VISIBLE

            //设置默认规格选中,使用集合取出数据中的规格
            val defaultList = ArrayList<GoodsBean.SpecGoodsPriceBean>()
            // If several price rows have defaultOrNot 1, the loop below keeps the last one; if
            // there are none, the first row is used.
            specGoodsPrice.forEach {
                if (it.defaultOrNot != null && it.defaultOrNot == 1) {
                    defaultList.add(it)
                }
            }
            for (i in defaultList) {
                specPrice = i
            }
            //如果没有默认的规格，则直接取一条数据作为默认
            if (specPrice == null && specGoodsPrice.isNotEmpty()) specPrice = specGoodsPrice[0]
            //给出默认规格选中的值
            setSpecPrice(specPrice)
            // specItemKey holds one item id per group joined by "_", so key "12_34" marks the item
            // with id 12 in group 0 and id 34 in group 1; find marks only the first match in each
            // group.
            filterSpec.forEachIndexed { outerIndex, filterSpecBean ->
                filterSpecBean.specList?.find {
                    return@find it.specItemId == specPrice?.specItemKey?.split("_")?.get(outerIndex)
                }?.isSelect = true
                mAdapter.notifyItemChanged(outerIndex)
            }
            // The click payload is a string starting with "spec" whose part after the first comma
            // is the group index, and position is the item index inside that group; for example
            // "spec,1" with position 2 means group 1, item 2.
            mAdapter.setOnItemClickListener { any, position ->
                if (any.toString().startsWith("spec")) {
                    //条件a
                    val s = any.toString().split(",")
                    val outerIndex = s[1].toInt()
                    val innerIndex = position
                    //查看规格是否有货
                    if (filterSpec[outerIndex].specList!![innerIndex].isHaveSku == 0) {
                        ToastUtil.showToast("暂无规格")
                        return@setOnItemClickListener
                    }
                    //判断是否选中
                    filterSpec[outerIndex].specList?.forEachIndexed { i, bean ->
                        if (i == innerIndex) {
                            //选中的点击无效果
                            if (!bean.isSelect!!) {
                                // specItemId must parse as an int, since toInt throws otherwise.
                                arr[outerIndex] = bean.specItemId.toString().toInt()
                                bean.isSelect = true
                            }
                        } else {
                            bean.isSelect = false
                        }
                    }
                    // Rebuilt from the current selections in group order: ids joined with "_" in
                    // the same form as specItemKey, for example "12_34".
                    var ids = ""
                    var names = ""

                    // Recomputes isHaveSku for every item in every group after each click, so
                    // items that no longer combine with the current choices turn out of stock.
                    filterSpec.forEachIndexed { a, filterSpecBean ->
                        filterSpecBean.specList!!.forEachIndexed { b, specBean ->
                            if (specBean.isSelect!!) {
                                ids = "$ids${(if (ids.isEmpty()) "" else "_")}${specBean.specItemId}"
                                names = "$names${(if (names.isEmpty()) "" else ";")}${specBean.specItemName}"
                            }

                            //检索当前选中是否有货
                            var count = 0
                            // Each entry of specs lists one item id per group for one stocked
                            // combination. A combination counts for this item when it has this
                            // item's id at the item's own group, and at every other group it
                            // either matches the chosen id or that group has nothing chosen (slot
                            // 0).
                            specBean.specs?.forEach { specs ->
                                var item = 0
                                arr.forEachIndexed { index, i ->
                                    LogUtil.e("执行了数量ghfgh$i,${specs[index]},${specBean.specItemId},$a,${index}}")
                                    //判断当前规格下是否有库存，0代表未选中
                                    if ((a == index && specBean.specItemId == specs[index]) || (a != index && (i == 0 || i.toString() == specs[index]))) {
                                        item += 1
                                    }
                                }
                                // The item matched every group, for example arr [12, 0] with specs
                                // ["12","34"] checked for item 34 in group 1: group 0 matches 12
                                // and group 1 matches 34, so count rises.
                                if (item == arr.size) count += 1
                            }
                            LogUtil.e("执行了数量$b,$count")
                            specBean.isHaveSku = if (count > 0) 1 else 0
                        }
                    }
                    // Redraws all groups, because stock flags may have changed outside the clicked
                    // group.
                    mAdapter.notifyDataSetChanged()


                    //条件b
                    //找出当前选中的规格
                    specGoodsPrice.forEach {
                        if (it.specItemKey == ids) {
                            specPrice = it
                            //点击后的处理
                            setSpecPrice(it)
                        }
                    }

                }
            }
        }else{
            // Products without spec groups show the product-level commissions, and specPrice stays
            // null.
            tvXian.text = showPrice(goods!!.talentedMoneyCommission?.toDouble())
            tvDui.text = showPrice( goods!!.talentedExchangeCommission?.toDouble())
            tvDi.text = showPrice(goods!!.talentedCashCommission?.toDouble())

            tvTuanXian.text = showPrice(goods!!.regimentalMoneyCommission?.toDouble())
            tvTuanDui.text = showPrice(goods!!.regimentalExchangeCommission?.toDouble())
            tvTuanDi.text = showPrice(goods!!.regimentalCashCommission?.toDouble())


            tvPromotion.text = "赚${showPrice(goods!!.talentedMoneyCommission?.toDouble())}元 + ${showPrice(goods!!.gainCashExchange)}礼金"
        }
    }

    /**
     * 选择规格
     */
    private var specPrice:GoodsBean.SpecGoodsPriceBean?=null

    /**
     * Ignores null. Type 1 shows shop, total and max cash-deduction prices; type 2 shows shop
     * price and giving amounts; any other type shows integral as the price. The chosen values are
     * also written into promoteData so the share dialog uses them.
     */
    @SuppressLint("SetTextI18n")
    fun setSpecPrice(spec: GoodsBean.SpecGoodsPriceBean?){
        if(spec==null)return
        if (goods!!.type == 1) {
            //拼单商品
            val price = showPrice(spec.shopPrice)
            tvPrice?.text = price
            tv_xm_price?.text = "响买价￥${showPrice(spec.totalPrice)}"
            percent_tv?.text = spec.percent
            max_dx?.text = showPrice(spec.maxForCash)
            max_dk_money?.text = "${showPrice(spec.maxForCash)}元"
            tvOldPrice.text = showPrice(spec.maxForCash)
            // Stores the formatted string from showPrice, not the raw number.
            promoteData.shopPrice = price
            promoteData.maxForCash = spec.maxForCash

        } else {
            tvPrice?.text = showPrice( if (goods!!.type == 2) spec.shopPrice else spec.integral)
            if (goods!!.type == 2) {
                tvVouch?.text = "送${spec.percent}(${showPrice(spec.givingForCash)}"
                tvGivePrice?.text = "+${showPrice(spec.givingDreamAmount)}"
            }
            if (goods!!.type != 2) {
                promoteData.integral = spec.integral
            } else {
                promoteData.shopPrice = showPrice(spec.shopPrice)
                promoteData.givingForCash = spec.givingForCash
                promoteData.givingDreamAmount = spec.givingDreamAmount
            }
        }

        // Commission texts are refreshed from the chosen spec for every product type.
        tvXian.text = showPrice( spec.talentedMoneyCommission?.toDouble())
        tvDui.text = showPrice( spec.talentedExchangeCommission?.toDouble())
        tvDi.text = showPrice(spec.talentedCashCommission?.toDouble())

        tvTuanXian.text = showPrice(spec.regimentalMoneyCommission?.toDouble())
        tvTuanDui.text = showPrice(spec.regimentalExchangeCommission?.toDouble())
        tvTuanDi.text =  showPrice( spec.regimentalCashCommission?.toDouble())
        tvPromotion.text = "赚${showPrice( spec.talentedMoneyCommission?.toDouble())}元 + ${showPrice( spec.gainCashExchange)}礼金"

    }

    /**
     * Both the header back and onKeyDown return collect_status so the caller can pick up a collect
     * change made here.
     */
    override fun onClick() {
        super.onClick()
        headLayout.setOnBackListener {
            if (goods != null) setResult(Activity.RESULT_OK, Intent().putExtra("collect_status", goods!!.isCollect as Serializable?))
            finish()
        }
        setViewClick({
            v ->
            if (v == llPromoteCollect) {
                //收藏
                goods?.promoteId?.let {
                    // Toggles collection: sends 1 when isCollect is 0 and 0 otherwise, including
                    // when it is null, with collectId defaulting to 0. Nothing is sent while goods
                    // or its promoteId is null.
                    mPresenter!!.promoteGoodsCollect(it, goods!!.collectId?:0, if (goods!!.isCollect != null && goods!!.isCollect == 0) 1 else 0,1)
                }

            } else if (v == llPromoteRebate) {
                //推广
                val bean = promoteData
                // Shares promoteData as changed by setSpecPrice together with the chosen spec's
                // itemId, then records the promotion when a promoteId exists.
                ShopDialogViews.shareGoods(this, bean, specPrice?.itemId, true)
                bean.promoteId?.let { mPresenter!!.saveMyPromotion(it, 1) }

            } else if (v == llBuySelf) {
                //立即购买
                val bundle = Bundle()
                bundle.putString("action", "buy_now")
                bundle.putString("goodsId", goodsId)
                bundle.putInt("goodsNumber", 1)
                bundle.putInt("promoteId", promoteData.promoteId!!)
                specPrice?.let {bundle.putString("specGoodPriceId", it.specGoodPriceId)  }
                toActivity(GoodsOrderConfirmActivity::class.java, bundle)

            }
        }, false,llPromoteCollect,llPromoteRebate,llBuySelf
        )
    }


    /**
     * banner轮播
     */
    @SuppressLint("SetTextI18n")
    fun banner() {

        // Pauses the shared player whenever a page other than the video page is selected.
        mBanner.setOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageSelected(position: Int) {
                if (!isVideo || position != 0) {
                    GSYVideoManager.onPause()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }
        })


        // Page 0 holds a video only when isVideo is true. It hides the photo, shows the player
        // container and play button and registers a player with the cover image; clicking the
        // button registers it again, sets the URL from the model and starts playback.
        mBanner.setAdapter(BGABanner.Adapter<View, Any> { _, itemView, model, position ->

            if (position==0 && isVideo) {
                itemView.findViewById<ImageFilterView>(R.id.ivBannerPhoto).visibility = GONE
                itemView.findViewById<FrameLayout>(R.id.videoContainer).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.ivVideo).visibility = View.VISIBLE
                val imageView = ImageView(this)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                GlideUtils.setValue(this, bannerVideoImg, imageView)
                smallVideoHelper!!.addVideoPlayer(0, imageView, Tag, itemView.findViewById<FrameLayout>(R.id.videoContainer), itemView.findViewById(R.id.ivVideo))
                smallVideoHelper!!.setPlayPositionAndTag(0, Tag)
                itemView.findViewById<ImageView>(R.id.ivVideo).setOnClickListener {
                    smallVideoHelper!!.addVideoPlayer(0, imageView, Tag, itemView.findViewById<FrameLayout>(R.id.videoContainer), itemView.findViewById(R.id.ivVideo))
                    smallVideoHelper!!.setPlayPositionAndTag(0, Tag)
                    gsySmallVideoHelperBuilder!!.setVideoTitle("").setUrl(model.toString())
                    smallVideoHelper!!.startPlay()
                }
            } else {
                // Every other page is a plain image loaded from the model's URL.
                itemView.findViewById<ImageFilterView>(R.id.ivBannerPhoto).visibility = View.VISIBLE
                itemView.findViewById<FrameLayout>(R.id.videoContainer).visibility = GONE
                itemView.findViewById<ImageView>(R.id.ivVideo).visibility = GONE
                GlideUtils.setValue(this, model.toString(), itemView.findViewById(R.id.ivBannerPhoto))
            }
        })
    }

    /**
     * 初始化视频
     */
    fun videoInit() {
        //         init
        smallVideoHelper = GSYVideoHelper(this, BannerVideo(this))
        //         config
        gsySmallVideoHelperBuilder = GSYVideoHelper.GSYVideoHelperBuilder()
        gsySmallVideoHelperBuilder!!.apply {
            setHideActionBar(true)
                .setHideStatusBar(true)
                .setNeedLockFull(false)
                .setCacheWithPlay(false)
                .setLooping(true)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(true)
                .setLockLand(true)
        }
        smallVideoHelper!!.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder)
    }

    /**
     * Receives the loaded product and sets goods first, because setPromoteLayout at the end
     * dereferences it.
     */
    @SuppressLint("SetTextI18n")
    fun getSuccess(data: GoodsBean.DataBean) {
        goods = data

        link = data.shopDetail?.link


        // Runs only on the first load. When bannerVideo is null, isVideo keeps its previous value.
        if (listBanner.isEmpty()) {
            if (data.bannerVideo != null) {
                if (data.bannerVideo!!.isNotEmpty()) {
                    isVideo = true
                    listBanner.add(data.bannerVideo!!)
                } else {
                    isVideo = false
                }
            }
            bannerVideoImg = data.bannerVideoImg.toString()
            if (data.goodsBanner != null) {
                listBanner.addAll(data.goodsBanner!!)
            }
            mBanner.setData(R.layout.item_goods_detail_banner,listBanner,null)
            // Keeps every banner page alive instead of letting the pager recreate pages as the
            // user swipes.
            mBanner.viewPager.offscreenPageLimit = listBanner.size
        }
        // Type 1 shows the unit, the extra price line and the vouch block with max cash deduction;
        // any other type hides the extra price line and shows the "￥" unit only for type 2.
        if (data.type != null && data.type == 1) {
            findViewById<TextView>(R.id.tvUnit)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_xm_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPrice)?.text = showPrice( data.shopPrice)
            findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.vouch_img)
            findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llVouch)?.isSelected = false
            findViewById<TextView>(R.id.max_dx)?.text = showPrice( data.maxForCash)
            findViewById<TextView>(R.id.max_dk_money)?.text = "${showPrice( data.maxForCash)}元"
            findViewById<TextView>(R.id.percent_tv)?.text = "${data.vouchRatio()}%"
            findViewById<TextView>(R.id.tv_xm_price)?.text = "响买价￥${showPrice( data.totalPrice)}"
            tvOldPrice.text = showPrice( data.maxForCash)
            findViewById<LinearLayout>(R.id.llGive)?.visibility = GONE
        } else {
            findViewById<TextView>(R.id.tv_xm_price).visibility = GONE
            findViewById<TextView>(R.id.tvUnit).text = "￥"
            findViewById<TextView>(R.id.tvUnit)?.visibility = if (data.type == 2) View.VISIBLE else GONE
            // Type 2 shows shopPrice; any other type shows integral as the price.
            findViewById<TextView>(R.id.tvPrice)?.text = showPrice( if (data.type == 2) data.shopPrice else data.integral)
            findViewById<ImageView>(R.id.ivVouch)?.visibility = if (data.type == 2) GONE else View.VISIBLE
            findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
            findViewById<LinearLayout>(R.id.llVouch)?.setBackgroundResource(R.drawable.main_change_shop_song_bg)

            // Only type 2 shows the giving block; other non-1 types hide both the vouch and
            // deduction containers.
            if (data.type == 2) {
                findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llVouch)?.isSelected = true
                findViewById<LinearLayout>(R.id.lin_di_container)?.visibility = View.GONE
                new_vouch_lin.visibility = View.GONE
                findViewById<TextView>(R.id.tvVouch)?.text = "送${data.giveRatio()}%(${showPrice( data.givingForCash)}"
                findViewById<LinearLayout>(R.id.llGive)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvGivePrice)?.text = "+${showPrice( data.givingDreamAmount)}"

            } else {
                findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.lin_di_container)?.visibility = View.GONE
            }
        }

        // Sets the product name on the title EditText through an Editable; a long press copies the
        // name to the clipboard.
        findViewById<EditText>(R.id.tvTitle).text = Editable.Factory.getInstance().newEditable(data.goodsName)
        findViewById<EditText>(R.id.tvTitle).setOnLongClickListener {
            val clipboard = (getContext().getSystemService(Context.CLIPBOARD_SERVICE)) as ClipboardManager
            clipboard.setText(data.goodsName)
            // Returning false leaves the long click unconsumed, so the view's own long-click
            // handling still runs.
            false
        }


        // The team rebate row appears only when userIdentity is 1.
        llTuanRebate.visibility = if (data.userIdentity != null && data.userIdentity == 1) View.VISIBLE else GONE

        //店铺信息
        if (data.shopDetail != null) {
            GlideUtils.setValue(this, data.shopDetail!!.shopLogo, findViewById(R.id.ivShopLogo))
            findViewById<TextView>(R.id.tvShopName).text = data.shopDetail?.shopName
            if (data.shopDetail!!.shopRank != null) {
                // shopRank is a string that toFloat must be able to parse; the raw string is shown
                // in tvRank.
                findViewById<RatingBar>(R.id.rbRank).rating = data.shopDetail!!.shopRank!!.toFloat()
                findViewById<TextView>(R.id.tvRank).text = data.shopDetail!!.shopRank
            }
        }

        //详情
        if (data.goodsContent != null) {
            // Content flagged isJd and not flagged as image content gets an initial scale of 1
            // percent before the page loads.
            if (goods!!.isJd!=null && goods!!.isJd == 1) {
                if (goods!!.isImg==null || goods!!.isImg != 1) {
                    findViewById<NoScrollWebView>(R.id.webXq).settings
                    findViewById<NoScrollWebView>(R.id.webXq).setInitialScale(1)
                }
            }
            // goodsContent is a path appended to the API base URL.
            findViewById<NoScrollWebView>(R.id.webXq).loadUrl(ApiDefine.getBaseUrl() + data.goodsContent)
            LogUtil.e("----------------${ApiDefine.getBaseUrl() + data.goodsContent}")
        }

        // Runs after all fields above are filled so that enablement and spec defaults see the
        // final goods; the content layout is shown only after that.
        setPromoteLayout()
        findViewById<ConstraintLayout>(R.id.clLayout)?.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    fun promoteGoodsCollectSuccess(isCollect:Int) {
        goods!!.isCollect = isCollect
        ivCollectStatus.isSelected = isCollect == 1
        ToastUtil.showToast(if (isCollect==1) "已收藏" else "已取消收藏")
    }

    override fun onPause() {
        super.onPause()
        // Pauses the shared player whenever the activity leaves the foreground.
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases this page's helper and every player, then clears the player's default cache.
        smallVideoHelper!!.releaseVideoPlayer()
        GSYVideoManager.releaseAllVideos()
        GSYVideoManager.instance().clearAllDefaultCache(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only sets the result; the super call still handles the back key as usual.
        if(keyCode==KeyEvent.KEYCODE_BACK && goods!=null) {
            setResult(Activity.RESULT_OK, Intent().putExtra("collect_status", goods!!.isCollect as Serializable?))
        }
        return super.onKeyDown(keyCode, event)
    }


}
