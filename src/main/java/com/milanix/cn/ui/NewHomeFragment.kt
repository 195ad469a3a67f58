/*
 * Drives the app's home screen: it inflates a header into the recommended-goods list, asks
 * NewHomePresenter for configuration, cube banners, carousel, hot categories, home data, account
 * numbers and paged new goods, and fills the header from the requestData and numData LiveData and
 * from the public get*Success callbacks. Three tabs set activityType and swap which list of the
 * home payload is bound to the single recyclerVouch grid, each with a life/goods sub-toggle whose
 * listeners are re-attached whenever new data arrives. A Handler runnable rotates the three
 * explosive-goods slots on a server-given interval until onStop cancels it. A scan result flows
 * from activityResult through analyzeQrCode to jumpAfterQrCode, and a scan that hits the login
 * gate is replayed from onResume through the scanned and scanInfo fields. initData dereferences
 * headerView, which only initView assigns, so initView has to run first.
 */
package com.milanix.cn.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.location.Address
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.example.lifelibrary.adapter.ComboStoreAdapter
import com.example.lifelibrary.adapter.HomeCategoryAdapter
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.bean.LifeMainBean
import com.example.lifelibrary.ui.ExpMoreActivity
import com.example.lifelibrary.ui.GoodsPromotionActivity
import com.example.lifelibrary.ui.HelpActivity
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.example.lifelibrary.ui.NewDreamActivity
import com.example.lifelibrary.ui.NewGiveActivity
import com.example.lifelibrary.ui.PayBillActivity
import com.example.lifelibrary.ui.StorePayActivity
import com.example.lifelibrary.ui.SubjectComboActivity
import com.example.lifelibrary.view.DialogViews
import com.jallerex.loginlibrary.ui.CityActivity
import com.jallerex.loginlibrary.ui.LoginBdActivity
import com.jallerex.shoplibrary.adapter.HomeBestAdapter
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.shoplibrary.bean.ExpBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.HomeImgBean
import com.jallerex.shoplibrary.bean.SelectCarouselBean
import com.jallerex.shoplibrary.bean.SelectCubeBean
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.change.AccountInfo
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.LocationUtils
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.intoLogin
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.setdpNum
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DefineLoadMoreView
import com.milanix.cn.R
import com.milanix.cn.adapter.HomeGoodsAdapter
import com.milanix.cn.bean.HomeBean
import com.milanix.cn.bean.HomeNumBean
import com.milanix.cn.presenter.NewHomePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import org.greenrobot.eventbus.EventBus


/**
 * Home screen fragment.
 */
class NewHomeFragment : BaseFragment<NewHomeFragment, NewHomePresenter>() {

  /**
   * Assigned once in initView from home_layout_head and added as the header of recyclerKnow;
   * nearly all header widgets are reached through it with !!, so initData, onClick, onResume and
   * the presenter callbacks fail if they run before initView.
   */
  private var headerView: View? = null

  /**
   * The returned presenter is what BaseFragment exposes as mPresenter, through which this fragment
   * starts all of its requests.
   */
  override fun initPresenter(): NewHomePresenter {
    return NewHomePresenter()
  }

  /**
   * Read when the fragment is constructed from the saved nearCityCode, falling back to "010";
   * initData substitutes "010" again when it is empty, and setCity overwrites it before reloading.
   * It is sent with the home and homeNum requests and passed on to the ExpMoreActivity,
   * NewGiveActivity and NewDreamActivity screens.
   */
  var cityCode = SpUtils.getInstance().getString("nearCityCode", "010").toString()

  /**
   * Home payload behind all tab lists. Observers are registered with the activity as lifecycle
   * owner, so they stay attached as long as the activity rather than the fragment view, and
   * LiveData replays the latest value to each newly added observer, which lets a tab switch show
   * data without a new request.
   */
  val requestData = MutableLiveData<HomeBean.DataBean>()
  /**
   * Account figures observed in initView; the ivShow toggle in onClick reads its current value to
   * unmask the two amounts without another request.
   */
  val numData = MutableLiveData<HomeNumBean.DataBean>()
  /**
   * Holds the single tab-specific requestData observer; the tn_btn_song and tn_btn_di handlers
   * remove the previous one before attaching theirs, so switching between those tabs leaves only
   * one tab binding in this field.
   */
  private var tabObserver: Observer<HomeBean.DataBean>? = null
  var newData = MutableLiveData<GoodsBean.DataBean>()
  /**
   * Current tab: 2 for tn_btn_song (the starting value), 1 for tn_btn_di; tvXFreeMore uses it to
   * choose the destination screen and its "type" extra, and 3 sends it to NewDreamActivity. The
   * tn_btn_dui handler also resets it to 2 before leaving the screen.
   */
  var activityType = 2
  /**
   * Filled by analyzeQrCode from a shopId or deliverAndRedeemId query parameter and sent to
   * detailForLocalLife; a code carrying neither key leaves the value from the previous scan.
   */
  var shopId = ""

  /**
   * While true, the next onResume only clears it and skips the replay check, so the resume that
   * follows the scanner does not re-run a code that activityResult has already handled.
   */
  var isScanQrCode = false
  /**
   * Raw text of the last successful scan, kept so a later onResume can pass it to analyzeQrCode
   * again once the user is logged in.
   */
  var scanInfo: String? = null
  /**
   * Set by jumpAfterQrCode when a code needs login and intoLogin() returns false; the next
   * onResume not flagged by isScanQrCode clears it and either re-parses scanInfo (logged in) or
   * opens CaptureActivity again. Opening the scan dialog clears it, dropping any pending replay.
   */
  var scanned = false

  /**
   * Lazy because requireContext() only works once the fragment is attached; the same instance
   * serves as both footer and load-more view of recyclerKnow.
   */
  private val loadMoreView: DefineLoadMoreView by lazy {
    DefineLoadMoreView(requireContext())
  }
  /**
   * True until the first requestData emission after initView, which uses it to wire the item click
   * listeners of the six tab adapters exactly once; refreshData also clears it.
   */
  private var isFirst = true
  /**
   * Page number for requestNewGoods: reset to 1 by refreshData and onResume, incremented by the
   * load-more listener before each request, so pages go 1, 2, 3 until the next reset.
   */
  var p = 1


  private val scorllHeight = 200

  /**
   * Set when the user closes the login prompt; onResume keeps llLogin hidden from then on for this
   * fragment instance even while ISLOGIN is not 1.
   */
  private var isLoginCancel = false


  /*banner 列表*/
  private var listBanner = arrayListOf<SelectCubeBean.DataBean.CubeStyle>()


  /**
   * 家圆收益
   */
  private var listLifeGain = listOf<LifeMainBean.DataBean.ComboListBean>()
  /**
   * Each tab owns a life list with a ComboStoreAdapter and a goods list with a HomeGoodsAdapter;
   * all six adapters share recyclerVouch, so a toggle swaps the adapter on the grid and then hands
   * it the stored list with setData. The adapters are built lazily with the initial empty lists,
   * and the list fields are reassigned on every emission so the listeners in gain, vouch and xFree
   * index the same data the adapter was given.
   */
  private val adapterLifeGain by lazy {
    ComboStoreAdapter(requireContext(), listLifeGain)
  }
  private var listGoodsGain = arrayListOf<GoodsBean.DataBean>()
  private val adapterGoodsGain by lazy {
    HomeGoodsAdapter(requireContext(), listGoodsGain)
  }
  /**
   * Lists for the tn_btn_di tab, filled from forCashCombo and forCaskGoods in onVouchData and read
   * by the listeners set in vouch().
   */
  private var listLifeVouch = listOf<LifeMainBean.DataBean.ComboListBean>()
  private val adapterLifeVouch by lazy {
    ComboStoreAdapter(requireContext(), listLifeVouch)
  }
  private var listGoodsVouch = arrayListOf<GoodsBean.DataBean>()
  private val adapterGoodsVouch by lazy {
    HomeGoodsAdapter(requireContext(), listGoodsVouch)
  }
  /**
   * Lists read by the xFree() click listeners, filled from exchangeCombo and exchangeGoods.
   */
  private var listLifeXfree = listOf<LifeMainBean.DataBean.ComboListBean>()
  private val adapterLifeXfree by lazy {
    ComboStoreAdapter(requireContext(), listLifeXfree)
  }
  private var listGoodsXfree = arrayListOf<GoodsBean.DataBean>()
  private val adapterGoodsXfree by lazy {
    HomeGoodsAdapter(requireContext(), listGoodsXfree)
  }

  /*推荐商品*/
  private var list1 = arrayListOf<GoodsBean.DataBean>()

  /**
   * Adapter of recyclerKnow below the header: getNewGoodsSuccess feeds it list1 page by page, and
   * getCarouseSuccess hands it the carousel items as well.
   */
  private val adapter by lazy {
    HomeBestAdapter(requireContext(), list1)
  }


  var userDreamAmountTo: Double = 0.0
  var userForCashTo: Double = 0.0
  /**
   * The pending explosive-goods rotation; kept so stopTask can remove it from handler before a new
   * one starts and when the fragment stops.
   */
  var updateDataTask: Runnable? = null
  /**
   * These three start as "goods", so tvXFreeMore sends the flagGoods extra unless one of them is
   * set to "near", which switches it to flagNear.
   */
  private var freeFlag = "goods"
  private var gainFlag = "goods"
  private var vouchFlag = "goods"

