/*
 * Checks the home search page against the backend's answers. Hot words load on open, and each text
 * change requests suggestions. A search from the keyboard opens the result page and stores the
 * keyword in the preferences history. A later search page shows that history row and deletes it
 * after confirming. The history lives in SpUtils, which AppTestSupport clears before each test, so
 * the history section starts hidden.
 */
package com.milanix.cn

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.yunlibrary.tools.SpUtils
import com.milanix.cn.ui.HomeSearchActivity
import com.milanix.cn.ui.NewHomeSearchResultActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.jallerex.yunlibrary.R as YR

/** Unified home search: hot words, suggestions while typing, the result page, and the stored history. */
@RunWith(RobolectricTestRunner::class)
class SearchTest : AppTestSupport() {

    private fun rows(list: RecyclerView): List<String> {
        // A fixed 1080 x 1920 layout binds the rows, so each position has a holder to read.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map {
            (list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvTitle)).text.toString()
        }
    }

    @Test
    fun hotWordsSuggestionsResultAndHistory() {
        login()
        val main = main()
        main.findViewById<View>(R.id.llHomeSearch).performClick()
        val search = follow(main, HomeSearchActivity::class.java)
        waitRequest("common/hotSearchList")
        assertEquals(listOf("大米", "蓝牙耳机", "保温杯"), rows(search.findViewById(R.id.recyclerHot)))
        assertEquals(View.GONE, search.findViewById<View>(R.id.llHistory).visibility)

        val box = search.findViewById<EditText>(R.id.etKeywords)
        box.setText("大")
        // The text change alone sends the suggestion request, with the typed text as searchKey.
        assertEquals("大", waitRequest("xiang-mai/searchBeforeList").query["searchKey"])
        assertEquals(listOf("大米", "火锅", "耳机"), rows(search.findViewById(R.id.recyclerKeyword)))

        box.setText("大米")
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val result = follow(search, NewHomeSearchResultActivity::class.java)
        assertEquals("大米", waitRequest("xiang-mai/searchView").query["searchKey"])
        // The keyword is already stored once the search runs, while the result page is still open.
        assertEquals(listOf("大米"), SpUtils.getInstance().getHistory("history"))
        result.finish()

        // back on the search page the stored keyword is offered; deleting asks first, then clears it
        val again = start(HomeSearchActivity::class.java)
        assertEquals(listOf("大米"), rows(again.findViewById(R.id.recyclerHistory)))
        again.findViewById<View>(R.id.ivHistoryDel).performClick()
        tapInDialog(YR.id.dialogSure)
        assertEquals(View.GONE, again.findViewById<View>(R.id.llHistory).visibility)
        // Confirming empties the stored list as well as hiding the section.
        assertEquals(emptyList<String>(), SpUtils.getInstance().getHistory("history"))
    }
}
