package com.milanix.cn.ui

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.adapter.ComboStoreAdapter
import com.example.lifelibrary.bean.LifeMainBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.milanix.cn.R
import com.milanix.cn.adapter.HomeGoodsAdapter
import com.milanix.cn.bean.HomeBean
import com.milanix.cn.bean.HomeNumBean
import com.milanix.cn.presenter.NewHomePresenter
import com.jallerex.shoplibrary.adapter.HomeBestAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.SelectCubeBean
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.view.DefineLoadMoreView

/**
 * Home screen fragment.
 */
class NewHomeFragment : BaseFragment<NewHomeFragment, NewHomePresenter>() {

  /**
   * Must be assigned before initData runs, since every header lookup below dereferences it with
   * !!.
   */
  private var headerView: View? = null

  override fun initPresenter(): NewHomePresenter {
    return NewHomePresenter()
  }

  /**
   * Read once at construction. "010" is used when the key is absent, and initData falls back to it
   * again when the stored value is empty.
   */
  var cityCode = SpUtils.getInstance().getString("nearCityCode", "010").toString()

  val requestData = MutableLiveData<HomeBean.DataBean>()
  val numData = MutableLiveData<HomeNumBean.DataBean>()
  var newData = MutableLiveData<GoodsBean.DataBean>()
  var activityType = 2
  var shopId = ""

  var isScanQrCode = false
  var scanInfo: String? = null
  var scanned = false

  private val loadMoreView: DefineLoadMoreView by lazy {
    DefineLoadMoreView(requireContext())
  }
  private var isFirst = true
  private var p = 1


  private val scorllHeight = 200

  private var isLoginCancel = false


  /*banner 列表*/
  private var listBanner = arrayListOf<SelectCubeBean.DataBean.CubeStyle>()


  /**
   * 家圆收益
   */
  private var listLifeGain = listOf<LifeMainBean.DataBean.ComboListBean>()
  /**
   * Lazy because requireContext() only works once the fragment is attached.
   */
  private val adapterLifeGain by lazy {
    ComboStoreAdapter(requireContext(), listLifeGain)
  }
  private var listGoodsGain = arrayListOf<GoodsBean.DataBean>()
  private val adapterGoodsGain by lazy {
    HomeGoodsAdapter(requireContext(), listGoodsGain)
  }
  private var listLifeVouch = listOf<LifeMainBean.DataBean.ComboListBean>()
  private val adapterLifeVouch by lazy {
    ComboStoreAdapter(requireContext(), listLifeVouch)
  }
  private var listGoodsVouch = arrayListOf<GoodsBean.DataBean>()
  private val adapterGoodsVouch by lazy {
    HomeGoodsAdapter(requireContext(), listGoodsVouch)
  }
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

  private val adapter by lazy {
    HomeBestAdapter(requireContext(), list1)
  }


  var userDreamAmountTo: Double = 0.0
  var userForCashTo: Double = 0.0
  var updateDataTask: Runnable? = null
  private var freeFlag = "goods"
  private var gainFlag = "goods"
  private var vouchFlag = "goods"

  private var topImg = ""
  private var contentImg = ""

  /**
   * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
   */
  private val handler = Handler()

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

    // Home data is requested only while location services are enabled. With them off, only the
    // configuration, cube, carousel and hot-category calls above run.
    if (IntoUtils.isLocServiceEnable(context)) {
      if (StringUtils.isEmpty(cityCode)) {
        cityCode = "010"
      }
      requestData()
      requestNewGoods()
    }
    // Initial state matches activityType = 2: tn_btn_song is selected in red, the goods tab is red
    // and the life tab is grey.
    headerView!!.findViewById<TextView>(R.id.tn_btn_song).setTextColor(Color.parseColor("#EF4034"))
    headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#ff666666"))
    headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#fff23e2c"))

