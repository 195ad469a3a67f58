/*
 * Follows the home page's links into the hot-items list, a hot category's screen and the zone
 * lists. At each step it checks the query the page sends and then the goods titles it shows.
 * Titles are read through goods(), and the list is laid out afresh on every call so that rows
 * bound after a later answer are seen too.
 */
package com.milanix.cn

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.ui.ExpMoreActivity
import com.example.lifelibrary.ui.NewDreamActivity
import com.example.lifelibrary.ui.NewGiveActivity
import com.google.android.material.tabs.TabLayout
import com.milanix.cn.ui.MainCategoryActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The lists the home page leads to: hot items, a hot category's goods, the zone lists with goods, nearby combos and filters. */
@RunWith(RobolectricTestRunner::class)
class ZoneListsTest : AppTestSupport() {

    /**
     * Returns the titles only of rows that got a view holder after a 1080 by 5000 layout; rows
     * outside that area give no holder and mapNotNull drops them, so a longer list would be
     * compared cut short.
     */
    private fun goods(page: android.app.Activity): List<String> {
        val list = page.findViewById<RecyclerView>(R.id.recyclerGoods)
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        return (0 until list.adapter!!.itemCount).mapNotNull {
            // A title can hold U+FFFC, the object replacement character, beside its words; it is
            // stripped and the rest trimmed so only the words are compared.
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tvTitle)?.text?.toString()?.replace("\uFFFC", "")?.trim()
        }
    }

    /**
     * Measures and lays out the home list so its rows are bound before the tests click views on
     * the home screen.
     */
    private fun laidHome(main: android.app.Activity) =
        main.findViewById<RecyclerView>(R.id.recyclerKnow).apply { measure(0, 0); layout(0, 0, 1080, 5000) }

    @Test
    fun hotItemsAndHotCategory() {
        login()
        val main = main()
        laidHome(main)
        main.findViewById<View>(R.id.tv_exp_More).performClick()
        val more = follow(main, ExpMoreActivity::class.java)
        waitRequest("category/platformGoodCategories")
        // Hot items are the goods asked for with explosiveOrNot=1; the four titles must then
        // appear in exactly this order.
        assertEquals("1", waitRequest("category/listOfGoods").query["explosiveOrNot"])
        assertEquals("爆款推荐", more.findViewById<TextView>(R.id.combo).text.toString())
        assertEquals(listOf("有机大米 5kg", "山茶油 1L", "蓝牙耳机 Pro", "不锈钢保温杯 500ml"), goods(more))
        back(main)

        // Back on the main screen the hot first-level categories load. A 300-pixel-high layout is
        // enough for tile 0 to get a holder, and clicking it must open a screen that asks with
        // level1Id 1.
        waitRequest("category/findIsHotOneLvCategories")
        val tiles = main.findViewById<RecyclerView>(R.id.rvCategory).apply { measure(0, 0); layout(0, 0, 1080, 300) }
        tiles.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val category = follow(main, MainCategoryActivity::class.java)
        assertEquals("1", waitRequest("category/findGoodsInLv2").query["level1Id"])
        val tabs = category.findViewById<TabLayout>(R.id.tablayout)
        assertEquals(listOf("大米", "食用油"), (0 until tabs.tabCount).map {
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabTitle).text.toString()
        })
    }

    @Test
    fun zoneGoodsNearbyAndFilters() {
        login()
        // Saved before main() opens any screen, so the district request made later on the zone
        // page carries 0571.
        com.jallerex.yunlibrary.tools.SpUtils.getInstance().save("cityCode", "0571") // the city picked earlier
        val main = main()
        laidHome(main)
        main.findViewById<View>(R.id.tvXFreeMore).performClick()
        val give = follow(main, NewGiveActivity::class.java)
        waitRequest("category/platformGoodCategories")
        // The zone page opens on type 2 goods of its first category tab (categoryId 1); selecting
        // the second tab must ask with categoryId 2 and show the other two goods.
        assertEquals(listOf("2", "1"), waitRequest("category/listOfGoods").query.let { listOf(it["type"], it["categoryId"]) })
        assertEquals(listOf("有机大米 5kg", "山茶油 1L"), goods(give))
        give.findViewById<TabLayout>(R.id.tablayout).getTabAt(1)!!.select()
        assertEquals("2", waitRequest("category/listOfGoods").query["categoryId"])
        assertEquals(listOf("蓝牙耳机 Pro", "不锈钢保温杯 500ml"), goods(give))

        // filters: category tree and districts
        give.findViewById<View>(R.id.allType).performClick()
        waitRequest("localLifeIndex/categoryTree")
        give.findViewById<View>(R.id.tvNear).performClick()
        assertEquals("0571", waitRequest("localLifeIndex/getDistrictList").query["cityCode"])

        // nearby combos
        give.findViewById<View>(R.id.nearShop).performClick()
        assertEquals("2", waitRequest("localLifeIndex/indexCombo").query["type"])

        // the exchange zone: goods of type 3, then its nearby tab
        val dream = start(NewDreamActivity::class.java, Intent(app, NewDreamActivity::class.java)
            .putExtra("type", 3).putExtra("flagGoods", "goods").putExtra("categoryType", 1).putExtra("cityCode", "010"))
        // The type extra of 3 must reach the goods query, and the intent's cityCode 010 differs
        // from the 0571 saved earlier.
        assertEquals("3", waitRequest("category/listOfGoods").query["type"])
        waitUntil("exchange goods") { goods(dream) == listOf("有机大米 5kg", "山茶油 1L") }
        // reset clears the recorded requests and any overridden answers, so the indexCombo request
        // checked next can only come from the nearShop click.
        backend.reset()
        dream.findViewById<View>(R.id.nearShop).performClick()
        assertEquals("3", waitRequest("localLifeIndex/indexCombo").query["type"])
        // away from the located city the sort list has no 距离优先; 低价优先 still asks for code 6
        backend.reset()
        dream.findViewById<View>(R.id.tVSort).performClick()
        // Row index 3 counts rows of the shortened sort list, so which option it clicks depends on
        // the entry that is left out.
        com.example.lifelibrary.LifeTest.tapRow(dream.window!!.contentView.findViewById(R.id.listSort), 3, R.id.tvName)
        assertEquals("6", waitRequest("localLifeIndex/indexCombo").query["sort"])
    }
}
