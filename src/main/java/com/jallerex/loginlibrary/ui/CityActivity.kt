/*
 * Shows a scrollable city list and saves the user's city choice in SpUtils, either from a tapped
 * list entry or from a fresh location fix. initView fills listCity and its full copy listCityAll
 * from CityUtils.filledData, binds listCity to CityAdapter, and wires the item click, relocate
 * button, letter sidebar and scroll listener. A tapped city is saved and returned to the caller as
 * the result. Relocation asks for location permission, then stores the fix in SpUtils. While the
 * list scrolls, a floating letter label (tvLetter) follows the group of the first visible row.
 */
package com.jallerex.loginlibrary.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.adapter.CityAdapter
import com.jallerex.loginlibrary.tools.AMLocation
import com.jallerex.loginlibrary.view.WaveSideBar
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.bean.CityBean
import com.jallerex.yunlibrary.tools.CityUtils
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.view.DialogViews
import com.jallerex.yunlibrary.view.SuccinctProgress

import java.util.Locale

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination

import org.greenrobot.eventbus.EventBus

class CityActivity : BaseActivity<CityActivity, BasePresenter<CityActivity>>() {
    /**
     * Created in initView; the sidebar jump and the scroll listener dereference it with !!, so
     * both rely on initView having run first.
     */
    private var layoutManager: LinearLayoutManager? = null
    private var adapterCity: CityAdapter? = null
    override fun getLayout(): Int {
        return R.layout.activity_city
    }

    override fun initPresenter(): BasePresenter<CityActivity> {
        return BasePresenter()
    }

    /**
     * Read lazily from the "type" extra, defaulting to 0; only type 0 posts the "location"
     * EventBus message after a pick or a location fix.
     */
    private val type: Int by lazy { intent.getIntExtra("type", 0) }
    override fun initData() {
        super.initData()

    }

