/*
 * Fills each row of the nearby hot-search list with its title, using the item_near_search_hot
 * layout.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context

import androidx.appcompat.widget.AppCompatTextView

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.NearHotBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

class NearHotAdapter(mContext: Context, list: MutableList<NearHotBean.DataBean>) :
    BaseRecyclerAdapter<NearHotBean.DataBean>(mContext, list, R.layout.item_near_search_hot) {
    override fun convert(holder: ViewHolder, t: NearHotBean.DataBean, position: Int) {
        val itemView = holder.itemView
        // The safe call skips binding if the row has no tvTitle view.
        itemView.findViewById<AppCompatTextView>(R.id.tvTitle)?.apply {
            this.text = t.title
        }

    }
}
