/*
 * Shows one tab of promoted items, either goods (type 0) or life combos (any other type), loaded
 * page by page through the presenter. Sort flags set by setSortState decide which keys requestData
 * puts in the request map. promoteGoodsListSuccess merges each page into the list that the adapter
 * also holds. The isFirst flag makes the first load come from onResume with a loading indicator,
 * and later loads come through initData. currentIndex remembers the opened row so that
 * activityResult can sync its collect state when the detail screen returns.
 */
package com.example.lifelibrary.ui.fragment

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.adapter.GoodsPromotionGoodsAdapter
import com.example.lifelibrary.presenter.PromotionGoodsItemPresenter
import com.example.lifelibrary.ui.PromoteLifeComboDetailActivity
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.shoplibrary.ui.shop.PromoteGoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.tools.ToastUtil

class PromotionGoodsItemFragment : BaseListFragment<PromotionGoodsItemFragment, PromotionGoodsItemPresenter>() {

    companion object {
        /**
         * The bundle must carry "type" and should carry "categoryId", because both are read lazily
         * from the arguments.
         */
        fun getInstance(bundle: Bundle): PromotionGoodsItemFragment =
            PromotionGoodsItemFragment().apply {
                arguments = bundle
            }
    }

    private lateinit var adapter: GoodsPromotionGoodsAdapter
    /**
     * Falls back to -1 when the argument is absent, and is sent to the server unchanged in both
     * request branches.
     */
    private val categoryId by lazy { requireArguments().getInt("categoryId", -1) }
    private val type by lazy { requireArguments().getInt("type") }//0优享好物  1优享生活

    /**
     * After any known setSortState call, exactly one of the four sort choices is active; before
     * the first call, only defaultSort is on.
     */
    private var distanceSort = false//距离排序是否选择
    private var defaultSort = true//默认排序
    private var priceSort = -1//价格排序：-1默认   1升序  2降序
    private var userBrokerageRateSort = false//佣金降序 true/false

    /**
     * Shared by reference with the adapter; the click handlers, the collect callback and
     * activityResult all index into it by adapter position.
     */
    private val list = arrayListOf<PromoteGoodsBean.DataBean>()

    //当前选中位置
    private var currentIndex = 0

    //第一次由requestData()请求
    private var isFirst = true

    override fun initPresenter(): PromotionGoodsItemPresenter = PromotionGoodsItemPresenter()
    /**
     * Does nothing until the first request has gone out, so that first load stays with onResume
     * and its loading indicator; later calls load the current page without one.
     */
    override fun initData() {
        if (!isFirst)
            requestData(false)
    }

    override fun onResume() {
        super.onResume()

        // setSortState sets isFirst back to true, so a tab that was not showing when the sort
        // changed reloads from page 1 here the next time it resumes.
        if (isFirst) {
            setP(1)
            requestData(true)

        }
    }

    fun requestData(showLoading: Boolean) {
        if (showLoading)
            showLoading()
        if (type == 0) {//优享好物

            val map = hashMapOf<String, Any>().apply {
                put("categoryId", categoryId)
                put("categoryType", 1)//categoryType 1优享好物
                put("appType", 1)
            }
            map["pageSize"] = 10
            map["pageNumber"] = getP()
            // The goods branch sends only the flags that are set, and it never sends distanceSort.
            if (defaultSort) {
                map["defaultSort"] = true
            }
            if (priceSort != -1) {
                map["priceSort"] = priceSort
            }
            if (userBrokerageRateSort) {
                map["allBrokerageRate"] = true
            }
            mPresenter?.promoteGoodsList(map)
        } else {//优享生活
            val map = hashMapOf<String, Any>().apply {
                put("categoryId", categoryId)
                put("oneLevelCategoryId", categoryId)
                put("appType", 1)
                put("latitude", ShopUtils.latitude)
                put("longitude", ShopUtils.longitude)
                put("cityCode", ShopUtils.cityCode)
            }
            // Maps the flags to one server sort code. A price sort of 1 gives 3, 2 gives 4, and
            // anything else gives 1. Commission sort then overrides with 7, and distance overrides
            // everything with 9. For example, priceSort 2 with the other flags off sends sort 4.
            var sort = 1
            if (priceSort != -1) {
                sort = when (priceSort) {
                    1 -> 3
                    2 -> 4
                    else -> 1
                }
            }

            if (userBrokerageRateSort) {//用户佣金由高到低
                map["allBrokerageRate"] = true
                sort = 7

            }
            //1综合排序（默认） 9距离由近到远
            map["sort"] = if (distanceSort) 9 else sort


            map["pageSize"] = 10
            map["pageNumber"] = getP()
            mPresenter?.promoteCategoryCombo(map)
        }
        // From here on initData is allowed to issue requests.
        isFirst = false
    }

