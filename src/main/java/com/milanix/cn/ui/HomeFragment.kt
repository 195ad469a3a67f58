/*
 * Runs a home screen that loads home data for a city code, a page of new goods and the user's
 * account figures through HomePresenter, then shows them in a banner, three two-tab sections and a
 * goods grid. Home data and account figures arrive in two LiveData fields whose observers are set
 * in initView. Goods pages arrive through getNewGoodsSuccess. Each section keeps a life list and a
 * goods list, each with its own lazy adapter. Tab clicks in onClick swap which adapter the
 * section's RecyclerView shows and record the choice in a flag that the section's "more" button
 * passes on. Pull-to-refresh reloads everything, or, when location service is off, offers to
 * enable it and resolves a new city code from the device location.
 */
package com.milanix.cn.ui

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.Button
import androidx.activity.result.ActivityResult
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
import com.example.lifelibrary.adapter.ComboStoreAdapter
import com.example.lifelibrary.bean.LifeMainBean
import com.example.lifelibrary.ui.HelpActivity
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.example.lifelibrary.ui.LifeShareActivity
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.example.lifelibrary.ui.NewDreamActivity
import com.example.lifelibrary.ui.NewGiveActivity
import com.example.lifelibrary.view.DialogViews
import com.milanix.cn.R
import com.milanix.cn.adapter.HomeGoodsAdapter
import com.milanix.cn.bean.BannerBean
import com.milanix.cn.bean.HomeBean
import com.milanix.cn.bean.HomeNumBean
import com.milanix.cn.presenter.HomePresenter
import com.jallerex.loginlibrary.ui.CityActivity
import com.jallerex.shoplibrary.adapter.GoodsAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.LocationUtils
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.setdpNum
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.utils.Constants
import kotlinx.android.synthetic.main.fragment_home.*

//首页
class HomeFragment : BaseFragment<HomeFragment, HomePresenter>() {

    var head: View? = null
    // Set when the user closes the login prompt; from then on onResume keeps llLogin hidden even
    // while logged out.
    var isLoginCancel = false

    // Top bar alpha, 0 to 255, derived from scroll position; initView also sets it to 255 when
    // logged out.
    var statusAlpha = 0

    // City code sent with home and homeNum requests and with every "more" bundle; initData
    // restores this fallback if it becomes empty.
    var cityCode = "010"
    // Home response holder observed in initView; the property shares its name with the
    // requestData() function, and Kotlin tells them apart by the call syntax.
    val requestData = MutableLiveData<HomeBean.DataBean>()

    // Account figures observed in initView; the ivShow toggle also reads its current value to
    // restore hidden numbers.
    val numData = MutableLiveData<HomeNumBean.DataBean>()

    // Makes default tab selection and click-handler setup run only for the first home response.
    var isFirst = true
    // Page number passed to newGoods; a city change resets it to 1 so the next page replaces the
    // grid.
    var p = 1

    // Scroll distance in pixels at which the top bar becomes opaque.
    val scorllHeight = 200

    override fun initPresenter(): HomePresenter {
        return HomePresenter()
    }

    override fun initData() {
        super.initData()
        // With location service off nothing is loaded; data only comes after a refresh once the
        // service is enabled.
        if (!IntoUtils.isLocServiceEnable(context)) {
            return
        }
        if (StringUtils.isEmpty(cityCode)) cityCode = "010"
        requestData()
        requestNewGoods()

    }

    fun requestData() {
        mPresenter?.home(cityCode)
    }

    // Without a login flag of 1 or with location off, no request is sent; the fields are reset to
    // "****" while hidden or "0" while shown, and tvXPrice is masked too, unlike in the numData
    // observer.
    fun requestNumData() {
        if (SpUtils.getInstance()
                .getInt(Constants.ISLOGIN, 0) != 1 || !IntoUtils.isLocServiceEnable(context)
        ) {
//            只是清空UI显示文字，不调用数据请求
            tvVouchPrice?.text = if(!ivShow!!.isSelected) "****" else "0"
            tvXNum?.text = if(!ivShow!!.isSelected) "****" else "0"
            tvPKNum!!.text =
                "元，您已超越了0%用户"
            tvXPrice!!.text = if(!ivShow!!.isSelected) "****" else "0"
            return
        }
        mPresenter?.homeNum(cityCode)
    }

