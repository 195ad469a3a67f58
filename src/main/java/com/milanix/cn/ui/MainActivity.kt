/*
 * Hosts five tab fragments in a pager, with a bottom bar of five icon and label pairs whose
 * selected state follows the current page. Tapping a tab, or an EventBus message, goes through
 * select to switch pages. Location is fetched after a permission check, stored in SpUtils and then
 * spread by setCity to the home and near fragments and to the presenter. The presenter's update
 * result comes back through updateSuccess. A second back press within two seconds finishes the
 * activity.
 */
package com.milanix.cn.ui

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.amap.api.location.AMapLocation
import com.example.lifelibrary.ui.dreamworld.fragment.NewDreamFragment
import com.example.lifelibrary.ui.fragment.LifeNearFragment
import com.example.lifelibrary.ui.fragment.MineFragment
import com.milanix.cn.R
import com.milanix.cn.jpush.JPushUtils
import com.milanix.cn.listener.TelephonyDataStateCallback
import com.milanix.cn.presenter.MainPresenter
import com.jallerex.loginlibrary.bean.UpdateBean
import com.jallerex.loginlibrary.tools.AMLocation
import com.jallerex.loginlibrary.tools.QuickLoginUtils
import com.jallerex.loginlibrary.update.UpdateUtils
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.CustomViewpager
import com.jallerex.yunlibrary.view.DialogViews
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ClassPath(path = "main")
class MainActivity : BaseActivity<MainActivity, MainPresenter>() {
    /**
     * Time in ms of the last back press that showed the toast. Starting at 0 makes the first press
     * always show it.
     */
    private var exitTime: Long = 0
    /**
     * Tvs and Imgs are filled in initView in tab order 0 to 4, the same order as fragments, so one
     * index serves all three.
     */
    private lateinit var Tvs: Array<TextView>
    private lateinit var Imgs: Array<ImageView>
    private val fragments: ArrayList<Fragment> = ArrayList()
    /**
     * Starts at 0 (home); initView marks that tab as selected by hand.
     */
    private var currentTabIndex = 0
    /**
     * The five fragments are created once in the init block and added to fragments in initView, so
     * each tab's pager position equals its index.
     */
    private val home: NewHomeFragment
    private val near: LifeNearFragment
    private val goods: GoodsHomeFragment
    private val dream: NewDreamFragment
    private val my: MineFragment
    private var showNear = -1
    private var index = 0
    private lateinit var adapter: ViewpagerAdapter

    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    override fun initPresenter(): MainPresenter {
        isDefault = false
        return MainPresenter()
    }

