/*
 * Follows a hotel from its room list through one room's page to the order page. The combo list for
 * hotel 302 is requested with its shopId and shows two rooms. Tapping the first room opens its
 * page with the bed size passed as an extra, and that page fetches comboDetail for combo 403 and
 * shows the size with its unit. The book button then opens LifeOrderActivity with the room's
 * detail bean, whose comboId is 403.
 */
package com.example.lifelibrary

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.example.lifelibrary.ui.LifeHotelDetailActivity
import com.example.lifelibrary.ui.LifeHotelItemDetailActivity
import com.example.lifelibrary.ui.LifeOrderActivity
import com.example.lifelibrary.bean.LifeComboDetailBean
import com.jallerex.yunlibrary.base.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/** A hotel's rooms, a room's page with its facts, and booking it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class HotelTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() { backend = LifeTest.start() }

    @After
    fun tearDown() { backend.stop() }

    @Test
    fun aRoomIsChosenAndBooked() {
        val hotel = LifeTest.open(LifeHotelDetailActivity::class.java, Bundle().apply { putInt("shopId", 302) })
        LifeTest.waitUntil("rooms") { hotel.storeCombo.list.size == 2 }
        assertEquals("302", backend.last("comboList").query["shopId"])
        LifeTest.tapRow(hotel.storeCombo.getRecycler(), 0)
        val room = LifeTest.next(hotel, LifeHotelItemDetailActivity::class.java)
        // The list hands over the bare size, "25". The room page shows it as 25平米.
        assertEquals("25", room.intent.getStringExtra("bedSize"))
        LifeTest.waitUntil("room") { room.findViewById<TextView>(R.id.bed_size).text.toString() == "25平米" }
        assertEquals("403", backend.last("comboDetail").query["comboId"])

        room.findViewById<View>(R.id.toPay).performClick()
        val order = LifeTest.next(room, LifeOrderActivity::class.java)
        assertEquals(403, (order.intent.getSerializableExtra("data") as LifeComboDetailBean.DataBean).comboId)
    }
}