    /**
     * 设置排序状态
     * 0综合排序   1 距离由近到远  2 价格从低到高 3 价格从高到低 4 佣金最高
     * 列表数据总是重置；isCurrentTab当前界面是否被选中：是就刷新数据
     *
     */
    fun setSortState(sortType: Int, isCurrentTab: Boolean) {
        // An unknown sortType leaves the flags as they were, but the list is still cleared and
        // reloaded below.
        when (sortType) {
            0 -> {
                defaultSort = true
                distanceSort = false
                priceSort = -1//默认
                userBrokerageRateSort = false
            }
            1 -> {
                defaultSort = false
                distanceSort = true
                priceSort = -1//默认
                userBrokerageRateSort = false
            }
            2 -> {
                defaultSort = false
                distanceSort = false
                priceSort = 1
                userBrokerageRateSort = false

            }
            3 -> {
                defaultSort = false
                distanceSort = false
                priceSort = 2
                userBrokerageRateSort = false

            }
            4 -> {
                defaultSort = false
                distanceSort = false
                priceSort = -1
                userBrokerageRateSort = true

            }
        }
        // Marks this tab for a fresh page-1 load on its next resume, in case it is not the current
        // tab.
        isFirst = true
        //刷新数据
        list.clear()
        // Clears the rows on screen right away, so the old order is not shown while the new page
        // loads.
        adapter.setData(list, 0)
        if (isCurrentTab) {
            setP(1)
            requestData(true)
        }

    }

    override fun initView() {
        recycler.apply {
            setLayoutManager(LinearLayoutManager(activity))
            this@PromotionGoodsItemFragment.adapter = GoodsPromotionGoodsAdapter(this@PromotionGoodsItemFragment.context, list, type, false)
            setAdapter(this@PromotionGoodsItemFragment.adapter)
            this@PromotionGoodsItemFragment.adapter.setOnItemClickListener { tag, position ->
                val record = list[position]
                if (tag == "collect") {//收藏

                    // Requests the opposite of the current state: any non-zero isCollect asks for
                    // 0 (remove), and 0 asks for 1 (add).
                    val isCollectState = if (record.isCollect != 0) 0 else 1
                    mPresenter!!.promoteGoodsCollect(
                        record.promoteId ?: 0,
                        record.collectId ?: 0,
                        isCollectState,
                        position,
                        if (type == 0) 1 else 3//添加收藏的商品类型（1好物  3加钱购）
                    )
                } else if (tag == "share") {//分享
                    // The platform code sent to saveMyPromotion is 1 for goods and 3 otherwise. It
                    // is recorded after the share dialog opens, and only when promoteId is
                    // present.
                    var platformType = 3//3优享生活
                    if (type == 0) {//优享好物分享
                        platformType = 1//1优享好物
                        ShopDialogViews.shareGoods(
                            requireActivity(),
                            record,
                            record.itemId,
                            true
                        )

                    } else {//加钱购分享
                        ShopDialogViews.shareCombo(
                            requireActivity(),
                            record,
                            true
                        )

                    }
                    //保存我的推广操作
                    record.promoteId?.let {
                        mPresenter!!.saveMyPromotion(it, platformType)
                    }

                } else {//跳转详情
                    // Kept so that activityResult can update this same row when the detail screen
                    // returns.
                    currentIndex = position
                    if (type == 0) {
                        Bundle().apply {
                            putString("goodsId", record.goodsId?.toString())
                            putSerializable("PromoteBean", record)//优享好物传递对象
                            record.itemId?.let { putInt("itemId", it) }
                            toActivityResult(PromoteGoodsDetailActivity::class.java, this)
                        }

                    } else {//PromoteLifeComboDetailActivity
                        Bundle().apply {
                            // A combo row with a null comboId throws here, so life-combo items are
                            // expected to always carry one.
                            putInt("comboId", record.comboId!!)
                            putSerializable("PromoteBean", record)
                            toActivityResult(PromoteLifeComboDetailActivity::class.java, this)
                        }

                    }
                }

            }
        }
    }

    /**加钱优惠购请求*/
    fun promoteGoodsListSuccess(data: PromoteGoodsBean) {
        // Page 1 replaces the list, and later pages append to it. For example, with 10 rows
        // already shown, page 2 adds its rows and setData is told they start at 10. A null datas
        // leaves the list unchanged and skips Success.
        if (getP() == 1) {
            list.clear()
        }
        val positionStart = list.size
        if (data.datas != null) {
            list.addAll(data.datas!!)
            adapter.setData(list, positionStart)
            Success(data.datas!!)
        }
    }


    /**收藏或取消收藏成功*/
    fun promoteGoodsCollectSuccess(position: Int, isCollect: Boolean) {
        // Position comes from the collect click. Only the toast and the local flag change, and
        // only this row is redrawn.
        val itemData = list[position]
        val state = if (isCollect) {
            ToastUtil.showToast("已收藏")
            1
        } else {
            ToastUtil.showToast("已取消收藏")
            0
        }
        itemData.isCollect = state//0是未收藏，1是已收藏
        adapter.notifyItemChanged(position)

    }

    /**
     * Reads collect_status (0 when the extra is missing) and redraws the remembered row only when
     * its collect state actually changed.
     */
    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        if (result.resultCode == Activity.RESULT_OK) {
            val state = result.data?.getIntExtra("collect_status", 0)
            //收藏状态值变化了
            if (list[currentIndex].isCollect != state) {
                list[currentIndex].isCollect = state
                //刷新当前数据
                adapter.notifyItemChanged(currentIndex)
            }

        }
    }


}
