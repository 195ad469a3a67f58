/*
 * Binds one reply row for the nested list in CommentOneAdapter: avatar via GlideUtils, user name,
 * and the content with its creation time appended. It sets no click listener itself;
 * CommentOneAdapter registers one on each instance it creates.
 */
package com.example.lifelibrary.adapter.dreamworld

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.CommentsListBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.CircleImageView

class CommentTwoAdapter(mContext: Context, list: List<CommentsListBean.DataBean.ChildrenBeanX>) : BaseRecyclerAdapter<CommentsListBean.DataBean.ChildrenBeanX>(mContext, list, R.layout.item_comment_two) {

    override fun convert(holder: ViewHolder, t: CommentsListBean.DataBean.ChildrenBeanX, position: Int) {
        GlideUtils.setValue(mContext, t.headPic, holder.itemView.findViewById<CircleImageView>(R.id.ivHead))
        holder.itemView.findViewById<TextView>(R.id.name).text = t.userName

        // Two spaces separate content and time. From content.length to the end of the string, that
        // gap and the time are drawn at 92% size in the font3 colour, the same styling as the
        // top-level comment row.
        val str = t.content + "  " + t.createTime
        val spannableString = SpannableString(str)
        spannableString.setSpan(RelativeSizeSpan(0.92f), t.content.length, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font3))
        spannableString.setSpan(foregroundColorSpan, t.content.length, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        holder.itemView.findViewById<TextView>(R.id.content).text = spannableString
    }
}
