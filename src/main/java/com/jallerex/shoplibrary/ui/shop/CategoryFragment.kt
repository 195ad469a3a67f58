/*
 * Presents a two-level product category browser on two RecyclerViews. initData asks
 * CategoryPresenter for the categories. getSuccess shows the first-level list and fills the second
 * list with the children of the first entry. Selecting a first-level item swaps the second list to
 * that item's children. A "third" click in the second adapter opens CategoryGoodsActivity for the
 * chosen category, resolving its position against whichever listSecond was last shown.
 */
package com.jallerex.shoplibrary.ui.shop

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.CategoryFirstAdapter
import com.jallerex.shoplibrary.adapter.CategorySecondAdapter
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.shoplibrary.presenter.shop.CategoryPresenter
import com.jallerex.yunlibrary.base.BaseFragment

/**
 * 商品分类
 */
class CategoryFragment : BaseFragment<CategoryFragment, CategoryPresenter>() {

    private var listFirst: ArrayList<CategoryBean.DataBean> = ArrayList()
    private val adapterFirst: CategoryFirstAdapter by lazy {
        CategoryFirstAdapter(requireContext(), listFirst)
    }
    /**
     * Holds the children of the currently selected first-level entry, so positions reported by
     * adapterSecond resolve against it.
     */
    private var listSecond: ArrayList<CategoryBean.DataBean.ChildrenBean> = ArrayList()
    private val adapterSecond: CategorySecondAdapter by lazy {
        CategorySecondAdapter(requireContext(), listSecond)
    }

    override fun getLayout(): Int = R.layout.fragment_category

    override fun initPresenter(): CategoryPresenter = CategoryPresenter()


    override fun initData() {
        super.initData()
        mPresenter?.category()
    }

    override fun initView() {
        super.initView()
        view!!.findViewById<RecyclerView>(R.id.recyclerFirst)?.adapter = adapterFirst
        adapterFirst.setOnItemClickListener { type: Any, position: Int ->
            when (type) {
                "select" -> {
                    // The tapped entry's children replace listSecond and are handed to
                    // adapterSecond through setData, because the adapter was built around the
                    // previous list.
                    listSecond = listFirst[position].children as ArrayList<CategoryBean.DataBean.ChildrenBean>
                    adapterSecond.setData(listSecond, 0)
                }
            }
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerSecond)?.adapter = adapterSecond
        adapterSecond.setOnItemClickListener { type: Any, positionChild: Int ->
            type.toString().let { type1 ->
                when {
                    type1.startsWith("third") -> {
                        // The type carries the parent index after a comma. For "third,2" with
                        // positionChild 4, the chosen item is listSecond[2].children[4].
                        val positionParent = type1.split(",")[1].toInt()
                        val data = listSecond[positionParent].children!![positionChild]
                        val bundle = Bundle()
                        // categoryId is written only when present; otherwise CategoryGoodsActivity
                        // reads its default of -1.
                        data.categoryId?.also { bundle.putInt("categoryId", it) }
                        bundle.putString("categoryName", data.categoryName)
                        toActivity(CategoryGoodsActivity::class.java, bundle)
                    }
                }
            }
        }
    }

    override fun onClick() {
        super.onClick()
        view!!.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            requireActivity().finish()
        }
        //跳转到搜索页面
        view!!.findViewById<LinearLayout>(R.id.llSearch)?.setOnClickListener {
            toActivity(GoodsSearchActivity::class.java, null)
        }

    }

    /**
     * 获取到商品分类列表
     * @param datas List<CategoryBean.DataBean> 一级分类列表
     */
    fun getSuccess(datas: List<CategoryBean.DataBean>) {
        // The received list becomes listFirst itself and reaches adapterFirst through setData,
        // since the adapter still holds the list it was created with.
        listFirst = datas as ArrayList
        adapterFirst.setData(listFirst, 0)
        // With an empty result, the second list keeps whatever it showed before.
        if (listFirst.isNotEmpty()) {
            listSecond =
                listFirst[0].children as ArrayList<CategoryBean.DataBean.ChildrenBean>
            adapterSecond.setData(listSecond, 0)
        }
    }

}
