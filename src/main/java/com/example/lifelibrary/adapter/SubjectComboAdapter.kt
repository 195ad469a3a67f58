/*
 * Shows a grouped list of combos in a RecyclerView, where each Item in the given list is either a
 * header title or one combo. getItemViewType maps an Item's ItemType to one of two view-type ids,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the title or combo
 * to that holder's bind. ItemViewHolder.bind derives the stock, limit, price and tag texts from
 * the combo and the isLogin flag. It attaches the click that passes the combo to callBack only
 * while the combo can still be bought.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.SubjectComboBean
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.setOnLoginClickListener
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.utils.ItemType

/**
 * isLogin cannot change after construction, so every row is bound for the login state given here.
 */
class SubjectComboAdapter(
    private val context: Context,
    private val items: List<Item>,
    private val isLogin: Boolean,
    val callBack: (SubjectComboBean.DataBean.GroupList.ComboList) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /*
    * 创建新的viewHolder
    * 如果是标题，则实例化HeaderViewHolder
    * 如果是item，则实例化ItemViewHolder
    * */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_special, parent, false)
            ItemViewHolder(view)
        }
    }

    /*
    *
    * 绑定viewHolder
    * 如果是标题，调用HeaderViewHolder.bind();
    * 如果是item，调用itemViewHolder.bind()
    * */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                // Header Items must carry a title and other Items a comboData, since both reads
                // use !! and throw on null.
                holder.bind(items[position].title!!)
            }

            is ItemViewHolder -> {
                holder.bind(items[position].content!!)
            }
        }
    }

    //获取集合长度
    override fun getItemCount(): Int {
        return items.size
    }

    /*
    *
    * 获取某个位置的viewType
    * 如果集合中当前位置标识的是标题，则返回TYPE_HEADER
    * 否则返回TYPE_ITEM
    * */
    override fun getItemViewType(position: Int): Int {
        // Only ItemType.HEADER yields a header row; every other ItemType is bound as a combo.
        return if (items[position].type === ItemType.HEADER) {
            TYPE_HEADER
        } else TYPE_ITEM
    }

    //标题viewHolder
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView = itemView.findViewById<TextView>(R.id.headerTitle)

        //绑定对应的内容
        fun bind(title: String) {
            titleView.text = title
        }
    }

    /*
    *
    * 内容内holder
    * 绑定对应的资源显示
    * */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivShopPic: ImageView = itemView.findViewById(R.id.ivShopPic)
        private val tvComboName: TextView = itemView.findViewById(R.id.tvComboName)
        private val tvUnit: TextView = itemView.findViewById(R.id.tvUnit)
        private val tvTag: TextView = itemView.findViewById(R.id.tvTag)
        private val tvRemain: TextView = itemView.findViewById(R.id.tvRemain)
        private val tvLimit: TextView = itemView.findViewById(R.id.tvLimit)
        private val tvLine: TextView = itemView.findViewById(R.id.tvLine)
        private val tvTotalPrice: TextView = itemView.findViewById(R.id.tvTotalPrice)
        private val tvLinePrice: TextView = itemView.findViewById(R.id.tvLinePrice)
        private val ivDream: ImageView = itemView.findViewById(R.id.ivDream)
        private val ivQiang: ImageView = itemView.findViewById(R.id.ivQiang)
        private val llPrice: LinearLayout = itemView.findViewById(R.id.llPrice)
        private val rlItem: RelativeLayout = itemView.findViewById(R.id.rlItem)
        fun bind(data: SubjectComboBean.DataBean.GroupList.ComboList) {


            GlideUtils.setValue(context, data.comboBanner, ivShopPic)
            // With shopName "ABC" and comboName "Set", keyword is "ABC | Set" and the span below
            // colors indices 0 to 3, the shop name only; a null shopName gives an empty span.
            var keyword = data.shopName + " | " + data.comboName
            val style = SpannableString(keyword)
            style.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(
                    context, R.color.font22)),
                0,
                (data.shopName ?: "").length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvComboName.text = style
            // Logged-in users see what is left (lastNum), others the total released (releasedNum):
            // releasedNum 10 and lastNum 3 show 剩余3件 or 共10件. A non-positive releasedNum hides the
            // label, and a null one throws.
            if (data.releasedNum!! > 0) {
                tvRemain.text = "${if (isLogin) "剩余" else "共"}${
                    if (isLogin) data.lastNum else data.releasedNum
                }件"
                tvRemain.visibility = View.VISIBLE
            } else tvRemain.visibility = View.GONE


            if (data.personLimit!! > 0) {
                tvLimit.text = if (isLogin) {
                    // A missing userLast counts as 0, so a logged-in user with no quota left sees
                    // 已达购买上限 instead of the limit.
                    if ((data.userLast ?: 0) > 0) "每人限购${data.personLimit}件" else "已达购买上限"
                } else {
                    "每人限购${data.personLimit}件"
                }
                tvLimit.visibility = View.VISIBLE
            } else tvLimit.visibility = View.GONE

            // The separator only belongs between two visible labels, so this check must come after
            // both visibility updates above.
            if (tvRemain.visibility == View.VISIBLE && tvLimit.visibility == View.VISIBLE) {
                tvLine.visibility = View.VISIBLE
            } else tvLine.visibility = View.GONE

            tvTotalPrice.text = showPrice(data.price)
            tvLinePrice.text = "¥${showPrice(data.linePrice)}"
            tvLinePrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // A null price counts as 0 and gives 免费领取; otherwise the tag depends on type. For type
            // 2, givingDreamAmount 5 and givingForCash 2.5 give 7.5, and the sum is null if either
            // is null.
            tvTag.text = if ((data.price ?: 0.0) > 0.0) {
                when (data.type) {
                    1 -> "优惠￥${showPrice(data.maxForCash)}"
                    2 -> "送${showPrice(data.givingDreamAmount?.toDouble().let { a ->
                        data.givingForCash?.let { b -> a?.plus(b) }
                    })}礼金"
                    else -> "免费兑换"
                }
            } else "免费领取"
            // Each branch sets both views because holders are reused across rows and must not keep
            // the previous row's state.
            if (data.type == 3) {
                tvUnit.visibility = View.GONE
                ivDream.visibility = View.VISIBLE
            } else {
                tvUnit.visibility = View.VISIBLE
                ivDream.visibility = View.GONE
            }
            // 已登录且已售罄或已达个人限购时不可购买
            if (isLogin
                && ((data.releasedNum!! > 0 && data.lastNum!! <= 0)
                || data.personLimit!! > 0 && (data.userLast ?: 0) <= 0)
            ) {
                tvTag.setTextColor(ContextCompat.getColor(context, R.color.white))
                tvTag.setBackgroundColor(ContextCompat.getColor(context,R.color.font25))
                llPrice.setBackgroundResource(R.drawable.font24_3)
                ivQiang.setBackgroundResource(R.drawable.font25_3)

                // Clearing the listener matters because holders are reused: without it a disabled
                // row would keep the click of the combo bound there before.
                rlItem.setOnClickListener(null)
            } else {

                tvTag.setTextColor(ContextCompat.getColor(context,R.color.mainColor))
                tvTag.setBackgroundColor(ContextCompat.getColor(context, R.color.font26))
                llPrice.setBackgroundResource(R.drawable.main_3)
                ivQiang.setBackgroundResource(R.drawable.font23_3)

                // The tap passes this row's combo to callBack through the setOnLoginClickListener
                // extension.
                rlItem.setOnLoginClickListener {
                    callBack(data)
                }
            }

        }
    }

    /**
     * A header entry carries title and a combo entry carries comboData, which content returns
     * unchanged.
     */
    class Item(val type: ItemType, val title: String? = null, val comboData: SubjectComboBean.DataBean.GroupList.ComboList? = null){
        val content get() = comboData
    }

    companion object {
        /**
         * View-type ids returned by getItemViewType and matched in onCreateViewHolder.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
