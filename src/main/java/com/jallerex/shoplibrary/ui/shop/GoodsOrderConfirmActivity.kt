/*
 * Runs the order confirmation screen: it requests order details for the goods passed in the intent
 * extras, shows them, lets the user choose an address, add per-shop notes and enter a cash
 * deduction, then submits the order. Data flows through orderData: the observer registered in
 * initView recomputes quantities and prices on each emission and rebuilds the price, deduction,
 * exchange and award sections. Picking an address in AddrActivity returns through activityResult,
 * which writes the address into orderData, reposts it and calls initData again with the new
 * addressId. The deduction field's listener and the pay button both read the prices and cash
 * limits that the observer last stored. The pay button, the remark dialog and the deduction
 * listener all use orderData.value!!, so they depend on the order data having arrived first.
 */
package com.jallerex.shoplibrary.ui.shop

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.GoodsOrderConfirmAdapter
import com.jallerex.shoplibrary.bean.AddrBean
import com.jallerex.shoplibrary.bean.FreightBean
import com.jallerex.shoplibrary.bean.GoodsOrderConfirmBean
import com.jallerex.shoplibrary.presenter.shop.GoodsOrderConfirmPresenter
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.shoplibrary.ui.addr.AddrActivity
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.CalcUtils
import com.jallerex.yunlibrary.tools.DotTwoFilter
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.setEdit
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.view.DialogViews

import org.json.JSONArray
import org.json.JSONObject

/**
 * Registers itself with ShopDialogViews in initView, so it receives that helper's dialog
 * callbacks.
 */