    /**
     * This exact instance is handed to CityAdapter, so it must be changed in place rather than
     * reassigned, or the adapter keeps showing the old list.
     */
    private var listCity: ArrayList<CityBean.CitiesBean> = ArrayList()
    private var listCityAll: ArrayList<CityBean.CitiesBean> = ArrayList()
    override fun initView() {
        super.initView()
        getheadLayout().setTitle("选择城市")
        // The header prefix depends on whether "local" is empty; "city" is passed as the default
        // value, so it is shown when "local" has no stored value.
        if (SpUtils.getInstance().getString("local", "") == "") {
            findViewById<TextView>(R.id.tv_show).text =
                "已选：${SpUtils.getInstance().getString("local", SpUtils.getInstance().getString("city", ""))}"
        } else {
            findViewById<TextView>(R.id.tv_show).text =
                "当前位置：${SpUtils.getInstance().getString("local", SpUtils.getInstance().getString("city", ""))}"
        }
        // If filledData returns null, both lists stay empty and the adapter shows no rows.
        val data = CityUtils.filledData()
        if (data != null) {
            listCity.addAll(data)
            listCityAll.addAll(data)
        }
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView?>(R.id.recycler)?.layoutManager = layoutManager
        adapterCity = CityAdapter(this, listCity)
        findViewById<RecyclerView?>(R.id.recycler)?.adapter = adapterCity
        findViewById<RecyclerView?>(R.id.recycler)?.addOnScrollListener(mScrollListener)
        // The position indexes listCity, the same list the adapter displays.
        adapterCity?.setOnItemClickListener { v, position ->
            SpUtils.getInstance().save("cityCode", listCity[position].cityCode.toString())
            SpUtils.getInstance().save("city", listCity[position].name.toString())
            // With "local" removed, the next header falls into the first branch and shows the
            // chosen city read through the "city" default.
            SpUtils.getInstance().remove("local")
            if (type == 0) {
                EventBus.getDefault()
                    .post(MessageEvent("location"))
            }
            // The caller receives the picked CitiesBean under the "city" extra together with
            // RESULT_OK.
            setResult(Activity.RESULT_OK, Intent().putExtra("city", listCity[position]))
            finish()
        }
        findViewById<TextView>(R.id.tv_relocation).setOnClickListener {
            // The saved city is cleared before permission is asked, so it stays cleared if
            // locating never completes.
            SpUtils.getInstance().remove("city")
            getlocation()
        }
        findViewById<WaveSideBar>(R.id.mSidebar).setOnSelectIndexItemListener {
            try {
                // it[0] is the first character of the selected index; any exception is printed and
                // the list is not scrolled.
                val position = CityUtils.getPositionForSection(listCity, it[0])
                layoutManager!!.scrollToPositionWithOffset(position, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        show()

    }

    @Throws(BadHanyuPinyinOutputFormatCombination::class)
    private fun filerData(filterStr: String) {
        val filterDateList = ArrayList<CityBean.CitiesBean>()
        if (TextUtils.isEmpty(filterStr)) {
            listCity.clear()
            listCity.addAll(listCityAll)
        } else {
            listCity.clear()
            for (bean in listCityAll) {
                val name = bean.name.toString()
                if (name.indexOf(filterStr) != -1 || CityUtils.getPingYin(name)!!.startsWith(filterStr) || CityUtils.getPingYin(
                        name
                    )!!.startsWith(filterStr.toUpperCase(Locale.ROOT)) || name.contains(filterStr)
                ) {
                    filterDateList.add(bean)
                }
            }
            listCity.addAll(filterDateList)
        }
        CityUtils.initLetter(listCity)
        layoutManager!!.scrollToPositionWithOffset(0, 0)
        adapterCity?.notifyDataSetChanged()
    }

    private fun getlocation() {
        val dialog: AlertDialog = DialogViews.showPermissionDescDialog(
            this,
            "位置权限使用说明",
            "用于定位您所在的位置，向您展示附近的店铺以及活动信息"
        )
        // Only request code 1 starts locating; the explanation dialog is dismissed whatever code
        // arrives.
        checkPermission(
            { requestCode ->
                when (requestCode) {
                    1 -> {
                        showLocating()
                        // The same cityCode is stored under three keys, and the point-of-interest
                        // name goes into "local". The activity finishes without calling setResult,
                        // unlike a pick from the list.
                        AMLocation.getInstance().setLocation(this) { loc ->
                            SpUtils.getInstance().save("latitude", loc.latitude.toString())
                            SpUtils.getInstance().save("longitude", loc.longitude.toString())
                            SpUtils.getInstance().save("cityCode", loc.cityCode.toString())
                            SpUtils.getInstance().save("loginCityCode", loc.cityCode.toString())
                            SpUtils.getInstance().save("nearCityCode", loc.cityCode.toString())
                            SpUtils.getInstance().save("city", loc.city.toString())
                            SpUtils.getInstance().save("local", loc.aoiName.toString()) //兴趣点名称
                            SpUtils.getInstance().save("localFlag", "true")
                            if (type == 0) {
                                EventBus.getDefault()
                                    .post(MessageEvent("location"))
                            }
                            finish()
                        }
                    }
                }
                dialog.dismiss()
            },
            R.string.permission_location, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    private fun showLocating() {
        // The progress view appears only when none is already showing, the activity is not
        // finishing, and the inherited ispop flag is true.
        if (!SuccinctProgress.isShowing() && !isFinishing && ispop) {
            SuccinctProgress.showSuccinctProgress(this, resources?.getString(com.jallerex.yunlibrary.R.string.locating))
        }
    }

    private var mCurrentPosition = 0
    /**
     * Height of the floating letter label; it stays 0 until onScrollStateChanged measures it.
     */
    private var mFlowHeight = 0

    val mScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Example: with a label height of 40 and the next row starting a letter group with its
            // top at 25, the label's y becomes 25 - 40 = -15, so the next group pushes it up by 15
            // px; otherwise y is reset to 0.
            val i = layoutManager?.findFirstVisibleItemPosition()!!
            val imgBookItemFirst = layoutManager?.findViewByPosition(i + 1)
            mCurrentPosition = i
            if (imgBookItemFirst != null) {
                if (imgBookItemFirst.top <= mFlowHeight && listCity[i + 1].isLetter!!) {
                    findViewById<TextView?>(R.id.tvLetter)?.y = (imgBookItemFirst.top - mFlowHeight).toFloat()
                } else {
                    findViewById<TextView?>(R.id.tvLetter)?.y = 0f
                }
            }
            if (listCity.size > 0)
                // The label shows the sortLetters of the first visible row.
                findViewById<TextView?>(R.id.tvLetter)?.text = listCity[mCurrentPosition].sortLetters
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The label is measured only while the stored height is still below 1; until then the
            // push-up check only passes when the next row's top is at or above 0.
            if (mFlowHeight < 1) {
                mFlowHeight = findViewById<TextView?>(R.id.tvLetter)?.getMeasuredHeight()!!
            }
        }
    }
}
