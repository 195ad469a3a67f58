/*
 * Shows a shopping cart grouped by shop, with a two-column grid of recommended goods below it.
 * Every server action goes through the presenter: loading, selecting, changing quantity and
 * deleting. The screen is redrawn whenever values arrive on cartData or goodsData. The cartData
 * observer rebuilds listCart, prices, selectCarIds and the select-all state, and the settle button
 * reads that shared state. An EventBus "cart" message and pull-to-refresh both reload the cart
 * through the same presenter call.
 */
package com.jallerex.shoplibrary.ui.shop

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.CartAdapter
import com.jallerex.shoplibrary.adapter.GoodsAdapter
import com.jallerex.shoplibrary.bean.CartBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.presenter.shop.CartPresenter
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.CalcUtils
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.absValue
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.view.DialogViews
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 购物车
 */
class CartFragment : BaseFragment<CartFragment, CartPresenter>() {
    var prices: Double = 0.0 //总价
    /**
     * Comma-joined carIds of the selected goods, rebuilt by the cartData observer; while it is
     * empty, both checkout and delete are refused.
     */
    var selectCarIds = "" //选中Id


    // 与 getCartData() 方法同名，需另取 JVM 名称
    @get:JvmName("getCartLiveData")
    val cartData = MutableLiveData<List<CartBean.DataBean>>()
    /**
     * Reassigned to each cartData value rather than mutated, so it is a different object from the
     * list given to the adapter's constructor; setData passes the current one on.
     */
    private var listCart = ArrayList<CartBean.DataBean>()
    /**
     * Lazy so requireContext runs only on first use, once the fragment has a context.
     */
    private val adapterCart: CartAdapter by lazy { CartAdapter(requireContext(), listCart) }

    val goodsData = MutableLiveData<List<GoodsBean.DataBean>>()
    private var listGoods = ArrayList<GoodsBean.DataBean>()
    val adapterGoods by lazy {
        GoodsAdapter(requireContext(), listGoods)
    }

    override fun getLayout() = R.layout.fragment_cart
    override fun initPresenter() = CartPresenter()

    /**
     * Requests the cart and the recommendations; pull-to-refresh calls this again.
     */
    override fun initData() {
        super.initData()
        getCartData()

        mPresenter?.goodsRecommend()
    }

    override fun initView() {
        super.initView()
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)

        cart()

        goods()

