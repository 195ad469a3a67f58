/*
 * Lists help articles by title. Tapping a row opens WebviewActivity with that title and a URL made
 * by appending articleUrl to ApiDefine.getBaseUrl().
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.HelpListBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.change.ApiDefine
import com.jallerex.yunlibrary.permission.PermissionActivity

class HelpListAdapter(context: Context, list: List<HelpListBean.DataBean>) :
    BaseRecyclerAdapter<HelpListBean.DataBean>(context, list, R.layout.item_help) {
    override fun convert(holder: ViewHolder, t: HelpListBean.DataBean, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = t.title
        // The adapter's context must be a PermissionActivity, because it is cast to one on each
        // tap and the cast throws otherwise.
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", t.title)
            bundle.putString("url", ApiDefine.getBaseUrl()+t.articleUrl)
            (mContext as PermissionActivity).toActivity(
                WebviewActivity::class.java, bundle)
        }
    }

}
