/*
 * Generic RecyclerView adapter that inflates one item layout for every row and passes each item to
 * the subclass's convert. Each bind gives the row a click listener, but the listener calls back
 * only after setOnItemClickListener has stored a callback. setData replaces the list and sends
 * either a full refresh or a single-insert notification.
 */
package com.jallerex.yunlibrary.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T>
/**
 * @param mContext  The context used to inflate the item layout.
 * @param mDatas    The items to show.
 * @param mLayoutId The item layout to inflate.
 */
(mContext: Context, mDatas: List<T>, protected var mLayoutId: Int) :
    RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder>() {
    var mContext: Context = mContext
        protected set
    protected var mDatas: List<T> = mDatas
    private var isOnClick = false
    /**
     * Stays uninitialized until setOnItemClickListener runs; isOnClick guards every read of it.
     */
    protected lateinit var mOnItemClickListener: ((Any, Int) -> Unit)

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun <T : View> getView(@IdRes id: Int): T = itemView.findViewById(id)

        fun setText(@IdRes id: Int, text: CharSequence?) {
            getView<TextView>(id).text = text
        }

        fun setGone(@IdRes id: Int) {
            getView<View>(id).visibility = View.GONE
        }

        fun setVisible(@IdRes id: Int) {
            getView<View>(id).visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, mLayoutId)
    }

    /**
     * Inflates the layout into parent without attaching it, because RecyclerView attaches the row
     * itself.
     */
    fun ViewHolder(parent: ViewGroup, mLayoutId1: Int): ViewHolder {
        val v = LayoutInflater.from(mContext).inflate(mLayoutId1, parent, false)
        return ViewHolder(v)
    }

    abstract fun convert(holder: ViewHolder, t: T, position: Int)

    /**
     * Bind the data by calling the implemented abstract method by the extending class.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (holder.itemView != null) {
            // The listener reads bindingAdapterPosition at click time, so it reports the row's
            // current position rather than the one it was bound at.
            holder.itemView.setOnClickListener {
                if (isOnClick) {
                    mOnItemClickListener.invoke("all", holder.bindingAdapterPosition)
                }
            }
        }

        if (mDatas.isNotEmpty()) {
            // convert runs only when the list has items.
            convert(holder, mDatas[position], position)
        }
    }

    /**
     * @return The number of items in the data list.
     */
    override fun getItemCount(): Int {
        return if (mDatas.isNotEmpty()) mDatas.size else 0
    }

    open fun setData(datas: List<T>, pos: Int) {
        mDatas = datas
        // A pos of 0 redraws the whole list; any other pos reports one insertion at pos + 1, so
        // pos 4 notifies position 5.
        if (pos == 0) {
            super.notifyDataSetChanged()
        } else {
            super.notifyItemInserted(pos + 1)
        }
    }

    fun setOnItemClickListener(onItemClickListener: ((Any, Int) -> Unit)) {
        // Setting isOnClick lets bound rows call the callback, which receives the string "all" and
        // the position.
        this.isOnClick = true
        this.mOnItemClickListener = onItemClickListener
    }
}
