/*
 * Shows each string as a row of the item_refund layout, writing it into the content text and
 * hiding the check image so that no selection mark appears.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.example.lifelibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

class CategoryAdapter(context: Context, list: List<String>) :
    BaseRecyclerAdapter<String>(context, list, R.layout.item_refund) {
    override fun convert(holder: ViewHolder, t: String, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.content).text = t
        holder.itemView.findViewById<ImageView>(R.id.check).visibility = View.GONE
    }
}
