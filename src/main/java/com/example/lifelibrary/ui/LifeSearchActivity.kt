/*
 * Runs a search screen with a SearchView and two flow-wrapped keyword lists, one for history and
 * one for hot terms. A typed query or a tapped keyword reaches onQueryTextSubmit, which calls
 * toSearch. toSearch opens LifeSearchResultActivity with the keyword in a bundle under "keyword".
 * History is loaded from SpUtils under "lifeHistory" in initData. It is loaded again when the
 * delete icon clears that key or when a result comes back with code 888. listHot starts empty and
 * nothing here fills it.
 */
package com.example.lifelibrary.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.LifeSearchAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.FlowLayoutManager

class LifeSearchActivity : BaseActivity<LifeSearchActivity, BasePresenter<LifeSearchActivity>>(){

    override fun getLayout(): Int {
       return R.layout.activity_life_search
    }


    override fun initPresenter(): BasePresenter<LifeSearchActivity> {
        isDefault=false
      return  BasePresenter()
    }

    override fun initView() {
        super.initView()
        // The hint is built as a span so the whole text, from 0 to its length, is drawn in color
        // font4 instead of the default hint color.
        val spannableString = SpannableString("请输入您要搜索的内容")
        val  foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(this,R.color.font4));// 需要转换的具体颜色
        spannableString.setSpan(foregroundColorSpan,0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            findViewById<SearchView>(R.id.searchV)?.setSubmitButtonEnabled(false)// 是否显示提交按钮
            findViewById<SearchView>(R.id.searchV)?.setFocusable(true)
            findViewById<SearchView>(R.id.searchV)?.setFocusableInTouchMode(false)
            findViewById<SearchView>(R.id.searchV)?.setQueryHint(spannableString)
        // search_plate and submit_area are child views inside the SearchView; the ?. calls skip
        // them if the lookup finds nothing.
        findViewById<SearchView>(R.id.searchV)?.findViewById<View>(R.id.search_plate)?.background=null//去掉下划线
        findViewById<SearchView>(R.id.searchV)?.findViewById<View>(R.id.submit_area)?.background=null//去掉下划线
       findViewById<SearchView>(R.id.searchV)?.setIconifiedByDefault(false)
            // Only submission starts a search; onQueryTextChange returns false, so typing leaves
            // the default handling in place.
            findViewById<SearchView>(R.id.searchV)?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        toSearch(query)
                        // Returning true marks the submit as handled, so SearchView does not run
                        // its own default submit action.
                        return true
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        return false
                    }
                })
        findViewById<TextView>(R.id.search_cancle).setOnClickListener {
            finish()
        }

        val manager = FlowLayoutManager(true)
        findViewById<RecyclerView>(R.id.recy_history).layoutManager = manager
        adapterHistory= LifeSearchAdapter(this,listHostory)
        findViewById<RecyclerView>(R.id.recy_history).adapter=adapterHistory
        // Passing true to setQuery submits at once, so tapping a history keyword goes through
        // onQueryTextSubmit to toSearch. The word is read from listHostory at click time, which is
        // the list setHistory last stored.
        adapterHistory?.setOnItemClickListener { type, position ->
           findViewById<SearchView>(R.id.searchV)?.setQuery(listHostory[position],true)
        }
        findViewById<ImageView>(R.id.ivDelete)?.setOnClickListener {
            // After the key is removed, setHistory reloads the list, so the chips show whatever
            // getHistory now returns for "lifeHistory".
            SpUtils.getInstance().remove("lifeHistory")
            setHistory()
        }

        val manager1 = FlowLayoutManager(true)
        findViewById<RecyclerView>(R.id.recy_hot).layoutManager = manager1
        adapterHot= LifeSearchAdapter(this,listHot)
        findViewById<RecyclerView>(R.id.recy_hot).adapter=adapterHot
        adapterHot?.setOnItemClickListener { type, position ->
            findViewById<SearchView>(R.id.searchV)?.setQuery(listHot[position],true)
        }
    }
    private val set = java.util.HashSet<String>()
    private var adapterHistory:LifeSearchAdapter?=null
    /**
     * setHistory replaces this list rather than changing it in place, and hands the new one to the
     * adapter with setData.
     */
    private var listHostory = arrayListOf<String>()
    private var adapterHot:LifeSearchAdapter?=null
    private var listHot = arrayListOf<String>()

    override fun initData() {
        super.initData()
        setHistory()
    }
    fun toSearch(keyword:String)
    {
        val bundle=Bundle()
        bundle.putString("keyword",keyword)
        toActivityResult(LifeSearchResultActivity::class.java,bundle)
    }

    /**
     * If this runs before initView has created adapterHistory, the ?. call skips the adapter and
     * only the field changes.
     */
    fun setHistory()
    {
        listHostory= SpUtils.getInstance().getHistory("lifeHistory")
        adapterHistory?.setData(listHostory,0)
    }

    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        // Only result code 888 reloads history; any other result leaves the shown list unchanged.
        if (result.resultCode==888)
        {
            setHistory()
        }
    }

}
