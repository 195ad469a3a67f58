/*
 * Drives the nearby tab against the stubbed backend, one step after another. The hosted fragment
 * loads its index page, its first child fragment fills the store list, the district popup narrows
 * the shop search, and a tapped store opens its detail page. Order matters: the popup has
 * districts only after the index page is in. The filter query can be told apart only because the
 * recorded requests are cleared just before it. setUp gives each test a fresh backend and tearDown
 * stops it.
 */
package com.example.lifelibrary

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.example.lifelibrary.ui.fragment.LifeNearFragment
import com.jallerex.yunlibrary.base.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class NearTabTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() { backend = LifeTest.start() }

    @After
    fun tearDown() { backend.stop() }

    @Test
    fun nearTabListsStoresAndTheDistrictFilterNarrowsTheQuery() {
        val near = LifeTest.host(LifeNearFragment())
        // mainData being set means the index page has come back, so the indexPage request the next
        // line reads has been recorded.
        LifeTest.waitUntil("index page") { near.mainData != null }
        assertEquals("010", backend.last("indexPage").query["cityCode"])
        val stores = near.mFragmentList[0]
        // The elvis binds before the comparison, so an adapter not yet set counts as zero rows and
        // the wait goes on.
        LifeTest.waitUntil("store list") { stores.getRecycler().adapter?.itemCount ?: 0 > 0 }

        // 附近 → 鼓楼区 → 东街口: the list is asked again for that business circle only
        backend.reset()
        near.requireView().findViewById<TextView>(R.id.tvNear).performClick()
        // More than one district is needed, because row 1 of the first list is tapped next.
        LifeTest.waitUntil("districts") { near.dirstrictList.size > 1 }
        val popup = near.window!!.contentView
        LifeTest.tapRow(popup.findViewById<RecyclerView>(R.id.listCity1), 1, R.id.tvName)
        LifeTest.tapRow(popup.findViewById<RecyclerView>(R.id.listCity2), 2, R.id.tvName)
        LifeTest.waitUntil("filtered list") { backend.last("searchShop") != null }
        val query = backend.last("searchShop").query
        assertEquals("2", query["businessCircleId"])
        assertNull(query["districtId"])
        assertEquals("东街口", near.requireView().findViewById<TextView>(R.id.tvNear).text.toString())

        // a store opens its page
        near.requireView().findViewById<View>(R.id.back_top).performClick()   // back to the top of the page
        LifeTest.tapRow(stores.getRecycler(), 0)
        val page = LifeTest.started(near.requireActivity())!!
        assertEquals(LifeStoreDetailActivity::class.java.name, page.component!!.className)
        assertEquals(301, page.getIntExtra("shopId", 0))
    }
}
