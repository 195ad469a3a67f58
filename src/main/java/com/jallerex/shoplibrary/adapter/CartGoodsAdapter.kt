/*
 * Binds each cart row: selection mark, photo, a state label, name, spec, an editable quantity and
 * a price line that depends on type. The quantity field is the center: typing, the minus button
 * and the plus button all change its text, and a TextWatcher made on each bind clamps that text to
 * minSimBuy, maxSimBuy and inventoryCount. The watcher writes the result into the bean's
 * goodsNumber and reports it through OnQuantityChangeListener. Row clicks go to the base adapter's
 * mOnItemClickListener as a string key plus the current binding position.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.showPrice

/**
 * 购物车商品
 */
class CartGoodsAdapter(mContext: Context, list: MutableList<GoodsBean.DataBean>) : BaseRecyclerAdapter<GoodsBean.DataBean>(mContext, list, R.layout.item_cart_goods) {

    /**
     * Receives the quantity the watcher settles on; position is the holder's binding position at
     * edit time, not the position passed to convert.
     */
    interface OnQuantityChangeListener {
        fun onQuantityChange(position: Int, newQuantity: Int)
    }
    private var onQuantityChangeListener: OnQuantityChangeListener? = null
    /**
     * Only one listener is kept, so a later call replaces the earlier one; with none set, quantity
     * edits still update the bean but are not reported.
     */
    fun  setOnQuantityChangeListener(listener: CartGoodsAdapter.OnQuantityChangeListener) {
        onQuantityChangeListener = listener
    }

