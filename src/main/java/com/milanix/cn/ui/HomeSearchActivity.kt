/*
 * Runs a search screen with three lists: saved search history, hot terms and keyword suggestions
 * that refresh as the user types. Picking an item from any list, or pressing the keyboard's search
 * key with text entered, goes through intoResult. intoResult opens a result screen chosen by the
 * "comeFrom" and "type" extras of the launching intent. History is reread from SpUtils under the
 * key "history" on every resume, and a confirm dialog can clear it. getHotSuccess and
 * getKeywordSuccess take lists from outside and replace the hot and suggestion data.
 */
package com.milanix.cn.ui

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.milanix.cn.R
import com.milanix.cn.adapter.SearchKeywordAdapter
import com.milanix.cn.bean.SearchKeywordBean
import com.milanix.cn.presenter.HomeSearchPresenter
import com.jallerex.shoplibrary.adapter.SearchHistoryAdapter
import com.jallerex.shoplibrary.adapter.SearchHotAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setEdit
import com.jallerex.yunlibrary.utils.FlowLayoutManager
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.activity_home_search.*

@ClassPath(path = "home_search")
class HomeSearchActivity : BaseActivity<HomeSearchActivity, HomeSearchPresenter>() {
    // Mirrors the current text of etKeywords via the setEdit callback, so the keyboard search
    // action uses the latest text without reading the field again.
    private var keywords = ""

    private var listHistory: ArrayList<String> = ArrayList()
    // Built lazily with the list object that exists at first use; later lists reach the adapter
    // only through setData.
    private val adapterHistory by lazy { SearchHistoryAdapter(this, listHistory) }

    private var listHot: ArrayList<String> = ArrayList()
    private val adapterHot by lazy { SearchHotAdapter(this, listHot) }

    private var listKeyword: ArrayList<SearchKeywordBean.DataBean> = ArrayList()
    private val adapterKeyword by lazy { SearchKeywordAdapter(this, listKeyword) }

    override fun initPresenter(): HomeSearchPresenter {
        isDefault = false
        return HomeSearchPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_home_search
    }

    override fun initData() {
        super.initData()
        // Hot terms are requested once here, not on every resume.
        mPresenter?.goodsHot()
    }