    override fun initData() {
        super.initData()
        showNear = SpUtils.getInstance().getInt("showNear", -1)
        mPresenter?.update()
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        ToolUtils.fullScreen(this)
        // Location is fetched here only when an earlier fetch stored localFlag "true"; otherwise
        // the first fetch waits for the second tab.
        if (SpUtils.getInstance().getString("localFlag", "") == "true") getlocation()

        // commit() writes at once, so the value is stored before setup continues.
        getSharedPreferences("milanix", Context.MODE_PRIVATE).edit()
            .putString("main_activity", "false")
            .commit()
        val ivOne = findViewById<ImageView>(R.id.ivOne)
        val ivTwo = findViewById<ImageView>(R.id.ivTwo)
        val ivThree = findViewById<ImageView>(R.id.ivThree)
        val ivFour = findViewById<ImageView>(R.id.ivFour)
        val ivFive = findViewById<ImageView>(R.id.ivFive)
        Imgs = arrayOf(
            ivOne,
            ivTwo,
            ivThree,
            ivFour,
            ivFive
        )
        val tvOne = findViewById<TextView>(R.id.tvOne)
        val tvTwo = findViewById<TextView>(R.id.tvTwo)
        val tvThree = findViewById<TextView>(R.id.tvThree)
        val tvFour = findViewById<TextView>(R.id.tvFour)
        val tvFive = findViewById<TextView>(R.id.tvFive)
        Tvs = arrayOf(
            tvOne,
            tvTwo, tvThree, tvFour, tvFive
        )
        fragments.add(home)
        fragments.add(near)
        fragments.add(goods)
        fragments.add(dream)
        fragments.add(my)
        // With five pages, a limit of 5 is larger than the four other pages.
        findViewById<CustomViewpager>(R.id.viewpager).setOffscreenPageLimit(5)
        findViewById<LinearLayout>(R.id.llOne).setOnClickListener { v: View? -> select(0) }
        // Asks for location on every tap of this tab until setCity has run once and set the flag
        // to "myFlag".
        findViewById<LinearLayout>(R.id.llTwo).setOnClickListener { v: View? ->
            if (setCity != "myFlag") {
                getlocation()
            }
            select(1)
        }
        findViewById<LinearLayout>(R.id.llThree).setOnClickListener { v: View? -> select(2) }
        findViewById<LinearLayout>(R.id.llFour).setOnClickListener { v: View? -> select(3) }
        findViewById<LinearLayout>(R.id.llFive).setOnClickListener { v: View? -> select(4) }
        adapter = ViewpagerAdapter(supportFragmentManager, fragments)
        findViewById<CustomViewpager>(R.id.viewpager).setNoScroll(true)
        findViewById<CustomViewpager>(R.id.viewpager).setAdapter(adapter)
        // Needed because select returns early when asked for the current index, so tab 0 would
        // never be highlighted.
        Imgs[currentTabIndex].isSelected = true
        Tvs[currentTabIndex].isSelected = true
        // The callback is only created on API 31 and above; onDestroy unregisters it under the
        // same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyDataStateCallback = TelephonyDataStateCallback()
            telephonyDataStateCallback!!.registerTelephonyCallback(this)
        }
        //获取号码提前加载
        QuickLoginUtils.preLogin(null)
    }

    override fun onResume() {
        super.onResume()
        JPushUtils.setBadgeNumber(this, 0)
    }

    /**
     * Does nothing when the tab is already current. Otherwise it clears the old highlight, jumps
     * the pager without animation and marks the new tab. The status bar colour is set for every
     * tab except 3, so select(3) leaves it as it was.
     */
    fun select(index1: Int) {
        if (currentTabIndex != index1) {
            this.index = index1
            Imgs[currentTabIndex].isSelected = false
            Tvs[currentTabIndex].isSelected = false
            findViewById<CustomViewpager>(R.id.viewpager).setCurrentItem(this.index, false)
            Imgs[this.index].isSelected = true
            Tvs[this.index].isSelected = true
            currentTabIndex = this.index
            if (currentTabIndex != 3) ToolUtils.setStatusColor(this, true)
        }
    }


    /**
     * Delivered on the main thread because select and setCity touch views and fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        when (messageEvent.message) {
            "location" -> setCity(ShopUtils.city, ShopUtils.cityCode)
            "login" -> {}
            "logout" -> {
                ActivityController.finishIgnoreTag(javaClass.name)
                select(0)
                JPushUtils.deleteAlias(this)
                // The ignored update version and quick_login value are read before clear() and
                // saved again, together with RULE = "1". Every other key, such as localFlag and
                // city, is gone, so the next initView will not fetch location by itself.
                val ignoreVersion = SpUtils.getInstance()
                    .getInt(Constants.IGNORE_VERSION_CODE, 0)
                val quickLogin = SpUtils.getInstance().getLong("quick_login", 0L)
                SpUtils.getInstance().clear()
                SpUtils.getInstance().save(Constants.RULE, "1")
                SpUtils.getInstance().save(Constants.IGNORE_VERSION_CODE, ignoreVersion)
                SpUtils.getInstance().save("quick_login", quickLogin)
            }

            "home" -> {
                select(0)
            }

            "dream" -> {
                select(3)
            }

            // 首页“全部分类”切到商城分类
            "category" -> {
                select(2)
            }
        }
    }

    /**
     * Null until setCity() first runs, then "myFlag". Only the second tab's listener reads it.
     */
    var setCity: String? = null
    /**
     * Passes the same city and code to both fragments, then to the presenter.
     */
    fun setCity(city: String, cityCode: String) {
        setCity = "myFlag"
        home.setCity(city, cityCode)
        near.setCity(city, cityCode)
        mPresenter?.updateLocation(cityCode)
    }

    fun updateSuccess(data: UpdateBean.DataBean) {
        UpdateUtils.update(this, data, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Asks for one more location fix and saves its city fields, the same keys the permission
        // path in getlocation writes.
        AMLocation.getInstance().setLocation(this) { location: AMapLocation ->
            SpUtils.getInstance().save("nearCityCode", location.cityCode.toString())
            SpUtils.getInstance().save("cityCode", location.cityCode.toString())
            SpUtils.getInstance().save("city", location.city.toString())
        }
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (telephonyDataStateCallback != null) {
                telephonyDataStateCallback!!.unregisterTelephonyCallback()
            }
        }
    }

    /**
     * The explanation dialog appears only when no earlier fetch stored localFlag "true". The
     * permission callback closes it for every type, and only type 1 starts a location fetch.
     */
    fun getlocation() {
        if (SpUtils.getInstance().getString("localFlag", "") != "true") {
            dialog = DialogViews.showPermissionDescDialog(
                this,
                "位置权限使用说明",
                "用于定位您所在的位置，向您展示附近的店铺以及活动信息"
            )
        }
        checkPermission({ type: Int ->
            when (type) {
                0 -> dialog?.dismiss()
                1 -> {
                    // Saves the coordinates, city code (under three keys), city and area name, and
                    // sets localFlag. It then calls setCity and has the home fragment show the
                    // place.
                    AMLocation.getInstance().setLocation(
                        this
                    ) { location: AMapLocation ->
                        SpUtils.getInstance().save("latitude", location.latitude.toString())
                        SpUtils.getInstance().save("longitude", location.longitude.toString())
                        SpUtils.getInstance().save("cityCode", location.cityCode.toString())
                        SpUtils.getInstance().save("loginCityCode", location.cityCode.toString())
                        SpUtils.getInstance().save("nearCityCode", location.cityCode.toString())
                        SpUtils.getInstance().save("city", location.city.toString())
                        SpUtils.getInstance().save("local", location.aoiName.toString())
                        SpUtils.getInstance().save("localFlag", "true")
                        setCity(location.city, location.cityCode)
                        home.showLocal()
                    }
                    // Dismissed as soon as the request starts, without waiting for the location
                    // result.
                    dialog?.dismiss()
                }

                2 -> dialog?.dismiss()
            }
        }, R.string.permission_location,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                // Example: with exitTime 0, a press at 10000 ms shows the toast and stores 10000.
                // A press at 11500 ms is 1500 apart, so the app exits. A press at 12500 ms instead
                // would show the toast again.
                if (System.currentTimeMillis() - exitTime >= 2000L) {
                    ToastUtil.showToast("再按一次退到桌面")
                    exitTime = System.currentTimeMillis()
                } else {
                    home.stopTask()
                    finish()
                }
                // Only the down event of the back key is used up; the up event and other keys go
                // to super.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private var telephonyDataStateCallback: TelephonyDataStateCallback? = null
    private var dialog: Dialog? = null

    /**
     * Runs at construction, before any lifecycle callback, so the fragment vals are set before
     * initView adds them.
     */
    init {
        home = NewHomeFragment()
        near = LifeNearFragment()
        goods = GoodsHomeFragment()
        dream = NewDreamFragment()
        my = MineFragment()
    }
}
