/*
 * Presents a two-level category picker: a first-level list loaded through the presenter and a
 * three-column grid of the selected entry's children. initData requests allNewCategory, and
 * getAllCategorySuccess fills the first list and preloads the grid with the first entry's
 * children. Tapping a first-level item swaps the grid and remembers its id and name. Tapping a
 * grid item opens one of two listing screens, carrying those values plus the city code.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.CategoryNearFirstAdapter
import com.example.lifelibrary.adapter.CategoryNearSecondAdapter
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.presenter.NewLifeAllCatagoriseListPresenter
import com.example.lifelibrary.ui.AllEvaluateActivity
import com.example.lifelibrary.ui.AllFoodActivity
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.shoplibrary.tools.ShopUtils

class NewLifeCatalogFragment :
    BaseFragment<NewLifeCatalogFragment, NewLifeAllCatagoriseListPresenter>() {

    /**
     * Read from ShopUtils on first use in a grid click, then kept for the fragment's lifetime.
     */
    val cityCode: String by lazy{ShopUtils.cityCode}
    private var nearListFirst = ArrayList<LifeAllCategoryBean.DataBean>()
    private val adapterNearFirst: CategoryNearFirstAdapter by lazy{
        CategoryNearFirstAdapter(
            requireContext(),
            nearListFirst
        )
    }
    private var nearListSecond = ArrayList<LifeAllCategoryBean.DataBean.ChildrenBean>()
    /**
     * The default id and name stay in effect until a first-level item is tapped, because loading
     * data alone does not update them.
     */
    var categoryId = 1
    private val adapterNearSecond: CategoryNearSecondAdapter by lazy{
        CategoryNearSecondAdapter(
            requireContext(),
            nearListSecond
        )
    }

    var categoryName = "美食"


    override fun getLayout(): Int {
        return R.layout.fragment_near_category
    }

    override fun initPresenter(): NewLifeAllCatagoriseListPresenter {
        return NewLifeAllCatagoriseListPresenter()
    }

    override fun initData() {
        super.initData()

        mPresenter?.allNewCategory()
    }

    override fun initView() {
        super.initView()
        view?.findViewById<RecyclerView>(R.id.recyclerFirst)?.adapter=adapterNearFirst
        adapterNearFirst.setOnItemClickListener { any, i ->
            if (any == "select") {
                // Children must be non-null. The reference is replaced, and the grid's click
                // handler indexes this new list.
                nearListSecond=nearListFirst[i].children!!
                categoryId=nearListFirst[i].categoryId
                categoryName=nearListFirst[i].categoryName

                adapterNearSecond.setData(nearListSecond, 0)
                GlideUtils.setValue(
                    context,
                    nearListFirst[i].categoryIcon,
                    view?.findViewById<ImageView>(R.id.iv_near_more)
                )
                view?.findViewById<TextView>(R.id.title_near_2_item)?.setText(nearListFirst[i].categoryName)
            }
        }

        view?.findViewById<RecyclerView>(R.id.recyclerSecond)?.layoutManager= GridLayoutManager(context, 3)
        view?.findViewById<RecyclerView>(R.id.recyclerSecond)?.adapter=adapterNearSecond
        adapterNearSecond.setOnItemClickListener { any, i ->
            if (categoryName == "美食") {
                val bundle = Bundle()
                bundle.putInt("categoryId", categoryId)
                bundle.putInt("twoLevelCategoryId", nearListSecond[i].categoryId)
                bundle.putString("comboName", nearListSecond[i].categoryName)
                bundle.putString("cityCode", cityCode)
                bundle.putString("intentFlag", "flag")
                toActivity(AllFoodActivity::class.java, bundle)
            } else {
                val bundle = Bundle()
                bundle.putInt("categoryId", categoryId)
                bundle.putInt("twoLevelCategoryId", nearListSecond[i].categoryId)
                bundle.putString("comboName", nearListSecond[i].categoryName)
                bundle.putString("cityCode", cityCode)
                bundle.putString("intentFlag", "flag")


                toActivity(AllEvaluateActivity::class.java, bundle)
            }
        }
    }

    override fun onClick() {
        super.onClick()
        view?.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {  requireActivity().finish() }
    }

    fun getAllCategorySuccess(datas: List<LifeAllCategoryBean.DataBean>) {
        // The cast requires the presenter to pass an ArrayList. After it, the field points at that
        // list, not the one the adapter was first built with.
        nearListFirst = datas as ArrayList<LifeAllCategoryBean.DataBean>
        adapterNearFirst.setData(nearListFirst, 0)
        // An empty result leaves the icon, title and grid as they were.
        if (!nearListFirst.isEmpty()) {
            GlideUtils.setValue(
                context,
                nearListFirst[0].categoryIcon,
                view?.findViewById<ImageView>(R.id.iv_near_more)
            )

            //数据加载后，初始化
            nearListSecond = nearListFirst[0].children!!
            adapterNearSecond.setData(nearListSecond,0)
        }
    }
}