  /**
   * Background image URLs taken from getImgSuccess and loaded into iv_top and backgroundImage.
   */
  private var topImg = ""
  private var contentImg = ""

  /**
   * A Handler built without a Looper binds to the looper of the thread constructing the fragment;
   * the rotation runnable posted to it updates views, so it depends on that being the main thread.
   */
  private val handler = Handler()

  /**
   * Starts the configuration, cube, carousel and hot-category requests, and only with location
   * services on also the home and new-goods requests, so with location off the tab lists stay as
   * they were. It then resets the header to tn_btn_song with the goods toggle active and installs
   * the handlers for the three tabs and the QR icon. Pull-to-refresh calls it again, which
   * re-registers all of this each time.
   */
  override fun initData() {
    super.initData()

    /*获取配置*/
    mPresenter!!.initTopicConfigurationPage()

    /*立方 图*/
    mPresenter!!.selectCube()
    //轮播
    mPresenter!!.selectCarousel()
    //热搜
    mPresenter!!.findIsHotOneLvCategories()

    if (IntoUtils.isLocServiceEnable(context)) {
      // An empty stored code falls back to "010" so the home request always carries a city.
      if (StringUtils.isEmpty(cityCode)) {
        cityCode = "010"
      }
      requestData()
      requestNewGoods()
    }
    // Initial look of the tab strip: tn_btn_song in the highlight red, and the goods toggle red
    // over the grey life toggle.
    headerView!!.findViewById<TextView>(R.id.tn_btn_song).setTextColor(Color.parseColor("#EF4034"))
    headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#ff666666"))
    headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#fff23e2c"))

    headerView!!.findViewById<TextView>(R.id.tn_btn_song).setSelected(true)
    headerView!!.findViewById<TextView>(R.id.tn_btn_di).setSelected(false)
    headerView!!.findViewById<TextView>(R.id.tn_btn_dui).setSelected(false)
    // Default binding for activityType 2: each emission shows makeAmountGoods in recyclerVouch and
    // re-creates the tvXFreeLife and tvXFreeGoods listeners around the newest makeAmountCombo and
    // makeAmountGoods lists. Each listener is only replaced when its list is non-null, so a null
    // list keeps the listener and data from an earlier payload.
    requestData.observe(requireActivity()) { it ->
      //先展示商品
      it.makeAmountGoods?.let {
        // The server list must really be an ArrayList for this cast; reassigning the field makes
        // gain()'s listener open the item at the clicked position of this list.
        listGoodsGain = it as ArrayList<GoodsBean.DataBean>
        headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.let {
          it.adapter = adapterGoodsGain
        }

        adapterGoodsGain.setData(listGoodsGain, 0)
      }


      it.makeAmountCombo?.let {
        listLifeGain = it
        headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setOnClickListener {
          // Unless the saved localFlag is "true", choosing life combos asks MainActivity for a
          // location first; the list is shown straight away either way, and the safe cast skips
          // the request under any other host activity.
          val flag = SpUtils.getInstance().getString("localFlag","")
          if (flag != "true"){
            (activity as? MainActivity)?.getlocation()
          }
          headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setSelected(true)
          headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setSelected(false)
          headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#fff23e2c"))
          headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#ff666666"))
          headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.let {
            it.adapter = adapterLifeGain
          }

          adapterLifeGain.setData(listLifeGain, 0)
        }
      }

      it.makeAmountGoods?.let {
        listGoodsGain = it as ArrayList<GoodsBean.DataBean>
        headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setOnClickListener {
          headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setSelected(false)
          headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setSelected(true)
          headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#ff666666"))
          headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#fff23e2c"))
          headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.let {
            it.adapter = adapterGoodsGain
          }

          adapterGoodsGain.setData(listGoodsGain, 0)
        }
      }

    }

    // Back to activityType 2: the buttons and goods toggle are reset, then tabObserver is replaced
    // by one that rebinds the makeAmount lists. Because LiveData replays the latest payload to the
    // new observer, makeAmountGoods appears immediately, with no new request.
    headerView!!.findViewById<TextView>(R.id.tn_btn_song).setOnClickListener {
      headerView!!.findViewById<TextView>(R.id.tn_btn_song).setSelected(true)
      headerView!!.findViewById<TextView>(R.id.tn_btn_di).setSelected(false)
      headerView!!.findViewById<TextView>(R.id.tn_btn_dui).setSelected(false)
      headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setSelected(false)
      headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setSelected(true)
      activityType = 2
      headerView!!.findViewById<TextView>(R.id.tn_btn_song).setTextColor(Color.parseColor("#EF4034"))
      headerView!!.findViewById<TextView>(R.id.tn_btn_di).setTextColor(Color.BLACK)
      headerView!!.findViewById<TextView>(R.id.tn_btn_dui).setTextColor(Color.BLACK)
      headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#ff666666"))
      headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#fff23e2c"))

      // Removing the old observer first keeps the tn_btn_di binding from rebinding its own adapter
      // over this tab on the next emission.
      tabObserver?.let { requestData.removeObserver(it) }
      tabObserver = Observer<HomeBean.DataBean> {
        // Guards against null being set on requestData; nothing is rebound and the previous
        // listeners stay.
        if (it == null) {
          return@Observer
        }

        //先展示商品
        it.makeAmountGoods?.let {
          listGoodsGain = it as ArrayList<GoodsBean.DataBean>
          headerView?.findViewById<RecyclerView>(R.id.recyclerVouch)?.let {
            it.adapter = adapterGoodsGain
          }

          adapterGoodsGain.setData(listGoodsGain, 0)
        }
        it.makeAmountGoods?.let {
          listGoodsGain = it as ArrayList<GoodsBean.DataBean>
          headerView?.findViewById<RecyclerView>(R.id.recyclerVouch)?.let {
            it.adapter = adapterGoodsGain
          }

          adapterGoodsGain.setData(listGoodsGain, 0)
        }


        // The toggle listeners are rebuilt here as in the default binding, so after a tab switch
        // they point at the makeAmount lists again instead of the forCash or forCask ones.
        it.makeAmountCombo?.let {
          listLifeGain = it
          headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setOnClickListener {
            val flag = SpUtils.getInstance().getString("localFlag","")
            if (flag != "true"){
              (activity as? MainActivity)?.getlocation()
            }
            headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setSelected(true)
            headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setSelected(false)
            headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#fff23e2c"))
            headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#ff666666"))
            headerView?.findViewById<RecyclerView>(R.id.recyclerVouch)?.let {
              it.adapter = adapterLifeGain
            }

            adapterLifeGain.setData(listLifeGain, 0)
          }
        }
        it.makeAmountGoods?.let {
          listGoodsGain = it as ArrayList<GoodsBean.DataBean>
          headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setOnClickListener {
            headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setSelected(false)
            headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setSelected(true)
            headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#ff666666"))
            headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#fff23e2c"))
            headerView?.findViewById<RecyclerView>(R.id.recyclerVouch)?.let {
              it.adapter = adapterGoodsGain
            }

            adapterGoodsGain.setData(listGoodsGain, 0)
          }
        }
      }.also { requestData.observe(requireActivity(), it) }
    }
    // The 抵 zone: activityType 1, showing the forCask goods / forCash combos.
    headerView!!.findViewById<TextView>(R.id.tn_btn_di).setOnClickListener { onVouchTabClick(this, it) }

    // This tab binds no list: with location on and intoLogin() passing it asks MainActivity for a
    // location and opens GoodsPromotionActivity, or shows a toast and opens LoginBdActivity when
    // no parentId has been saved. With location off it opens the system location settings instead.
    // activityType becomes 2 first, so tvXFreeMore afterwards behaves as under tn_btn_song.
    headerView!!.findViewById<TextView>(R.id.tn_btn_dui).setOnClickListener {
      activityType = 2
      if (IntoUtils.isLocServiceEnable(context)) {
        if (intoLogin()) {
          (activity as? MainActivity)?.getlocation()
          // An empty saved parentId blocks the promotion screen; the tab colors only change when
          // GoodsPromotionActivity actually opens.
          if (StringUtils.isEmpty(SpUtils.getInstance().getString("parentId"))) {
            ToastUtil.showToast("请先绑定推荐关系")
            toActivity(LoginBdActivity::class.java, null)
          } else {
            headerView!!.findViewById<TextView>(R.id.tn_btn_dui).setTextColor(Color.parseColor("#EF4034"))
            headerView!!.findViewById<TextView>(R.id.tn_btn_di).setTextColor(Color.BLACK)
            headerView!!.findViewById<TextView>(R.id.tn_btn_song).setTextColor(Color.BLACK)
            toActivity(GoodsPromotionActivity::class.java, null)

          }
        }

      } else {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
      }
    }

    // ivQrCode lives in the fragment layout rather than the header; the permission callback gets a
    // type, and only type 1 leads on to the scan dialog.
    requireView().findViewById<ImageView>(R.id.ivQrCode).setOnClickListener {
      // The scan dialog opens once camera permission is granted.
      (activity as MainActivity).checkPermission({ type ->
        if (type == 1) {
          // Starting a new scan drops any replay still pending from an earlier login-gated code.
          scanned = false

          val dialog = DialogViews.showDialog(requireActivity(), layout = R.layout.dialog_rq_code)
          // scanClick is called with 0 for btnCancel and 1 for btnScan; what each value does is
          // decided inside ScanDialogClickListener.
          val scanClick = ScanDialogClickListener(dialog, this)
          dialog.findViewById<TextView>(R.id.btnCancel)?.setOnClickListener {
            scanClick(0)
          }
          dialog.findViewById<TextView>(R.id.btnScan)?.setOnClickListener {
            // Set before launching, so the flag is already true when the scan result returns.
            isScanQrCode = true
            scanClick(1)
          }
        }
      }, R.string.permission_camera, Manifest.permission.CAMERA)
    }
    // The refresh is marked successful as soon as setup is done, while the requests above may
    // still be running; initView's requestData observer marks it finished again when data arrives.
    val refreshHome = requireView().findViewById<SmartRefreshLayout>(R.id.refreshHome)
    refreshHome.finishRefresh(true)
  }


