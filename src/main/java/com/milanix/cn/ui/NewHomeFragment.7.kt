package com.milanix.cn.ui

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.adapter.HomeCategoryAdapter
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.ui.PayBillActivity
import com.milanix.cn.R
import com.milanix.cn.presenter.NewHomePresenter
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.shoplibrary.bean.ExpBean
import com.jallerex.shoplibrary.bean.SelectCarouselBean
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseFragment
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class NewHomeFragment : BaseFragment<NewHomeFragment,NewHomePresenter>() {

    /**
     * Handler() binds to the looper of the thread that builds the fragment.
     */
    private val handler = Handler()
    private var updateDataTask: Runnable? = null

    override fun getLayout(): Int {
        return R.layout.fragment_home_new
    }

    fun getCarouseSuccess(datas: List<SelectCarouselBean.DataBean>) {

        getAdapter().setCarouselData(datas)
    }

    fun stopTask(){
        // Null means no task was ever assigned, so there is nothing to cancel.
        if (updateDataTask != null){
            handler.removeCallbacks(updateDataTask!!)
        }
    }
    fun getStoreSuccess(it: DetailForLocalLifeBean.DataBean) {
        // Only shops with offline pay enabled (value 1) get the payment screen with balances and
        // proportions; any other value opens the no-buy screen with just the shop id.
        if (it.isOpenOffLinePay == 1){
            val bundle = Bundle()
            bundle.putString("shopId", it.shopId.toString())
            bundle.putDouble("userForCash", it.userForCash)
            bundle.putDouble("userDreamAmount", it.userDreamAmount)
            bundle.putString("shopLogo", it.shopLogo.toString())
            bundle.putString("shopName", it.shopName.toString())
            bundle.putInt("offlineType", it.offlineType)
            bundle.putDouble("offlineGivingDreamAmountProportion", it.offlineGivingDreamAmountProportion)
            bundle.putDouble("offlineGivingForCashProportion", it.offlineGivingForCashProportion)
            bundle.putDouble("maxUseForCashProportion", it.maxUseForCashProportion)
            toActivity(PayBillActivity::class.java, bundle)

        }
        else{
            val bundle = Bundle()
            bundle.putString("shopId",it.shopId.toString())
            toActivity(ShopNoBuyActivity::class.java,bundle)
        }


    }

    internal fun toMainCategoryActivity(categoryId: Int?) {
        // A null category id opens nothing.
        if (null != categoryId) {
            val bundle = Bundle()
            bundle.putInt("level1Id", categoryId)
            toActivity(MainCategoryActivity::class.java, bundle)
        }
    }

    fun findIsHotOneLvCategoriesSuccess(it: MutableList<CategoryBean.DataBean>) {
        // An empty result leaves rvCategory at its layout visibility and installs no adapter.
        if (it.isEmpty()){
            return
        }
        requireView().findViewById<RecyclerView>(R.id.rvCategory).visibility = View.VISIBLE

        // More than five categories: show the first four plus an "all categories" entry
        val datas : MutableList<CategoryBean.DataBean> = ArrayList()
        if (it.size > 5){
            // subList's end is exclusive, so seven categories become four plus the added entry,
            // five tiles in all; exactly five are shown unchanged.
            datas.addAll(it.subList(0,4))
            val dataBean = CategoryBean.DataBean()
            dataBean.categoryName = "全部分类"
            datas.add(dataBean)
        }else{
            datas.addAll(it)
        }
        val adapter = HomeCategoryAdapter(context,datas)
        adapter.setOnItemClickListener { _, position ->
                when(position){
                    // The last position opens the category tab rather than a category; with more
                    // than five categories this is the added entry, which has no categoryId.
                    datas.size-1 ->{
                        // The tab event is posted sticky so a receiver that registers after the
                        // stack is cleared still gets it.
                        ActivityStack.getScreenManager().clearAllActivity()
                        EventBus.getDefault().postSticky(MainActivityTab(TabType.TAB_CATEGORY))
                    }

                    else -> {
                        requireView().findViewById<RecyclerView>(R.id.rvCategory).visibility = View.VISIBLE
                        toMainCategoryActivity(it[position].categoryId)
                    }
                }

            }

        requireView().findViewById<RecyclerView>(R.id.rvCategory).adapter = adapter

    }

    companion object {
        // Opens the goods shown before the current index, wrapping around the list
        private fun getExpSuccess_lambda47(
            currentIndex: Ref.IntRef, list: List<ExpBean.DataBean.LeftBean>,
            posLeft: Ref.IntRef, fragment: NewHomeFragment, view: View,
        ) {
            val bundle = Bundle()
            // Steps back one place with wrap-around: for a list of 3, index 0 opens item 2, index
            // 2 opens item 1, and index 3 (one past the end) opens item 0.
            if (currentIndex.element == list.size) {

                posLeft.element = 0
            } else if (currentIndex.element == 0) {
                posLeft.element = list.size - 1

            } else {
                posLeft.element = currentIndex.element - 1

            }
            bundle.putString("goodsId", list[posLeft.element].goodsId!!.toInt().toString())
            fragment.toActivity(GoodsDetailActivity::class.java, bundle)
        }

        private fun getExpSuccess_lambda49(
            currentIndex: Ref.IntRef, it: ExpBean.DataBean,
            posUp: Ref.IntRef, fragment: NewHomeFragment, view: View,
        ) {
            val bundle = Bundle()
            // Same wrap-around rule as the left list, applied to goodsListArrive.
            if (currentIndex.element == it.goodsListArrive!!.size) {
                posUp.element = 0
            } else if (currentIndex.element == 0) {

                posUp.element = it.goodsListArrive!!.size - 1
            } else {

                posUp.element = currentIndex.element - 1
            }

            bundle.putString("goodsId", it.goodsListArrive!![posUp.element].goodsId!!.toInt().toString())
            fragment.toActivity(GoodsDetailActivity::class.java, bundle)
        }

        private fun getExpSuccess_lambda51(
            currentIndex: Ref.IntRef, it: ExpBean.DataBean,
            posDown: Ref.IntRef, fragment: NewHomeFragment, view: View,
        ) {
            val bundle = Bundle()
            // Same wrap-around rule, applied to goodsListExchange.
            if (currentIndex.element == it.goodsListExchange!!.size) {
                posDown.element = 0

            } else if (currentIndex.element == 0) {
                posDown.element = it.goodsListExchange!!.size - 1

            } else {
                posDown.element = currentIndex.element - 1

            }

            bundle.putString("goodsId", it.goodsListExchange!![posDown.element].goodsId.toString())
            fragment.toActivity(GoodsDetailActivity::class.java, bundle)
        }
    }
}
