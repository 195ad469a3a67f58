/*
 * Binds one top-level comment per row: avatar, user name, and a text line where the creation time
 * trails the content in smaller grey type. Replies in children go into a nested RecyclerView
 * driven by CommentTwoAdapter. With more than one reply, only the first shows until comment_more
 * is tapped, which swaps in an adapter over the whole list. Taps on the row or on any reply all go
 * to the same mOnItemClickListener, with an empty first argument and the tapped comment's
 * commentId.
 */
package com.example.lifelibrary.adapter.dreamworld

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.CommentsListBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.CircleImageView

class CommentOneAdapter(mContext: Context, list: List<CommentsListBean.DataBean>) : BaseRecyclerAdapter<CommentsListBean.DataBean>(mContext, list, R.layout.item_comment_one) {

    override fun convert(holder: ViewHolder, t: CommentsListBean.DataBean, position: Int) {
        GlideUtils.setValue(mContext, t.headPic, holder.itemView.findViewById<CircleImageView>(R.id.ivHead))
        holder.itemView.findViewById<TextView>(R.id.name).text = t.userName

        // Both spans start at content.length, so they cover the two spaces and the time. Example:
        // content "Hi" and createTime "10:00" give "Hi  10:00", 9 chars long, and the styling runs
        // from index 2 to 9.
        val str = t.content + "  " + t.createTime
        val spannableString = SpannableString(str)
        spannableString.setSpan(RelativeSizeSpan(0.92f), t.content.length, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val color = ContextCompat.getColor(mContext, R.color.font3)
        val foregroundColorSpan = ForegroundColorSpan(color)
        spannableString.setSpan(foregroundColorSpan, t.content.length, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        holder.itemView.findViewById<TextView>(R.id.content).text = spannableString

        // Tapping the row itself reports the top-level comment's own id.
        holder.itemView.setOnClickListener{
            mOnItemClickListener("" , t.commentId)
        }
        // Rows are recycled, so both nested views are hidden explicitly here; otherwise a row that
        // earlier held replies would keep showing them.
        if (t.children.isNullOrEmpty()) {
            holder.itemView.findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.comment_more).visibility = View.GONE
            return
        }
        // Collapsed state: the nested list gets a one-element list holding only children[0].
        if (t.children.size > 1) {
            holder.itemView.findViewById<TextView>(R.id.comment_more).visibility = View.VISIBLE
            holder.itemView.findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
            val listOf = listOf(t.children[0])
            holder.itemView.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(mContext)
            val commentOneAdapter = CommentTwoAdapter(mContext, listOf)
            // The nested position indexes into t.children; in the one-element list it is always 0,
            // which matches children[0].
            commentOneAdapter.setOnItemClickListener{url, position ->
                mOnItemClickListener("", t.children[position].commentId)
            }
            holder.itemView.findViewById<RecyclerView>(R.id.recycler).adapter = commentOneAdapter

            // Expanding replaces the adapter with one over all children and hides the button; the
            // layout manager set above is reused.
            holder.itemView.findViewById<TextView>(R.id.comment_more).setOnClickListener{
                val detailCommentAdapter = CommentTwoAdapter(mContext, t.children)
                detailCommentAdapter.setOnItemClickListener{url, position ->
                    mOnItemClickListener("", t.children[position].commentId)
                }
                holder.itemView.findViewById<RecyclerView>(R.id.recycler).adapter = detailCommentAdapter
                holder.itemView.findViewById<TextView>(R.id.comment_more).visibility = View.GONE
            }
        } else {
            // Exactly one reply: it is shown directly and no expand button is needed.
            holder.itemView.findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.comment_more).visibility = View.GONE
            holder.itemView.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(mContext)
            val commentOneAdapter = CommentTwoAdapter(mContext, t.children)
            commentOneAdapter.setOnItemClickListener{url, position ->
                mOnItemClickListener("", t.children[position].commentId)
            }
            holder.itemView.findViewById<RecyclerView>(R.id.recycler).adapter = commentOneAdapter
        }
    }
}
