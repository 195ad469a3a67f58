/*
 * Lets the user pick an address on an AMap map. Once location permission is granted, the device
 * location sets the city, centers the camera and places a screen-fixed pin above a pulsing circle.
 * Each time the camera stops moving, the pin jumps and a nearby POI search runs around the
 * coordinate under it. Submitting a keyword instead runs a paged search in the same city. Both
 * searches report to onPoiSearched, which routes results by whether recyclerSearch is visible, so
 * that visibility, p and keywords are shared state. Tapping any listed POI reverse-geocodes it and
 * returns the POI and its adcode to the caller.
 */
package com.jallerex.shoplibrary.ui.addr

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.activity.result.ActivityResult

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.AlphaAnimation
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.model.animation.AnimationSet
import com.amap.api.maps.model.animation.ScaleAnimation
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.luck.picture.lib.tools.ScreenUtils
import com.jallerex.loginlibrary.tools.AMLocation
import com.jallerex.loginlibrary.ui.CityActivity
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.AddrMapInfoAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.bean.CityBean
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.setEdit
import com.jallerex.yunlibrary.view.DefineLoadMoreView
import com.jallerex.yunlibrary.view.DialogViews

import kotlinx.android.synthetic.main.activity_addr_add_map.*

import kotlin.math.sqrt

