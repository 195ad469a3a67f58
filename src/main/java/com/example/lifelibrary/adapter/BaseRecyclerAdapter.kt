/*
 * Supplies the common RecyclerView adapter: every row is inflated from the single mLayoutId, bound
 * by the subclass's convert with the item at that position, and made clickable. Clicks reach the
 * OnItemClickListener interface, the onItemClick lambda or both, since the one click handler calls
 * each one that is set. setData replaces the list and then either refreshes everything or sends an
 * insert notification.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T>(
    protected var mContext: Context,
    protected var mDatas: List<T>,
    protected var mLayoutId: Int
) : RecyclerView.Adapter<RecyclerViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(view: View, holder: RecyclerViewHolder, position: Int)
    }

    protected var mOnItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    var onItemClick: ((View, RecyclerViewHolder, Int) -> Unit)? = null
    fun setOnItemClickListener(onItemClick: (View, RecyclerViewHolder, Int) -> Unit) {
        this.onItemClick = onItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val mRecyclerViewHolder = RecyclerViewHolder.get(mContext, parent, mLayoutId)
        mRecyclerViewHolder.convertView.setOnClickListener {
            // The position is read when the click happens rather than captured at creation,
            // because one holder is reused for many positions; it can be RecyclerView.NO_POSITION,
            // for example while the row is being removed.
            val adapterPosition = mRecyclerViewHolder.adapterPosition
            onItemClick?.invoke(it, mRecyclerViewHolder, adapterPosition)
            mOnItemClickListener?.onItemClick(it, mRecyclerViewHolder, adapterPosition)
        }
        return mRecyclerViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        convert(holder, mDatas[position], position)
    }

    abstract fun convert(holder: RecyclerViewHolder, t: T, position: Int)
    override fun getItemCount(): Int {
        return if (mDatas != null) mDatas!!.size else 0
    }

    open fun setData(datas: List<T>, pos: Int) {
        mDatas = datas
        if (pos == 0) {
            super.notifyDataSetChanged()
        } else {
            super.notifyItemInserted(pos + 1)
        }
    }
}
