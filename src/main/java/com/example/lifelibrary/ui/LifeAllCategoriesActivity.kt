/*
 * Loads every category as soon as the view is set up and shows them through a LifeBannerAdapter.
 * Tapping an item opens AllEvaluateActivity with that category's id and name in a Bundle.
 */
package com.example.lifelibrary.ui

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.LifeBannerAdapter
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.presenter.LifeAllCatagoriseListPresenter
import com.jallerex.yunlibrary.base.BaseActivity

class LifeAllCategoriesActivity : BaseActivity<LifeAllCategoriesActivity, LifeAllCatagoriseListPresenter>() {
    override fun getLayout(): Int { return R.layout.activity_life_all_categories }

    override fun initPresenter(): LifeAllCatagoriseListPresenter?{ return LifeAllCatagoriseListPresenter()  }

    override fun initView() {
        super.initView()
        show()
        getheadLayout().tvTitle!!.text = "全部分类"
        getheadLayout().setBottomBackg()

        // The ?. call skips the request when there is no presenter.
        mPresenter?.allCategory()
    }

    fun getAllCategorySuccess(datas: List<LifeAllCategoryBean.DataBean>){
        var adapter=LifeBannerAdapter(getContext(), 1, datas)
         findViewById<RecyclerView>(R.id.recycler).adapter=adapter
         // position indexes into datas, the same list the adapter was built from. For example,
         // tapping item 2 sends datas[2].categoryId.
         adapter.setOnItemClickListener{ any, position ->
             var  bundle=Bundle()
             bundle.putInt("categoryId",datas[position].categoryId)
             // The category name is passed under the key "comboName", not "categoryName".
             bundle.putString("comboName",datas[position].categoryName)
            toActivity(AllEvaluateActivity::class.java,bundle)
        }
    }
}
