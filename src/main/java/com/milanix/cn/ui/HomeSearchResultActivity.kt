/*
 * Shows search results for a keyword as three lists (combos, stores and goods) and lets the user
 * search again or open a detail or "more" screen. The int extra "type" picks the mode: with 3 the
 * store section is hidden, headers are relabelled and the presenter's searchChangeView is used;
 * any other value uses searchView. initView wires the lists, puts the incoming searchKey into the
 * edit box and fires the first request. The presenter later hands results to getSearchSuccess,
 * which must replace each list field together with its adapter so that item clicks index the same
 * data the adapter shows.
 */
package com.milanix.cn.ui

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.example.lifelibrary.adapter.HomeSearchComboAdapter
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.bean.SearchStoreList
import com.example.lifelibrary.ui.AllEvaluateActivity
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.example.lifelibrary.ui.LifeSearchResultActivity
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.milanix.cn.R
import com.milanix.cn.adapter.HomeSearchGoodsAdapter
import com.milanix.cn.adapter.HomeSearchStoreAdapter
import com.milanix.cn.bean.SearchResultBean
import com.milanix.cn.presenter.SearchPresenter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.shoplibrary.ui.shop.GoodsSearchResultActivity
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.setEdit
import com.jallerex.yunlibrary.tools.setViewClick

class HomeSearchResultActivity : BaseActivity<HomeSearchResultActivity, SearchPresenter>() {
    private val searchKey: String by lazy { intent.getStringExtra("searchKey") ?: "" }
    private val type: Any by lazy { intent.getStringExtra("type") ?: 0 }
    private val cityCode: String by lazy { ShopUtils.cityCode }
    private var keywords: String = ""
    override fun initPresenter(): SearchPresenter {
        isDefault = false
        return SearchPresenter()
    }


    override fun initView() {
        super.initView()
        // For type 3, store() is not called, so recyclerStore never gets an adapter; the store
        // adapter is still created lazily when the search action or getSearchSuccess first touches
        // it.
        if (intent.getIntExtra("type", 0) == 3) {
            findViewById<TextView>(com.milanix.cn.R.id.exchange_near).text = "附近兑换"
            findViewById<ConstraintLayout>(com.milanix.cn.R.id.sj_exchange).visibility = View.GONE
            findViewById<TextView>(com.milanix.cn.R.id.shop_exchange).text = "商品兑换"
            life()
            goods()
        } else {
            life()
            store()
            goods()
        }

        // Keeps keywords in step with the edit box, so the search action and the "more" buttons
        // use the text as it is now rather than the original searchKey.
        findViewById<EditText?>(com.milanix.cn.R.id.etKeywords)?.setEdit { s ->
            keywords = s.toString()
            //当编辑框内容发生改变时，更改清除按钮的可见性
            findViewById<ImageFilterView?>(R.id.ivClean)?.visibility =
                if (keywords.isNotEmpty()) View.VISIBLE else View.INVISIBLE

        }
        // A search runs only for the keyboard's search action with non-empty text; returning false
        // leaves the event to the editor's default handling.
        findViewById<EditText?>(com.milanix.cn.R.id.etKeywords)?.setOnEditorActionListener { _, actionId, _ ->  //暴露键盘回车键响应接口
            if (actionId == EditorInfo.IME_ACTION_SEARCH && keywords.isNotEmpty()) {
                KeyboardUtils.hide(this)           //隐藏软键盘
                // Empties all three lists and their adapters before the request, so old results
                // are not shown while the new ones load. Each field is set before its adapter so
                // click indexes stay valid.
                listLife = emptyList()
                adapterLife.setData(listLife, 0)
                listGoods = emptyList()
                adapterGoods.setData(listGoods, 0)
                listStore = emptyList()
                adapterStore.setData(listStore, 0)
                requestData(keywords)
            }
            false
        }
        // Focuses the box, fills it with searchKey and puts the cursor after the last character,
        // e.g. at index 4 for a four-character key.
        findViewById<EditText?>(com.milanix.cn.R.id.etKeywords)?.requestFocus()
        findViewById<EditText?>(com.milanix.cn.R.id.etKeywords)?.text =
            Editable.Factory.getInstance().newEditable(searchKey) //赋值
        findViewById<EditText?>(com.milanix.cn.R.id.etKeywords)?.setSelection(searchKey.length)
        requestData(searchKey)
    }

    /**
     * Chooses the presenter call from the int "type" extra; only mode 3 passes the type through.
     * Both calls use the city code from ShopUtils.
     */
    fun requestData(info: String) {
        val type = intent.getIntExtra("type", 0)
        if (type == 3) {
            mPresenter!!.searchChangeView(cityCode, info, type)
        } else {
            mPresenter!!.searchView(cityCode, info)
        }
    }

