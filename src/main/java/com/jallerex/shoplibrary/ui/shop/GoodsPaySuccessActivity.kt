/*
 * Shows the payment-complete screen: the paid amount and two award values from intent extras, a
 * two-column staggered grid of recommended goods, and an optional invite entry. initData asks the
 * presenter for recommendations and for the image page with code INVITE_FRIENDS. goods(), which
 * initView calls, observes goodsData, so each value posted to it replaces the list, refreshes the
 * adapter and calls show(). getImgSuccess then either makes lastTextView open a WeChat mini
 * program or hides it. Back closes the activity stack except MainActivity, and Order opens the
 * app_order route.
 */
package com.jallerex.shoplibrary.ui.shop

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.GoodsAdapter
import com.jallerex.shoplibrary.bean.GetImgBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.presenter.shop.GoodsPaySuccessPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.change.AccountInfo
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.getPackgeName
import com.jallerex.yunlibrary.tools.setViewClick

@ClassPath(path = "good_pay_success")
class GoodsPaySuccessActivity : BaseActivity<GoodsPaySuccessActivity, GoodsPaySuccessPresenter>() {
    //支付金额
    private val totalAmount: String by lazy { intent.getStringExtra("totalAmount") ?: "" }
    /**
     * Missing award extras fall back to "0", so the award text views show zero, while a missing
     * total shows empty text.
     */
    private val givingDreamAmount: String by lazy { intent.getStringExtra("givingDreamAmount") ?: "0" }
    private val givingForCash: String by lazy { intent.getStringExtra("givingForCash") ?: "0" }

    val goodsData: MutableLiveData<List<GoodsBean.DataBean>> = MutableLiveData()
    private var listGoods: ArrayList<GoodsBean.DataBean> = ArrayList()
    /**
     * The adapter is built lazily over the first listGoods; the observer later reassigns listGoods
     * and passes the new list through setData, so clicks index the latest list.
     */
    val adapterGoods by lazy {
        GoodsAdapter(this, listGoods)
    }

    override fun getLayout(): Int = R.layout.activity_goods_pay_success

    override fun initPresenter(): GoodsPaySuccessPresenter {
        return GoodsPaySuccessPresenter()
    }

    override fun initData() {
        super.initData()
        mPresenter?.goodsRecommend()
        mPresenter?.theImgPage(
            hashMapOf<String, Any>().apply {
                put("code", "INVITE_FRIENDS")
            }
        )
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("支付完成")
        findViewById<TextView>(R.id.tvPayPrices)?.text = totalAmount
        goods()
        findViewById<TextView>(R.id.tvAwardPrice)?.text = givingForCash
        findViewById<TextView>(R.id.tvAwardNum)?.text = givingDreamAmount
    }

    override fun onClick() {
        super.onClick()
        setViewClick({view ->
            when(view){
                findViewById<TextView>(R.id.tvBack) -> {
                    // The tag to keep is MainActivity's full class name, built from the app's
                    // package name; this screen is then finished itself.
                    ActivityController.finishIgnoreTag(arrayOf("${getPackgeName()}.ui.MainActivity"))
                    finish()
                }
                findViewById<TextView>(R.id.tvOrder) -> {
                    RouteManager.getInstance().builder().setRoute("app_order").start()
                }
            }
        }, true, findViewById<TextView>(R.id.tvBack), findViewById<TextView>(R.id.tvOrder))
    }

    // 推荐商品
    fun goods() {
        findViewById<RecyclerView>(R.id.recyclerGoods)?.run {
            setHasFixedSize(true)
            // Item animations are off, so each setData refresh redraws cells without animating
            // them.
            itemAnimator = null
            val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            // The listener re-lays spans once scrolling settles back near the top of the grid.
            addOnScrollListener(GoodsScrollListener(manager))
            setLayoutManager(manager)
        }
        var recycler: RecyclerView? = findViewById<RecyclerView>(R.id.recyclerGoods)
        recycler!!.setAdapter(adapterGoods)
        adapterGoods.setOnItemClickListener{ _, position ->
            val bundle: Bundle = Bundle()
            var goodsBean = listGoods.get(position)
            var goodsId = goodsBean.goodsId
            // A null goodsId stores a null string, not the text "null".
            bundle.putString("goodsId", goodsId?.toString())
            toActivity(GoodsDetailActivity::class.java, bundle)
        }
        goodsData.observe(this) {
            listGoods = it as ArrayList<GoodsBean.DataBean>
            // Start index 0, because each posted value replaces the whole list rather than
            // appending to it.
            adapterGoods.setData(listGoods, 0)
            show()
        }
    }

    fun getImgSuccess(imgBean: GetImgBean) {
        // Only a non-null image enables the invite entry; otherwise the view is hidden and gets no
        // click handler.
        if (imgBean.data?.img != null) {
            findViewById<TextView>(R.id.lastTextView).setOnClickListener {
                // A WeChat API instance is created on each click with the app's configured id,
                // then asked to launch the release build of the mini program page.
                val api: IWXAPI = WXAPIFactory.createWXAPI(this, AccountInfo.WX_AppId)
                val req = WXLaunchMiniProgram.Req()
                req.userName = "YOUR_MINI_PROGRAM_USERNAME"
                req.path = "pages/public/communityQRCode/communityQRCode"
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                api.sendReq(req)
            }
        } else {
            findViewById<TextView>(R.id.lastTextView).visibility = View.GONE
        }
    }


}
