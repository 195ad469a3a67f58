/*
 * Shows a paged list of collected promotion items in one of two modes, chosen by the "type"
 * argument: 0 loads goods, and any other value loads combos with the stored location. The fragment
 * builds request parameters and hands them to MyCollectionItemPresenter, while the public *Success
 * methods take results and update the shared list and adapter. Row actions are dispatched on the
 * string the adapter reports and may uncollect, share, delete or open a detail page. The first
 * load runs from onResume; later loads come from initData.
 */
package com.example.lifelibrary.ui.fragment

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.adapter.GoodsPromotionGoodsAdapter
import com.example.lifelibrary.presenter.MyCollectionItemPresenter
import com.example.lifelibrary.ui.PromoteLifeComboDetailActivity
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.shoplibrary.ui.shop.PromoteGoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.DialogViews
import java.io.Serializable

class MyCollectionItemFragment : BaseListFragment<MyCollectionItemFragment, MyCollectionItemPresenter>() {

    /**
     * Read lazily, so arguments must already be set, as getInstance does; requireArguments throws
     * without them, and a missing key gives 0, the goods mode.
     */
    private val type by lazy { requireArguments().getInt("type", 0) }
    override fun initPresenter(): MyCollectionItemPresenter = MyCollectionItemPresenter()
    private val list = ArrayList<PromoteGoodsBean.DataBean>()
    /**
     * While true, onResume resets the page to 1 and loads with the loading indicator; once any
     * request runs it turns false, and initData loads without the indicator instead.
     */
    private var isFirst = true
    override fun initData() {
        if (!isFirst)
            requestData(false)
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            setP(1)
            requestData(true)
        }
    }

    fun requestData(isLoading: Boolean) {
        if (isLoading)
            showLoading()
        val params = HashMap<String, Any>()
        params["appType"] = 1
        params["defaultSort"] = true
        params["desc"] = 1
        params["pageSize"] = 20
        // Page size is fixed at 20 and the page number comes from the base class's p.
        params["pageNumber"] = p
        if (type == 0) mPresenter?.promoteCollectList(params)
        else {
            params["latitude"] = ShopUtils.latitude
            params["longitude"] = ShopUtils.longitude
            params["cityCode"] = ShopUtils.cityCode
            mPresenter?.myPromoteCollectList(params)
        }
        isFirst = false
    }

    private lateinit var adapter: GoodsPromotionGoodsAdapter

    override fun initView() {
        recycler.layoutManager = LinearLayoutManager(activity)
        adapter = GoodsPromotionGoodsAdapter(context, list, type, true)
        recycler.adapter = adapter
        // The position indexes list directly, so list and adapter contents must be kept in step
        // for every removal below.
        adapter.setOnItemClickListener { any, position ->
            val bean = list[position]
            when (any) {
                "collect" -> DialogViews.showDialogHint(requireActivity(), "确定要取消收藏该商品吗？"
                        , "", "我再想想", "确定") {
                    if (it == 1) {
                        // Flips the flag: 0 becomes 1, and any other value becomes 0.
                        val isCollect = if (bean.isCollect == 0) 1 else 0
                        // Service 1 means goods and 3 means combos, the same mapping used by share
                        // and delete.
                        val service = if (type == 0) 1 else 3
                        mPresenter!!.promoteGoodsCollect(bean.promoteId ?: 0, bean.collectId
                                ?: 0, isCollect, position, service)
                    }
                }
                "share" -> {
                    val service: Int
                    if (type == 0) {
                        service = 1
                        ShopDialogViews.shareGoods(requireActivity(), bean, bean.itemId, true)
                    } else {
                        service = 3
                        ShopDialogViews.shareCombo(requireActivity(), bean, true)
                    }
                    // Saving the promotion is skipped when the item has no promoteId.
                    if (bean.promoteId != null)
                        mPresenter!!.saveMyPromotion(bean.promoteId!!, service)
                }
                "del" -> DialogViews.showDialogHint(requireActivity(), "确定移除该商品吗？", ""
                        , "我再想想", "确定删除") {
                    if (it == 1) {
                        val params = HashMap<String, Any>()
                        params["serviceTypeId"] = if (type == 0) 1 else 3
                        params["promotionId"] = bean.promoteId ?: 0
                        mPresenter!!.delPromoteCollect(params, position)
                    }
                }
                else -> {
                    // Remembered so activityResult can find the row that was opened.
                    currentIndex = position
                    if (type == 0) {
                        val bundle = Bundle()
                        bundle.putString("goodsId", bean.goodsId?.toString())
                        bundle.putSerializable("PromoteBean", bean)
                        if (bean.itemId != null) bundle.putInt("itemId", bean.itemId!!)
                        toActivityResult(PromoteGoodsDetailActivity::class.java, bundle)
                    } else {
                        val bundle = Bundle()
                        // Throws if a combo item has no comboId.
                        bundle.putInt("comboId", bean.comboId!!)
                        bundle.putSerializable("PromoteBean", bean)
                        toActivityResult(PromoteLifeComboDetailActivity::class.java, bundle)
                    }
                }
            }
        }
    }

    fun promoteCollectListSuccess(data: PromoteGoodsBean) {
        // Page 1 replaces the list, while later pages append to it.
        if (p == 1) list.clear()
        // This is the size before appending, for example 20 after the first page, and it is passed
        // to setData as the start of the new rows.
        val count = list.size
        // When datas is null, neither the adapter nor Success is updated.
        data.datas?.let {
            list.addAll(it)
            adapter.setData(list, count)
            Success(it)
        }
    }

    fun promoteGoodsCollectSuccess(position: Int, isCollect: Boolean) {
        // Only an uncollect result removes the row; a collect result leaves the list unchanged.
        if (!isCollect) {
            list.removeAt(position)
            adapter.notifyDataSetChanged()
            ToastUtil.showToast("已取消收藏")
        }
    }

    fun delPromoteCollectSuccess(position: Int) {
        list.removeAt(position)
        adapter.notifyDataSetChanged()
        ToastUtil.showToast("操作成功")
    }

    private var currentIndex = 0

    // Drops the opened item when its collect status changed on the detail page
    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing extra reads as 0, so an item with isCollect 1 whose detail page returns 0
            // is removed.
            val collect = result.data?.getIntExtra("collect_status", 0)
            if (list[currentIndex].isCollect != collect) {
                list.removeAt(currentIndex)
                adapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /**
         * The bundle should carry "type", or the fragment falls back to goods mode.
         */
        fun getInstance(bundle: Bundle): MyCollectionItemFragment {
            val fragment = MyCollectionItemFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
