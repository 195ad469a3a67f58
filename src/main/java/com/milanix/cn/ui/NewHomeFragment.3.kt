package com.milanix.cn.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.lifelibrary.adapter.ComboStoreAdapter
import com.example.lifelibrary.ui.HelpActivity
import com.example.lifelibrary.view.DialogViews
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.milanix.cn.R
import com.milanix.cn.adapter.HomeGoodsAdapter
import com.milanix.cn.bean.HomeBean
import com.milanix.cn.bean.HomeNumBean
import com.milanix.cn.presenter.NewHomePresenter
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.LocationUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.setdpNum
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DefineLoadMoreView

class NewHomeFragment : BaseFragment<NewHomeFragment, NewHomePresenter>() {
    var headerView: View? = null
    private var userDreamAmountTo = 0.0
    private var userForCashTo = 0.0
    private var cityCode = SpUtils.getInstance().getString("nearCityCode", "010").toString()
    private val requestData = MutableLiveData<HomeBean.DataBean>()
    private val numData = MutableLiveData<HomeNumBean.DataBean>()

    private val loadMoreView by lazy { DefineLoadMoreView(requireContext()) }
    var isFirst = false
    var p = 1
    val scorllHeight = 0
    private val adapterLifeGain by lazy { ComboStoreAdapter(requireContext()) }
    private val adapterGoodsGain by lazy { HomeGoodsAdapter(requireContext(), 0) }
    private var listGoodsXfree = arrayListOf<GoodsBean.DataBean>()
    private var list1 = arrayListOf<GoodsBean.DataBean>() //精选商品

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
            }, R.string.permission_storage, "android.permission.CAMERA")
    }

    fun requestData() {
        mPresenter?.home(cityCode)
    }

    fun refreshData() {
        p = 1
        requestNumData()
        isFirst = false
    }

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

    fun requestNewGoods() {
        mPresenter?.newGoods(20, p)
    }

    override fun initView() {
        super.initView()
        headerView = View.inflate(context, R.layout.home_layout_head, null)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow).addHeaderView(headerView)
        mPresenter!!.selectExplosive()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshHome)?.setOnRefreshListener {
            mPresenter!!.selectExplosive()
            if (IntoUtils.isLocServiceEnable(context)) {
                initData()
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
                dialog.findViewById<Button>(R.id.location_sure)!!.setOnClickListener {
                    var latitude = ""
                    var longitude = ""
                    var locCityCode = ""
                    LocationUtils.getInstance(context)!!.getLocation(object : LocationUtils.LocationCallBack {
                        override fun setLocation(location: Location?) {
                            longitude = location?.longitude.toString()
                            latitude = location?.latitude.toString()
                            locCityCode = this@NewHomeFragment.cityCode
                        }
                    })
                    SpUtils.getInstance().save("cityCode", locCityCode)
                    SpUtils.getInstance().save("longitude", longitude)
                    SpUtils.getInstance().save("latitude", latitude)
                    startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
                    dialog.dismiss()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshHome).finishRefresh(false)
            }
        }
        headerView!!.findViewById<ImageView>(com.example.lifelibrary.R.id.ivShow).isSelected = true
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
        val manager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch).layoutManager = manager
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
        val manager1 = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow)?.layoutManager = manager1
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow)?.adapter = adapter
        adapter?.setOnItemClickListener { any, i ->
            val bundle = Bundle()
            //列表第一项为头部
            bundle.putString("goodsId", list1[i - 1].goodsId?.toString())
            toActivity(GoodsDetailActivity::class.java, bundle)
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow)?.addFooterView(loadMoreView)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow)?.setLoadMoreView(loadMoreView)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow)?.setLoadMoreListener {
            p++
            requestNewGoods()
        }
        requireView().findViewById<ImageView>(R.id.ivTop).setOnClickListener { backTop() }
        requireView().findViewById<ImageView>(R.id.ivAdvice).setOnClickListener {
            toActivity(HelpActivity::class.java, null)
        }
    }

    private fun backTop() {
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow).scrollToPosition(0)
    }

    fun setCity(city1: String, cityCode1: String) {
        requireView().findViewById<TextView>(R.id.tvHomeCity)!!.text = SpUtils.getInstance().getString("local", SpUtils.getInstance().getString("city", "北京市"))
        this.cityCode = cityCode1
        requestData()
    }
}