    override fun convert(holder: ViewHolder, t: GoodsBean.DataBean, position: Int) {
        with(holder.itemView) {
            findViewById<ImageView>(R.id.ivSelect)?.isSelected = t.selected == 1
            GlideUtils.setValue(mContext, t.originalImg, findViewById<ImageFilterView>(R.id.ivPhoto)!!)

            // The first matching case wins: off sale, then no stock, then stock below the cart
            // quantity, which gets the same label as no stock. INVISIBLE rather than GONE keeps
            // the label's space in the layout.
            if (t.isOnSale == 0){
                findViewById<TextView>(R.id.tvState)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvState)?.text = "下架"
            }else if (t.inventoryCount == 0 ){
                findViewById<TextView>(R.id.tvState)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvState)?.text = "无货"
            }else if (t.inventoryCount!! < t.goodsNumber!!){
                findViewById<TextView>(R.id.tvState)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvState)?.text = "无货"
            }else{
                findViewById<TextView>(R.id.tvState)?.visibility = View.INVISIBLE
            }

            findViewById<TextView>(R.id.tvTitle)?.text = t.goodsName
            findViewById<TextView>(R.id.tvSpec)?.text = t.specKeyName
            findViewById<EditText>(R.id.tvNumber).inputType = InputType.TYPE_CLASS_NUMBER
            (findViewById<EditText>(R.id.tvNumber).getTag(R.id.tvNumber) as? TextWatcher)?.let { findViewById<EditText>(R.id.tvNumber).removeTextChangedListener(it) }
            // No watcher is attached at this point, so showing the stored quantity neither clamps
            // it nor reports it.
            findViewById<EditText>(R.id.tvNumber).text = Editable.Factory.getInstance().newEditable(t.goodsNumber.toString())

            // Clamp the typed quantity to the purchase limits and the stock
            var s = ""
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Reads the field rather than e; empty text leaves goodsNumber unchanged and
                // reports nothing. Checks run in order min, max, stock: with minSimBuy 2,
                // maxSimBuy 5 and inventoryCount 3, typing 8 gives min(5, 3) = 3, typing 4 fails
                // only the stock check and also gives 3, and typing 1 gives 2.
                override fun afterTextChanged(e: Editable?) {

                    s = findViewById<EditText>(R.id.tvNumber).text.toString()
                    // A missing limit becomes 0; a minimum of 0 never triggers, and a maximum of 0
                    // is treated below as no maximum.
                    val minSimBuy = t.minSimBuy ?: 0
                    val maxSimBuy = t.maxSimBuy ?: 0
                    val inventoryCount = t.inventoryCount!!
                    var num = 0
                    if (s.isNotEmpty()){
                        // Text starting with "0" (e.g. "0", "05") is replaced by "1". This pass
                        // then ends, and the rewrite runs the watcher again with "1".
                        if (s.startsWith("0")){
                            findViewById<EditText>(R.id.tvNumber).text = Editable.Factory.getInstance().newEditable("1")
                            findViewById<EditText>(R.id.tvNumber).setSelection(findViewById<EditText>(R.id.tvNumber).text.length)
                            return
                        }
                        if (s.toIntOrNull() ?: 0 < minSimBuy){
                            num = minSimBuy
                            ToastUtil.showToast("购买数量不能小于$num")
                        }else{
                            if (maxSimBuy !=0 && (s.toIntOrNull() ?: 0 > maxSimBuy)){
                                num = maxSimBuy.coerceAtMost(inventoryCount)
                                ToastUtil.showToast("购买数量不能大于$num")
                            }else{
                                if (s.toIntOrNull() ?: 0 > inventoryCount){
                                    num = if (maxSimBuy == 0){
                                        inventoryCount
                                    }else{
                                        maxSimBuy.coerceAtMost(inventoryCount)
                                    }
                                    ToastUtil.showToast("库存不足")
                                }else{
                                    num = s.toIntOrNull() ?: 0
                                }
                            }
                        }
                        // Rewriting the text re-enters this watcher while it is still attached;
                        // the nested pass sees an in-range value and stores and reports it, and
                        // this pass then stores and reports the same number again.
                        if (num != (s.toIntOrNull() ?: 0)){
                            findViewById<EditText>(R.id.tvNumber).text = Editable.Factory.getInstance().newEditable("$num")
                            findViewById<EditText>(R.id.tvNumber).setSelection(findViewById<EditText>(R.id.tvNumber).text.length)
                        }
                        t.goodsNumber = num

                        onQuantityChangeListener?.onQuantityChange(holder.bindingAdapterPosition, num)
                    }
                }

            }
            findViewById<EditText>(R.id.tvNumber).addTextChangedListener(watcher)
            // The watcher is stored under the field's own id so the next bind of this view can
            // find it and remove it.
            findViewById<EditText>(R.id.tvNumber).setTag(R.id.tvNumber, watcher)


            // Type 1 items show goodsPrice plus maxForCash and a label for the cash credit usable
            // on them; other types show goodsPrice alone and a label for the credits given with
            // them, told apart by the label's selected state and background.
            if (t.type == 1){
                findViewById<TextView>(R.id.tvPrice)?.text = showPrice(t.goodsPrice!!+t.maxForCash!!)
                findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvVouch)?.isSelected = false
                findViewById<TextView>(R.id.tvVouch)?.text = "可用抵现金${showPrice(t.maxForCash)}"
                findViewById<TextView>(R.id.tvVouch)?.setBackgroundResource(R.drawable.main_change_shop_di_bg)
            } else {
                findViewById<TextView>(R.id.tvPrice)?.text = showPrice(t.goodsPrice)
                findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvVouch)?.isSelected = true
                findViewById<TextView>(R.id.tvVouch)?.text = "送抵现金${showPrice(t.givingForCash)} | 梦响金${showPrice(t.givingDreamAmount)}"
                findViewById<TextView>(R.id.tvVouch)?.setBackgroundResource(R.drawable.main_change_shop_song_bg)
            }
          findViewById<ImageView>(R.id.ivSelect)?.setOnClickListener { mOnItemClickListener.invoke("select",holder.bindingAdapterPosition) }
          findViewById<TextView>(R.id.tvCut)?.setOnClickListener {
              val num = findViewById<EditText>(R.id.tvNumber).text.toString().toIntOrNull()?:0
              // Minus stops at 1. setText also fires the typed-quantity watcher above, which stores
              // the clamped quantity in the bean.
              if (num > 1){
                  findViewById<EditText>(R.id.tvNumber).setText("${num -1}")
                  findViewById<EditText>(R.id.tvNumber).setSelection(findViewById<EditText>(R.id.tvNumber).text.length)
                  // This is sent after setText, which runs the watcher synchronously, so the bean
                  // already holds the clamped quantity when the receiver sees it.
                  mOnItemClickListener.invoke("cut",holder.bindingAdapterPosition)
              }
          }
          findViewById<TextView>(R.id.tvAdd)?.setOnClickListener {
              val num = findViewById<EditText>(R.id.tvNumber).text.toString().toIntOrNull()?:0
              // Plus stops only at inventoryCount; maxSimBuy is applied afterwards by the watcher
              // when the new text is set, and the watcher may rewrite the text back down.
              if (num < t.inventoryCount!!){
                  findViewById<EditText>(R.id.tvNumber).setText("${num + 1}")
                  findViewById<EditText>(R.id.tvNumber).setSelection(findViewById<EditText>(R.id.tvNumber).text.length)
                  mOnItemClickListener.invoke("add",holder.bindingAdapterPosition)
              }

          }
          findViewById<ConstraintLayout>(R.id.item_cart)?.setOnClickListener { mOnItemClickListener.invoke("itemCart",holder.bindingAdapterPosition) }
        }
    }

}
