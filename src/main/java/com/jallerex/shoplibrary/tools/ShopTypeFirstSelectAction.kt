/*
 * Handles a tap on a first-level category: marks it in the first adapter and refreshes it, then
 * points the shared listSecond reference at that category's children and reloads the second
 * adapter with a reset position.
 */
package com.jallerex.shoplibrary.tools

import com.jallerex.shoplibrary.adapter.ShopTypeFirstAdapter
import com.jallerex.shoplibrary.adapter.ShopTypeSecondAdapter
import com.jallerex.shoplibrary.bean.CategoryBean
import kotlin.jvm.internal.Ref

internal class ShopTypeFirstSelectAction(
    private val adapterFirst: ShopTypeFirstAdapter,
    private val categoryList: List<CategoryBean.DataBean>,
    private val listSecond: Ref.ObjectRef<ArrayList<CategoryBean.DataBean.ChildrenBean>>,
    private val adapterSecond: ShopTypeSecondAdapter
) : ((Any, Int) -> Unit) {
    override fun invoke(any: Any, position: Int) {
        adapterFirst.pos = position
        adapterFirst.notifyDataSetChanged()
        // When children is null, listSecond and the second adapter keep the previous category's
        // items; the cast throws if children is not an ArrayList.
        categoryList[position].children?.let {
            listSecond.element = it as ArrayList<CategoryBean.DataBean.ChildrenBean>
            adapterSecond.pos = -1
            adapterSecond.setData(listSecond.element, 0)
        }

    }

}
