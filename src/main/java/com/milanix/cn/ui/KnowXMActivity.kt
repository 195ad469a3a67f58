/*
 * Shows one screen of info: initData asks the presenter for data, and getSuccess takes the loaded
 * bean, refills the list and fills the address and phone texts before calling show(). Until
 * getSuccess has stored the bean in know, taps on the address area and phone row do nothing. Once
 * it is stored, the address tap can open a map at its coordinates and the phone tap dials its
 * number.
 */
package com.milanix.cn.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.milanix.cn.R
import com.milanix.cn.adapter.KnowServeAdapter
import com.milanix.cn.bean.HomeBean
import com.milanix.cn.bean.KnowBean
import com.milanix.cn.presenter.KnowXMPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setViewClick

class KnowXMActivity : BaseActivity<KnowXMActivity, KnowXMPresenter>() {

    private var list1: ArrayList<HomeBean.KnowBean> = ArrayList()
    /**
     * Built lazily on first use in initView around the empty list1; getSuccess later hands it the
     * new list through setData, because reassigning list1 alone would not reach the adapter.
     */
    private val adapter: KnowServeAdapter by lazy {
        KnowServeAdapter(this, list1)
    }
    /**
     * Stays null until getSuccess runs; both click branches check it first.
     */
    var know: KnowBean.DataBean? = null

    override fun getLayout(): Int {
        return R.layout.activity_know_milanix
    }

    override fun initPresenter(): KnowXMPresenter {
        return KnowXMPresenter()
    }

    override fun initData() {
        super.initData()
        mPresenter?.homeKnowXM()
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("认识响卖")
        val recyclerServe = findViewById<RecyclerView>(R.id.recyclerServe)
        recyclerServe.setAdapter(adapter)
    }

    override fun onClick() {
        super.onClick()
        val views = arrayOf<View>(
            findViewById<ConstraintLayout>(R.id.clAddr)!!,
            findViewById<LinearLayout>(R.id.llPhone)!!
        )
        // One handler serves both views and tells them apart by comparing the clicked view with a
        // fresh findViewById lookup.
        setViewClick({ v: View ->
            if (v == findViewById<ConstraintLayout>(R.id.clAddr)) {
                // Only open the map when a positive longitude is known
                if (know != null && know!!.longitude != null && know!!.longitude!!.toDouble() > 0.0) {
                    ToolUtils.intoMap(
                        this,
                        know!!.latitude.toString(),
                        know!!.longitude.toString(),
                        know!!.address.toString()
                    )
                }
            } else if (v == findViewById<LinearLayout>(R.id.llPhone)) {//打电话
                // Only a null number is skipped, so an empty string is still passed to the dialer.
                if (know != null && know!!.telephone != null) {
                    ToolUtils.call(this, know!!.telephone!!)
                }
            }
        }, false, *views)
    }

    fun getSuccess(data: KnowBean.DataBean) {
        this.know = data
        // The cast does not copy, so list1 is now the bean's own list object.
        list1 = data.knowMilaNixDtos as ArrayList<HomeBean.KnowBean>
        adapter.setData(list1, 0)
        // The lookup is nullable, so the text is set only when the layout has this view.
        val tvAddr = findViewById<TextView?>(R.id.tvAddr)
        if (tvAddr != null) {
            tvAddr.text = data.address
        }
        val tvPhone = findViewById<TextView?>(R.id.tvPhone)
        if (tvPhone != null) {
            tvPhone.text = data.telephone
        }
        // show() runs last, after the list and both texts are filled.
        show()
    }
}
