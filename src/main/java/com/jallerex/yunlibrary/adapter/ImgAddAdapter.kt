/*
 * Shows the picked images in a grid, followed by one add tile while fewer than numbers are
 * selected, all backed by the mDatas list inherited from BaseRecyclerAdapter. getItemCount and
 * getItemViewType together place the add tile at index mDatas.size. Tapping the add tile hands the
 * current selection to GlideUtils.getPhoto, and its callback replaces mDatas; tapping a photo's
 * delete icon removes that entry. After either change the item click listener receives the new
 * list and the whole grid is rebound.
 */
package com.jallerex.yunlibrary.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.luck.picture.lib.config.PictureConfig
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
class ImgAddAdapter(mContext: Context, val numbers: Int, val list: ArrayList<LocalMedia>) :
    BaseRecyclerAdapter<LocalMedia>(mContext, list, R.layout.item_img) {
    private val TYPE_ADD = 1
    private val TYPE_PHOTO = 2
    /**
     * The add tile gets its own item_img_add layout; photo rows fall back to the base class, which
     * was built with item_img.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_ADD) {
            ViewHolder(parent, R.layout.item_img_add)
        } else super.onCreateViewHolder(parent, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) TYPE_ADD else TYPE_PHOTO
    }

    /**
     * The add tile can only be the slot just past the data. With 3 images, position 3 is the add
     * tile. At the limit, getItemCount stops at mDatas.size, so no position matches.
     */
    private fun isShowAddItem(position: Int): Boolean {
        val size = if (mDatas!!.isEmpty()) 0 else mDatas!!.size
        return position == size
    }

    /**
     * Builds a new list on each read. Entries whose GlideUtils.getpath result is null or empty are
     * skipped, so this list can be shorter than mDatas.
     */
    val imageList: List<String>
        get() {
            val list = ArrayList<String>()
            mDatas!!.forEach {
                val path = GlideUtils.getpath(it)
                if (!TextUtils.isEmpty(path)) {
                    list.add(path)
                }
            }
            return list
        }

    /**
     * Left empty because onBindViewHolder below binds every row itself and does not call super.
     */
    override fun convert(holder: ViewHolder, t: LocalMedia, position: Int) {
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == TYPE_ADD) {
            // Shows the selected count against the limit, for example "3/9" with three images and
            // numbers = 9.
            holder.itemView?.findViewById<TextView>(R.id.number)?.text =
                mDatas!!.size.toString() + "/" + numbers

            //点击添加图片
            holder.itemView?.setOnClickListener {
                // The callback copies result before clearing mDatas. mDatas is also passed in
                // here, so if result is that same list, the copy keeps clearing from emptying it.
                GlideUtils.getPhoto(
                    mContext as Activity,
                    numbers,
                    PictureConfig.MULTIPLE,
                    true,
                    false,
                    mDatas,
                    333,
                    "相机权限使用说明",
                    "用于拍摄照片作为评价的展示图片等",
                    { result ->
                        val selected = ArrayList<LocalMedia>(result)
                        (mDatas as ArrayList<LocalMedia>).clear()
                        (mDatas as ArrayList<LocalMedia>).addAll(selected)
                        // The listener always gets the whole updated list and 0 as its position
                        // argument.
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
            // The captured position is only valid until the list changes. notifyDataSetChanged
            // rebinds every row, so each delete listener is set again with its new index.
            holder.itemView?.findViewById<ImageView>(R.id.delete)?.setOnClickListener(View.OnClickListener {
                (mDatas as ArrayList<LocalMedia>).removeAt(position)
                mOnItemClickListener.invoke(mDatas, 0)
                notifyDataSetChanged()
            })
        }
    }

    // 未达到数量上限时多出一项作为添加按钮
    override fun getItemCount(): Int {
        // With numbers = 9, eight images give nine rows (the last is the add tile), and nine
        // images give nine photo rows.
        return if (mDatas!!.size < numbers) {
            mDatas!!.size + 1
        } else mDatas!!.size

    }


}
