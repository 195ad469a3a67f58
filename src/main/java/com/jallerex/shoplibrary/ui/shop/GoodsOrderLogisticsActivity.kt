/*
 * Shows logistics tracking details for one order. The orderId and packageId come from the
 * launching intent and go to the presenter in initData. A header view showing the intent's address
 * sits above the list. Each value set on logisticsData fills in the carrier, the tracking number
 * and the tracking entries, and the copy button reads the tracking number from that same LiveData.
 */
package com.jallerex.shoplibrary.ui.shop

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.GoodsOrderLogisticsAdapter
import com.jallerex.shoplibrary.bean.GoodsOrderLogisticsBean
import com.jallerex.shoplibrary.presenter.shop.GoodsOrderLogisticsPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.ClipboardUtils

/**
 * 商城-->物流详情
 */
class GoodsOrderLogisticsActivity :
    BaseActivity<GoodsOrderLogisticsActivity, GoodsOrderLogisticsPresenter>() {
    var head: View? = null
    /**
     * Falls back to an empty string when the extra is missing, so the presenter call always
     * receives a non-null id.
     */
    private val orderId: String by lazy {
        intent.getStringExtra("orderId") ?: ""
    }
    private val packageId: String by lazy {
        (intent.getStringExtra("packageId") ?: "")
    }

    override fun initPresenter(): GoodsOrderLogisticsPresenter {
        return GoodsOrderLogisticsPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_goods_order_logistics
    }

    /**
     * This is public, so code outside the activity can set it. Each new value triggers the
     * observer registered in initView.
     */
    val logisticsData = MutableLiveData<GoodsOrderLogisticsBean.DataBean>()

    private var listLogistics = arrayListOf<GoodsOrderLogisticsBean.LogisticsBean>()
    /**
     * The adapter is created on first access with the initial empty list. Later data reaches it
     * through setData.
     */
    private val adapterLogistics by lazy {
        GoodsOrderLogisticsAdapter(this@GoodsOrderLogisticsActivity, listLogistics)
    }

    override fun initData() {
        super.initData()
        mPresenter?.goodsOrderLogistics(orderId, packageId)
    }

    override fun initView() {
        super.initView()
        getheadLayout().apply {
            setTitle("物流详情")
            setBottomBackg()
        }

        head = LayoutInflater.from(this).inflate(R.layout.item_comment_head, null)
        findViewById<SwipeRecyclerView>(R.id.recyclerLogistics).addHeaderView(head)
        val address = intent.getStringExtra("address")
        head?.findViewById<TextView>(R.id.address_tv)?.apply {
            text = (address ?: "")
        }

        findViewById<SwipeRecyclerView>(R.id.recyclerLogistics)?.adapter = adapterLogistics

        logisticsData.observe(this, Observer { it ->

            findViewById<TextView>(R.id.tvExpress)?.text = it.com + ":  " + it.nu
            // The cast requires the bean's data to be an ArrayList of logistics entries.
            listLogistics =
                it.data as ArrayList<GoodsOrderLogisticsBean.LogisticsBean>
            adapterLogistics.setData(listLogistics, 0)

        })

        // Copies the tracking number to the clipboard
        findViewById<TextView>(R.id.copy_tv).setOnClickListener {
            // LiveData sends its latest value to a newly added observer once the activity is
            // active, so the copy happens right away if data has already loaded.
            logisticsData.observe(this, Observer {
                ClipboardUtils.copyTextSuccess(this, it.nu.toString())
            })

        }

        show()
    }


}