class AddrAddMapActivity : BaseActivity<AddrAddMapActivity, BasePresenter<AddrAddMapActivity>>(),
    PoiSearch.OnPoiSearchListener {

    /**
     * Obtained once from mMapView in initView; every later map call force-unwraps it, so initView
     * must run before changeCamera or startJumpAnimation.
     */
    private var aMap: AMap? = null
    /**
     * Replaced by each new search, so only the most recent query object is held here.
     */
    var poiSearch: PoiSearch? = null

    /**
     * Pin fixed to a screen pixel by changeCamera; its position is read back as the map point now
     * under that pixel.
     */
    private var screenMarker: Marker? = null
    var city: String = ""

    //定义一个透明圆形覆盖物，位于地图中心作为参照物
    private var breatheMarker: Marker? = null
    /**
     * Drawn above the animated circle with zIndex 2 and never animated itself, so it stays as a
     * steady dot at the circle's center.
     */
    private var breatheMarker_center: Marker? = null


    override fun getLayout(): Int {
        return R.layout.activity_addr_add_map
    }

    override fun initPresenter(): BasePresenter<AddrAddMapActivity> = BasePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The map view must receive the activity lifecycle calls; onResume, onPause,
        // onSaveInstanceState and onDestroy below forward the rest.
        mMapView!!.onCreate(savedInstanceState)

    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("选择位置")
        //选择城市
        llCity?.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            // The chosen city comes back through activityResult.
            toActivityResult(CityActivity::class.java, bundle)
        }
        if (aMap == null) {
            aMap = this.mMapView!!.map
        }
        val showPermissionDescDialog = DialogViews.showPermissionDescDialog(
            this,
            "位置权限使用说明",
            "用于定位您所在的位置，方便您选择合适的位置作为收货地址"
        )
        // Only result code 1 starts a location request; other codes just dismiss the explanation
        // dialog.
        checkPermission({
            showPermissionDescDialog.dismiss()
            when (it) {
                1 -> {
                    // The location callback sets the search city and centers the map on the fix,
                    // which in turn places the pin and circle.
                    AMLocation.getInstance().setLocation(this) { aMapLocation ->
                        //这里通过定位获取具体的城市
                        city = aMapLocation.city
                        tvCity?.text = city
                        changeCamera(LatLng(aMapLocation.latitude, aMapLocation.longitude))
                        show()
                    }
                }
            }
        }, R.string.permission_location, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        recyclerNearby?.adapter = adapterInfo
        adapterInfo.setOnItemClickListener { _, position ->
            getAdCode(listInfo[position])
        }
        recyclerSearch?.adapter = adapterSearch
        recyclerSearch?.addFooterView(loadMoreView)
        recyclerSearch?.setLoadMoreView(loadMoreView)
        recyclerSearch?.setLoadMoreListener {
            // Requests the next page; onPoiSearched appends it because p is no longer 0.
            p++
            searchPoiByKeyword()
        }
        adapterSearch.setOnItemClickListener { _, position ->
            getAdCode(listSearch[position])
        }
        //关键字输入
        etKeywords?.setEdit {
            // Kept in sync on every edit; an empty field hides the search list, so later results
            // go to the nearby list again.
            keywords = it.toString()
            recyclerSearch?.visibility = if (keywords.isNotEmpty()) View.VISIBLE else View.GONE
            ivClean?.visibility =
                if (keywords.isNotEmpty()) View.VISIBLE else View.INVISIBLE//显示清除按钮
        }
        //搜索
        etKeywords?.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (keywords.isNotEmpty()) {
                    // Resetting to page 0 makes onPoiSearched clear the old keyword results
                    // instead of appending.
                    p = 0
                    searchPoiByKeyword()
                    recyclerSearch?.visibility = View.VISIBLE
                    KeyboardUtils.hide(this)
                }
            }
            // Returning false leaves the editor action unconsumed, so the default handling still
            // runs.
            false
        })
        ivClean?.setOnClickListener {
            etKeywords?.setText(null)
        }
        tvCancel?.setOnClickListener {
            finish()
        }

        // onCameraChangeFinish fires after each pan or zoom ends, so each finished move refreshes
        // the nearby POIs for the new pin location.
        aMap!!.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {}
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) { //屏幕中心的Marker跳动
                startJumpAnimation()
            }
        })
    }

    private var listInfo = ArrayList<PoiItem>()
    private val adapterInfo by lazy {
        AddrMapInfoAdapter(
            this,
            listInfo
        )
    }
    private val searchType =
        "190000|060000|050000|020000|070000|080000|090000|100000|110000|170000|130000|120000"
    private var listSearch = ArrayList<PoiItem>()
    private val adapterSearch by lazy {
        AddrMapInfoAdapter(
            this,
            listSearch
        )
    }
    private val loadMoreView by lazy {
        DefineLoadMoreView(
            this
        )
    }
    private var keywords = ""
    private var p = 0
    /**
     * Runs a keyword-less search for the shared category filter in the current city, limited to a
     * 2000 m circle around lp and sorted by distance, returning up to 25 POIs from the first page.
     */
    fun getPoiSearch(lp: LatLonPoint) {
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        val query = PoiSearch.Query("", searchType, city)
        query.pageSize = 25
        // 设置查询页码
        query.pageNum = 0
        try {
            poiSearch = PoiSearch(this, query)
            poiSearch!!.setOnPoiSearchListener(this)
            poiSearch!!.bound = PoiSearch.SearchBound(lp, 2000, true) //设置周边搜索的中心点以及半径
            poiSearch!!.searchPOIAsyn()
        } catch (e: AMapException) {
            e.printStackTrace()
        }
    }

    /**
     * Pages through keyword matches 15 at a time, using p as the page number, so page 2 covers
     * matches 31 to 45.
     */
    fun searchPoiByKeyword() {
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        val query = PoiSearch.Query(keywords, searchType, city)
        query.pageSize = 15
        // 设置查询页码
        query.pageNum = p
        try {
            poiSearch = PoiSearch(this, query)
            poiSearch!!.setOnPoiSearchListener(this)
            poiSearch!!.searchPOIAsyn()
            recyclerSearch?.visibility = View.VISIBLE
        } catch (e: AMapException) {
            e.printStackTrace()
        }
    }

    override fun onPoiSearched(result: PoiResult?, rcode: Int) {
        // Failed searches and null results are ignored, leaving both lists unchanged.
        if (rcode == AMapException.CODE_AMAP_SUCCESS && result != null) {
            val pois = result.pois
            if (pois != null) {
                // The search list being visible means a keyword search is active. A nearby search
                // finishing at that moment is also routed here and merged as page p.
                if (recyclerSearch?.visibility == View.VISIBLE) {
                    if (p == 0) {
                        listSearch.clear()
                    }
                    val oldSize = listSearch.size
                    listSearch.addAll(pois)
                    // oldSize is the count before appending, passed so the adapter knows where the
                    // new items begin, e.g. 15 old plus 15 new gives 15.
                    adapterSearch.setData(listSearch, oldSize)
                    // An empty page marks the end of paging; a non-empty one leaves more pages
                    // available.
                    recyclerSearch?.loadMoreFinish(pois.isEmpty(), !pois.isEmpty())
                    if (pois.isEmpty()) { //加载到底，显示没有更多数据的View
                        loadMoreView.onLoadFinish(p == 0, false)
                    }
                } else {
                    // Nearby results replace the list outright rather than appending.
                    listInfo = pois
                    adapterInfo.setData(listInfo, 0)
                }
            }
        }
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {}
    fun getScreenMarker(): Marker? {
        return screenMarker
    }

    fun setScreenMarker(screenMarker: Marker?) {
        this.screenMarker = screenMarker
    }

    /**
     * 改变地图中心点
     * @param latLng 需要改变的位置
     */
    fun changeCamera(latLng: LatLng) {
        aMap!!.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    latLng,
                    18f,
                    30f,
                    0f
                )
            )
        )
        //清view
        aMap!!.clear()
        startBreatheAnimation(latLng)
        screenMarker =
            aMap!!.addMarker(MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)))
        //设置固定地点
        val screenPosition = aMap!!.projection.toScreenLocation(latLng)
        // Fixing the pin to the pixel where latLng appears keeps it at that screen spot while the
        // map pans beneath it.
        screenMarker!!.setPositionByPixels(screenPosition.x, screenPosition.y)
    }

    /**
     * 屏幕中心marker 跳动
     */
    fun startJumpAnimation() {
        if (screenMarker != null) { //根据屏幕距离计算需要移动的目标点
            val latLng = screenMarker!!.getPosition()
            val point = aMap!!.getProjection().toScreenLocation(latLng)
            getPoiSearch(LatLonPoint(latLng.latitude, latLng.longitude))
            point.y -= ScreenUtils.dip2px(this, 125f)
            val target = aMap!!.projection.fromScreenLocation(point)
            //使用TranslateAnimation,填写一个需要移动的目标点
            val animation: Animation = TranslateAnimation(target)
            // The curve rises from 0 to 0.5 and falls back to 0: input 0.25 gives 0.375, 0.5 gives
            // 0.5, 0.75 gives about 0.067 and 1 gives 0. The pin therefore reaches the target
            // halfway and ends where it started.
            animation.setInterpolator(Interpolator { input ->
                // 模拟重加速度的interpolator
                if (input <= 0.5) {
                    (0.5f - 2 * (0.5 - input) * (0.5 - input)).toFloat()
                } else {
                    (0.5f - sqrt(
                        ((input - 0.5f) * (1.5f - input)).toDouble()
                    )).toFloat()
                }
            })
            //整个移动所需要的时间
            animation.setDuration(600)
            //设置动画
            screenMarker!!.setAnimation(animation)
            //开始动画
            screenMarker!!.startAnimation()
        }
    }

    /**
     * 改变扩散圆位置
     */
    private fun startBreatheAnimation(latLng: LatLng) {
        // Creates both circle markers only while breatheMarker is null; later calls only restart
        // the animation on the existing marker.
        if (breatheMarker == null) {
            breatheMarker = aMap!!.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .zIndex(1f)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_circle_64))
            )
            breatheMarker_center = aMap!!.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .zIndex(2f)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_circle_64))
            )
        }

        //在使用AnimationSet类之前，将提供多个Animation对象，用于加到AnimationSet对象中。可以为所要使用的Animation进行定制，大体分为透明度、大小、位移、旋转四个方面。
        val animationSet =
            AnimationSet(true)

        //透明度变化
        val animationAlpha = AlphaAnimation(0.5f, 0f)
        animationAlpha.setDuration(2000)
        // A repeat count of -1 makes the animation loop until it is replaced.
        animationAlpha.setRepeatCount(-1) //重复
        //大小变化
        val animationScale: Animation =
            ScaleAnimation(1f, 3.5f, 1f, 3.5f)
        animationScale.setDuration(2000)
        animationScale.setRepeatCount(-1)

        //添加要进行的变化
        animationSet.addAnimation(animationAlpha)
        animationSet.addAnimation(animationScale)
        //设置一个插入值
        animationSet.setInterpolator(LinearInterpolator())
        // Only the lower circle is animated; the center marker stays still.
        breatheMarker!!.setAnimation(animationSet)
        breatheMarker!!.startAnimation()
    }

    override fun onResume() {
        super.onResume()
        mMapView!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView!!.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView!!.onSaveInstanceState(outState)
    }

    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // The picked city only changes the area for later POI searches; the camera and
                // current lists are left as they are.
                city = (result.data?.getSerializableExtra("city") as CityBean.CitiesBean).name.toString()
                tvCity?.text = city
            }
        }
    }

    /**
     * 根据经纬度可以获取行政区域代码
     * */
    fun getAdCode(item: PoiItem) {
        val geocoderSearch = GeocodeSearch(this)
        geocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, rCode: Int) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    this@AddrAddMapActivity.setResult(
                        RESULT_OK,
                        Intent().putExtra("addr", item).putExtra(
                            "adcode",
                            regeocodeResult!!.regeocodeAddress.adCode
                        )
                    )
                    finish()
                }
            }

            override fun onGeocodeSearched(geocodeResult: GeocodeResult?, rCode: Int) {}
        })
        val regeocodeQuery =
            RegeocodeQuery(item.latLonPoint, 200f, GeocodeSearch.AMAP) //GeocodeSearch.AMAP表示是国测局坐标系
        geocoderSearch.getFromLocationAsyn(regeocodeQuery)
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView!!.onDestroy()
    }

}
