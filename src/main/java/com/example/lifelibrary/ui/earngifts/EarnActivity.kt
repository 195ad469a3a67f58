/*
 * Shows two lists on one screen: nearby combos and goods, with a header that changes style as the
 * page scrolls. On setup the presenter is asked for both lists using the screen's type and the
 * stored location. Results come back through getLifeSuccess and getGoodsSuccess, which replace the
 * backing list and push it into the matching adapter. The same type is passed on when the user
 * opens either full list.
 */
package com.example.lifelibrary.ui.earngifts

import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.HomeSearchComboAdapter
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.presenter.EarnPresenter
import com.example.lifelibrary.ui.AllEvaluateActivity
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.jallerex.shoplibrary.adapter.GoodsAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setViewClick
import kotlinx.android.synthetic.main.activity_earn.*

/*
* 赚钱赠送金
* */
@ClassPath(path = "earn")
class EarnActivity : BaseActivity<EarnActivity, EarnPresenter>() {

    // Defaults to 1 when the intent has no extra; 1 keeps the default title and header image, and
    // any other value switches both.
    private val type: Int by lazy { intent.getIntExtra("type", 1) }
    // Read once when the activity is constructed, so later changes to the stored location are not
    // seen by this screen.
    val latitude: String = ShopUtils.latitude
    val longitude: String = ShopUtils.longitude
    override fun getLayout() = R.layout.activity_earn

    override fun initPresenter(): EarnPresenter {
        isDefault = false
        return EarnPresenter()
    }

    override fun initData() {
        super.initData()
            // Both results arrive asynchronously via getLifeSuccess and getGoodsSuccess below, so
            // the adapters must already be attached by initView.
            mPresenter?.life(type, latitude, longitude)
            mPresenter?.goods(false, type)
    }

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)
        ToolUtils.setStatusColor(this, false)
        headLayout.setTitle(if (type == 1) "抵现购" else "送礼金")
        if (type != 1) {
            ivTopBackg?.setImageResource(R.drawable.earn_gain)
        }
        life()
        goods()
        // The scroll listener is only installed on API 23 and above; on older devices the header
        // keeps its transparent style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollV.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY.coerceAtMost(100) == 100) {
                    llTop.setBackgroundResource(R.color.white)
                    headLayout.setLeftImgColor(ContextCompat.getColor(this, R.color.font1))
                    headLayout.setTitleColor(ContextCompat.getColor(this, R.color.font1))
                    // The true flag is used together with the white bar and the false flag with
                    // the transparent one, so the status bar style follows the header background.
                    ToolUtils.setStatusColor(this, true)
                } else {
                    llTop.setBackgroundResource(R.color.trans)
                    headLayout.setLeftImgColor(ContextCompat.getColor(this, R.color.white))
                    headLayout.setTitleColor(ContextCompat.getColor(this, R.color.white))
                    ToolUtils.setStatusColor(this, false)
                }
            })
        }
    }

    override fun onClick() {
        super.onClick()
        setViewClick({
            when (it) {
                moreCombo -> {
                    val bundle = Bundle().apply {
                        putString("comboName", "附近商家")
                        putInt("type", type)
                    }
                    toActivity(AllEvaluateActivity::class.java, bundle)
                }
                moreShop -> {
                    val bundle = Bundle().apply {
                        putInt("type", type)
                        putInt("categoryType", 1)
                    }
                    toActivity(EarnGoodsActivity::class.java, bundle)
                }
                ivTop -> {
                    scrollV.smoothScrollTo(0,0)
                }
            }
        }, false, moreCombo, moreShop, ivTop)
    }

    private var listLife: List<LifeMainComboList.DataBean> = emptyList()
    // Built lazily from whatever listLife holds at first use, which is the empty list when life()
    // runs, so real data only reaches it through setData.
    private val adapterLife: HomeSearchComboAdapter by lazy { HomeSearchComboAdapter(this, listLife) }
    fun life() {
        recyclerLife?.adapter = adapterLife
        // The position indexes listLife, which stays in step with the adapter only because
        // getLifeSuccess assigns the same list it hands to setData.
        adapterLife.setOnItemClickListener { view, position ->
            val bundle = Bundle().apply {
                putInt("comboId", listLife[position].comboId)
            }
            toActivity(LifeComboDetailActivity::class.java, bundle)
        }
    }

    fun getLifeSuccess(datas: List<LifeMainComboList.DataBean>) {
        listLife = datas
        adapterLife.setData(listLife, 0)
    }

    private var listGoods: List<GoodsBean.DataBean> = emptyList()
    // Copies the still-empty listGoods into a mutable list at creation; later data is pushed in
    // with setData.
    private val adapterGoods: GoodsAdapter by lazy { GoodsAdapter(this, listGoods.toMutableList()) }
    fun goods() {
        recyclerGoods?.setHasFixedSize(true)
        recyclerGoods?.itemAnimator = null //解决局部刷新出现无意义刷新
        var manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        //处理瀑布流闪动
        recyclerGoods?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // One slot per span of the two-column grid, filled with the first fully visible
                // position in each column.
                var firstPos = IntArray(2)
                manager.findFirstCompletelyVisibleItemPositions(firstPos)
                // When scrolling stops and either column starts at item 1, for example firstPos
                // [1, 0] after scrolling back to the top, spans are reassigned so the staggered
                // items do not jump or leave a gap.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstPos[0] == 1 || firstPos[1] == 1)) {
                    manager.invalidateSpanAssignments()
                }
            }
        })
        recyclerGoods?.layoutManager = manager
        recyclerGoods?.adapter = adapterGoods

        adapterGoods.setOnItemClickListener { view, position ->
            var bundle = Bundle().apply {
                // If goodsId is null, the safe call puts a null string under this key.
                putString("goodsId", listGoods[position].goodsId?.toString())
            }
            toActivity(GoodsDetailActivity::class.java, bundle)
        }
    }

    fun getGoodsSuccess(datas: List<GoodsBean.DataBean>) {
        listGoods = datas
        adapterGoods.setData(listGoods, 0)
    }
}
