/*
 * Shows a list of strings with one chosen entry highlighted, keeping one Boolean flag per entry in
 * mSelectList. The init block marks the starting index, and a tap marks only the tapped row. The
 * tap then calls the optional callback and rebinds every row, so the color and background follow
 * the flags.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.widget.TextView

import com.example.lifelibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

/**
 * @describe 选择位置的adapter
 */
class SelectLocationAdapter(
        context: Context, private val list: List<String>, index: Int
) : BaseRecyclerAdapter<String>(context, list, R.layout.item_list_search_location) {

    /**
     * This is optional: when it is null, a tap still moves the highlight.
     */
    private var onItemSelectClick: ((Int) -> Unit)? = null

    val mSelectList = ArrayList<Boolean>()

    init {
        addSelectData(index)
    }

    /*初始化数据源*/
    fun addSelectData(selectPoition: Int) {
        // Clearing first keeps mSelectList the same size as list on repeated calls. For example,
        // size 3 and index 1 give [false, true, false], and an index outside 0..2 leaves every
        // flag false.
        mSelectList.clear()
        list.let {
            for (i in 0 until it.size) {
                if (i == selectPoition) {
                    //选中指定位置的数据
                    mSelectList.add(true)
                } else {
                    mSelectList.add(false)
                }
            }
        }
    }

    fun setOnItemSelectClickListener(onItemSelectClick: ((postion: Int) -> Unit)) {
        this.onItemSelectClick = onItemSelectClick
    }

    override fun convert(holder: ViewHolder, t: String, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvName).text = t
        val layoutPosition = holder.layoutPosition
        val select = mSelectList[layoutPosition]
        if (select) {
            holder.itemView.findViewById<TextView>(R.id.tvName)?.setTextColor(mContext.resources.getColor(R.color.life_redcolor))
            holder.itemView.findViewById<TextView>(R.id.tvName)?.setBackgroundResource(R.color.white)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvName)?.setTextColor(mContext.resources.getColor(R.color.life_common))
            holder.itemView.findViewById<TextView>(R.id.tvName)?.setBackgroundResource(R.color.life_back)
        }

        holder.itemView.findViewById<TextView>(R.id.tvName)?.setOnClickListener {
            // The callback runs before the flags are rewritten, so during it mSelectList still
            // marks the earlier row.
            onItemSelectClick?.invoke(layoutPosition)
            for (i in 0 until mSelectList.size) {
                mSelectList[i] = i == layoutPosition
            }
            // Rebinding every row is what turns the earlier highlighted row back to the unselected
            // colors.
            notifyDataSetChanged()
        }
    }
}
