/*
 * Drives the address screens under Robolectric against the local backend stub and checks both what
 * the screens show and the exact query each backend call carries. Each test starts a fresh stub
 * and logs in first, then tears both down afterwards. The list test walks one page through setting
 * a default, deleting, and picking an address for an order, which ends the page with a result. The
 * form tests check the validation order and the region picker, then editing and a point chosen on
 * the map.
 */
package com.jallerex.shoplibrary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.jallerex.loginlibrary.ui.CityActivity
import com.jallerex.shoplibrary.ShopTestSupport.login
import com.jallerex.shoplibrary.ShopTestSupport.open
import com.jallerex.shoplibrary.ShopTestSupport.settle
import com.jallerex.shoplibrary.ShopTestSupport.toast
import com.jallerex.shoplibrary.ShopTestSupport.waitForRequest
import com.jallerex.shoplibrary.bean.AddrBean
import com.jallerex.shoplibrary.ui.addr.AddrActivity
import com.jallerex.shoplibrary.ui.addr.AddrAddActivity
import com.jallerex.shoplibrary.ui.addr.AddrAddMapActivity
import com.jallerex.yunlibrary.base.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStub

/** Addresses: the list (default, delete, pick for an order), a new one through the checks and the city picker, edit, map point. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AddressJobTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() {
        // Starting the stub points the api.base.url property at its own port, so it has to run
        // before login() sends any request.
        backend = BackendStub.start()
        login()
    }

    @After
    fun tearDown() {
        backend.stop()
        ShopTestSupport.closeAll()
    }

    /**
     * A RecyclerView adds no child views until it has been measured and laid out, so rows are
     * looked up only after this forced layout over a 1080 by 3000 area.
     */
    private fun rows(page: Activity) = page.findViewById<RecyclerView>(R.id.recyclerAddr).also { it.measure(0, 0); it.layout(0, 0, 1080, 3000) }

    @Test
    fun listDefaultDeleteAndPick() {
        val page = open(AddrActivity::class.java)
        waitForRequest(backend, "address/addressList")
        assertEquals("陈先生", rows(page).getChildAt(1).findViewById<TextView>(R.id.tvName).text.toString())
        // The first row is the default one, so its marker shows as selected.
        assertTrue(rows(page).getChildAt(0).findViewById<View>(R.id.ivDefault).isSelected)

        rows(page).getChildAt(1).findViewById<View>(R.id.ivDefault).performClick()
        // The call carries only the id of the clicked second row, as a query parameter.
        assertEquals(mapOf("addressId" to "802"), waitForRequest(backend, "address/setDefaultAddress").query)
        // the list is loaded again
        waitForRequest(backend, "address/addressList", 2)

        rows(page).getChildAt(1).findViewById<View>(R.id.tvDel).performClick()
        // Deleting first asks in a dialog, and the request is sent only after that dialog is
        // confirmed.
        ShadowDialog.getLatestDialog().window!!.findViewById<View>(R.id.dialogSure).performClick()
        assertEquals(mapOf("addressId" to "802"), waitForRequest(backend, "address/removeAddress").query)
        // The page's own list drops the removed address, leaving one entry.
        assertEquals(1, page.listAddr.size)

        // picking for an order hands the address back
        val pick = open(AddrActivity::class.java, Bundle().apply { putInt("type", 1) })
        waitForRequest(backend, "address/addressList", 3)
        // In pick mode (type 1), tapping a whole row picks that address rather than opening its
        // controls.
        rows(pick).getChildAt(1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(pick).resultCode)
        assertEquals("802", (shadowOf(pick).resultIntent.getSerializableExtra("addr") as AddrBean.DataBean).addressId)
    }

    @Test
    fun newAddressIsCheckedThenSaved() {
        val page = open(AddrAddActivity::class.java)
        // Each save clicks the submit button and returns the latest toast, which names the first
        // check that failed.
        fun save(): String? { page.findViewById<View>(R.id.tvAdd).performClick(); return toast() }
        fun type(id: Int, text: String) = page.findViewById<EditText>(id).setText(text)

        // The checks run in a fixed order: name, mobile present, mobile format, region, then
        // detail address. A 7-digit number fails the format check and an 11-digit one passes it.
        assertEquals("请填写收货人姓名", save())
        type(R.id.etName, "王女士")
        assertEquals("请输入手机号", save())
        type(R.id.etMobile, "1380000")
        assertEquals("请输入正确的手机号", save())
        type(R.id.etMobile, "13800000003")
        assertEquals("请选择地区", save())

        page.findViewById<View>(R.id.tvCity).performClick()
        // Depth-first search through the dialog's view tree for its first ListView.
        fun find(v: View): ListView? = v as? ListView ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val list = find(ShadowDialog.getLatestDialog().window!!.decorView)!!
        for (name in listOf("浙江省", "杭州市", "西湖区")) {
            // The first matching item is used, and a name that is missing throws, which fails the
            // test.
            val at = (0 until list.adapter.count).first { list.adapter.getItem(it) == name }
            // The same ListView is searched for each of the three levels, so the picker refills it
            // after every choice.
            list.performItemClick(null, at, at.toLong())
        }
        // The field shows the province, city and district joined without separators.
        assertEquals("浙江省杭州市西湖区", page.findViewById<TextView>(R.id.tvCity).text.toString())
        assertEquals("请填写详细地址", save())
        type(R.id.etAddr, "文三路 1 号")
        save()
        val sent = waitForRequest(backend, "address/createAddress").query
        // The area code was never typed in, so it comes with the district choice, and isDefault is
        // sent as "0".
        assertEquals(listOf("王女士", "13800000003", "浙江省", "杭州市", "西湖区", "330106", "文三路 1 号", "0"),
            listOf(sent["consignee"], sent["mobile"], sent["province"], sent["city"], sent["district"], sent["adCode"], sent["detailAddress"], sent["isDefault"]))
        assertTrue(page.isFinishing)
    }

    @Test
    fun editKeepsItsRegionAndAMapPointReplacesIt() {
        val addr = AddrBean.DataBean().apply {
            addressId = "802"; consignee = "陈先生"; mobile = "13900000002"; province = "福建省"; city = "厦门市"; district = "思明区"
            detailAddress = "湖滨南路 16 号"; isDefault = 0; adCode = "350203"; latitude = "24.48"; longitude = "118.10"
        }
        // Type 1 together with an "addr" extra opens the form in edit mode.
        val edit = open(AddrAddActivity::class.java, Bundle().apply { putInt("type", 1); putSerializable("addr", addr) })
        edit.findViewById<EditText>(R.id.etName).setText("陈先生2")
        edit.findViewById<View>(R.id.tvCity).performClick()
        // Closing the picker without a choice has to keep the region the address already had.
        ShadowDialog.getLatestDialog().cancel()                      // the city picker closed without a choice
        edit.findViewById<View>(R.id.tvAdd).performClick()
        val sent = waitForRequest(backend, "address/editAddress").query
        // The edit keeps the original id, region, area code and coordinates, with longitude listed
        // before latitude.
        assertEquals(listOf("802", "陈先生2", "福建省", "厦门市", "思明区", "350203", "118.10", "24.48"),
            listOf(sent["addressId"], sent["consignee"], sent["province"], sent["city"], sent["district"], sent["adCode"], sent["longitude"], sent["latitude"]))

        // a point picked on the map
        val add = open(AddrAddActivity::class.java)
        add.findViewById<View>(R.id.tv_location).performClick()
        val map = shadowOf(add).nextStartedActivityForResult
        assertEquals(AddrAddMapActivity::class.java.name, map.intent.component!!.className)
        val poi = PoiItem("p1", LatLonPoint(30.27, 120.15), "西湖文化广场", "中山北路").apply {
            provinceName = "浙江省"; cityName = "杭州市"; adName = "下城区"
        }
        // The map page's reply carries the chosen point under "addr" and its area code under
        // "adcode".
        shadowOf(add).receiveResult(map.intent, Activity.RESULT_OK, Intent().putExtra("addr", poi).putExtra("adcode", "330103"))
        ShopTestSupport.comeBack(add)
        // The detail address is the point's snippet followed by its title.
        assertEquals("中山北路西湖文化广场", add.findViewById<EditText>(R.id.etAddr).text.toString())
        add.findViewById<EditText>(R.id.etName).setText("王女士")
        add.findViewById<EditText>(R.id.etMobile).setText("13800000003")
        add.findViewById<View>(R.id.tvAdd).performClick()
        val mapSent = waitForRequest(backend, "address/createAddress").query
        // The region comes from the point's names and the area code from the separate extra.
        // Longitude 120.15 and latitude 30.27 come from the point's coordinates.
        assertEquals(listOf("浙江省", "杭州市", "下城区", "330103", "120.15", "30.27"),
            listOf(mapSent["province"], mapSent["city"], mapSent["district"], mapSent["adCode"], mapSent["longitude"], mapSent["latitude"]))

        // the map page itself: the city choice opens the city list
        val mapPage = open(AddrAddMapActivity::class.java)
        settle()
        mapPage.findViewById<View>(R.id.llCity).performClick()
        // On the map page, tapping the city row starts the city list screen.
        assertEquals(CityActivity::class.java.name, shadowOf(mapPage).nextStartedActivity.component!!.className)
    }
}
