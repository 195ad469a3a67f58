/*
 * Shows the goods search entry screen, with a keyword box, a flow-wrapped list of past searches
 * and a list of popular searches. initData asks the presenter for popular terms through goodsHot,
 * and getSuccess swaps them in when it is called. History is read from SpUtils under the
 * "shopHistory" key on every resume. Typing updates the keywords field and the clear icon. A
 * search key press, a history tap or a popular tap all go through intoResult, which opens
 * GoodsSearchResultActivity with the term under "searchKey".
 */
package com.jallerex.shoplibrary.ui.shop

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.SearchHistoryAdapter
import com.jallerex.shoplibrary.adapter.SearchHotAdapter
import com.jallerex.shoplibrary.presenter.shop.GoodsSearchPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setEdit
import com.jallerex.yunlibrary.utils.FlowLayoutManager

class GoodsSearchActivity : BaseActivity<GoodsSearchActivity, GoodsSearchPresenter>() {

    override fun getLayout(): Int {
        return R.layout.activity_goods_search
    }

    override fun initPresenter(): GoodsSearchPresenter {
        isDefault = false
        return GoodsSearchPresenter()
    }

    override fun initData() {
        super.initData()
        // The popular list stays empty until getSuccess is called with the terms.
        mPresenter?.goodsHot()
    }

    override fun initView() {
        super.initView()
        ToolUtils.setStatusColor(this, false)
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@GoodsSearchActivity, R.color.search_top_bg_shop)
        }

        findViewById<RecyclerView>(R.id.recyclerHistory)?.layoutManager = FlowLayoutManager(true)
        findViewById<RecyclerView>(R.id.recyclerHistory)?.adapter = adapterHistory
        // The term is looked up in listHistory at click time, so that field must stay in step with
        // the adapter's data, as getHistory keeps it.
        adapterHistory.setOnItemClickListener { _, i ->
            intoResult(listHistory[i])
        }

        findViewById<RecyclerView>(R.id.recyclerHot)?.layoutManager = FlowLayoutManager(true)
        findViewById<RecyclerView>(R.id.recyclerHot)?.adapter = adapterHot
        adapterHot.setOnItemClickListener { _, i ->
            intoResult(listHot[i])
        }

        findViewById<EditText>(R.id.etKeywords)?.setEdit {
            keywords = it.toString()
            // INVISIBLE rather than GONE keeps the clear icon's space, so the input width does not
            // shift as text appears.
            findViewById<ImageFilterView>(R.id.ivClean)?.visibility = if (keywords.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }
        findViewById<EditText>(R.id.etKeywords)?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty box does nothing on the search key, and returning false leaves the
                // action unconsumed for the editor's default handling.
                if (keywords.isNotEmpty()) {
                    intoResult(keywords)
                    KeyboardUtils.hide(this)
                }
            }
            false
        }
        findViewById<EditText>(R.id.etKeywords)?.requestFocus()
    }

    override fun onResume() {
        super.onResume()
        // Rereading on each resume picks up history changes made while another screen was in
        // front.
        getHistory()
    }

    override fun onClick() {
        super.onClick()
        findViewById<ImageFilterView>(R.id.ivClean)?.setOnClickListener {
            findViewById<EditText>(R.id.etKeywords)?.setText(null)
        }
        findViewById<TextView>(R.id.tvCancel)?.setOnClickListener { finish() }
        findViewById<ImageView>(R.id.ivHistoryDel)?.setOnClickListener {
            // Removing the key and then rereading leaves listHistory empty, which hides llHistory.
            SpUtils.getInstance().remove("shopHistory")
            getHistory()
        }
    }

    private var keywords = ""

    private var listHistory = arrayListOf<String>()
    /**
     * The adapter is built on first access with the list held at that moment, and later lists
     * reach it only through setData.
     */
    private val adapterHistory: SearchHistoryAdapter by lazy { SearchHistoryAdapter(this, listHistory) }

    private var listHot = arrayListOf<String>()
    private val adapterHot: SearchHotAdapter by lazy { SearchHotAdapter(this, listHot) }

    fun intoResult(keyWords: String) {
        Bundle().apply {
            putString("searchKey", keyWords)
            toActivity(GoodsSearchResultActivity::class.java,  this)
        }
    }

    fun getHistory() {
        // This replaces the list object, so adapterHistory keeps the old one until setData below
        // hands it the new list.
        listHistory = SpUtils.getInstance().getHistory("shopHistory")
        findViewById<LinearLayout>(R.id.llHistory)?.visibility = if (listHistory.isNotEmpty()) View.VISIBLE else View.GONE
        adapterHistory.setData(listHistory, 0)
    }

    fun getSuccess(datas: List<String>) {
        // The cast requires the caller to pass an ArrayList, and replacing the field keeps
        // hot-item clicks indexing the list being shown.
        listHot = datas as ArrayList<String>
        adapterHot.setData(listHot, 0)
    }

}
