/*
 * Binds each invitation entry to a row: the avatar goes through GlideUtils, and the nickname and
 * creation time are set as text. Two reward fields, givingDreamAmount and givingForCash, are each
 * shown with a "+" in front only when they are non-null, and are hidden with GONE otherwise, so an
 * absent reward takes no space.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.MyInvitationinfo
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils

class ShareListAdapter(context: Context, list: List<MyInvitationinfo.DataBean.MyInvitationlistDtoBean>) :
        BaseRecyclerAdapter<MyInvitationinfo.DataBean.MyInvitationlistDtoBean>(context, list, R.layout.item_share) {

    override fun convert(holder: ViewHolder, t: MyInvitationinfo.DataBean.MyInvitationlistDtoBean, position: Int) {

        GlideUtils.setValue(mContext, t.headPic, holder.itemView.findViewById<ImageView>(R.id.image))
        holder.itemView.findViewById<TextView>(R.id.tvNickname).text = t.username
        holder.itemView.findViewById<TextView>(R.id.tvNickname).text = t.username
        holder.itemView.findViewById<TextView>(R.id.time).text = t.createTime
        // Both branches set visibility because rows are recycled. Without the GONE branch, a row
        // that earlier showed an amount would keep it. For example, a value of 5 shows "+5".
        if (t.givingDreamAmount != null) {
            holder.itemView.findViewById<TextView>(R.id.givingDreamAmount).text = "+" + t.givingDreamAmount
            holder.itemView.findViewById<TextView>(R.id.givingDreamAmount).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.givingDreamAmount).visibility = View.GONE
        }

        // This follows the same rule as above: a null givingForCash hides the view, and any other
        // value is shown after "+".
        if (t.givingForCash != null) {
            holder.itemView.findViewById<TextView>(R.id.givingForCash).text = "+" + t.givingForCash
            holder.itemView.findViewById<TextView>(R.id.givingForCash).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.givingForCash).visibility = View.GONE
        }
    }
}
