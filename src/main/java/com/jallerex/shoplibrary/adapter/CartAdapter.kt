/*
 * Binds one shop per row and nests a CartGoodsAdapter for that shop's goods. Nested events are
 * passed on through the outer mOnItemClickListener. The string key carries the action and the shop
 * position, plus the goods position for quantity changes, and the int carries the value from the
 * inner adapter.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.CartBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

class CartAdapter(mContext: Context, list: List<CartBean.DataBean>) :
    BaseRecyclerAdapter<CartBean.DataBean>(mContext, list, R.layout.item_cart_shop) {

    override fun convert(holder: ViewHolder, t: CartBean.DataBean, position: Int) {
        with(holder.itemView) {
            findViewById<ImageView>(R.id.ivSelect).isSelected
            this?.findViewById<TextView>(R.id.tvShopName)?.let {
                it.text = t.shopName
            }

            // When goodList is null, the nested list, the select state and the select click below
            // are all left unbound for this row.
            t.goodList?.let {
                // A new nested adapter is built on every bind, so the inner listeners always
                // capture this row's holder.
                val adapter = CartGoodsAdapter(mContext,it)
                findViewById<RecyclerView>(R.id.recyclerGoods)!!.adapter=adapter
                adapter.setOnQuantityChangeListener(object : CartGoodsAdapter.OnQuantityChangeListener{
                    override fun onQuantityChange(pos: Int, newQuantity: Int) {
                        // For example, a shop at position 2 whose goods at position 0 changes to 3
                        // sends the key "updateQuantity,2,0" with the value 3.
                        mOnItemClickListener.invoke("updateQuantity,${holder.bindingAdapterPosition},${pos}",newQuantity)
                    }
                })
                // Only the four known actions are passed on, each prefixed with the shop position,
                // as in "add,2". Any other action string is dropped.
                adapter.setOnItemClickListener { any, i ->
                    if (any=="select"){
                        mOnItemClickListener.invoke("select,${holder.bindingAdapterPosition}",i)
                    }else if (any=="cut"){
                        mOnItemClickListener.invoke("cut,${holder.bindingAdapterPosition}",i)
                    }else if (any=="add"){
                        mOnItemClickListener.invoke("add,${holder.bindingAdapterPosition}",i)
                    }else if (any=="itemCart"){
                        mOnItemClickListener.invoke("itemCart,${holder.bindingAdapterPosition}",i)
                    }
                }

                findViewById<ImageView>(R.id.ivSelect).isSelected = t.selected
                findViewById<ImageView>(R.id.ivSelect).setOnClickListener {
                    // Reports a tap on the shop-level select icon with only the shop position.
                    mOnItemClickListener.invoke("allSelect", holder.bindingAdapterPosition)
                }
            }
        }
    }

}
