package com.jallerex.shoplibrary

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.shoplibrary.ShopTestSupport.host
import com.jallerex.shoplibrary.ShopTestSupport.login
import com.jallerex.shoplibrary.ShopTestSupport.open
import com.jallerex.shoplibrary.ShopTestSupport.settle
import com.jallerex.shoplibrary.ShopTestSupport.waitForRequest
import com.jallerex.shoplibrary.ui.shop.CategoryFragment
import com.jallerex.shoplibrary.ui.shop.CategoryGoodsActivity
import com.jallerex.shoplibrary.ui.shop.GoodsSearchActivity
import com.jallerex.shoplibrary.ui.shop.GoodsSearchResultActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.tools.SpUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/** The category tree to a category's goods with sorts and filters; search with hot words and history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CategoryAndSearchJobTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() {
        backend = BackendStub.start()
        login()
    }

    @After
    fun tearDown() = backend.stop()

    private fun laid(list: RecyclerView) = list.also { it.measure(0, 0); it.layout(0, 0, 1000, 3000) }

    @Test
    fun categoryTreeToGoodsWithSortsAndFilters() {
        val tree = host(CategoryFragment())
        waitForRequest(backend, "category/platformGoodCategories")
        val root = tree.requireView()
        laid(root.findViewById(R.id.recyclerFirst)).getChildAt(1).performClick()
        val second = laid(root.findViewById(R.id.recyclerSecond))
        assertEquals("耳机", second.getChildAt(0).findViewById<TextView>(R.id.tvCategory).text.toString())
        laid(root.findViewById(R.id.recyclerFirst)).getChildAt(0).performClick()
        val third = laid(laid(root.findViewById(R.id.recyclerSecond)).getChildAt(0).findViewById(R.id.recyclerThird))
        third.getChildAt(0).performClick()
        val next = shadowOf(tree.requireActivity()).nextStartedActivity
        assertEquals(CategoryGoodsActivity::class.java.name, next.component!!.className)
        assertEquals(111, next.getIntExtra("categoryId", 0))
        assertEquals("东北大米", next.getStringExtra("categoryName"))

        val goods = open(CategoryGoodsActivity::class.java, next.extras)
        assertEquals("东北大米", goods.findViewById<TextView>(R.id.title_tv).text.toString())
        val first = waitForRequest(backend, "category/listOfGoods").query
        assertEquals(listOf("3", "111", "true", "1"), listOf(first["categoryType"], first["categoryId"], first["defaultSort"], first["pageNumber"]))
        goods.findViewById<View>(R.id.tvSales).performClick()
        settle()
        assertEquals("2", waitForRequest(backend, "category/listOfGoods", 2).query["salesSort"])
        goods.findViewById<View>(R.id.llPrice).performClick()
        settle()
        assertEquals("1", waitForRequest(backend, "category/listOfGoods", 3).query["priceSort"])
        goods.findViewById<View>(R.id.llScreen).performClick()
        assertEquals(View.VISIBLE, goods.findViewById<View>(R.id.llDScreen).visibility)
        goods.findViewById<View>(R.id.tvScreen03).performClick()
        settle()
        val filtered = waitForRequest(backend, "category/listOfGoods", 4).query
        assertEquals("true", filtered["givingForCash"])
        assertEquals(null, filtered["defaultSort"])
        assertEquals("抵现额度高优先", goods.findViewById<TextView>(R.id.tvScreen).text.toString())
    }

    @Test
    fun hotWordHistoryAndANewKeyword() {
        SpUtils.getInstance().remove("shopHistory")
        val search = open(GoodsSearchActivity::class.java)
        waitForRequest(backend, "common/hotSearchList")
        assertEquals(View.GONE, search.findViewById<View>(R.id.llHistory).visibility)
        laid(search.findViewById(R.id.recyclerHot)).getChildAt(2).performClick()
        val next = shadowOf(search).nextStartedActivity
        assertEquals(GoodsSearchResultActivity::class.java.name, next.component!!.className)
        assertEquals("保温杯", next.getStringExtra("searchKey"))

        val result = open(GoodsSearchResultActivity::class.java, next.extras)
        assertEquals("保温杯", waitForRequest(backend, "category/listOfGoods").query["searchKey"])
        assertEquals(listOf("保温杯"), SpUtils.getInstance().getHistory("shopHistory"))
        val keywords = result.findViewById<EditText>(R.id.etKeywords)
        keywords.setText("大米")
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("大米", waitForRequest(backend, "category/listOfGoods", 2).query["searchKey"])

        ShopTestSupport.comeBack(search)
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.llHistory).visibility)
        assertEquals(2, search.findViewById<RecyclerView>(R.id.recyclerHistory).adapter!!.itemCount)
        search.findViewById<View>(R.id.ivHistoryDel).performClick()
        assertEquals(View.GONE, search.findViewById<View>(R.id.llHistory).visibility)
    }
}