    override fun initView() {
        super.initView()
        ToolUtils.setStatusColor(this, false)
        this.window.apply {
            // Android applies statusBarColor only while this flag is set, so the flag is added
            // before the color.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@HomeSearchActivity, R.color.search_top_bg)
        }

        recyclerHistory?.layoutManager = FlowLayoutManager(true)
        recyclerHistory?.adapter = adapterHistory
        // The listeners read the list fields at click time, so positions index the list most
        // recently passed to setData.
        adapterHistory?.setOnItemClickListener { view, position ->
            intoResult(listHistory[position])
        }

        recyclerHot?.layoutManager = FlowLayoutManager(true)
        recyclerHot?.adapter = adapterHot
        adapterHot?.setOnItemClickListener { view, position ->
            intoResult(listHot[position])
        }

        recyclerKeyword?.layoutManager = LinearLayoutManager(this)
        recyclerKeyword?.adapter = adapterKeyword
        // A suggestion whose title is null does nothing when clicked.
        adapterKeyword.setOnItemClickListener { _, position ->
            listKeyword[position].title?.let { intoResult(it) }
        }


        // Runs on every text change, so each non-empty edit sends its own suggestion request.
        // Clearing the text hides the suggestion panel. The clean icon becomes INVISIBLE rather
        // than GONE, so it keeps its layout space.
        etKeywords?.setEdit {
            keywords = it.toString()
            ivClean?.visibility = if (keywords.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            if (keywords.isNotEmpty()) {
                mPresenter?.searchKeyword(keywords)
            } else {
                clSearch.visibility = View.GONE
            }

        }
        // Empty text makes the search key do nothing. Returning false lets the default
        // editor-action handling continue.
        etKeywords?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //修改回车键功能
                if (keywords.isNotEmpty()) {
                    intoResult(keywords)
                    KeyboardUtils.hide(this)
                }
            }
            false
        }
        etKeywords?.requestFocus()

    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the history list shows whatever is stored under "history" when
        // this screen returns to the front.
        getHistory()
    }

    override fun onClick() {
        super.onClick()
        ivClean?.setOnClickListener { etKeywords?.setText(null) }
        tvCancel?.setOnClickListener { finish() }
        ivHistoryDel?.setOnClickListener {
            DialogViews.showDialogHint(
                this@HomeSearchActivity,
                "您确定要删除历史记录？", "", "取消", "立即删除"
            ) {
                // Only a callback value of 1 removes the stored history. The list is then
                // reloaded, which hides llHistory once it is empty.
                if (it == 1) {
                    SpUtils.getInstance().remove("history")
                    getHistory()
                }
            }
        }
    }

    // For "home" and "dream", type 3 is forwarded as 3 and any other type is dropped. For
    // "new_dream_search", both branches send type 3. Any other or missing "comeFrom" goes to
    // NewDreamSearchResultActivity with the raw type, defaulting to 0. For example, comeFrom
    // "home" with type 0 opens NewHomeSearchResultActivity with only searchKey.
    fun intoResult(keyWords: String) {
        val type = intent.getIntExtra("type", 0)
        when (intent.getStringExtra("comeFrom")) {
            "home" -> {
                if (type == 3) {
                    val bundle = Bundle()
                    bundle.putInt("type", 3)
                    bundle.putString("searchKey", keyWords)
                    toActivity(
                        NewHomeSearchResultActivity::class.java,
                        bundle
                    )
                } else {
                    val bundle = Bundle()
                    bundle.putString("searchKey", keyWords)
                    toActivity(NewHomeSearchResultActivity::class.java, bundle)
                }
            }
            "dream" -> {
                if (type == 3) {
                    val bundle = Bundle()
                    bundle.putInt("type", 3)
                    bundle.putString("searchKey", keyWords)
                    toActivity(
                        NewDreamSearchResultActivity::class.java,
                        bundle
                    )
                } else {
                    val bundle = Bundle()
                    bundle.putString("searchKey", keyWords)
                    toActivity(NewDreamSearchResultActivity::class.java, bundle)
                }
            }
            "new_dream_search" -> {
                if (type == 3) {
                    val bundle = Bundle()
                    bundle.putInt("type", 3)
                    bundle.putString("searchKey", keyWords)
                    toActivity(NewDreamSearchResultActivity::class.java, bundle)
                } else {
                    val bundle = Bundle()
                    bundle.putString("searchKey", keyWords)
                    bundle.putInt("type", 3)
                    toActivity(
                        NewDreamSearchResultActivity::class.java,
                        bundle
                    )
                }
            }
            else -> {
                val bundle = Bundle()
                bundle.putInt("type", type)
                bundle.putString("searchKey", keyWords)
                toActivity(NewDreamSearchResultActivity::class.java, bundle)
            }
        }

    }

    fun getHistory() {
        // Replaces the field with a new list instead of filling the old one, so the adapter is
        // updated through setData below.
        listHistory = SpUtils.getInstance().getHistory("history")
        llHistory?.visibility = if (listHistory.isNotEmpty()) View.VISIBLE else View.GONE
        adapterHistory.run {
            setData(listHistory, 0)
        }
    }

    fun getHotSuccess(datas: List<String>) {
        // The cast needs the passed list to actually be an ArrayList. Any other List type throws
        // ClassCastException here.
        listHot = datas as ArrayList<String>
        adapterHot.run {
            setData(listHot, 0)
        }
    }

    fun getKeywordSuccess(datas: List<SearchKeywordBean.DataBean>) {
        // The suggestion panel is shown on every result. llNull appears in it only when the result
        // list is empty.
        clSearch!!.visibility = View.VISIBLE
        listKeyword = datas as ArrayList<SearchKeywordBean.DataBean>
        adapterKeyword.run {
            setData(listKeyword, 0)
        }
        llNull!!.visibility = if (datas.isNotEmpty()) View.GONE else View.VISIBLE
    }
}
