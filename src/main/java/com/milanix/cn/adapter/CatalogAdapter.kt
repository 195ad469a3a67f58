/*
 * Shows a list of strings as rows inflated from item_catalog, setting each row's tvCatalog text to
 * its string.
 */
package com.milanix.cn.adapter

import android.content.Context

import com.milanix.cn.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.item_catalog.view.*

class CatalogAdapter(mContext: Context, list: MutableList<String>) : BaseRecyclerAdapter<String>(mContext, list, R.layout.item_catalog) {

    override fun convert(holder: ViewHolder, t: String, position: Int) {
        holder.itemView.apply {
            // Reassigned on every bind, so a recycled row never shows its previous string.
            tvCatalog.text = t
        }
    }

}