class GoodsOrderConfirmActivity : BaseActivity<GoodsOrderConfirmActivity, GoodsOrderConfirmPresenter>(),
    ShopDialogViews.OnClickListener {
    override fun getLayout(): Int {
        return R.layout.activity_goods_order_confirm
    }

    override fun initPresenter(): GoodsOrderConfirmPresenter {
        return GoodsOrderConfirmPresenter()
    }

    /**
     * Sum of goodsPrice * goodsNumber across all shops, reset and recomputed by the observer on
     * each emission; freight is not included.
     */
    private var shopPrice: Double = 0.0
    /**
     * Goods total plus each shop's courierFees, passed through CalcUtils.retain. Each deduction
     * recalculation starts from this value.
     */
    private var payPrice: Double = 0.0
    /**
     * Copied from data.maxForCash by the observer, 0.0 when absent. A value above 0 shows the
     * deduction section and is one of the two caps on the typed amount.
     */
    private var forCash: Double = 0.0// 可抵现金额

    /**
     * Copied from data.userForCash, 0.0 when absent. It is the other cap, and it also fills the
     * field when it is the smaller value.
     */
    private var userForCash: Double = 0.0// 可用全部抵现金额
    /**
     * Stays -1 until an adapter item is tapped. setRemark uses it as an index into listOrder and
     * orderInfo, so a remark must come after a tap.
     */
    private var currentIndex: Int = -1
    /**
     * Copied from data.isExchange on each emission. A value of 1 switches the layout to exchange
     * mode, and any nonzero value routes payment through the confirmation dialog.
     */
    var isExchange: Int = 0 //兑换一个梦想值 0否 1是
    /**
     * Amount sent as a string with a normal submit. It is updated only when the typed value is
     * within the cap, and it is set to 0.0 when the field is empty.
     */
    private var useCashPrice: Double = 0.0

    private val freightString: String by lazy {
        intent.getStringExtra("freightString") ?: "全店包邮无运费"
    }
    /**
     * Sent to both the confirm and submit requests, and a value of 3 shows dream_lin in initData.
     */
    private val type: Int by lazy {
        intent.getIntExtra("type", 0)
    }
    private val action: String by lazy {
        intent.getStringExtra("action") ?: ""
    }
    private val goodsId: String by lazy {
        intent.getStringExtra("goodsId") ?: ""
    }
    /**
     * Defaults to 0 when the extra is missing, and the same count is sent with every request.
     */
    private val goodsNumber: Int by lazy {
        intent.getIntExtra("goodsNumber", 0)
    }
    private val specGoodPriceId: String by lazy {
        intent.getStringExtra("specGoodPriceId") ?: ""
    }
    private val shopId: Int by lazy {
        intent.getIntExtra("shopId", 0)
    }
    /**
     * Sent only with goodsOrderSubmit, not with the exchange submit.
     */
    private val promoteId: Int by lazy {//优惠ID
        intent.getIntExtra("promoteId", 0)
    }
    /**
     * Empty on the first request and replaced by the chosen address's id in activityResult before
     * initData runs again.
     */
    private var addressId: String = ""

    /**
     * Single source of truth for the screen. Writers repost the same object after changing it, so
     * the observer re-renders from the whole bean.
     */
    private val orderData: MutableLiveData<GoodsOrderConfirmBean.DataBean> = MutableLiveData()
    /**
     * Passed to the adapter at construction. The observer reassigns it to the bean's orderInfo
     * list, so remark edits and the adapter share one list.
     */
    private var listOrder = ArrayList<GoodsOrderConfirmBean.OrderBean>()
    private var beyonds = ArrayList<GoodsOrderConfirmBean.Beyonds>()
    private val adapter: GoodsOrderConfirmAdapter = GoodsOrderConfirmAdapter(this, listOrder)

    /**
     * Runs again after each address pick, so the server recalculates the order for the new
     * addressId.
     */
    override fun initData() {
        super.initData()
        mPresenter?.goodsOrderConfirm(
            true,
            type,
            action,
            goodsId,
            goodsNumber,
            specGoodPriceId,
            addressId
        )
        if (type == 3) {//梦想值兑换
            findViewById<LinearLayout>(R.id.dream_lin).visibility = View.VISIBLE
        }
    }

    fun getShopPrice(): Double {
        return shopPrice
    }

    fun setShopPrice(value: Double) {
        shopPrice = value
    }

    fun getPayPrice(): Double {
        return payPrice
    }

    fun setPayPrice(value: Double) {
        payPrice = value
    }

    fun getForCash(): Double {
        return forCash
    }

    fun setForCash(value: Double) {
        forCash = value
    }

    fun getUserForCash(): Double {
        return userForCash
    }

    fun setUserForCash(value: Double) {
        userForCash = value
    }

    fun getCurrentIndex(): Int {
        return currentIndex
    }

    fun setCurrentIndex(value: Int) {
        currentIndex = value
    }

    fun getUseCashPrice(): Double {
        return useCashPrice
    }

    fun setUseCashPrice(value: Double) {
        useCashPrice = value
    }

    fun getOrderData(): MutableLiveData<GoodsOrderConfirmBean.DataBean> {
        return orderData
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("确认订单")
        ShopDialogViews.setOnClickListener(this)
        findViewById<RecyclerView>(R.id.recyclerShop)?.adapter = adapter
        // The position is stored before the tag check, so the remark dialog edits the shop row
        // that was tapped.
        adapter.setOnItemClickListener { t, position ->
            currentIndex = position
            if (t == "remark") {
                setRemark()
            }
        }

        findViewById<EditText>(R.id.use_cash_price).filters =
            arrayOf<InputFilter>(DotTwoFilter())
        findViewById<EditText>(R.id.use_cash_price).inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // Three cases run in order: text containing "-" is cleared, non-empty text is capped or
        // applied, and empty text resets the deduction to zero.
        findViewById<EditText>(R.id.use_cash_price).setEdit { text ->
            when {
                text.toString().contains("-") -> {
                    findViewById<EditText>(R.id.use_cash_price).setText(
                        Editable.Factory.getInstance().newEditable("")
                    )
                    ToastUtil.showToast("不允许输入负数")
                    return@setEdit
                }
                text.toString().isNotEmpty() -> {
                    // Stored on the bean before the cap check, so inputPrice holds the raw typed
                    // value even when the field is then reset to the cap.
                    orderData.value!!.inputPrice = text.toString().toDouble()
                    // The input is capped at the smaller of userForCash and forCash. For example,
                    // with forCash 10 and userForCash 6, typing 8 resets the field to "6.0". With
                    // forCash 10 and userForCash 15, typing 12 resets it to "10.0".
                    if (findViewById<EditText>(R.id.use_cash_price).text.toString()
                            .toDouble() > Math.min(forCash, userForCash)
                    ) {
                        // The toast and the reset value name whichever cap is smaller, matching
                        // the min used in the condition above.
                        if (userForCash < forCash) {
                            ToastUtil.showToast("可使用最大抵现金额不超过$userForCash")
                            findViewById<EditText>(R.id.use_cash_price).setText(
                                Editable.Factory.getInstance()
                                    .newEditable(userForCash.toString())
                            )
                        } else {
                            ToastUtil.showToast("可使用最大抵现金额不超过$forCash")
                            findViewById<EditText>(R.id.use_cash_price).setText(
                                Editable.Factory.getInstance().newEditable(forCash.toString())
                            )
                        }
                    } else {
                        // Within the cap, the total is payPrice + forCash - typed. For example,
                        // payPrice 50, forCash 10 and a typed 4 show 56, and useCashPrice becomes
                        // 4.0.
                        findViewById<TextView>(R.id.result_cash_price).setText(
                            findViewById<EditText>(R.id.use_cash_price).text
                        )
                        useCashPrice =
                            findViewById<EditText>(R.id.use_cash_price).text.toString()
                                .toDouble()
                        findViewById<TextView>(R.id.tvZongPrices)?.text =
                            (payPrice + forCash - findViewById<EditText>(R.id.use_cash_price).text.toString()
                                .toDouble()).showPrice()
                    }
                }
                else -> {
                    // With an empty field nothing is deducted, so the same example shows payPrice
                    // + forCash = 60.
                    useCashPrice = 0.0
                    findViewById<TextView>(R.id.result_cash_price).text = useCashPrice.toString()
                    findViewById<TextView>(R.id.tvZongPrices)?.text =
                        (payPrice + forCash).showPrice()
                }
            }
        }
        // The observer is registered once here. Later posts from the presenter path, setRemark and
        // activityResult all re-render through it.
        remarkLiveDate(orderData)
    }

    override fun onClick() {
        super.onClick()
        setViewClick({
            when (it) {
                findViewById<ConstraintLayout>(R.id.clAddr) -> {
                    // Opens the address list with type 1 and waits for a result, which
                    // activityResult handles.
                    this.toActivityResult(AddrActivity::class.java, Bundle().apply {
                        putInt("type", 1)
                    })
                }
                findViewById<TextView>(R.id.tvPay) -> {//支付
                    // isRequest comes from the base class, and payment is only attempted while it
                    // is false.
                    if (!isRequest) {
                        orderData.value!!.run {
                            // Without an address no request is made. A toast asks the user to
                            // choose one.
                            if (this.addressInfo == null) {
                                ToastUtil.showToast("请选择收货地址")
                                return@setViewClick
                            } else {
                                // Builds one object per shop with its shopId and userNote under
                                // "message". The serialized array goes to whichever submit runs.
                                val jsonArray = JSONArray()
                                this.orderInfo!!.forEach {
                                    jsonArray.put(JSONObject().apply {
                                        put("shopId", it.shopId)
                                        put("message", it.userNote)
                                    })
                                }
                                // An exchange order needs a second tap on the dialog's confirm
                                // button. That call sends no cash amount, shopId or promoteId.
                                if (this.isExchange != 0) {
                                    val dialog =
                                        DialogViews.showDialog(
                                            context,
                                            Gravity.CENTER,
                                            R.style.styleBottom,
                                            R.layout.dialog_mianfei_sure
                                        )
                                    val window = dialog.window!!
                                    window.findViewById<TextView>(R.id.ivCancel_free)
                                        .setOnClickListener {
                                            dialog.dismiss()
                                        }
                                    window.findViewById<TextView>(R.id.tvSure_free_sure)
                                        .setOnClickListener {
                                            dialog.dismiss()
                                            mPresenter?.goodsXFreeOrderSubmit(
                                                this.addressInfo!!.addressId.toString(),
                                                goodsId,
                                                goodsNumber,
                                                specGoodPriceId,
                                                jsonArray.toString()
                                            )
                                        }
                                } else {
                                    // A deduction is sent as useCashPrice.toString(), for example
                                    // "4.0", or "0.0" when the field was left empty.
                                    mPresenter?.goodsOrderSubmit(
                                        type,
                                        action,
                                        this.addressInfo!!.addressId.toString(),
                                        goodsId,
                                        goodsNumber,
                                        specGoodPriceId,
                                        useCashPrice.toString(),
                                        jsonArray.toString(),
                                        shopId,
                                        promoteId
                                    )
                                }
                            }

                        }
                    }
                }
            }
        }, true,
            findViewById<ConstraintLayout>(R.id.clAddr)!!,
            findViewById<TextView>(R.id.tvPay)!!
        )
    }

    /**
     * The dialog is prefilled from listOrder, and the callback writes into orderData's orderInfo
     * at the same index. Reposting then redraws the adapter with the new note.
     */
    fun setRemark() {
        ShopDialogViews.goodsRemark(
            this,
            listOrder[currentIndex].userNote.toString()
        ) {
            orderData.value!!.orderInfo!![currentIndex].userNote = it
            orderData.postValue(orderData.value)
        }
    }

    /**
     * Each emission rebuilds the whole screen from the bean. All derived fields are recomputed
     * here, so reposting the same object is enough to refresh everything.
     */
    private fun remarkLiveDate(orderData: MutableLiveData<GoodsOrderConfirmBean.DataBean>) {
        orderData.observe(this) { data ->
            @Suppress("SetTextI18n")
            findViewById<LinearLayout>(R.id.llAddrNull).visibility =//地址
                if (data.addressInfo == null) View.VISIBLE else View.INVISIBLE
            // When an address exists, the empty-address placeholder is hidden again and the full
            // address and masked phone are shown.
            data.addressInfo?.let {
                findViewById<LinearLayout>(R.id.llAddrNull).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tvAddr)?.setText(it.province + it.city + it.district + it.detailAddress)
                findViewById<TextView>(R.id.tvMobile)?.setText(it.consignee + "    " + StringUtils.showPhone(it.mobile))
            }
            // An empty orderInfo keeps the previous list, so the adapter then still shows the
            // earlier rows.
            data.orderInfo?.apply {
                if (isNotEmpty()) {
                    listOrder = this as ArrayList<GoodsOrderConfirmBean.OrderBean>
                }
            }
            // A missing or non-ArrayList value becomes an empty list. A non-empty list opens the
            // purchase-limit dialog on every emission, reposts included.
            beyonds = (data.beyonds as? ArrayList<GoodsOrderConfirmBean.Beyonds>) ?: ArrayList()
            if (beyonds.size > 0) {//是否存在限购商品
                ShopDialogViews.goodsLimit(this, beyonds)
            }
            // The bean must carry isExchange, because the !! throws when the field is null.
            isExchange = data.isExchange!!
            adapter.isExchange = isExchange
            adapter.setData(listOrder, 0)
            // The counters restart at zero, so reposts after a remark or an address change do not
            // add to the earlier totals.
            var num = 0
            shopPrice = 0.0 //商家总价
            payPrice = 0.0 //总付款金额
            var freight = 0.0 //运费
            data.orderInfo?.forEach {
                // The freight description for each shop is only fetched until an address has been
                // returned, and the re-renders after that skip it.
                if (result != "result") {
                    mPresenter?.findFreightDescriptionDetails(it.shopId.toString())
                }
                var shopGoodsPrice = 0.0
                // Example: goods of 12.5 x 2 and 5 x 1 with courierFees 6 add 3 to num, 30 to
                // shopPrice and 36 to payPrice.
                it.goodList!!.forEach { bean ->
                    num += bean.goodsNumber!!
                    shopGoodsPrice += bean.goodsPrice!! * bean.goodsNumber!!
                }
                shopPrice += shopGoodsPrice
                freight += it.courierFees!!
                payPrice += (shopGoodsPrice + it.courierFees!!)
                LogUtil.e("支付金额$payPrice")
            }
            findViewById<TextView>(R.id.tvZongNum)?.setText("共${num}件，合计")
            payPrice = CalcUtils.retain(payPrice)
            userForCash = data.userForCash ?: 0.0 //全部可抵用抵现金额
            forCash = data.maxForCash ?: 0.0 //（最多）可用抵现金额

            findViewById<TextView>(R.id.tvZongUnit).visibility = View.VISIBLE
            // In this example, with forCash 10 and userForCash 6, the field is prefilled with
            // "6.0" and total_price shows shopPrice + 10.
            if (forCash > 0) {//是否可使用抵现金
                //显示运费帮助按钮
                findViewById<ImageView>(R.id.freight_help).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.cash_container).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.use_cash_container).visibility = View.VISIBLE
                findViewById<TextView>(R.id.total_price)?.text =
                    (shopPrice + forCash).showPrice()
                LogUtil.e("zong金额${shopPrice + forCash}")
                findViewById<TextView>(R.id.tvFreight)?.text = freight.toString()
                findViewById<TextView>(R.id.cash_balance)?.text = userForCash.toString()
                findViewById<TextView>(R.id.tvPayPrice)?.text = payPrice.showPrice()
                findViewById<TextView>(R.id.cash_deduction_show)?.text =
                    "本单您可使用最高$forCash" + "个抵现金"
                if (userForCash < forCash) {
                    findViewById<EditText>(R.id.use_cash_price).setText(userForCash.toString())
                } else {
                    findViewById<EditText>(R.id.use_cash_price).setText(forCash.toString())
                }
                findViewById<TextView>(R.id.result_cash_price)?.text =
                    forCash.toString()
                findViewById<ImageView>(R.id.ivVouch1).visibility = View.GONE
                findViewById<ImageView>(R.id.ivVouch1).setImageResource(R.drawable.vouch_img)
            } else {
                // With no deduction available, the final total is payPrice as computed above.
                findViewById<TextView>(R.id.tvZongPrices)?.text = payPrice.showPrice()
                findViewById<ImageView>(R.id.ivVouch1).visibility = View.GONE
            }
            //     梦想值处理
            if (isExchange == 1) {
                // This block runs after the cash block, so in exchange mode it overrides the
                // visibility settings and the total text set there. The total shows data.integral
                // without the unit.
                findViewById<LinearLayout>(R.id.dream_lin).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.freight_help).visibility = View.GONE
                findViewById<LinearLayout>(R.id.total_container).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.llFreight).visibility = View.GONE
                findViewById<LinearLayout>(R.id.balance_container).visibility = View.GONE
                findViewById<TextView>(R.id.total_price)?.text = payPrice.showPrice()
                findViewById<TextView>(R.id.tvFreight)?.text = freight.toString()
                findViewById<TextView>(R.id.cash_balance)?.text = userForCash.toString()
                findViewById<TextView>(R.id.tvZongPrices)?.text =
                    data.integral.showPrice()
                findViewById<TextView>(R.id.tvZongUnit).visibility = View.GONE
                findViewById<ImageView>(R.id.ivVouch1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivVouch1).setImageResource(R.drawable.dream_img)
                findViewById<TextView>(R.id.tvPay)?.text = "立即兑换"
            }

            //赠送梦想值处理
            if ((data.givingForCash ?: 0.0) > 0 && (data.givingDreamAmount ?: 0.0) > 0) {
                //显示运费帮助按钮
                findViewById<ImageView>(R.id.freight_help).visibility = View.VISIBLE
                // This block only runs when both givingForCash and givingDreamAmount are above
                // zero, and it shows the same award values in both award rows.
                findViewById<TextView>(R.id.total_price)?.text =
                    (shopPrice + forCash).toString()
                LogUtil.e("zong金额${shopPrice + forCash}")
                findViewById<TextView>(R.id.tvFreight)?.text = freight.toString()
                findViewById<TextView>(R.id.cash_balance)?.text = userForCash.toString()
                findViewById<LinearLayout>(R.id.llAward)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvAwardPrice)?.text =
                    data.givingForCash.showPrice()
                findViewById<TextView>(R.id.tvAwardNum)?.text =
                    data.givingDreamAmount.showPrice()
                findViewById<LinearLayout>(R.id.llAward01)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvAwardPrice01)?.text =
                    data.givingForCash.showPrice()
                findViewById<TextView>(R.id.tvAwardNum01)?.text =
                    data.givingDreamAmount.showPrice()
            }else{
                // If either amount is missing or zero, both award rows are hidden.
                findViewById<LinearLayout>(R.id.llAward)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.llAward01)?.visibility = View.GONE
            }
            this.show()
        }
    }

    /**
     * Empty until the first RESULT_OK returns from AddrActivity, then "result". The observer
     * checks it to stop re-fetching freight descriptions.
     */
    var result = ""
    /**
     * Freight entries accumulate across calls and are never cleared. The freight help dialog shows
     * the whole accumulated list.
     */
    var currentList: ArrayList<FreightBean.DataBean> = ArrayList()
    /**
     * Only RESULT_OK is handled. A missing "addr" extra skips the update and the re-request, but
     * result is still set to "result".
     */
    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                orderData.run {
                    (result.data!!.getSerializableExtra("addr") as AddrBean.DataBean?)?.apply {
                        this@GoodsOrderConfirmActivity.addressId = this.addressId.toString()
                        value!!.addressInfo = this
                        postValue(value)
                        initData()
                    }
                    this@GoodsOrderConfirmActivity.result = "result"
                }
            }
        }
    }

    /**
     * Each call appends to currentList and sets the llFreight click listener again, replacing the
     * previous one, so the dialog always reads the full list.
     */
    fun getFreightSuccess(data: List<FreightBean.DataBean>) {
        currentList.addAll(data)
        findViewById<RelativeLayout>(R.id.llFreight)?.setOnClickListener {
            //店铺包邮信息
            ShopDialogViews.freightHelp(this, currentList)
        }
    }

    /**
     * Closes the confirmation screen.
     */
    override fun onControlClicked() {
        finish()
    }

}