        // The spinner is stopped by the cartData observer on success or by onError on failure.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCart).setOnRefreshListener {
            initData()
            cart()
        }
    }

    /**
     * Shared by initData and the EventBus "cart" event to reload the cart list.
     */
    fun getCartData(){
        mPresenter?.cartLb()
    }

    override fun onClick() {
        super.onClick()
        // Labeled so branches can return early; the clicked view is matched by identity against
        // views looked up again by id.
        val onClick: (View) -> Unit = click@{
            when(it) {
                requireView().findViewById<ImageView>(R.id.ivBack) -> {
                    requireActivity().finish()
                }
                requireView().findViewById<TextView>(R.id.tvEdit) -> {
                    // The tvEdit label doubles as the mode flag: "编辑" means normal mode, anything
                    // else means delete mode; the settle branch reads the same label.
                    if(listCart.isEmpty()) return@click
                    //编辑
                    if(requireView().findViewById<TextView>(R.id.tvEdit).absValue() == "编辑") {
                        requireView().findViewById<TextView>(R.id.tvEdit).text ="删除"
                        requireView().findViewById<TextView>(R.id.tvUnits).visibility =View.INVISIBLE
                        requireView().findViewById<TextView>(R.id.tvPrices).visibility =View.INVISIBLE
                        requireView().findViewById<TextView>(R.id.tvSettle).text ="删除所选" //去结算切换为删除所选
                    }else {
                        requireView().findViewById<TextView>(R.id.tvEdit).text ="编辑"
                        requireView().findViewById<TextView>(R.id.tvUnits).visibility =View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvPrices).visibility =View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvSettle).text ="去结算"
                    }
                }
                requireView().findViewById<ImageView>(R.id.ivAllSelect),
                requireView().findViewById<TextView>(R.id.tvAllSelect)->{
                    // Ignored while isRequest is set or the cart is empty.
                    if(isRequest || listCart.isEmpty()) return@click
                    //全选
                    var carIds = ""
                    // Joins every carId across all shops, e.g. carIds 5, 7 and 9 give "5,7,9".
                    listCart.forEach {
                        it.goodList!!.forEach { goods ->
                            carIds += "${if (carIds.isEmpty()) "" else ","}${goods.carId}"
                        }
                    }
                    // Passes -1 for both indexes, unlike the per-shop and per-goods calls; the
                    // flag is 1 when the icon is not selected, so a tap inverts the current state.
                    mPresenter?.cartSelect(-1,  -1, carIds,  if(!requireView().findViewById<ImageView>(R.id.ivAllSelect).isSelected) 1 else 0)
                }
                requireView().findViewById<TextView>(R.id.tvSettle)->{
                    // Guards both checkout and delete, since both act on selectCarIds.
                    if(selectCarIds.isEmpty()) {
                        ToastUtil.showToast("您当前没有选中")
                        return@click
                    }

                    // The label decides between checkout and deleting the selection.
                    if(requireView().findViewById<TextView>(R.id.tvEdit).absValue() == "编辑") {
                        //选中去结算
                        toActivity(GoodsOrderConfirmActivity::class.java, null)
                    }else{
                        //删除所选
                        DialogViews.showDialogHint(requireActivity(), "您确定要删除购物车\n所选商品么？", "", "暂不删除", "确定") {
                            // Only a callback value of 1 sends the delete.
                            if(it == 1) {
                                mPresenter?.cartDel(selectCarIds)
                            }
                        }
                    }
                }
            }
        }
        // Registers the one lambda on all five views.
        setViewClick(onClick, true,
            requireView().findViewById<ImageView>(R.id.ivBack)!!,
            requireView().findViewById<TextView>(R.id.tvEdit)!!,

            requireView().findViewById<ImageView>(R.id.ivAllSelect)!!,
            requireView().findViewById<TextView>(R.id.tvAllSelect)!!,

            requireView().findViewById<TextView>(R.id.tvSettle)!!)
    }

    fun cart(){
        requireView().findViewById<RecyclerView>(R.id.recyclerCart).adapter =adapterCart

        // The adapter reports events as a tag string whose prefix picks the action and whose
        // comma-separated fields carry indexes; position is the shop index for "allSelect" and the
        // goods index within the shop for the other per-goods tags.
        adapterCart.setOnItemClickListener { it, position ->
            val tag = it.toString()
            when {
                // Tag "updateQuantity,i,j" names shop i and goods j, and position is passed as the
                // quantity; e.g. "updateQuantity,0,2" with position 4 sends quantity 4 for goods 2
                // of shop 0.
                tag.startsWith("updateQuantity") -> {
                    val tags = tag.split(",")
                    val index = tags[1].toInt()
                    val goodsIndex = tags[2].toInt()

                    mPresenter?.cartNum(index, goodsIndex, listCart[index].goodList!![goodsIndex].carId!!, position)
                }
                // Toggles every goods in the shop at position; the flag is 1 when the shop is not
                // selected.
                tag == "allSelect" -> {
                    if(isRequest) return@setOnItemClickListener

                    val cart = listCart[position]
                    var carIds = ""
                    cart.goodList!!.forEach {
                        carIds += "${if (carIds.isEmpty()) "" else ","}${it.carId}"
                    }
                    mPresenter?.cartSelect(position,  -1, carIds, if(!cart.selected) 1 else 0)
                }
                // Tag "select,i" toggles one goods: a selected value of 0 sends 1, and any other
                // value sends 0.
                tag.startsWith("select") -> {
                    if(isRequest) return@setOnItemClickListener

                    val index = tag.split(",")[1].toInt()
                    val cart = listCart[index].goodList!![position]
                    mPresenter?.cartSelect(index,  position, cart.carId!!,  if(cart.selected!! == 0) 1 else 0)
                }
                // Nothing is sent at quantity 1. When minSimBuy is non-zero and the quantity is at
                // or below it, the minimum is sent and a toast shown; e.g. min 3 with quantity 3
                // sends 3.
                tag.startsWith("cut") -> {
                    if(isRequest) return@setOnItemClickListener

                    val index = tag.split(",")[1].toInt()
                    var goodsNumber = listCart[index].goodList!![position].goodsNumber!!

                    if(goodsNumber > 1){
                        if(listCart[index].goodList!![position].minSimBuy != null && listCart[index].goodList!![position].minSimBuy != 0) {
                            if(goodsNumber <= listCart[index].goodList!![position].minSimBuy!!) {
                                mPresenter?.cartNum(index, position, listCart[index].goodList!![position].carId!!, listCart[index].goodList!![position].minSimBuy!!)

                                ToastUtil.showToast("购买数量不能小于${listCart[index].goodList!![position].minSimBuy!!}")
                                return@setOnItemClickListener
                            }
                        }

                        // Re-read from the list and sent unchanged.
                        goodsNumber = listCart[index].goodList!![position].goodsNumber!!

                        mPresenter?.cartNum(index, position, listCart[index].goodList!![position].carId!!, goodsNumber)
                    }
                }
                // Only acts below inventoryCount. When maxSimBuy is non-zero and the quantity has
                // reached it, the maximum is sent with a toast; e.g. max 5 with quantity 5 sends
                // 5.
                tag.startsWith("add") -> {
                    if(isRequest) return@setOnItemClickListener

                    val index = tag.split(",")[1].toInt()
                    var goodsNumber = listCart[index].goodList!![position].goodsNumber!!

                    if(goodsNumber < listCart[index].goodList!![position].inventoryCount!!){
                        if(listCart[index].goodList!![position].maxSimBuy != null && listCart[index].goodList!![position].maxSimBuy != 0) {
                            if(goodsNumber >= listCart[index].goodList!![position].maxSimBuy!!) {
                                mPresenter?.cartNum(index, position, listCart[index].goodList!![position].carId!!, listCart[index].goodList!![position].maxSimBuy!!)

                                ToastUtil.showToast("购买数量不能大于${listCart[index].goodList!![position].maxSimBuy!!}")
                                return@setOnItemClickListener
                            }
                        }

                        goodsNumber = listCart[index].goodList!![position].goodsNumber!!

                        mPresenter?.cartNum(index, position, listCart[index].goodList!![position].carId!!, goodsNumber)
                    }
                }
                // Opens the goods detail page with goodsId passed as a string extra.
                tag.startsWith("itemCart") ->{
                    val index = tag.split(",")[1].toInt()

                    val bundle = Bundle()
                    bundle.putString("goodsId", listCart[index].goodList!![position].goodsId.toString())
                    toActivity(GoodsDetailActivity::class.java, bundle)
                }
            }
        }

        //购物车列表数据
        cartData.observe(requireActivity()) {
            listCart = it as ArrayList<CartBean.DataBean>
            // The empty-cart placeholder is shown only when the list has no shops.
            requireView().findViewById<LinearLayout>(R.id.llCartNull).visibility = if(it.isNotEmpty()) View.GONE else View.VISIBLE
            adapterCart.setData(listCart, 0)

            var isAllSelect = true
            prices = 0.0
            selectCarIds =""
            it.forEach { item ->
                if(!item.selected) isAllSelect = false
                item.goodList!!.forEach { goods ->
                    if(goods.selected == 1){
                        selectCarIds += "${if (selectCarIds.isEmpty()) "" else ","}${goods.carId}"
                        // Price per unit times quantity, counted only for goods with selected
                        // equal to 1.
                        prices += (goods.totalPrice!!) * (goods.goodsNumber!!)
                    }
                }
            }
            requireView().findViewById<ImageView>(R.id.ivAllSelect).isSelected = isAllSelect && listCart.isNotEmpty()
            requireView().findViewById<TextView>(R.id.tvAllSelect).isSelected = isAllSelect && listCart.isNotEmpty()

            // Rounding is applied once, after summing all lines.
            prices = CalcUtils.retain(prices)

            requireView().findViewById<TextView>(R.id.tvPrices).text = prices.showPrice().toString()

            requireView().findViewById<SmartRefreshLayout>(R.id.refreshCart)?.finishRefresh(true)
            // The bottom bar becomes visible only after the first cart data arrives.
            requireView().findViewById<LinearLayout>(R.id.llLayout).visibility =View.VISIBLE
        }
    }

    fun goods(){
        requireView().findViewById<RecyclerView>(R.id.recyclerGoods)?.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerGoods)?.itemAnimator =null


        // Two spans, vertical; the manager is kept in a local so the scroll listener can query it.
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerGoods)?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recycler: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recycler, newState)

                // One slot per span, filled by findFirstCompletelyVisibleItemPositions.
                val itemPositions = IntArray(2)

                manager.findFirstCompletelyVisibleItemPositions(itemPositions)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops with item 1 as the first fully visible item in either
                    // column, span assignments are recomputed so the staggered columns can be laid
                    // out again.
                    if(itemPositions[0] == 1 || itemPositions[1] == 1) {
                        manager.invalidateSpanAssignments()
                    }
                }

            }
        })

        requireView().findViewById<RecyclerView>(R.id.recyclerGoods)?.layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerGoods).adapter = adapterGoods
        adapterGoods.setOnItemClickListener { _, position ->
            val bundle = Bundle()
            // A null goodsId puts a null string extra in the bundle.
            bundle.putString("goodsId", listGoods[position].goodsId?.toString())
            toActivity(GoodsDetailActivity::class.java, bundle)
        }

        //推荐商品列表数据
        goodsData.observe(requireActivity()) {
            listGoods = it as ArrayList<GoodsBean.DataBean>
            adapterGoods.setData(listGoods, 0)
        }
    }

    /**
     * Delivered on the main thread; only the "cart" message is handled, and it reloads the cart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        when(messageEvent.message) {
            "cart" ->{
                getCartData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onError() {
        super.onError()
        // Stops the spinner and marks the refresh as failed.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCart)?.finishRefresh(false)
    }
}