    private fun onMakeAmountData(fragment: NewHomeFragment, bean: HomeBean.DataBean) {
        bean.makeAmountGoods?.apply {
            fragment.listGoodsGain = this as ArrayList<GoodsBean.DataBean>
            fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterGoodsGain
            fragment.adapterGoodsGain.setData(fragment.listGoodsGain, 0)
        }
        bean.makeAmountCombo?.apply {
            fragment.listLifeGain = this
            fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setOnClickListener {
                //定位一下
                if (SpUtils.getInstance().getString("localFlag", "") != "true") {
                    ((fragment.activity as? MainActivity)?.getlocation())
                }
                //设置状态
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).isSelected = true
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).isSelected = false
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#fff23e2c"))
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#ff666666"))
                fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterLifeGain
                fragment.adapterLifeGain.setData(fragment.listLifeGain, 0)
            }
        }

        bean.makeAmountGoods?.apply {
            fragment.listGoodsGain = this as ArrayList<GoodsBean.DataBean>
            fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setOnClickListener {
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).isSelected = false
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).isSelected = true
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#ff666666"))
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#fff23e2c"))
                fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterGoodsGain
                fragment.adapterGoodsGain.setData(fragment.listGoodsGain, 0)
            }
        }
    }

    /**
     * Switches to activityType 1: highlights tn_btn_di and the goods toggle, then replaces
     * tabObserver with one that hands each payload to onVouchData. LiveData delivers the payload
     * it already holds to the new observer, so the forCaskGoods list shows without waiting for a
     * request.
     */
    private fun onVouchTabClick(fragment: NewHomeFragment, view: View) {
        fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_song).isSelected = false
        fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_di).isSelected = true
        fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_dui).isSelected = false

        fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).isSelected = false
        fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).isSelected = true
        fragment.activityType = 1

        fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_song).setTextColor(Color.BLACK)
        fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_di).setTextColor(Color.parseColor("#EF4034"))
        fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_dui).setTextColor(Color.BLACK)
        fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#ff666666"))
        fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#fff23e2c"))

        // Only the observer held in tabObserver is removed; the observers registered by initView
        // and initData stay attached.
        fragment.tabObserver?.let { fragment.requestData.removeObserver(it) }
        fragment.tabObserver = Observer<HomeBean.DataBean> {
            onVouchData(fragment, it)
        }.also { fragment.requestData.observe(fragment.requireActivity(), it) }
    }

    /**
     * Shows forCaskGoods at once through adapterGoodsVouch and re-points the life and goods
     * toggles at forCashCombo and forCaskGoods. A null list skips its branch, so the toggle keeps
     * the listener and list it had before.
     */
    private fun onVouchData(fragment: NewHomeFragment, bean: HomeBean.DataBean) {
        bean.forCaskGoods?.apply {
            fragment.listGoodsVouch = this as ArrayList<GoodsBean.DataBean>
            fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterGoodsVouch
            fragment.adapterGoodsVouch.setData(fragment.listGoodsVouch, 0)
        }
        bean.forCashCombo?.apply {
            fragment.listLifeVouch = this
            // Same location rule as the other life toggles: MainActivity is asked for a location
            // unless localFlag is "true".
            fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setOnClickListener {
                //定位一下
                if (SpUtils.getInstance().getString("localFlag", "") != "true") {
                    ((fragment.activity as? MainActivity)?.getlocation())
                }
                //设置状态
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).isSelected = true
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).isSelected = false
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#fff23e2c"))
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#ff666666"))
                fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterLifeVouch
                fragment.adapterLifeVouch.setData(fragment.listLifeVouch, 0)
            }
        }

        // The goods toggle restores adapterGoodsVouch with the stored list, so switching life to
        // goods and back needs no new request.
        bean.forCaskGoods?.apply {
            fragment.listGoodsVouch = this as ArrayList<GoodsBean.DataBean>
            fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setOnClickListener {
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).isSelected = false
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).isSelected = true
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#ff666666"))
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#fff23e2c"))
                fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterGoodsVouch
                fragment.adapterGoodsVouch.setData(fragment.listGoodsVouch, 0)
            }
        }
    }

    private fun onXfreeTabClick(fragment: NewHomeFragment, view: View) {
        fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_song).isSelected = false
        fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_di).isSelected = false
        fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_dui).isSelected = true

        fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).isSelected = false
        fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).isSelected = true
        fragment.activityType = 3

        fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_song).setTextColor(Color.BLACK)
        fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_di).setTextColor(Color.BLACK)
        fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_dui).setTextColor(Color.parseColor("#EF4034"))
        fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#ff666666"))
        fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#fff23e2c"))

        fragment.requestData.observe(fragment.requireActivity(), {
            onXfreeData(fragment, it)
        })
    }

    private fun onXfreeData(fragment: NewHomeFragment, bean: HomeBean.DataBean) {

        bean.exchangeGoods?.apply {
            fragment.listGoodsXfree = this as ArrayList<GoodsBean.DataBean>
            fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterGoodsXfree
            fragment.adapterGoodsXfree.setData(fragment.listGoodsXfree, 0)
        }
        bean.exchangeCombo?.apply {
            fragment.listLifeXfree = this
            fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setOnClickListener {
                //定位一下
                if (SpUtils.getInstance().getString("localFlag", "") != "true") {
                    ((fragment.activity as? MainActivity)?.getlocation())
                }
                //设置状态
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).isSelected = true
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).isSelected = false
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#fff23e2c"))
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#ff666666"))
                fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterLifeXfree
                fragment.adapterLifeXfree.setData(fragment.listLifeXfree, 0)
            }
        }

        bean.exchangeGoods?.apply {
            fragment.listGoodsXfree = this as ArrayList<GoodsBean.DataBean>
            fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setOnClickListener {
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).isSelected = false
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).isSelected = true
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#ff666666"))
                fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#fff23e2c"))
                fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterGoodsXfree
                fragment.adapterGoodsXfree.setData(fragment.listGoodsXfree, 0)
            }
        }
    }



    private fun xFreeTabClick(view: View) {
        headerView!!.findViewById<TextView>(R.id.tvXFreeLife).isSelected = false
        headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).isSelected = true
        headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#ff666666"))
        headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#fff23e2c"))
        headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = adapterGoodsXfree
        adapterGoodsXfree.setData(listGoodsXfree, 0)
    }

    private fun showMainFirstDialog(view: View) {
        val dialog = DialogViews.showDialog(
            requireActivity(),
            Gravity.TOP,
            R.style.styleBottom,
            R.layout.dialog_main_first
        )
        (requireActivity() as PermissionActivity)
            .checkPermission({
                dialog.dismiss()
                dialog.findViewById<TextView>(R.id.tvMainFirst)?.visibility = View.GONE
                dialog.findViewById<TextView>(R.id.tvBottom)?.visibility = View.GONE
                dialog.findViewById<TextView>(R.id.tvTop)?.text = "完成"
                dialog.findViewById<TextView>(R.id.tvTop)?.setOnClickListener {
                    dialog.dismiss()
                }
                dialog.show()
                dialog.setCancelable(false)
            }, R.string.permission_storage, Manifest.permission.CAMERA)
    }

    /**
     * Starts the home request for the current cityCode; this method only triggers it, and the
     * LiveData of the same name is what the tab bindings observe.
     */
    fun requestData() {
        mPresenter?.home(cityCode)
    }

    /**
     * Resets paging and reloads only the account numbers; clearing isFirst means a later
     * requestData emission no longer wires the tab item listeners. Home data and the goods list
     * are not requested here.
     */
    fun refreshData() {
        p = 1
        requestNumData()
        isFirst = false
    }

    /**
     * homeNum is requested only when ISLOGIN is 1 and location is on. Otherwise both amounts
     * become "****" if ivShow is not selected and "0" if it is, and the unread badge is hidden;
     * for example, a logged-out user with ivShow selected sees "0" in tvVouchPrice and tvXNum.
     */
    fun requestNumData() {
        if (SpUtils.getInstance().getInt(Constants.ISLOGIN, 0) == 1 && IntoUtils.isLocServiceEnable(context)) {
            mPresenter?.homeNum(cityCode)
        } else {
            //未登录或未开定位：显示占位数据
            headerView!!.findViewById<TextView>(R.id.tvVouchPrice)?.text =
                if (!headerView!!.findViewById<ImageView>(com.example.lifelibrary.R.id.ivShow)!!.isSelected) "****" else "0"
            headerView!!.findViewById<TextView>(R.id.tvXNum)?.text =
                if (!headerView!!.findViewById<ImageView>(com.example.lifelibrary.R.id.ivShow)!!.isSelected) "****" else "0"
            requireView().findViewById<TextView>(R.id.tvMessageNum)?.visibility = View.INVISIBLE
        }
    }

    /**
     * Requests page p of the new goods with a fixed page size of 20.
     */
    fun requestNewGoods() {
        mPresenter?.newGoods(20, p)
    }

    /**
     * Inflates the header, attaches it to recyclerKnow and starts the explosive-goods request,
     * then wires pull-to-refresh, the numData and requestData observers, the two-column paged
     * goods grid and the top and advice buttons. All later header access depends on this having
     * run.
     */
    override fun initView() {
        super.initView()
        headerView = View.inflate(context, R.layout.home_layout_head, null)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow).addHeaderView(headerView)
        mPresenter!!.selectExplosive()
        // Every refresh reloads the explosive goods; with location on it re-runs initData and
        // onResume, otherwise it shows the location dialog and ends the refresh as failed.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshHome)?.setOnRefreshListener {
            mPresenter!!.selectExplosive()
            if (IntoUtils.isLocServiceEnable(context)) {
                initData()
                // Calling onResume directly repeats its work outside the lifecycle: city label,
                // login banner, account numbers and the pending QR replay.
                onResume()
            } else {
                val dialog = DialogViews.showDialog(
                    context as Activity,
                    Gravity.CENTER,
                    R.style.styleCenter,
                    R.layout.dialog_location
                )
                dialog.findViewById<Button>(R.id.location_cancle)!!.setOnClickListener {
                    dialog.dismiss()
                }
                // Starts a location lookup and opens the system location settings in the same
                // click; when the callback fires it saves the fragment's current cityCode plus the
                // coordinates, so the saved city code does not come from the location itself.
                dialog.findViewById<Button>(R.id.location_sure)!!.setOnClickListener {
                    var latitude = ""
                    var longitude = ""
                    var locCityCode = ""
                    LocationUtils.getInstance(context)!!.getLocation(object : LocationUtils.LocationCallBack {
                        override fun setLocation(location: Location?) {
                            // A null location turns both values into the text "null", and those
                            // texts are what get saved.
                            longitude = location?.longitude.toString()
                            latitude = location?.latitude.toString()
                            locCityCode = this@NewHomeFragment.cityCode
                            SpUtils.getInstance().save("cityCode", locCityCode)
                            SpUtils.getInstance().save("longitude", longitude)
                            SpUtils.getInstance().save("latitude", latitude)
                        }

                        override fun setAddress(address: Address?) {
                        }
                    })
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    dialog.dismiss()
                }
                // The refresh ends as failed immediately, before the user answers the dialog.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshHome).finishRefresh(false)
            }
        }
        // A selected ivShow means the amounts are shown, so they start unmasked.
        headerView!!.findViewById<ImageView>(com.example.lifelibrary.R.id.ivShow).isSelected = true
        // Masks or shows the two amounts according to ivShow and shows the unread badge only when
        // unreadMessageNum is above zero; for example 3 shows "3", 0 hides the badge while keeping
        // its space.
        numData.observe(requireActivity()) { bean ->
            userForCashTo = bean.userDreamAmount!!
            userDreamAmountTo = bean.userDreamAmount!!
            if (!headerView!!.findViewById<ImageView>(com.example.lifelibrary.R.id.ivShow)!!.isSelected) {
                headerView!!.findViewById<TextView>(R.id.tvVouchPrice)?.text = "****"
                headerView!!.findViewById<TextView>(R.id.tvXNum)?.text = "****"
            } else {
                headerView!!.findViewById<TextView>(R.id.tvVouchPrice)?.text = showPrice(bean.userForCash)
                headerView!!.findViewById<TextView>(R.id.tvXNum)?.text = showPrice(bean.userDreamAmount)
            }
            if (bean.unreadMessageNum!! > 0) {
                requireView().findViewById<TextView>(R.id.tvMessageNum)?.text = bean.unreadMessageNum.toString()
                requireView().findViewById<TextView>(R.id.tvMessageNum)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvMessageNum)?.visibility = View.INVISIBLE
            }
        }
        // The tab grid uses three vertical staggered columns; this manager stays in place while
        // the tab toggles swap adapters.
        val manager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch).layoutManager = manager
        // Only the first emission after initView selects the goods toggle and wires the item
        // listeners of all six tab adapters; every emission ends a pending refresh as successful.
        requestData.observe(requireActivity()) {
            if (isFirst) {
                headerView!!.findViewById<TextView>(R.id.tvXFreeGoods)!!.isSelected = true
                gain()
                vouch()
                xFree()
                isFirst = false
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshHome)!!.finishRefresh(true)
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow)
            ?.setPadding(requireContext().setdpNum(2.0f), 0, requireContext().setdpNum(2.0f), 0)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow)?.setHasFixedSize(true)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow)?.itemAnimator = null
        // The recommended goods below the header use two vertical staggered columns.
        val manager1 = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow)?.layoutManager = manager1
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow)?.adapter = adapter
        // Clicked positions count the header, so position 3 opens list1[2]; goodsId is passed as
        // text.
        adapter?.setOnItemClickListener { any, i ->
            val bundle = Bundle()
            //列表第一项为头部
            bundle.putString("goodsId", list1[i - 1].goodsId?.toString())
            toActivity(GoodsDetailActivity::class.java, bundle)
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow)?.addFooterView(loadMoreView)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow)?.setLoadMoreView(loadMoreView)
        // The page number is raised before the request, so the first load-more after a reset asks
        // for page 2.
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow)?.setLoadMoreListener {
            p++
            requestNewGoods()
        }
        requireView().findViewById<ImageView>(R.id.ivTop).setOnClickListener { backTop() }
        requireView().findViewById<ImageView>(R.id.ivAdvice).setOnClickListener {
            toActivity(HelpActivity::class.java, null)
        }
    }

    /**
     * Jumps without animation to position 0, which is the header view.
     */
    private fun backTop() {
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow).scrollToPosition(0)
    }

    /**
     * The label comes from the saved "local" preference, then "city", then "北京市"; city1 is not
     * read. Only cityCode1 is used, and home data is reloaded for it right away.
     */
    fun setCity(city1: String, cityCode1: String) {
        requireView().findViewById<TextView>(R.id.tvHomeCity)!!.text = SpUtils.getInstance().getString("local", SpUtils.getInstance().getString("city", "北京市"))
        this.cityCode = cityCode1
        requestData()
    }


    /**
     * 监听
     */
    fun gain() {
        // Listeners read the list fields at click time, so they follow later reassignments;
        // positions index the list directly because recyclerVouch has no header.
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

    /**
     * Wires the tn_btn_di adapters the same way: combo clicks pass comboId as an Int, goods clicks
     * pass goodsId as text.
     */
    fun vouch() {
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

    /**
     * Wires the activityType 3 adapters to the same detail screens, indexing listLifeXfree and
     * listGoodsXfree by click position.
     */
    fun xFree() {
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
     * Registers one dispatcher for the screen's clickable views through setViewClick, and a
     * second, with false as the flag, for ivLoginCancel alone. The dispatcher compares the clicked
     * view with a fresh findViewById lookup to choose a branch.
     */
    override fun onClick() {
        super.onClick()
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
                // A selected ivShow masks both amounts with "****"; an unselected one becomes
                // selected and shows the latest numData amounts through showPrice.
                view!!.findViewById<ImageView>(R.id.ivShow) -> {//show
                    if (headerView!!.findViewById<ImageView>(R.id.ivShow)!!.isSelected) {
                        headerView!!.findViewById<ImageView>(R.id.ivShow)!!.isSelected = false
                        headerView!!.findViewById<TextView>(R.id.tvVouchPrice)?.text = "****"
                        headerView!!.findViewById<TextView>(R.id.tvXNum)?.text = "****"
                    } else {
                        headerView!!.findViewById<ImageView>(R.id.ivShow)!!.isSelected = true
                        // If numData holds no value yet, the icon still becomes selected but
                        // the texts stay masked until the next toggle.
                        numData.value?.let {
                            headerView!!.findViewById<TextView>(R.id.tvVouchPrice)?.text = it.userForCash.showPrice()
                            headerView!!.findViewById<TextView>(R.id.tvXNum)?.text = it.userDreamAmount.showPrice()
                        }
                    }
                }
                view!!.findViewById<ImageView>(R.id.ivquestion) -> {
                    ShopDialogViews.assetDescrip(context as Activity?)
                }

                // clVouch and clXNum open the same WalletActivity, told apart only by "type" 1 or
                // 2.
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
                // Passes the current cityCode and the displayed name_exp title, so the list screen
                // carries the same heading as the home section.
                view!!.findViewById<TextView>(R.id.tv_exp_More) -> {
                    //爆款

                    toActivity(ExpMoreActivity::class.java, Bundle().apply {
                        putInt("categoryType", 1)
                        putString("cityCode", cityCode)
                        putString(
                            "title",
                            view!!.findViewById<TextView>(R.id.name_exp).text.toString()
                        )
                        putInt("explosiveOrNot", 1)
                    })
                }
                // Destination follows activityType: 2 and 1 open NewGiveActivity with that type, 3
                // opens NewDreamActivity, and any other value does nothing. Each adds categoryType
                // 1, cityCode and flagGoods or flagNear from the tab's flag; for example
                // activityType 1 with vouchFlag "goods" opens NewGiveActivity with type 1 and
                // flagGoods "goods".
                view!!.findViewById<TextView>(R.id.tvXFreeMore) -> {
                     if (activityType==2){
                         toActivity(NewGiveActivity::class.java, Bundle().apply {
                             putInt("type", 2)
                             putInt("categoryType", 1)
                             if ("goods"==gainFlag){
                                 putString("flagGoods","goods")
                             }else if ("near"==gainFlag){
                                 putString("flagNear","near")
                             }
                             putString("cityCode", cityCode)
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
                             putString("cityCode", cityCode)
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
                             putString("cityCode", cityCode)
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
            headerView!!.findViewById<View>(R.id.tvMore)!!,
            headerView!!.findViewById<View>(R.id.tv_exp_More)!!,
            headerView!!.findViewById<View>(R.id.tvXFreeMore)!!
        )

        // Closing the login prompt hides llLogin and sets isLoginCancel, which onResume reads to
        // keep the prompt hidden.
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

    /**
     * Unlike onResume and setCity, this reads only the saved "local" value and skips the "city"
     * fallback before "北京市".
     */
    fun showLocal() {
        view!!.findViewById<TextView>(R.id.tvHomeCity)!!.text = SpUtils.getInstance()
            .getString("local", "北京市")
    }

    /**
     * Each resume applies the isShow switch to tv10, refreshes the city label, resets paging,
     * decides the login banner, reloads the account numbers and then handles a pending QR replay.
     * An isShow value other than "on" or "off" leaves tv10 as it is.
     */
    override fun onResume() {
        super.onResume()
        when (SpUtils.getInstance().getString("isShow", "")) {
            "off" -> {
                headerView!!.findViewById<TextView>(R.id.tv10).visibility = View.GONE
            }
            "on" -> {
                headerView!!.findViewById<TextView>(R.id.tv10).visibility = View.VISIBLE
            }
        }
        requireView().findViewById<TextView>(R.id.tvHomeCity)!!.text =
            SpUtils.getInstance()
                .getString("local", SpUtils.getInstance().getString("city", "北京市"))
        p = 1
        // The banner is hidden when logged in or after the user closed it, and shown otherwise.
        if (SpUtils.getInstance().getInt(Constants.ISLOGIN, 0) == 1 || isLoginCancel) {
            requireView().findViewById<LinearLayout>(R.id.llLogin)?.visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llLogin)?.visibility = View.VISIBLE
        }
        requestNumData()
        // The resume right after the scanner only clears isScanQrCode; a pending replay waits for
        // a later resume, which re-parses scanInfo if ISLOGIN is 1 or otherwise opens
        // CaptureActivity for a new scan.
        if (isScanQrCode) {
            isScanQrCode = false
        } else {
            if (scanned) {
                scanned = false
                if (SpUtils.getInstance().getInt(Constants.ISLOGIN, 0) == 1) {
                    analyzeQrCode(scanInfo)
                } else {
                    toActivityResult(CaptureActivity::class.java, null)
                }
            }
        }
    }

    /**
     * On error both pull-to-refresh and load-more are ended as failed so neither spinner stays
     * visible.
     */
    override fun onError() {
        super.onError()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshHome)!!.finishRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshHome)!!.finishLoadMore(false)
    }

    /**
     * Null or empty text does nothing. Codes containing "salespersonId=" are first checked with
     * detailForLocalLife for the shop they name, and only a callback value of 1 goes on to
     * jumpAfterQrCode while any other shows "二维码失效"; all other codes go straight to
     * jumpAfterQrCode.
     */
    private fun analyzeQrCode(result: String?) {
        if (result.isNullOrEmpty()) {
            return
        }
        if (result.contains("salespersonId=")) {
            // Only the text after the first "?" is parsed; pairs split on "&" and then "=", and a
            // pair is used only when it yields exactly two parts, so "flag" or "a=b=c" are
            // ignored. For "x?shopId=5&salespersonId=9" shopId becomes "5".
            val str = result.substringAfter("?")
            str.split("&").forEach {
                val temp = it.split("=")
                if (temp.size == 2) {
                    when (temp[0]) {
                        "shopId", "deliverAndRedeemId" -> shopId = temp[1]
                    }
                }
            }
            var map = HashMap<String, Any>()
            map["shopId"] = shopId
            mPresenter?.detailForLocalLife(map) {
                if (it == 1) {
                    jumpAfterQrCode(result)
                } else {
                    ToastUtil.showToast("二维码失效")
                }
            }
        } else {
            jumpAfterQrCode(result)
        }
    }


    /**
     * Routes by the first marker found, in this order: "?id=" to LifeStoreDetailActivity,
     * "shopId=" to PayBillActivity, "deliverAndRedeemId=" to StorePayActivity,
     * "specialTopicManagement=" to SubjectComboActivity; a code with none is ignored. The first
     * three stop at the login gate and set scanned so onResume can replay the code, while the
     * subject route needs no login. A code containing both "?id=" and "shopId=" takes the first
     * route.
     */
    private fun jumpAfterQrCode(info: String) {
        if (info.contains("?id=")) {
            if (!intoLogin()) {
                scanned = true
                return
            }
            val intent = Intent(activity, LifeStoreDetailActivity::class.java)
            // The text after "?id=" up to any "&" is parsed as the number.
            // "x?id=12" gives 12.
            intent.putExtra("shopId", info.substringAfter("?id=").substringBefore("&").toIntOrNull() ?: return)
            startActivity(intent)
        } else if (info.contains("shopId=")) {
            if (!intoLogin()) {
                scanned = true
                return
            }
            // Collects the known query keys with the same exactly-two-parts rule; unknown keys are
            // skipped and missing ones stay empty.
            val str = info.substringAfter("?")
            var shop = ""
            var give = ""
            var reach = ""
            var exchange = ""
            var salesPerson = ""
            str.split("&").forEach {
                val temp = it.split("=")
                if (temp.size == 2) {
                    when (temp[0]) {
                        "shopId" -> shop = temp[1]
                        "give" -> give = temp[1]
                        "reach" -> reach = temp[1]
                        "exchange" -> exchange = temp[1]
                        "salespersonId" -> salesPerson = temp[1]
                    }
                }
            }
            // Integer.parseInt throws NumberFormatException on a non-numeric give, reach or
            // exchange, and the catch then drops the whole navigation, so "give=abc" opens
            // nothing. shopId is passed as text on this route, while the "?id=" route passes an
            // Int.
            try {
                val intent =
                    Intent(activity, PayBillActivity::class.java)
                intent.putExtra("shopId", shop)
                if (give.isNotEmpty()) {
                    intent.putExtra("give", Integer.parseInt(give))
                }
                if (reach.isNotEmpty()) {
                    intent.putExtra("reach", Integer.parseInt(reach))
                }
                if (exchange.isNotEmpty()) {
                    intent.putExtra("exchange", Integer.parseInt(exchange))
                }
                if (salesPerson.isNotEmpty()) {
                    intent.putExtra("salespersonId", salesPerson)
                }
                startActivity(intent)
            } catch (e: Exception) {
            }
        } else if (info.contains("deliverAndRedeemId=")) {
            if (!intoLogin()) {
                scanned = true
                return
            }
            val str = info.substringAfter("?")
            var shop = ""
            var salesPerson = ""
            str.split("&").forEach {
                val temp = it.split("=")
                if (temp.size == 2) {
                    when (temp[0]) {
                        "deliverAndRedeemId" -> shop = temp[1]
                        "salespersonId" -> salesPerson = temp[1]
                    }
                }
            }
            val intent =
                Intent(activity, StorePayActivity::class.java)
            if (shop.isNotEmpty()) {
                // A non-numeric deliverAndRedeemId returns without opening anything; an absent one
                // opens StorePayActivity with no shopId extra.
                intent.putExtra("shopId", shop.toIntOrNull() ?: return)
            }
            if (salesPerson.isNotEmpty()) {
                intent.putExtra("salespersonId", salesPerson)
            }
            startActivity(intent)
        } else if (info.contains("specialTopicManagement=")) {
            val str = info.substringAfter("?")
            var subjectId = ""
            str.split("&").forEach {
                val temp = it.split("=")
                if (temp.size == 2) {
                    when (temp[0]) {
                        "specialTopicManagement" -> subjectId = temp[1]
                    }
                }
            }
            val intent =
                Intent(activity, SubjectComboActivity::class.java)
            if (subjectId.isNotEmpty()) {
                // Same rule for the subject: a non-numeric id returns without opening anything, an
                // absent one opens SubjectComboActivity with no subjectId.
                intent.putExtra("subjectId", subjectId.toIntOrNull() ?: return)
            }
            startActivity(intent)
        }
    }

    /**
     * Only RESULT_OK is handled: the "info" extra is kept in scanInfo for a possible replay and
     * parsed at once. An ActivityResult callback is delivered before the fragment resumes, so
     * isScanQrCode set here is already true when the following onResume checks it.
     */
    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        if (result.resultCode == Activity.RESULT_OK) {
            isScanQrCode = true
            val info = result.data?.getStringExtra("info")
            scanInfo = info
            analyzeQrCode(info)
        }
    }

    /**
     * Page 1 replaces list1 and later pages append; setData gets the size before appending, for
     * example 20 after one full page. An empty page makes loadMoreFinish report no data and no
     * more, which stops paging until p is reset.
     */
    fun getNewGoodsSuccess(p: Int, it: List<GoodsBean.DataBean>) {
        if (p == 1) {
            list1.clear()
        }
        val count = list1.size
        list1.addAll(it)
        adapter.setData(list1, count)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow)
            .loadMoreFinish(it.isEmpty(), it.isNotEmpty())
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow).adapter!!.notifyDataSetChanged()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshHome)!!.finishLoadMore(true)
    }

    /**
     * Both backgrounds load, center-cropped, only when headBackground is present; a null
     * contentBackground becomes the text "null" through toString and is handed to Glide as is.
     */
    fun getImgSuccess(data: HomeImgBean.DataBean) {
        if (data.headBackground != null) {
            //背景
            topImg = data.headBackground.toString()
            contentImg = data.contentBackground.toString()

            Glide.with(context).load(topImg)
                .centerCrop()
                .into(requireView().findViewById<ImageView>(R.id.iv_top))

            Glide.with(context).load(contentImg)
                .centerCrop()
                .into(requireView().findViewById<ImageView>(R.id.backgroundImage))
        }
    }

    /**
     * A null cubeStyle hides the banner; fewer than two items turn auto-play off. Item images load
     * through GlideUtils.setValue1, and clicks are routed by each item's linkType.
     */
    fun getCubeSuccess(cubes: SelectCubeBean.DataBean) {
        var banner1 = headerView!!.findViewById<BGABanner>(R.id.banner)
        if (cubes.cubeStyle==null){
            banner1.visibility = View.GONE
            return
        }
        if (cubes.cubeStyle!!.size < 2) {
            banner1.setAutoPlayAble(false)
        }
        banner1.setData(R.layout.item_home_banner_bg, cubes.cubeStyle, null)
        banner1.setAdapter { banner, itemView, model, position ->
            var url = (model as SelectCubeBean.DataBean.CubeStyle).image
            var pic = itemView.findViewById<ImageFilterView>(R.id.ivPhoto)
            GlideUtils.setValue1(
                requireContext(), url,
                pic
            )
        }
        // linkType 1 opens goods detail with goodsId, 2 and 3 open LifeComboDetailActivity with
        // comboId 0, 7 launches a WeChat mini program, 9 opens the url in WebviewActivity titled
        // "详情"; any other value does nothing.
        banner1.setDelegate { _, _, _, position ->
            var style = cubes.cubeStyle!![position]
            var bundle = Bundle()
            when (style.linkType) {
                1 -> {
                    //商品
                    bundle.putString("goodsId", style.goodsId)
                    toActivity(GoodsDetailActivity::class.java, bundle)
                }
                2 -> {
                    //生活购
                    var bundle2 = Bundle()
                    bundle2.putInt("comboId", 0)
                    toActivity(LifeComboDetailActivity::class.java, bundle2)
                }
                3 -> {
                    //生活赏
                    var bundle2 = Bundle()
                    bundle2.putInt("comboId", 0)
                    toActivity(LifeComboDetailActivity::class.java, bundle2)
                }
                7 -> {
                    //小程序
                    var api = WXAPIFactory.createWXAPI(context, AccountInfo.WX_AppId); //传入你的appid
                    val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
                    req.userName = style.originalId// 填小程序原始id
                    var url2 = style.url
                    // A leading "/" is dropped from the mini-program path, so "/pages/a" becomes
                    // "pages/a"; a null url stays null.
                    if (style.url?.startsWith("/") == true) {
                        url2 = style.url?.substring(1)!!
                    }
                    req.path = url2 //拉起小程序页面的路径，不填默认拉起小程序首页
                    req.miniprogramType = 0// 可选打开 开发版，体验版和正式版
                    api.sendReq(req)
                }
                9 -> {
                    //h5
                    var bundle2 = Bundle()
                    bundle2.putString("title", "详情")
                    bundle2.putString("url", style.url)
                    toActivity(WebviewActivity::class.java, bundle2)
                }

            }
        }
    }



    /**
     * Fills the three explosive slots from the first item of the give, arrive and exchange lists,
     * sets click handlers for the item on screen, and starts a runnable that cycles all three
     * lists every intervalTime seconds. An empty give list hides the section and starts no
     * rotation; otherwise the arrive and exchange lists are read at index 0 without a size check,
     * so both must hold at least one item.
     */
    fun getExpSuccess(dataBean: ExpBean.DataBean) {
        dataBean.displayName?.let { view!!.findViewById<TextView>(R.id.name_exp).text = it }


        //积分兑换可优惠列表
        val goodsList = dataBean.goodsListGive
        if (goodsList!!.size == 0) {
            headerView!!.findViewById<LinearLayout>(R.id.lin_container_exp).visibility = View.GONE
            headerView!!.findViewById<RelativeLayout>(R.id.exp_rel_container).visibility = View.GONE

        } else {
            headerView!!.findViewById<LinearLayout>(R.id.lin_container_exp).visibility = View.VISIBLE
            headerView!!.findViewById<RelativeLayout>(R.id.exp_rel_container).visibility = View.VISIBLE
            val time = dataBean.intervalTime

            GlideUtils.setValue(
                context,
                dataBean.goodsListGive!![0]?.originalImg,
                headerView!!.findViewById(R.id.exp_iv_01)
            )
            headerView!!.findViewById<TextView>(R.id.exp_name_01).text =
                dataBean.goodsListGive!![0]?.goodsName
            // Type 1 shows "已抵￥" plus maxForCash on the di background, 2 shows "送" plus giveRatio
            // and "%" on the song background, and any other type shows the iv and tag icons and
            // hides the badge and tv_m_01.
            when (dataBean.goodsListGive!![0].type) {
                1 -> {
                    headerView!!.findViewById<TextView>(R.id.exp_price_01).text = showPrice(dataBean.goodsListGive!![0].shopPrice!!.toDouble())
                    headerView!!.findViewById<TextView>(R.id.exp_hd_01)
                        .setBackgroundResource(R.drawable.main_bottom_list_di_bg)
                    headerView!!.findViewById<TextView>(R.id.exp_hd_01).text =
                        "已抵￥" + showPrice(dataBean.goodsListGive!![0].maxForCash!!)
                    headerView!!.findViewById<ImageView>(R.id.iv_01).visibility = View.GONE
                    headerView!!.findViewById<ImageView>(R.id.imageTag01).visibility = View.GONE

                }
                2 -> {
                    headerView!!.findViewById<TextView>(R.id.exp_price_01).text = showPrice(dataBean.goodsListGive!![0].shopPrice!!.toDouble())
                    headerView!!.findViewById<TextView>(R.id.exp_hd_01)
                        .setBackgroundResource(R.drawable.main_bottom_list_song_bg)
                    headerView!!.findViewById<TextView>(R.id.exp_hd_01).text =
                        "送" + dataBean.goodsListGive!![0].giveRatio() + "%"
                    headerView!!.findViewById<ImageView>(R.id.iv_01).visibility = View.GONE
                    headerView!!.findViewById<ImageView>(R.id.imageTag01).visibility = View.GONE


                }
                else -> {
                    headerView!!.findViewById<TextView>(R.id.exp_price_01).text = showPrice(dataBean.goodsListGive!![0].shopPrice!!.toDouble())

                    headerView!!.findViewById<ImageView>(R.id.iv_01).visibility = View.VISIBLE
                    headerView!!.findViewById<ImageView>(R.id.imageTag01).visibility = View.VISIBLE
                    headerView!!.findViewById<TextView>(R.id.exp_hd_01).visibility = View.GONE
                    headerView!!.findViewById<TextView>(R.id.tv_m_01).visibility = View.GONE

                }
            }
            GlideUtils.setValue(
                context,
                dataBean.goodsListArrive!![0]?.originalImg,
                headerView!!.findViewById(R.id.exp_iv_02)
            )
            headerView!!.findViewById<TextView>(R.id.exp_name_02).text =
                dataBean.goodsListArrive!![0]?.goodsName
            when (dataBean.goodsListArrive!![0]?.type) {
                1 -> {
                    headerView!!.findViewById<TextView>(R.id.exp_price_02).text = showPrice(dataBean.goodsListArrive!![0].shopPrice!!.toDouble())

                    headerView!!.findViewById<TextView>(R.id.exp_hd_02)
                        .setBackgroundResource(R.drawable.main_change_shop_di_bg)
                    headerView!!.findViewById<TextView>(R.id.exp_hd_02).text =
                        "已抵￥" + showPrice(dataBean.goodsListArrive!![0]?.maxForCash)
                    headerView!!.findViewById<ImageView>(R.id.iv_02).visibility = View.GONE
                    headerView!!.findViewById<ImageView>(R.id.imageTag02).visibility = View.GONE
                }
                2 -> {
                    headerView!!.findViewById<TextView>(R.id.exp_price_02).text = showPrice(dataBean.goodsListArrive!![0].shopPrice!!.toDouble())

                    headerView!!.findViewById<TextView>(R.id.exp_hd_02)
                        .setBackgroundResource(R.drawable.main_bottom_list_song_bg)
                    headerView!!.findViewById<TextView>(R.id.exp_hd_02).text =
                        "送" + showPrice(dataBean.goodsListArrive!![0].giveRatio()) + "%"
                    headerView!!.findViewById<ImageView>(R.id.iv_02).visibility = View.GONE
                    headerView!!.findViewById<ImageView>(R.id.imageTag02).visibility = View.GONE
                }
                else -> {
                    headerView!!.findViewById<TextView>(R.id.exp_price_02).text = showPrice(dataBean.goodsListArrive!![0].shopPrice!!.toDouble())

                    headerView!!.findViewById<ImageView>(R.id.iv_02).visibility = View.VISIBLE
                    headerView!!.findViewById<ImageView>(R.id.imageTag02).visibility = View.VISIBLE

                    headerView!!.findViewById<TextView>(R.id.exp_hd_02).visibility = View.GONE
                    headerView!!.findViewById<TextView>(R.id.tv_m_02).visibility = View.GONE
                }
            }
            GlideUtils.setValue(
                context,
                dataBean.goodsListExchange!![0]?.originalImg,
                headerView!!.findViewById(R.id.exp_iv_03)
            )
            headerView!!.findViewById<TextView>(R.id.exp_name_03).text =
                dataBean.goodsListExchange!![0]?.goodsName
            when (dataBean.goodsListExchange!![0]?.type) {
                1 -> {
                    headerView!!.findViewById<TextView>(R.id.exp_price_03).text = showPrice(dataBean.goodsListExchange!![0].shopPrice!!.toDouble())

                    headerView!!.findViewById<TextView>(R.id.exp_hd_03)
                        .setBackgroundResource(R.drawable.main_bottom_list_di_bg)
                    headerView!!.findViewById<TextView>(R.id.exp_hd_03).text =
                        "已抵￥" + showPrice(dataBean.goodsListExchange!![0].maxForCash)
                    headerView!!.findViewById<ImageView>(R.id.iv_03).visibility = View.GONE
                    headerView!!.findViewById<ImageView>(R.id.imageTag03).visibility = View.GONE
                }
                2 -> {
                    headerView!!.findViewById<TextView>(R.id.exp_price_03).text = showPrice(dataBean.goodsListExchange!![0].shopPrice!!.toDouble())

                    headerView!!.findViewById<TextView>(R.id.exp_hd_03)
                        .setBackgroundResource(R.drawable.main_bottom_list_song_bg)
                    headerView!!.findViewById<TextView>(R.id.exp_hd_03).text =
                        "送" + showPrice(dataBean.goodsListExchange!![0].giveRatio()) + "%"
                    headerView!!.findViewById<ImageView>(R.id.iv_03).visibility = View.GONE
                    headerView!!.findViewById<ImageView>(R.id.imageTag03).visibility = View.GONE
                }
                else -> {
                    // For types other than 1 and 2, the third slot's first paint takes its price
                    // from givingForCash.
                    headerView!!.findViewById<TextView>(R.id.exp_price_03).text = showPrice(dataBean.goodsListExchange!![0].givingForCash)
                    headerView!!.findViewById<ImageView>(R.id.iv_03).visibility = View.VISIBLE
                    headerView!!.findViewById<ImageView>(R.id.imageTag03).visibility = View.VISIBLE
                    headerView!!.findViewById<TextView>(R.id.exp_hd_03).visibility = View.GONE
                    headerView!!.findViewById<TextView>(R.id.tv_m_03).visibility = View.GONE
                }
            }

            val alphaAnimation = AlphaAnimation(0f, 1f).apply { duration = 500 }
            // Captured by the runnable and the click lambdas; each tick shows the item at its
            // index and then advances it, so between ticks each index points one past the item on
            // screen.
            var currentIndex = 0
            var indexUp = 0
            var indexDown = 0
            // The openPrevious helpers step back one from the advanced index, so a click opens the
            // item currently visible in that slot.
            headerView!!.findViewById<ConstraintLayout>(R.id.container_bp_01).setOnClickListener {
                openPreviousGiveGoods(currentIndex, goodsList, this)
            }
            headerView!!.findViewById<RelativeLayout>(R.id.container_bp_02).setOnClickListener {
                openPreviousArriveGoods(indexUp, dataBean, this)
            }
            headerView!!.findViewById<RelativeLayout>(R.id.container_bp_03).setOnClickListener {
                openPreviousExchangeGoods(indexDown, dataBean, this)
            }
            // Cancels the rotation from an earlier call so a single runnable posts to handler.
            stopTask()
            updateDataTask = object : Runnable {
                override fun run() {
                    // Rescheduling stops once the activity is gone or finishing, which ends the
                    // loop without stopTask.
                    if (activity != null && !activity!!.isFinishing) {
                        // Slot 1 handles types 1, 2 and 3 here, so any other type leaves it
                        // unchanged for that tick. Each branch also resets badge and icon
                        // visibility, because the previous item may have been of a type that hid
                        // them.
                        when (dataBean.goodsListGive!![currentIndex].type) {
                            1 -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_01).text = goodsList[currentIndex].goodsName
                                headerView!!.findViewById<TextView>(R.id.exp_price_01).text = showPrice(goodsList[currentIndex].shopPrice!!.toDouble())
                                headerView!!.findViewById<TextView>(R.id.exp_hd_01).text = "已抵￥" + showPrice(goodsList[currentIndex].maxForCash)
                                GlideUtils.setValue(
                                    context,
                                    goodsList[currentIndex].originalImg,
                                    headerView!!.findViewById(R.id.exp_iv_01)
                                )
                                headerView!!.findViewById<ImageView>(R.id.iv_01).visibility = View.GONE
                                headerView!!.findViewById<ImageView>(R.id.imageTag01).visibility = View.GONE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_01).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_01).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_01)
                                    .setBackgroundResource(R.drawable.main_bottom_list_di_bg)
                            }
                            2 -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_01).text = goodsList[currentIndex].goodsName
                                headerView!!.findViewById<TextView>(R.id.exp_price_01).text = showPrice(goodsList[currentIndex].shopPrice!!.toDouble())
                                headerView!!.findViewById<TextView>(R.id.exp_hd_01).text = "送" + showPrice(goodsList[currentIndex].giveRatio()) + "%"
                                GlideUtils.setValue(context, dataBean.goodsListGive!![currentIndex].originalImg, headerView!!.findViewById(R.id.exp_iv_01))
                                headerView!!.findViewById<ImageView>(R.id.iv_01).visibility = View.GONE
                                headerView!!.findViewById<ImageView>(R.id.imageTag01).visibility = View.GONE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_01).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_01).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_01)
                                    .setBackgroundResource(R.drawable.main_bottom_list_song_bg)
                            }
                            3 -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_01).text = goodsList[currentIndex].goodsName
                                GlideUtils.setValue(context, dataBean.goodsListGive!![currentIndex].originalImg, headerView!!.findViewById(R.id.exp_iv_01))
                                headerView!!.findViewById<TextView>(R.id.exp_price_01).text = showPrice(goodsList[currentIndex].integral)
                                headerView!!.findViewById<ImageView>(R.id.iv_01).visibility = View.VISIBLE
                                headerView!!.findViewById<ImageView>(R.id.imageTag01).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_01).visibility = View.GONE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_01).visibility = View.GONE

                            }
                        }
                        // Slots 2 and 3 treat every type other than 1 and 2 like slot 1's type 3,
                        // showing integral as the price with the icons in place of the badge.
                        when (dataBean.goodsListArrive!![indexUp].type) {
                            1 -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_02).text = dataBean.goodsListArrive!![indexUp].goodsName
                                headerView!!.findViewById<TextView>(R.id.exp_price_02).text = showPrice(dataBean.goodsListArrive!![indexUp].shopPrice!!.toDouble())
                                headerView!!.findViewById<TextView>(R.id.exp_hd_02).text = "已抵￥" + showPrice(dataBean.goodsListArrive!![indexUp].maxForCash)
                                GlideUtils.setValue(
                                    context,
                                    dataBean.goodsListArrive!![indexUp].originalImg,
                                    headerView!!.findViewById(R.id.exp_iv_02)
                                )
                                headerView!!.findViewById<ImageView>(R.id.iv_02).visibility = View.GONE
                                headerView!!.findViewById<ImageView>(R.id.imageTag02).visibility = View.GONE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_02).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_02).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_02)
                                    .setBackgroundResource(R.drawable.main_bottom_list_di_bg)
                            }
                            2 -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_02).text = dataBean.goodsListArrive!![indexUp].goodsName
                                headerView!!.findViewById<TextView>(R.id.exp_price_02).text = showPrice(dataBean.goodsListArrive!![indexUp].shopPrice!!.toDouble())
                                headerView!!.findViewById<TextView>(R.id.exp_hd_02).text = "送" + showPrice(dataBean.goodsListArrive!![indexUp].giveRatio()) + "%"
                                GlideUtils.setValue(
                                    context,
                                    dataBean.goodsListArrive!![indexUp].originalImg,
                                    headerView!!.findViewById(R.id.exp_iv_02)
                                )
                                headerView!!.findViewById<ImageView>(R.id.iv_02).visibility = View.GONE
                                headerView!!.findViewById<ImageView>(R.id.imageTag02).visibility = View.GONE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_02).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_02).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_02)
                                    .setBackgroundResource(R.drawable.main_bottom_list_song_bg)
                            }
                            else -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_02).text = dataBean.goodsListArrive!![indexUp].goodsName
                                headerView!!.findViewById<TextView>(R.id.exp_price_02).text = showPrice(dataBean.goodsListArrive!![indexUp].integral)
                                GlideUtils.setValue(
                                    context,
                                    dataBean.goodsListArrive!![indexUp].originalImg,
                                    headerView!!.findViewById(R.id.exp_iv_02)
                                )
                                headerView!!.findViewById<ImageView>(R.id.iv_02).visibility = View.VISIBLE
                                headerView!!.findViewById<ImageView>(R.id.imageTag02).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_02).visibility = View.GONE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_02).visibility = View.GONE

                            }
                        }
                        when (dataBean.goodsListExchange!![indexDown].type) {
                            1 -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_03).text = dataBean.goodsListExchange!![indexDown].goodsName
                                headerView!!.findViewById<TextView>(R.id.exp_price_03).text = showPrice(dataBean.goodsListExchange!![indexDown].shopPrice!!.toDouble())
                                headerView!!.findViewById<TextView>(R.id.exp_hd_03).text = "已抵￥" + showPrice(dataBean.goodsListExchange!![indexDown].maxForCash)
                                GlideUtils.setValue(
                                    context,
                                    dataBean.goodsListExchange!![indexDown].originalImg,
                                    headerView!!.findViewById(R.id.exp_iv_03)
                                )
                                headerView!!.findViewById<ImageView>(R.id.iv_03).visibility = View.GONE
                                headerView!!.findViewById<ImageView>(R.id.imageTag03).visibility = View.GONE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_03).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_03).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_03)
                                    .setBackgroundResource(R.drawable.main_bottom_list_di_bg)
                            }
                            2 -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_03).text = dataBean.goodsListExchange!![indexDown].goodsName
                                headerView!!.findViewById<TextView>(R.id.exp_price_03).text = showPrice(dataBean.goodsListExchange!![indexDown].shopPrice!!.toDouble())
                                headerView!!.findViewById<TextView>(R.id.exp_hd_03).text = "送" + dataBean.goodsListExchange!![indexDown].giveRatio() + "%"
                                GlideUtils.setValue(
                                    context,
                                    dataBean.goodsListExchange!![indexDown].originalImg,
                                    headerView!!.findViewById(R.id.exp_iv_03)
                                )
                                headerView!!.findViewById<ImageView>(R.id.iv_03).visibility = View.GONE
                                headerView!!.findViewById<ImageView>(R.id.imageTag03).visibility = View.GONE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_03).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_03).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_03)
                                    .setBackgroundResource(R.drawable.main_bottom_list_song_bg)
                            }
                            else -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_03).text = dataBean.goodsListExchange!![indexDown].goodsName
                                headerView!!.findViewById<TextView>(R.id.exp_price_03).text = showPrice(dataBean.goodsListExchange!![indexDown].integral)
                                GlideUtils.setValue(
                                    context,
                                    dataBean.goodsListExchange!![indexDown].originalImg,
                                    headerView!!.findViewById(R.id.exp_iv_03)
                                )
                                headerView!!.findViewById<ImageView>(R.id.iv_03).visibility = View.VISIBLE
                                headerView!!.findViewById<ImageView>(R.id.imageTag03).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_03).visibility = View.GONE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_03).visibility = View.GONE
                            }
                        }
                        // Each index wraps with its own list size, so three items go 0, 1, 2, 0
                        // and lists of different lengths cycle independently.
                        currentIndex = ++currentIndex % goodsList.size
                        indexUp = ++indexUp % dataBean.goodsListArrive!!.size
                        indexDown = ++indexDown % dataBean.goodsListExchange!!.size
                        // intervalTime is in seconds: 5 gives a 5000 ms delay before the next
                        // tick.
                        handler.postDelayed(this, time!!.toInt() * 1000L)
                    }
                }
            }
            // Posted immediately, so the first tick repaints item 0 and advances every index to 1;
            // item 1 appears after one interval.
            handler.post(updateDataTask!!)
        }
    }

    /**
     * Cancelling here means the rotation only resumes when getExpSuccess is called again.
     */
    override fun onStop() {
        super.onStop()
        stopTask()
    }

    /**
     * Removes the pending tick and clears the field so a later call or a new rotation starts from
     * nothing.
     */
    fun stopTask() {
        updateDataTask?.let { handler.removeCallbacks(it) }
        updateDataTask = null
    }


    override fun getLayout(): Int {
        return R.layout.fragment_home_new
    }

    /**
     * Carousel items go to the recommended-goods adapter, not to the cube banner.
     */
    fun getCarouseSuccess(datas: List<SelectCarouselBean.DataBean>) {

        adapter.setCarouselData(datas)
    }
    /**
     * isOpenOffLinePay 1 opens PayBillActivity with the shop's offline payment ratios and the
     * user's balances; any other value opens ShopNoBuyActivity with only the shopId as text.
     */
    fun getStoreSuccess(it: DetailForLocalLifeBean.DataBean) {
        if (it.isOpenOffLinePay == 1){
            val bundle = Bundle()
            bundle.putString("shopId", it.shopId.toString())
            bundle.putDouble("userForCash", it.userForCash)
            bundle.putDouble("userDreamAmount", it.userDreamAmount)
            bundle.putString("shopLogo", it.shopLogo.toString())
            bundle.putString("shopName", it.shopName.toString())
            bundle.putInt("offlineType", it.offlineType)
            bundle.putDouble("offlineGivingDreamAmountProportion", it.offlineGivingDreamAmountProportion)
            bundle.putDouble("offlineGivingForCashProportion", it.offlineGivingForCashProportion)
            bundle.putDouble("maxUseForCashProportion", it.maxUseForCashProportion)
            toActivity(PayBillActivity::class.java, bundle)

        }
        else{
            val bundle = Bundle()
            bundle.putString("shopId",it.shopId.toString())
            toActivity(ShopNoBuyActivity::class.java,bundle)
        }


    }

    /**
     * A null categoryId does nothing; otherwise it travels as level1Id.
     */
    internal fun toMainCategoryActivity(categoryId: Int?) {
        if (null != categoryId) {
            val bundle = Bundle()
            bundle.putInt("level1Id", categoryId)
            toActivity(MainCategoryActivity::class.java, bundle)
        }
    }

    /**
     * An empty list returns early and leaves rvCategory with its layout visibility. For example 7
     * categories show 4 entries plus "全部分类", while exactly 5 show all five with no extra entry.
     */
    fun findIsHotOneLvCategoriesSuccess(it: MutableList<CategoryBean.DataBean>) {
        if (it.isEmpty()){
            return
        }
        requireView().findViewById<RecyclerView>(R.id.rvCategory).visibility = View.VISIBLE

        // More than five categories: show the first four plus an "all categories" entry
        val datas : MutableList<CategoryBean.DataBean> = ArrayList()
        if (it.size > 5){
            datas.addAll(it.subList(0,4))
            val dataBean = CategoryBean.DataBean()
            dataBean.categoryName = "全部分类"
            datas.add(dataBean)
        }else{
            datas.addAll(it)
        }
        val adapter = HomeCategoryAdapter(context,datas)
        adapter.setOnItemClickListener { _, position ->
                when(position){
                    // The added "全部分类" entry (more than five categories) opens the category tab.
                    (if (it.size > 5) datas.size - 1 else -1) ->{
                        EventBus.getDefault().post(MessageEvent("category"))
                    }

                    else -> {
                        // Other positions index the original list, which lines up because the
                        // first four entries were copied in order.
                        requireView().findViewById<RecyclerView>(R.id.rvCategory).visibility = View.VISIBLE
                        toMainCategoryActivity(it[position].categoryId)
                    }
                }

            }

        requireView().findViewById<RecyclerView>(R.id.rvCategory).adapter = adapter

    }

    /**
     * Helpers for the explosive slots' click handlers, kept outside the instance and given the
     * fragment to navigate with.
     */
    companion object {
        // Opens the goods shown before the current index, wrapping around the list
        private fun openPreviousGiveGoods(
            currentIndex: Int, list: List<ExpBean.DataBean.LeftBean>,
            fragment: NewHomeFragment,
        ) {
            // The index has already been advanced past the visible item, so one step back is the
            // item on screen, and 0 wraps to the last item: with three items, index 0 opens
            // position 2 and index 2 opens position 1.
            val bundle = Bundle()
            val posLeft: Int
            if (currentIndex == list.size) {

                posLeft = 0
            } else if (currentIndex == 0) {
                posLeft = list.size - 1

            } else {
                posLeft = currentIndex - 1

            }
            bundle.putString("goodsId", list[posLeft].goodsId!!.toInt().toString())
            fragment.toActivity(GoodsDetailActivity::class.java, bundle)
        }

        /**
         * Same step-back rule for the arrive slot, using goodsListArrive's size for the wrap.
         */
        private fun openPreviousArriveGoods(
            currentIndex: Int, it: ExpBean.DataBean,
            fragment: NewHomeFragment,
        ) {
            val bundle = Bundle()
            val posUp: Int
            if (currentIndex == it.goodsListArrive!!.size) {
                posUp = 0
            } else if (currentIndex == 0) {

                posUp = it.goodsListArrive!!.size - 1
            } else {

                posUp = currentIndex - 1
            }

            bundle.putString("goodsId", it.goodsListArrive!![posUp].goodsId!!.toInt().toString())
            fragment.toActivity(GoodsDetailActivity::class.java, bundle)
        }

        /**
         * Same step-back rule for the exchange slot; here goodsId is passed with a plain toString,
         * without the toInt step of the other two helpers.
         */
        private fun openPreviousExchangeGoods(
            currentIndex: Int, it: ExpBean.DataBean,
            fragment: NewHomeFragment,
        ) {
            val bundle = Bundle()
            val posDown: Int
            if (currentIndex == it.goodsListExchange!!.size) {
                posDown = 0

            } else if (currentIndex == 0) {
                posDown = it.goodsListExchange!!.size - 1

            } else {
                posDown = currentIndex - 1

            }

            bundle.putString("goodsId", it.goodsListExchange!![posDown].goodsId.toString())
            fragment.toActivity(GoodsDetailActivity::class.java, bundle)
        }
    }
}
