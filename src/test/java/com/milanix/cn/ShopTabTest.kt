/*
 * Opens the shop tab from the third bottom-bar entry after login, waits for its three loads, then
 * checks two things: the tab row is the recommend page followed by two categories, and the cart
 * badge shows 2. Tab 1 is the first category after the recommend page, and selecting it must
 * request category/listOfGoods with categoryId 1. Last, the catalog button and the cart area must
 * each start their own screen, with a return to the main screen between the two clicks.
 */
package com.milanix.cn

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.milanix.cn.ui.GoodsCartActivity
import com.milanix.cn.ui.GoodsCatalogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.jallerex.yunlibrary.R as YR

/** The shop tab: category tabs after a recommend page, the goods of the chosen page, cart badge, catalog and cart. */
@RunWith(RobolectricTestRunner::class)
class ShopTabTest : AppTestSupport() {

    @Test
    fun categoryTabsGoodsCartBadge() {
        login()
        val main = main()
        main.findViewById<View>(R.id.llThree).performClick()
        waitRequest("shoppingIndex/load")
        waitRequest("common/recommendList")
        waitRequest("shoppingIndex/load2")
        val tabs = main.findViewById<TabLayout>(R.id.tablayout)
        val names = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvCategory).text.toString() }
        assertEquals(listOf("热门推荐", "粮油米面", "数码家居"), names)
        assertEquals("2", main.findViewById<TextView>(R.id.tvCartNum).text.toString())

        // a category page asks for that category's goods
        tabs.getTabAt(1)!!.select()
        assertEquals("1", waitRequest("category/listOfGoods").query["categoryId"])

        main.findViewById<View>(R.id.iv_shop_right).performClick()
        assertEquals(GoodsCatalogActivity::class.java.name, nextStarted(main).component?.className)
        back(main)
        main.findViewById<View>(R.id.clCart).performClick()
        assertEquals(GoodsCartActivity::class.java.name, nextStarted(main).component?.className)
    }
}