    headerView!!.findViewById<TextView>(R.id.tn_btn_song).setSelected(true)
    headerView!!.findViewById<TextView>(R.id.tn_btn_di).setSelected(false)
    headerView!!.findViewById<TextView>(R.id.tn_btn_dui).setSelected(false)
    // Bound to the activity's lifecycle. Each emission reassigns the lists and rebinds the two tab
    // listeners, so taps always use the latest data. Goods are bound first, so the goods tab is
    // what shows by default.
    requestData.observe(requireActivity()) { it ->
      //先展示商品
      it.makeAmountGoods?.let {
        listGoodsGain = it as ArrayList<GoodsBean.DataBean>
        headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.let {
          it.adapter = adapterGoodsGain
        }

        adapterGoodsGain.setData(listGoodsGain, 0)
      }


      it.makeAmountCombo?.let {
        listLifeGain = it
        // Set only when makeAmountCombo is non-null. Otherwise tvXFreeLife keeps whatever listener
        // it had before.
        headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setOnClickListener {
          val flag = SpUtils.getInstance().getString("localFlag","")
          // The location lookup runs unless "localFlag" is stored as "true". A missing key reads
          // as empty, so the first tap triggers it.
          if (flag != "true"){
            (activity as? MainActivity)?.getlocation()
          }
          headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setSelected(true)
          headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setSelected(false)
          headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#fff23e2c"))
          headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#ff666666"))
          // recyclerVouch is shared by the goods and life lists. Swapping its adapter is what
          // switches the tab content.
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

      // LiveData delivers its current value to a newly added observer at once. So a tap on
      // tn_btn_song shows the latest goods list again without a new request.
      requestData.observe(requireActivity()) {
        if (it == null) {
          return@observe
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
      }
    }
    // Only selection and colours change here. activityType and the shown data stay as they were.
    headerView!!.findViewById<TextView>(R.id.tn_btn_di).setOnClickListener {
      headerView!!.findViewById<TextView>(R.id.tn_btn_song).setSelected(false)
      headerView!!.findViewById<TextView>(R.id.tn_btn_di).setSelected(true)
      headerView!!.findViewById<TextView>(R.id.tn_btn_dui).setSelected(false)
      headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setSelected(false)
      headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setSelected(true)

      headerView!!.findViewById<TextView>(R.id.tn_btn_di).setTextColor(Color.parseColor("#EF4034"))
      headerView!!.findViewById<TextView>(R.id.tn_btn_song).setTextColor(Color.BLACK)
      headerView!!.findViewById<TextView>(R.id.tn_btn_dui).setTextColor(Color.BLACK)
      headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#ff666666"))
      headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#fff23e2c"))
    }

    // activityType becomes 2 on every tap, whichever branch follows.
    headerView!!.findViewById<TextView>(R.id.tn_btn_dui).setOnClickListener {
      activityType = 2
      if (IntoUtils.isLocServiceEnable(context)) {
        IntoUtils.checkLogin {
          (activity as? MainActivity)?.getlocation()
          // Without a stored "parentId" the user is sent to bind first. The tab colours change
          // only when a parentId exists.
          if (StringUtils.isEmpty(SpUtils.getInstance().getString("parentId"))) {
            IToastUtils.showShort("请先绑定推荐关系")
            startActivity<PhoneNumBingActivity>()
          } else {
            headerView!!.findViewById<TextView>(R.id.tn_btn_dui).setTextColor(Color.parseColor("#EF4034"))
            headerView!!.findViewById<TextView>(R.id.tn_btn_di).setTextColor(Color.BLACK)
            headerView!!.findViewById<TextView>(R.id.tn_btn_song).setTextColor(Color.BLACK)
            startActivity<MyTeamActivity>()

          }
        }

      } else {
        // With location services off, no login check or navigation happens. Only the GPS change is
        // requested.
        IntoUtils.changeGPSByAPI(context)
      }
    }

    requireView().findViewById<ImageView>(R.id.ivQrCode).setOnClickListener {
      // The scan dialog opens only when camera permission is already held. Otherwise permission is
      // requested and the icon must be tapped again.
      if ((activity as MainActivity).checkPermission(Manifest.permission.CAMERA)) {
        // Reset for each new scan attempt, before the dialog is shown.
        scanned = false

        activity?.createDialog { dialog ->
          val view = dialog.layoutInflater.inflate(R.layout.dialog_rq_code, null)
          dialog.setContentView(view)
          view.findViewById<TextView>(R.id.btnCancel)?.setOnClickListener {
            dialog.dismiss()
          }
          view.findViewById<TextView>(R.id.btnScan)?.setOnClickListener {
            dialog.dismiss()
            // Set before launching, so the flag is already true when the result for request code
            // 1234 returns.
            isScanQrCode = true
            val intent = Intent(requireContext(), QrCodeScanActivity2::class.java)
            startActivityForResult(intent, 1234)

          }
        }

      } else {
        (activity as MainActivity).requestPermissionEnable(Manifest.permission.CAMERA)
      }
    }
    // Marks the refresh as finished right after the requests are issued. It does not wait for
    // their results.
    val refreshHome = requireView().findViewById<SmartRefreshLayout>(R.id.refreshHome)
    refreshHome.finishRefresh(true)
  }

}
