/*
 * Shows one page of the user's promoted entries, of type 0 or 1 from the "type" argument.
 * requestData builds a paged query and calls the presenter; the presenter then calls back
 * myPromoteGoodsListSuccess, promoteGoodsCollectSuccess or delMyPromotionSuccess, and each one
 * updates the shared list and the adapter. Row clicks dispatch on an action tag to collect, share,
 * delete or open a detail screen. When that screen returns, activityResult copies its collect
 * status back into the remembered row. The first load is started by onResume; later loads come
 * through initData.
 */
package com.example.lifelibrary.ui.fragment

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.adapter.GoodsPromotionGoodsAdapter
import com.example.lifelibrary.presenter.MyPromotionItemPresenter
import com.example.lifelibrary.ui.PromoteLifeComboDetailActivity
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.shoplibrary.ui.shop.PromoteGoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.DialogViews

class MyPromotionItemFragment : BaseListFragment<MyPromotionItemFragment, MyPromotionItemPresenter>() {
    override fun initPresenter(): MyPromotionItemPresenter {
        return MyPromotionItemPresenter()
    }

    private val type by lazy {
        requireArguments().getInt("type", 0)//0为商品，1为团单
    }

    /**
     * Stays true until the first requestData call; it decides whether onResume or initData starts
     * a load.
     */
    private var isFirst = true
    /**
     * Does nothing before the first load, which is left to onResume; after that it reloads the
     * current page without the loading view.
     */
    override fun initData() {
        if (!isFirst) {
            requestData(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Once a request has run, later resumes do not reload, so returning from a detail screen
        // keeps the list as is.
        if (isFirst) {
            setP(1)
            requestData(true)
        }
    }

    fun requestData(showLoading: Boolean) {
        if (showLoading) showLoading()
        // Page size is fixed at 20 and pageNumber comes from getP(), so one builder serves both
        // the first page and later pages.
        val map = hashMapOf<String, Any>(
            "appType" to 1,
            "defaultSort" to true,
            "desc" to 1,
            "pageSize" to 20,
            "pageNumber" to getP()
        )
        if (type == 0) {
            mPresenter?.myPromoteGoodsList(map)
        } else {
            map["latitude"] = ShopUtils.latitude
            map["longitude"] = ShopUtils.longitude
            map["cityCode"] = ShopUtils.cityCode
            mPresenter?.myPromoteComboList(map)
        }
        // Cleared right after dispatch, whatever the request's outcome.
        isFirst = false
    }

    /**
     * Adapter positions index straight into this list, so every callback that takes a position
     * reads or changes it.
     */
    private var list = ArrayList<PromoteGoodsBean.DataBean>()
    private lateinit var adapter: GoodsPromotionGoodsAdapter
    private var currentIndex = 0
    override fun initView() {
        recycler.layoutManager = LinearLayoutManager(activity)
        adapter = GoodsPromotionGoodsAdapter(context, list, type, true)
        recycler.adapter = adapter

        // Tags other than "collect", "share" and "del", including a plain row click, fall through
        // to open the detail screen.
        adapter.setOnItemClickListener { t, position ->
            val bean = list[position]
            when (t) {
                "collect" -> {
                    // Sends the flipped flag, so a row with isCollect 1 sends 0, and any value
                    // other than 0 also sends 0; the service type is 1 for type 0 and 3 for type
                    // 1, and the position comes back in promoteGoodsCollectSuccess.
                    mPresenter!!.promoteGoodsCollect(
                        bean.promoteId ?: 0,
                        bean.collectId ?: 0,
                        if (bean.isCollect == 0) 1 else 0,
                        position,
                        if (type == 0) 1 else 3
                    )
                }
                "share" -> {
                    if (type == 0) {
                        ShopDialogViews.shareGoods(requireActivity(), bean, bean.itemId, true)
                    } else {
                        ShopDialogViews.shareCombo(requireActivity(), bean, true)
                    }
                }
                "del" -> {
                    DialogViews.showDialogHint(
                        requireActivity(),
                        "确定移除该商品吗？", "", "我再想想", "确定删除"
                    ) {
                        // Only a callback value of 1 sends the delete; any other value closes
                        // without a request.
                        if (it == 1) {
                            val map = hashMapOf<String, Any>("serviceTypeId" to if (type == 0) 1 else 3)
                            map["promoteId"] = bean.promoteId ?: 0
                            mPresenter!!.delMyPromotion(map, position)
                        }
                    }
                }
                else -> {
                    // Remembered so activityResult knows which row to update when the detail
                    // screen returns.
                    currentIndex = position
                    if (type == 0) {
                        toActivityResult(PromoteGoodsDetailActivity::class.java, Bundle().apply {
                            putString("goodsId", bean.goodsId?.toString())
                            putSerializable("PromoteBean", bean)
                            // itemId is added only when present, since putInt cannot take null.
                            if (bean.itemId != null) putInt("itemId", bean.itemId!!)
                        })
                    } else {
                        toActivityResult(PromoteLifeComboDetailActivity::class.java, Bundle().apply {
                            putInt("comboId", bean.comboId!!)
                            putSerializable("PromoteBean", bean)
                        })
                    }
                }
            }

        }
    }

    fun myPromoteGoodsListSuccess(data: PromoteGoodsBean) {
        // Page 1 replaces the rows and later pages append; index is where the new rows start, e.g.
        // 20 when loading page 2.
        if (getP() == 1) list.clear()
        val index = list.size
        // When datas is null, no rows are added and Success is not called.
        if (data.datas == null) adapter.notifyDataSetChanged()
        data.datas?.let {
            list.addAll(it)
            adapter.setData(list, index)
            Success(it)
        }
    }

    fun promoteGoodsCollectSuccess(position: Int, isCollect: Boolean) {
        // The toast and the stored flag both follow isCollect: true stores 1, false stores 0, then
        // only that row is redrawn.
        list[position].isCollect = if (isCollect) {
            ToastUtil.showToast("已收藏")
            1
        } else {
            ToastUtil.showToast("已取消收藏")
            0
        }
        adapter.notifyItemChanged(position)
    }

    fun delMyPromotionSuccess(position: Int) {
        // Removes by the position captured at click time; the full refresh renumbers every row
        // below it.
        list.removeAt(position)
        adapter.notifyDataSetChanged()
        ToastUtil.showToast("操作成功")

    }

    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        // Ignores any result other than RESULT_OK; a missing extra reads as 0, and null result
        // data gives null.
        if (result.resultCode != Activity.RESULT_OK) return
        val collect = result.data?.getIntExtra("collect_status", 0)
        // Only a changed value is written, e.g. a row at 0 with a returned 1 becomes 1 and is
        // redrawn.
        if (list[currentIndex].isCollect != collect) {
            list[currentIndex].isCollect = collect
            adapter.notifyItemChanged(currentIndex)
        }
    }

    companion object {
        /**
         * Takes the bundle with the "type" argument that this page reads lazily.
         */
        fun getInstance(bundle: Bundle): MyPromotionItemFragment {
            return MyPromotionItemFragment().apply {
                arguments = bundle
            }
        }
    }
}
