/*
 * Binds each system message to a row of item_message_system, showing time, title and introduction,
 * with a marker whose visibility follows the read flag.
 */
package com.milanix.cn.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.milanix.cn.R
import com.milanix.cn.bean.MessageSystemBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

class MessageSystemAdapter(mContext: Context, list: MutableList<MessageSystemBean.DataBean>) :
    BaseRecyclerAdapter<MessageSystemBean.DataBean>(mContext, list, R.layout.item_message_system) {

    override fun convert(holder: ViewHolder, t: MessageSystemBean.DataBean, position: Int) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tvTime)?.text = t.createTime
            findViewById<TextView>(R.id.tvTitle)?.text = t.noticeTitle
            // Only isRead 0 shows the ivRead marker; any other value hides it, and the else branch
            // also resets reused rows.
            findViewById<ImageView>(R.id.ivRead)?.visibility = when (t.isRead) {
                0 -> View.VISIBLE
                else -> View.GONE
            }
            findViewById<TextView>(R.id.tvDesc)?.text = t.introduction
        }
    }
}