    //生活
    private var listLife: List<LifeMainComboList.DataBean> = emptyList()
    /**
     * Built on first access from the list held at that moment; later results reach it only through
     * setData.
     */
    private val adapterLife: HomeSearchComboAdapter by lazy { HomeSearchComboAdapter(this, listLife) }
    fun life() {
        findViewById<RecyclerView?>(R.id.recyclerLife)!!.run {
            adapter = adapterLife
            // The click position indexes listLife, so that field must hold the same list the
            // adapter was last given.
            adapterLife.setOnItemClickListener { _, i ->
                val bundle = Bundle()
                bundle.putInt("comboId", listLife[i]!!.comboId)
                toActivity(LifeComboDetailActivity::class.java, bundle)
            }
        }
    }

    //门店
    private var listStore: List<SearchStoreList.DataBean> = emptyList()
    private val adapterStore: HomeSearchStoreAdapter by lazy { HomeSearchStoreAdapter(this, listStore) }
    fun store() {
        findViewById<RecyclerView?>(R.id.recyclerStore)!!.run {
            adapter = adapterStore
            // Opens the store detail screen with the clicked store's shopId.
            adapterStore.setOnItemClickListener { _, i ->
                val bundle = Bundle()
                bundle.putInt("shopId", listStore[i]!!.shopId)
                toActivity(LifeStoreDetailActivity::class.java, bundle)
            }
        }
    }

    //商品

    private var listGoods: List<GoodsBean.DataBean> = emptyList()
    private val adapterGoods: HomeSearchGoodsAdapter by lazy { HomeSearchGoodsAdapter(this, listGoods) }
    fun goods() {
        findViewById<RecyclerView?>(R.id.recyclerGoods)!!.run {
            adapter = adapterGoods
            // goodsId is sent as a string, unlike comboId and shopId, which are sent as ints.
            adapterGoods.setOnItemClickListener { _, i ->
                val bundle = Bundle()
                bundle.putString("goodsId", listGoods[i]!!.goodsId.toString())
                toActivity(GoodsDetailActivity::class.java, bundle)
            }
        }
    }

    //点击
    override fun onClick() {
        super.onClick()
        // Every listed view must exist in the layout, since each is asserted non-null when the
        // listener is registered.
        setViewClick({
            when (it) {
                findViewById<ImageFilterView?>(R.id.ivClean) -> findViewById<EditText>(R.id.etKeywords).setText(null)
                findViewById<TextView?>(R.id.tvCancel) -> finish()
                // In mode 3 the combo "more" button opens AllEvaluateActivity with type 3;
                // otherwise it opens LifeSearchResultActivity with type 2.
                findViewById<TextView?>(R.id.tvLifeMore) -> {
                    if (intent.getIntExtra("type", 0) == 3) {
                        toActivity(
                            AllEvaluateActivity::class.java, Bundle().apply {
                                putString("keyword", keywords)
                                putInt("type", 3)
                            })
                    } else {
                        toActivity(
                            LifeSearchResultActivity::class.java, Bundle().apply {
                                putString("keyword", keywords)
                                putInt("type", 2)
                            })
                    }

                }
                // In mode 3 the store "more" button opens LifeSearchResultActivity with type 3;
                // otherwise with type 1.
                findViewById<TextView?>(R.id.tvStoreMore) -> {
                    val type = intent.getIntExtra("type", 0)
                    if (type == 3) {
                        toActivity(
                            LifeSearchResultActivity::class.java, Bundle().apply {
                                putString("keyword", keywords)
                                putInt("type", type)
                            })
                    } else {
                        toActivity(LifeSearchResultActivity::class.java, Bundle().apply {
                            putString("keyword", keywords)
                            putInt("type", 1)
                        })
                    }
                }
                // The goods result screen reads the keyword under "searchKey" rather than
                // "keyword", and gets a type only in mode 3.
                findViewById<TextView?>(R.id.tvGoodsMore) -> {
                    val type = intent.getIntExtra("type", 0)
                    if (type == 3) {
                        toActivity(GoodsSearchResultActivity::class.java, Bundle().apply {
                            putString("searchKey", keywords)
                            putInt("type", type)
                        })
                    } else {
                        toActivity(GoodsSearchResultActivity::class.java, Bundle().apply {
                            putString("searchKey", keywords)
                        })
                    }
                }
            }
        }, false,
            findViewById<ImageFilterView?>(R.id.ivClean)!!, findViewById<TextView?>(R.id.tvCancel)!!,
            findViewById<TextView?>(R.id.tvLifeMore)!!, findViewById<TextView?>(R.id.tvStoreMore)!!,
            findViewById<TextView?>(R.id.tvGoodsMore)!!
        )
    }

    //请求数据成功
    fun getSearchSuccess(data: SearchResultBean.DataBean?) {
        // Asserts that data and all three of its lists are non-null; a missing list throws here. A
        // missing list after an earlier one has been stored leaves the sections showing results
        // from different searches.
        listLife = data!!.searchCombos!!
        adapterLife.setData(listLife, 0)
        listGoods = data.searchGoods!!
        adapterGoods.setData(listGoods, 0)
        listStore = data.searchShops!!
        adapterStore.setData(listStore, 0)
    }

    /**
     * Layout that must contain every view id this activity looks up.
     */
    override fun getLayout(): Int = R.layout.activity_home_search_result
}
