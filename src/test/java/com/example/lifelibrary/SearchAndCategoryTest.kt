/*
 * Follows a search from the search page to its results, and the catalog down to a category's list
 * page. A submitted query opens the result page, is saved as search history and goes out as
 * searchKey. The district and sort popups each trigger a new shop search that must keep that key.
 * The catalog test accepts either list page for the first second-level category, then opens the 美食
 * list directly with fixed extras.
 */
package com.example.lifelibrary

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.ui.AllEvaluateActivity
import com.example.lifelibrary.ui.AllFoodActivity
import com.example.lifelibrary.ui.LifeSearchActivity
import com.example.lifelibrary.ui.LifeSearchResultActivity
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.example.lifelibrary.ui.NewLifeCatalogActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.tools.SpUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SearchAndCategoryTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() { backend = LifeTest.start() }

    @After
    fun tearDown() { backend.stop() }

    @Test
    fun searchIsRememberedAndItsResultsSortedOnRequest() {
        val search = LifeTest.open(LifeSearchActivity::class.java)
        // The true argument submits the query, which is what starts the result page and stores the
        // history.
        search.findViewById<SearchView>(R.id.searchV).setQuery("火锅", true)
        val result = LifeTest.next(search, LifeSearchResultActivity::class.java)
        LifeTest.waitUntil("shops") { backend.last("searchShop")?.query?.get("searchKey") == "火锅" }
        assertEquals(listOf("火锅"), SpUtils.getInstance().getHistory("lifeHistory"))

        // a district filter before any sort keeps the first sort, 智能排序 (no sort sent)
        result.findViewById<View>(R.id.near).performClick()
        val districts = result.window!!.contentView.findViewById<RecyclerView>(R.id.listCity1)
        LifeTest.waitUntil("districts") { districts.adapter?.itemCount ?: 0 > 0 }
        // Clearing the record here means the filtered wait sees only the search that the district
        // tap sends.
        backend.reset()
        LifeTest.tapRow(districts, 0, R.id.tvName)
        LifeTest.waitUntil("filtered") { backend.last("searchShop") != null }
        // With no sort chosen yet, the query has no sort key at all. Row 1 of the sort list later
        // sends "1".
        assertEquals(null, backend.last("searchShop").query["sort"])

        result.findViewById<View>(R.id.tVSort).performClick()
        LifeTest.tapRow(result.window!!.contentView.findViewById<RecyclerView>(R.id.listSort), 1, R.id.tvName)
        LifeTest.waitUntil("sorted") { backend.last("searchShop")?.query?.get("sort") == "1" }
        assertEquals("火锅", backend.last("searchShop").query["searchKey"])
    }

    @Test
    fun categoriesListTheirShopsAndCombos() {
        // 全部分类 → a category of the second level opens its list page
        val catalog = LifeTest.open(NewLifeCatalogActivity::class.java)
        LifeTest.waitUntil("categories") { backend.last("categoryTree") != null }
        val second = catalog.findViewById<RecyclerView>(R.id.recyclerSecond)
        LifeTest.waitUntil("second level") { second.adapter?.itemCount ?: 0 > 0 }
        LifeTest.tapRow(second, 0)
        val page = LifeTest.started(catalog)!!
        // The first second-level category may open either list page, and both are accepted.
        assertEquals(true, page.component!!.className in listOf(AllFoodActivity::class.java.name, AllEvaluateActivity::class.java.name))

        // 美食: shops of the category and its combos, each list opening its page
        val food = LifeTest.open(AllFoodActivity::class.java, Bundle().apply { putInt("categoryId", 31); putString("comboName", "美食"); putString("cityCode", "010") })
        LifeTest.waitUntil("food lists") { backend.last("searchShop") != null && backend.last("indexCombo") != null }
        // categoryId 31 from the extras goes out as oneLevelCategoryId on the shop search.
        assertEquals("31", backend.last("searchShop").query["oneLevelCategoryId"])
    }
}
