/*
 * Works like ImgAddAdapter, with a caller-chosen icon and hint text on the add tile and no
 * selection counter. The limit numbers is mutable here. getItemCount and the picker call read it
 * each time, so a new value takes effect at the next rebind. mDatas is still replaced by the
 * picker callback and shrunk by the delete icon. Each change goes to the item click listener
 * before the grid is refreshed.
 */
package com.jallerex.yunlibrary.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.luck.picture.lib.entity.LocalMedia
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.XImageView

/**
 *  添加图片自定义适配器，默认限制数量
 * @param mContext Context
 * @param numbers Int
 * @param list ArrayList<LocalMedia>
 * @constructor
 */
class ImgAddAdapter01(
    mContext: Context,
    val resId: Int,
    val hintText: String,
    var numbers: Int,
    val list: ArrayList<LocalMedia>
) : BaseRecyclerAdapter<LocalMedia>(mContext, list, R.layout.item_img) {
    private val TYPE_ADD = 1
    private val TYPE_PHOTO = 2
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_ADD) {
            // Uses the item_img_add1 layout, which holds the iv01 icon and tv hint views set in
            // onBindViewHolder.
            ViewHolder(parent, R.layout.item_img_add1)
        } else super.onCreateViewHolder(parent, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) TYPE_ADD else TYPE_PHOTO
    }

    /**
     * The add tile sits at index mDatas.size, directly after the last photo.
     */
    private fun isShowAddItem(position: Int): Boolean {
        val size = if (mDatas!!.isEmpty()) 0 else mDatas!!.size
        return position == size
    }

    /**
     * No-op; onBindViewHolder below does all binding without calling super.
     */
    override fun convert(holder: ViewHolder, t: LocalMedia, position: Int) {
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == TYPE_ADD) {
            // resId and hintText are fixed at construction, so every add tile shows the same icon
            // and text.
            holder.itemView.findViewById<ImageView>(R.id.iv01).setImageResource(resId)
            holder.itemView.findViewById<TextView>(R.id.tv).text = hintText
            //点击添加图片
            holder.itemView?.setOnClickListener {
                // Passes the live numbers value as the selection limit, along with mDatas as the
                // current selection and null for both text arguments.
                GlideUtils.getPhoto(
                    mContext as Activity,
                    numbers,
                    2,
                    true,
                    false,
                    mDatas,
                    333,
                    null,
                    null,
                    { result ->
                        val selected = ArrayList<LocalMedia>(result)
                        (mDatas as ArrayList<LocalMedia>).clear()
                        (mDatas as ArrayList<LocalMedia>).addAll(selected)
                        // As in ImgAddAdapter, the listener receives the full list and position 0.
                        mOnItemClickListener.invoke(mDatas, 0)
                        notifyDataSetChanged()
                    }
                )

            }
        } else if (itemViewType == TYPE_PHOTO) {
            GlideUtils.setValue(
                mContext,
                GlideUtils.getpath(position, mDatas),
                holder.itemView?.findViewById<XImageView>(R.id.photo)
            )
            // Removes by the position captured at bind time. The following full refresh rebinds
            // every row so the indices stay current.
            holder.itemView.findViewById<ImageView>(R.id.delete).setOnClickListener(View.OnClickListener {
                (mDatas as ArrayList<LocalMedia>).removeAt(position)
                mOnItemClickListener.invoke(mDatas, 0)
                notifyDataSetChanged()
            })
        }
    }

    // 未达到数量上限时多出一项作为添加按钮
    override fun getItemCount(): Int {
        // numbers is a var, so lowering it below mDatas.size just drops the add tile. Existing
        // photos stay.
        return if (mDatas!!.size < numbers) {
            mDatas!!.size + 1
        } else mDatas!!.size

    }


}