    fun requestNewGoods() {
        // Passes 20 together with the current page p.
        mPresenter?.newGoods(20, p)
    }

    override fun initView() {
        super.initView()
        //背景透明初始化
        if (SpUtils.getInstance()
                .getInt(Constants.ISLOGIN, 0) != 1
        ) {
            // mutate() gives this view its own drawable state so the alpha change does not spread
            // to other users of the same background; setting statusAlpha to 255 makes the check
            // below apply the opaque status bar colour.
            clTop.background.mutate().alpha = 0
            statusAlpha = 255
        }
        //滚动监听透明度变化效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The listener API exists only from Android M. Example: scrollY 100 gives min(100,
            // 200) / 200 * 255 = 127, not opaque, so the background stays at alpha 0. Any scrollY
            // of 200 or more gives 255. The bar therefore switches rather than fades.
            sc_view!!.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> // 获得渐变值
                    statusAlpha =
                        (Math.min(scrollY, scorllHeight).toFloat() / scorllHeight * 255).toInt()
                    val opaque = statusAlpha == 255
                    clTop.background.mutate().alpha = if (opaque) 255 else 0
                    //设置状态栏
                    ToolUtils.setStatusColor(requireActivity(), opaque)
                    clTop?.isSelected = opaque
                })
        }
        // Logged out, statusAlpha is 255 here and only the status bar colour is set; otherwise the
        // bar starts transparent and unselected.
        if (statusAlpha == 255) {
            ToolUtils.setStatusColor(requireActivity(), true)
        } else {
            clTop.background.mutate().alpha = 0
            clTop?.isSelected = false
        }
        refreshHome?.setOnRefreshListener {
            if (IntoUtils.isLocServiceEnable(context)) {
                // Calling onResume directly re-evaluates the login prompt and requests account
                // figures again.
                initData()
                onResume()
            } else {
                val dialog = DialogViews.showDialog(
                    (context as Activity),
                    Gravity.CENTER,
                    R.style.styleCenter,
                    R.layout.dialog_location
                )

                dialog.findViewById<Button>(R.id.location_cancle)!!
                    .setOnClickListener { dialog.dismiss() }
                // The location lookup starts and the system location settings open at once; the
                // callbacks finish later, after the dialog is gone.
                dialog.findViewById<Button>(R.id.location_sure)!!.setOnClickListener {
                    var longitude = ""
                    var latitude = ""
                    // This local shadows the cityCode field; the field is written explicitly
                    // through this@HomeFragment below.
                    var cityCode = ""
                    val locationUtils = LocationUtils.getInstance(context)!!
                    locationUtils.getLocation(object : LocationUtils.LocationCallBack {
                        override fun setLocation(location: Location?) {
                            if (location != null) {
                                // The stored values carry a text label before the number, so
                                // readers of the "longitude" and "latitude" keys get labelled
                                // strings, not plain numbers.
                                longitude = "经度:" + location.getLongitude()

                                latitude = "纬度:" + location.getLatitude()
                                SpUtils.getInstance().save("longitude", longitude)
                                SpUtils.getInstance().save("latitude", latitude)

                                val addrLocationUtils = LocationUtils.getInstance(context)!!


                                // Passes the fix's latitude and longitude to getAddress on a fresh
                                // LocationUtils instance.
                                addrLocationUtils.getAddress(location.latitude, location.longitude)
                            }
                        }
                        override fun setAddress(address: Address?) {
                            address?.apply {
                                val search = DistrictSearch(context)
                                // The search keyword is the address's adminArea, searched at
                                // country keyword level.
                                val query = DistrictSearchQuery(adminArea, DistrictSearchQuery.KEYWORDS_COUNTRY, 0)
                                //异步请求
                                search.setQuery(query)
                                search.searchDistrictAnsy()
                                search.setOnDistrictSearchListener { result ->
                                    val district = result?.district?.firstOrNull()
                                        ?: return@setOnDistrictSearchListener
                                    cityCode = district.citycode
                                    SpUtils.getInstance().save("cityCode", cityCode)
                                    this@HomeFragment.cityCode = cityCode
                                    requestData()
                                    // Page 1 makes getNewGoodsSuccess clear the grid before adding
                                    // the new city's goods.
                                    p = 1
                                    requestNewGoods()
                                    onResume()

                                }

                            }
                        }
                    })


                    //跳转至系统设置界面
                    val intent = Intent()
                    intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    startActivity(intent)
                    dialog.dismiss()

                }
                // In this branch the refresh indicator stops at once as failed.
                refreshHome.finishRefresh(false)


            }
        }
        // Figures start visible; ivShow selected means shown.
        ivShow.isSelected = true

        // Bound to the activity's lifecycle rather than the fragment view's. Only the two personal
        // values are masked; tvPKNum and tvXPrice always show. unreadMessageNum must be non-null.
        numData.observe(requireActivity()) {
            if (!ivShow.isSelected) {
                tvVouchPrice?.text = "****"
                tvXNum?.text = "****"
            } else {
                tvVouchPrice?.text = it.userForCash.showPrice()
                tvXNum?.text = it.userDreamAmount.showPrice()
            }

            tvPKNum!!.text =
                "元，您已超越了${it.surpassUser}%用户"
            tvXPrice!!.text = it.totalSpare.showPrice()

            val unReadMsg = it.unreadMessageNum!!
            if (unReadMsg > 0) {
                tvMessageNum?.text = "${it.unreadMessageNum}"
                tvMessageNum?.visibility = View.VISIBLE

            } else {
                // INVISIBLE keeps the badge's layout space.
                tvMessageNum?.visibility = View.INVISIBLE

            }
            
        }

        // Each list is replaced only when its response field is non-null. A section's adapter is
        // refreshed only if its tab is selected, so data for the other tab waits until that tab is
        // clicked.
        requestData.observe(requireActivity()) {
            //           初始化列表
            if (isFirst) {
                //            默认选中第一项
                tvGainGoods.isSelected = true
                //            默认选中第一项
                tvVouchGoods.isSelected = true
                //            默认选中第一项
                tvXFreeGoods.isSelected = true
//                banner轮播图初始化
                banner()
//            赠送初始化
                gain()
//            不可兑初始化
                vouch()
//            梦想免初始化
                xFree()

                isFirst = false
            }
//            banner赋值
            it.banners?.apply {
                // listBanner is what the banner click delegate indexes by position.
                listBanner = this as ArrayList<BannerBean>
                mHomeBanner!!.setData(R.layout.item_home_banner_bg, listBanner, null)
            }
//            life赠送总额赋值
            it.makeAmountCombo?.apply {
                listLifeGain = this
                if (tvGainLife.isSelected) {
                    recyclerGain?.adapter = adapterLifeGain
                    adapterLifeGain.setData(listLifeGain, 0)
                }
            }

//            商品赠送总额赋值
            it.makeAmountGoods?.apply {
                listGoodsGain = this as ArrayList<GoodsBean.DataBean>
                if (tvGainGoods.isSelected) {
                    recyclerGain?.adapter = adapterGoodsGain
                    adapterGoodsGain.setData(listGoodsGain, 0)

                }
            }
//          life不可兑赋值
            it.forCashCombo?.apply {
                listLifeVouch = this
                if (tvVouchLife.isSelected) {
                    recyclerVouch?.adapter = adapterLifeVouch
                    adapterLifeVouch.setData(listLifeVouch, 0)
                }
            }
            //            商品不可兑赋值
            it.forCaskGoods?.apply {
                listGoodsVouch = this as ArrayList<GoodsBean.DataBean>
                if (tvVouchGoods.isSelected) {
                    recyclerVouch?.adapter = adapterGoodsVouch
                    adapterGoodsVouch.setData(listGoodsVouch, 0)
                }
            }
            //           life 梦想免赠送总额赋值
            it.exchangeCombo?.apply {
                listLifeXfree = this
                if (tvXFreeLife.isSelected) {
                    recyclerXFree?.adapter = adapterLifeXfree
                    adapterLifeXfree.setData(listLifeXfree, 0)
                }
            }

//            商品梦想免赋值
            it.exchangeGoods?.apply {
                listGoodsXfree = this as ArrayList<GoodsBean.DataBean>
                if (tvXFreeGoods.isSelected) {
                    recyclerXFree?.adapter = adapterGoodsXfree
                    adapterGoodsXfree.setData(listGoodsXfree, 0)
                }
            }
            // Marks refresh as successful once home data is applied.
            refreshHome.finishRefresh(true);
        }


        // Two-column staggered grid with 5dp side padding. Nested scrolling is off, so the outer
        // NestedScrollView scrolls the whole page.
        recyclerKnow?.apply {
            setPadding(setdpNum(requireContext(), 5f), 0, setdpNum(requireContext(), 5f), 0)
            setHasFixedSize(true)
            itemAnimator = null
            setNestedScrollingEnabled(false)
            // 创建布局管理
            val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            this.layoutManager = layoutManager

            adapter = this@HomeFragment.adapter
        }

        // Positions index list1, the list that getNewGoodsSuccess fills.
        adapter.setOnItemClickListener { o, i ->
            Bundle().apply {
                this.putString("goodsId", list1[i].goodsId?.toString())
                toActivity(GoodsDetailActivity::class.java, this)
            }
        }


