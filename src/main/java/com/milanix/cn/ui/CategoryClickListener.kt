/*
 * Routes a tap on a home category entry: the entry whose name equals the fixed label opens a
 * picker dialog over datas, and any other entry opens the main category screen with its own
 * categoryId.
 */
package com.milanix.cn.ui

import com.example.lifelibrary.view.DialogViews
import com.jallerex.shoplibrary.bean.CategoryBean

internal class CategoryClickListener(
    private val homeCategoryList: java.util.ArrayList<CategoryBean.DataBean>,
    private val fragment: NewHomeFragment,
    private val datas: List<CategoryBean.DataBean>
) : (Any, Int) -> Unit {
    override fun invoke(view: Any, position: Int) {
        val bean = homeCategoryList[position]

        if (bean.categoryName == "全部分类") {
            DialogViews.showDialogCategory(fragment.requireActivity(), datas) {
                // Here it indexes datas, not homeCategoryList.
                fragment.toMainCategoryActivity(datas[it].categoryId)
            }
        } else {
            fragment.toMainCategoryActivity(bean.categoryId)
        }
    }
}
