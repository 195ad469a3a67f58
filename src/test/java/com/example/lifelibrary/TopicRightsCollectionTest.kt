/*
 * Robolectric tests that drive the topic combo page, the rights centre and the favourites page
 * against a BackendStub. A fresh stub comes from LifeTest.start before each test and is stopped
 * after it. Each test opens a page with LifeTest, waits for its list to fill from the backend
 * answer, and taps a row. It then checks either the extras of the page that was started or the
 * query of the last matching request the stub recorded. The free-combo case replaces one stub
 * answer before it reopens the page, so that answer must be set before the open.
 */
package com.example.lifelibrary

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.ui.LifeCollectionActivity
import com.example.lifelibrary.ui.LifeOrderActivity
import com.example.lifelibrary.ui.OrderDetailActivity
import com.example.lifelibrary.ui.SubjectComboActivity
import com.example.lifelibrary.ui.UserRightsCenterActivity
import com.example.lifelibrary.ui.fragment.UserRightsCenterFragment
import com.jallerex.yunlibrary.base.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/** Topic combos, the rights centre, and favourites with edit-and-delete. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TopicRightsCollectionTest {
    /**
     * Replaced in setUp for every test, so answers overridden in one test do not leak into the
     * next.
     */
    private lateinit var backend: BackendStub

    @Before
    fun setUp() { backend = LifeTest.start() }

    @After
    fun tearDown() { backend.stop() }

    /** Adapter position of the topic row showing [name]. */
    private fun rowOf(list: RecyclerView, name: String) = (0 until list.adapter!!.itemCount).first {
        LifeTest.row(list, it).findViewById<TextView>(R.id.tvComboName)?.text?.contains(name) == true
    }

    @Test
    fun topicCombosAreBoughtOrTakenForFree() {
        val topic = LifeTest.open(SubjectComboActivity::class.java, Bundle().apply { putInt("subjectId", 1) })
        val list = topic.findViewById<RecyclerView>(R.id.recyclerView)
        // The list fills only after the backend answer arrives; the elvis binds tighter than the
        // comparison, so a missing adapter counts as zero rows.
        LifeTest.waitUntil("topic") { list.adapter?.itemCount ?: 0 > 0 }
        // a priced combo goes to the order page with its topic and group
        LifeTest.tapRow(list, rowOf(list, "双人火锅套餐"), R.id.rlItem)
        val order = LifeTest.next(topic, LifeOrderActivity::class.java)
        // The subject id 1 is the one passed in the opening Bundle.
        assertEquals(listOf(1, 1), listOf(order.intent.getIntExtra("subjectId", 0), order.intent.getIntExtra("groupId", 0)))

        // a free one is taken at once and its order can be looked at
        backend.answer("GET", "cloud-shop/api/combo/findSubjectCombo", java.io.File("stubs/backend/data/cloud-shop/api/combo/findSubjectCombo.GET.json")
            .readText().replace("\"price\": 128.0", "\"price\": 0.0"))
        // A new page is opened so that its first load sees the free price.
        val free = LifeTest.open(SubjectComboActivity::class.java, Bundle().apply { putInt("subjectId", 1) })
        val freeList = free.findViewById<RecyclerView>(R.id.recyclerView)
        LifeTest.waitUntil("free topic") { freeList.adapter?.itemCount ?: 0 > 0 }
        LifeTest.tapRow(freeList, rowOf(freeList, "双人火锅套餐"), R.id.rlItem)
        LifeTest.waitUntil("taken") { backend.last("submitComboOrder") != null }
        // The whole query map is compared, so an added or renamed parameter fails the check.
        assertEquals(mapOf("buyNumber" to "1", "comboId" to "401", "groupId" to "1", "subjectId" to "1"), backend.last("submitComboOrder").query)
        LifeTest.dialog().findViewById<View>(R.id.dialogCancel).performClick()   // 查看订单
        // The order id 603 must reach the detail page as an int extra.
        assertEquals(603, LifeTest.next(free, OrderDetailActivity::class.java).intent.getIntExtra("orderId", 0))
    }

    @Test
    fun rightsAreUsedOrTheirOrderShown() {
        val rights = LifeTest.open(UserRightsCenterActivity::class.java)
        val page = rights.supportFragmentManager.fragments.first { it is UserRightsCenterFragment } as UserRightsCenterFragment
        // Both conditions are needed, because row 1 is tapped next and must already be bound.
        LifeTest.waitUntil("rights") { backend.last("findUserComboBenefits") != null && page.getRecycler().adapter!!.itemCount >= 2 }
        LifeTest.tapRow(page.getRecycler(), 1, R.id.tvCheck)          // status 2: use it
        val order = LifeTest.next(rights, LifeOrderActivity::class.java)
        // Using a right passes both crossId and crossComboId, each 2 here, to the order page.
        assertEquals(listOf(2, 2), listOf(order.intent.getIntExtra("crossId", 0), order.intent.getIntExtra("crossComboId", 0)))
    }

    @Test
    fun favouritesAreRemovedInEditMode() {
        val page = LifeTest.open(LifeCollectionActivity::class.java, Bundle().apply { putInt("pos", 2) })
        // The "pos" extra of 2 is given when the page opens; the first entry of mFragmentList
        // holds the combo favourites.
        val combos = page.mFragmentList[0]
        LifeTest.waitUntil("favourites") { combos.comboList.size == 2 }
        page.getheadLayout().tvRight!!.performClick()                 // 管理
        // In edit mode, tapping the check view of row 1 marks that favourite, del asks for
        // confirmation, and dialog_sure confirms.
        LifeTest.tapRow(combos.getRecycler(), 1, R.id.check)
        page.findViewById<View>(R.id.del).performClick()
        LifeTest.dialog().findViewById<View>(R.id.dialog_sure).performClick()
        LifeTest.waitUntil("removed") { backend.last("removeLocalLifeCollection") != null }
        // The removed favourite is sent as collectId, 403 for the row tapped.
        assertEquals("403", backend.last("removeLocalLifeCollection").query["collectId"])
    }
}
