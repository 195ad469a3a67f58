/*
 * Lets the user rate and comment on an order, with pictures. Product image, name, price and count
 * come from intent extras and fill the header card. A three-column grid adapter manages the picked
 * images, and its item callback handles both deletion and list updates. The right header button
 * sends rating, text and images through the presenter, and commentSuccess closes the screen.
 */
package com.example.lifelibrary.ui

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.R
import com.example.lifelibrary.presenter.PutEvaluatePresenter
import com.example.lifelibrary.view.DialogViews
import com.luck.picture.lib.entity.LocalMedia
import com.jallerex.yunlibrary.adapter.ImgAddAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.XImageView

class EvaluateActivity : BaseActivity<EvaluateActivity, PutEvaluatePresenter>() {


    override fun getLayout(): Int =R.layout.activity_evaluate

    override fun initPresenter(): PutEvaluatePresenter = PutEvaluatePresenter()
    /**
     * Each extra is read once on first use; a missing string becomes empty and a missing int
     * becomes 0.
     */
    private val img: String by lazy {
        intent.getStringExtra("img") ?: ""
    }
    private val info: String by lazy {
        intent.getStringExtra("info") ?: ""
    }
    private val price: String by lazy {
        intent.getStringExtra("price") ?: ""
    }
    private val num: Int by lazy {
        intent.getIntExtra("num", 0)
    }
    private val orderId: Int by lazy {
        intent.getIntExtra("orderId", 0)
    }
    override fun initView() {
        super.initView()
        show()
        getheadLayout().tvTitle!!.text = "订单评价"
        val tvRight = getheadLayout().tvRight!!
        getheadLayout().setRightTitle("发布")
        GlideUtils.setValue(this, img, findViewById<XImageView>(R.id.ivImage)!!)
        findViewById<TextView>(R.id.tvName)?.text = info
        findViewById<TextView>(R.id.tvPrice)?.text = "￥$price"
        findViewById<TextView>(R.id.tvNum)?.text = "X$num"

        // The delete handler removes from this variable, and the else branch below rebinds it to
        // the list the adapter reports.
        var list = ArrayList<LocalMedia>()

        findViewById<RecyclerView>(R.id.listAddImg).layoutManager= GridLayoutManager(this,3)
        val adapter = ImgAddAdapter(this, 9, list)
        findViewById<RecyclerView>(R.id.listAddImg).adapter = adapter

        // Sends the order id, the rating cut to an Int (4.5 stars becomes 4), the description text
        // and the adapter's imageList.
        tvRight.setOnClickListener {
            mPresenter!!.commentStore(orderId,findViewById<RatingBar>(R.id.rating).rating.toInt(),findViewById<EditText>(R.id.describe).text.toString(),adapter.imageList)
        }

        // The callback value is either the delete tag, which opens a bottom confirmation dialog,
        // or a media list.
        adapter.setOnItemClickListener { t, position ->
            when (t) {
                "删除" -> {
                    val dialog = DialogViews.showDialog(
                        this,
                        layout = R.layout.dialog_bottom_delete
                    )
                    dialog.findViewById<FrameLayout>(R.id.itemDelete)?.setOnClickListener {
                        // Removes the clicked entry and redraws the whole grid before closing the
                        // dialog.
                        list.removeAt(position)
                        adapter.notifyDataSetChanged()
                        dialog.dismiss()
                    }
                    dialog.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
                        dialog.dismiss()
                    }
                }
                else -> {
                    list = t as ArrayList<LocalMedia>
                }
            }
        }
    }

    /**
     * Finishes the activity and has no other effect.
     */
    fun commentSuccess(){
        finish()
    }

}