//      返回顶部
        ivTop?.setOnClickListener {
            backTop()
        }

        ivBottom_advice?.setOnClickListener {
            toActivity(HelpActivity::class.java, null)
        }

    }

    private fun backTop() {
        // fullScroll(FOCUS_UP) scrolls to the top, which also brings the top bar back to
        // transparent through the scroll listener.
        sc_view.fullScroll(View.FOCUS_UP)
    }

    // The label comes from the "local" preference, falling back to "city" and then to "". Only
    // home data is reloaded; goods and account figures are not.
    fun setCity(city1: String, cityCode1: String) {
        tvHomeCity!!.text =
            SpUtils.getInstance().getString("local", SpUtils.getInstance().getString("city", ""))
        this.cityCode = cityCode1
        requestData()
    }

    /**
     * 初始化Adapter。
     */

    private var listLifeGain: List<LifeMainBean.DataBean.ComboListBean> = emptyList()

    // Each lazy adapter is built on first use with whatever list the field holds at that moment;
    // later data reaches it through setData.
    private val adapterLifeGain by lazy { ComboStoreAdapter(requireContext(), listLifeGain) }

    private var listGoodsGain = ArrayList<GoodsBean.DataBean>()

    private val adapterGoodsGain by lazy { HomeGoodsAdapter(requireContext(), listGoodsGain) }

    private var listLifeVouch: List<LifeMainBean.DataBean.ComboListBean> = emptyList()

    private val adapterLifeVouch by lazy { ComboStoreAdapter(requireContext(), listLifeVouch) }

    private var listGoodsVouch = ArrayList<GoodsBean.DataBean>()

    private val adapterGoodsVouch by lazy { HomeGoodsAdapter(requireContext(), listGoodsVouch) }

    private var listLifeXfree: List<LifeMainBean.DataBean.ComboListBean> = emptyList()

    private val adapterLifeXfree by lazy { ComboStoreAdapter(requireContext(), listLifeXfree) }

    private var listGoodsXfree = ArrayList<GoodsBean.DataBean>()

    private val adapterGoodsXfree by lazy { HomeGoodsAdapter(requireContext(), listGoodsXfree) }

    private var listBanner = ArrayList<BannerBean>()

    //    点击加载更多的数据列表
    private var list1 = ArrayList<GoodsBean.DataBean>()


    private val adapter by lazy { GoodsAdapter(requireContext(), list1) }


    // Click routing by bannerType: 1 opens bannerUrl in a web view titled "详情", and 2 treats
    // bannerUrl as a goods id. For 3, bannerUrl "10" or "20" picks the screen. Any other type or
    // code does nothing.
    private fun banner() {
        mHomeBanner?.apply {
            setDelegate { banner, itemView, model, position ->
                val bundle = Bundle()
                val data = listBanner[position]
                when (data.bannerType) {
                    1 -> {
                        bundle.putString("title", "详情")
                        bundle.putString("url", data.bannerUrl)
                        toActivity(WebviewActivity::class.java, bundle)
                    }
                    2 -> {
                        bundle.putString("goodsId", data.bannerUrl)
                        toActivity(GoodsDetailActivity::class.java, bundle)
                    }
                    3 -> {
                        when (data.bannerUrl) {
//                             随心分享
                            "10" -> {
                                toActivity(LifeShareActivity::class.java, bundle)
                            }
                            //   送价格
                            "20" -> {
                                toActivity(WalletGivePriceActivity::class.java, bundle)
                            }
                        }
                    }
                }
            }
            // Loads each banner's bannerImg into its ivPhoto image view.
            setAdapter { banner, itemView, model, position ->
                val bannerBean = model as BannerBean
                val bannerUrl = bannerBean.bannerImg
                val ivPhoto = itemView.findViewById(R.id.ivPhoto) as ImageFilterView
                GlideUtils.setValue(requireContext(), bannerUrl, ivPhoto)
            }
        }
    }

    // Each flag is "goods" or "near", set by tab clicks and read by the matching "more" button to
    // choose between the flagGoods and flagNear extras.
    var freeFlag = "goods"
    var gainFlag = "goods"
    var vouchFlag = "goods"
    // The click lambdas read the list fields at click time, so they follow later replacements from
    // the observer.
    fun gain() {
        adapterLifeGain?.apply {
            this.setOnItemClickListener { o, i ->
                Bundle().apply {
                    this.putInt("comboId", listLifeGain[i].comboId)
                    toActivity(LifeComboDetailActivity::class.java, this)

                }
            }

        }
        adapterGoodsGain?.apply {
            this.setOnItemClickListener { o, i ->
                Bundle().apply {
                    this.putString("goodsId", listGoodsGain[i].goodsId.toString())
                    toActivity(GoodsDetailActivity::class.java, this)
                }
            }
        }

    }

    // Same pattern for the vouch section: life items open by comboId, goods by goodsId.
    fun vouch() {
        adapterLifeVouch.setOnItemClickListener { o, i ->
            Bundle().apply {
                this.putInt("comboId", listLifeVouch[i].comboId)
                toActivity(LifeComboDetailActivity::class.java, this)
            }
        }
        adapterGoodsVouch.setOnItemClickListener { o, i ->
            Bundle().apply {
                this.putString("goodsId", listGoodsVouch[i].goodsId.toString())
                toActivity(GoodsDetailActivity::class.java, this)
            }
        }
    }

    // Same pattern for the xFree section, reading listLifeXfree and listGoodsXfree at click time.
    fun xFree() {
        adapterLifeXfree.setOnItemClickListener { o, i ->
            Bundle().apply {
                this.putInt("comboId", listLifeXfree[i].comboId)
                toActivity(LifeComboDetailActivity::class.java, this)
            }
        }

        adapterGoodsXfree.setOnItemClickListener { o, i ->
            Bundle().apply {
                this.putString("goodsId", listGoodsXfree[i].goodsId.toString())
                toActivity(GoodsDetailActivity::class.java, this)
            }
        }
    }

    // One handler serves all listed views through setViewClick; ivLoginCancel is registered
    // separately with false as the second argument.
    override fun onClick() {
        super.onClick()
        setViewClick({
            when (it) {
                llHomeCity -> {
                    toActivity(CityActivity::class.java, null)
                }
                llHomeSearch -> {//搜索框
                    toActivity(HomeSearchActivity::class.java, null)
                }
                // The capture screen opens only after the camera permission check passes, started
                // for a result.
                ivQrCode -> {//二维码扫描
                    (requireActivity() as PermissionActivity).checkPermission({ toActivityResult(CaptureActivity::class.java, null) }, R.string.permission_storage, android.Manifest.permission.CAMERA)

                }
                clMessage -> {//消息
                    toActivity(MessageActivity::class.java, null)
                }
                // Showing again restores values from numData.value. If no figures have arrived
                // yet, the text stays "****".
                ivShow -> {//显示隐藏
                    if (ivShow.isSelected) {
                        ivShow.isSelected = false
                        //隐藏可用价值和梦想专享钻石
                        tvVouchPrice?.text = "****"
                        tvXNum?.text = "****"
                    } else {
                        ivShow.isSelected = true
                        //显示可用价值和梦想专享钻石
                        numData.value?.apply {
                            tvVouchPrice?.text = this.userForCash.showPrice()
                            tvXNum?.text = this.userDreamAmount.showPrice()
                        }
                    }
                }
                ivquestion -> {
                    ShopDialogViews.assetDescrip(context as Activity)
                }
                // WalletActivity gets type 1 from the vouch card and type 2 from the xNum card.
                clVouch -> {
                    Bundle().apply {
                        this.putInt("type", 1)
                        toActivity(WalletActivity::class.java, this)
                    }
                }
                clXNum -> {
                    Bundle().apply {
                        this.putInt("type", 2)
                        toActivity(WalletActivity::class.java, this)
                    }
                }

                //                更多
                tvGainMore -> {
                    Bundle().apply {
                        this.putInt("type", 2)
                        this.putInt("categoryType", 1)
                        if ("goods" == gainFlag) {
                            this.putString("flagGoods", "goods")
                        } else if ("near" == gainFlag) {
                            this.putString("flagNear", "near")
                        }
                        this.putString("cityCode", cityCode)
                        toActivity(NewGiveActivity::class.java, this)
                    }
                }

                //                life赠送====全部
                tvGainLife -> {
                    // Tab switch: point the shared RecyclerView at the chosen adapter, reload its
                    // stored list and record the flag.
                    tvGainLife.isSelected = true
                    tvGainGoods.isSelected = false
                    recyclerGain?.adapter = adapterLifeGain
                    adapterLifeGain.setData(listLifeGain, 0)
                    gainFlag = "near"
                }
                //                商品赠送===全部
                tvGainGoods -> {
                    tvGainLife.isSelected = false
                    tvGainGoods.isSelected = true
                    recyclerGain?.adapter = adapterGoodsGain
                    adapterGoodsGain.setData(listGoodsGain, 0)
                    gainFlag = "goods"
                }

                //                更多
                tvVouchMore -> {
                    Bundle().apply {
                        this.putInt("type", 1)
                        this.putInt("categoryType", 1)
                        if ("goods" == vouchFlag) {
                            this.putString("flagGoods", "goods")
                        } else if ("near" == vouchFlag) {
                            this.putString("flagNear", "near")
                        }
                        this.putString("cityCode", cityCode)
                        toActivity(NewGiveActivity::class.java, this)
                    }
                }

                //                life不可兑
                tvVouchLife -> {
                    tvVouchLife.isSelected = true
                    tvVouchGoods.isSelected = false
                    recyclerVouch?.adapter = adapterLifeVouch
                    adapterLifeVouch.setData(listLifeVouch, 0)
                    vouchFlag = "near"
                }
                //                商品不可兑
                tvVouchGoods -> {
                    tvVouchLife.isSelected = false
                    tvVouchGoods.isSelected = true
                    recyclerVouch?.adapter = adapterGoodsVouch
                    adapterGoodsVouch.setData(listGoodsVouch, 0)
                    vouchFlag = "goods"
                }

                //                更多
                tvXFreeMore -> {

                    Bundle().apply {
                        this.putInt("type", 3)
                        if ("goods" == freeFlag) {
                            this.putString("flagGoods", "goods")
                        } else if ("near" == freeFlag) {
                            this.putString("flagNear", "near")
                        }

                        this.putInt("categoryType", 1)

                        this.putString("cityCode", cityCode)
                        //                    跳转至梦想免
                        toActivity(NewDreamActivity::class.java, this)
                    }
                }

                //                life梦想免
                tvXFreeLife -> {
                    tvXFreeLife.isSelected = true
                    tvXFreeGoods.isSelected = false
                    recyclerXFree?.adapter = adapterLifeXfree
                    adapterLifeXfree.setData(listLifeXfree, 0)
                    freeFlag = "near"
                }
                //                商品梦想免
                tvXFreeGoods -> {
                    tvXFreeLife.isSelected = false
                    tvXFreeGoods.isSelected = true
                    recyclerXFree?.adapter = adapterGoodsXfree
                    adapterGoodsXfree.setData(listGoodsXfree, 0)
                    freeFlag = "goods"
                }
                tvKnow -> {
                    toActivity(KnowXMActivity::class.java, null)
                }
                tvLoginInto -> {

                }
            }
        }, true, llHomeCity, llHomeSearch, ivQrCode, clMessage, ivShow, ivquestion, clVouch, clXNum
            , tvGainMore, tvGainLife, tvGainGoods, tvVouchLife, tvVouchGoods, tvVouchMore,
            tvXFreeMore, tvXFreeLife, tvXFreeGoods, tvKnow, tvLoginInto
        )
        setViewClick({
            when (it) {
                ivLoginCancel -> {
                    // Hides the prompt for now, and isLoginCancel keeps onResume from showing it
                    // again.
                    isLoginCancel = true
                    llLogin?.visibility = View.GONE
                }
            }
        }, false, ivLoginCancel)
    }

    // Runs on every return to the screen, so account figures are re-requested each time.
    override fun onResume() {
        super.onResume()
        if (SpUtils.getInstance()
                .getInt(Constants.ISLOGIN, 0) != 1 && !isLoginCancel
        ) {
            llLogin?.visibility = View.VISIBLE
        } else {
            llLogin?.visibility = View.GONE
        }
        requestNumData()

    }

    override fun onError() {
        super.onError()
        // A failed request stops both the refresh and the load-more indicators as failed.
        refreshHome.finishRefresh(false)
        refreshHome.finishLoadMore(false)
    }

    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        LogUtil.e(result.resultCode.toString() +"00000")
        LogUtil.e("-111111")
        // Only a RESULT_OK result with an "info" string extra leads to a store screen.
        if (result.resultCode== Activity.RESULT_OK){

            result.data?.getStringExtra("info")?.apply {
                //处理扫描结果
                val intent = Intent(activity, LifeStoreDetailActivity::class.java)

                // The scan text must carry "?id=" followed by digits only: "shop?id=42" gives 42.
                // Without "?id=", substringAfter returns the whole text, and any non-numeric tail
                // such as "42&a=1" makes the scan be ignored.
                val shopId = this.substringAfter("?id=").toIntOrNull() ?: return@apply
                intent.putExtra("shopId", shopId)
                startActivity(intent)

            }
        }}



    // Parameter p shadows the page field. Example: with 20 goods shown and page 2 bringing 20
    // more, size 20 is passed to setData as the start and list1 ends with 40. A page 1 result
    // clears first and passes 0.
    fun getNewGoodsSuccess(p: Int, it: List<GoodsBean.DataBean>) {
        if (p == 1) {
            list1.clear()
        }

        val size = list1.size
        list1.addAll(it)

        adapter.setData(list1, size)
        // notifyDataSetChanged redraws the whole grid after the append.
        recyclerKnow.adapter!!.notifyDataSetChanged()

        refreshHome.finishLoadMore(true)
    }

    override fun getLayout(): Int {
        // Layout inflated for this fragment; its view ids are the synthetic properties used
        // throughout.
        return R.layout.fragment_home;
    }

}
