/*
 * Shows one of several lists (local-life search results, combo or goods favourites, followed shops
 * and browsing history) in the base class's recycler, chosen by the integer type read from the
 * fragment arguments. initData and requestData send a page request through the presenter with the
 * base class's page counter p. Each get…Success callback builds a new adapter and layout manager
 * when p is 1, and otherwise appends to the same backing list. For types 3 to 8, the Manager, all
 * and delCollection methods drive a check-box selection mode that shares isCk and reports back to
 * a host LifeCollectionActivity. After a successful delete, getDelSuccess reloads from page 1.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.CollectionComboListAdapter
import com.example.lifelibrary.adapter.CollectionNearStoreAdapter
import com.example.lifelibrary.adapter.CollectionShopStoreAdapter
import com.example.lifelibrary.adapter.LifeGoodsCollectionAdapter
import com.example.lifelibrary.adapter.MainComboListAdapter
import com.example.lifelibrary.adapter.MainStoreAdapter
import com.example.lifelibrary.bean.CollectionShopBean
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.bean.SearchStoreList
import com.example.lifelibrary.presenter.LifeMainListPresenter
import com.example.lifelibrary.ui.LifeCollectionActivity
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.example.lifelibrary.ui.LifeHotelDetailActivity
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.example.lifelibrary.view.DialogViews
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.shoplibrary.ui.shop.ShopDetailActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil

/**
 * The base class supplies p, recycler, mPresenter, toActivity and Success, which every method
 * below relies on.
 */
class LifeMainListFragment : BaseListFragment<LifeMainListFragment, LifeMainListPresenter>() {

    /**
     * Created only by getGoodsSuccess on page 1, so Manager for type 4 needs a first page to have
     * arrived.
     */
    var goodsAdapter: LifeGoodsCollectionAdapter? = null
    var goodsFootAdapter: LifeGoodsCollectionAdapter? = null
    var collectionNearStoreAdapter: CollectionNearStoreAdapter? = null
    var collectionShopStoreAdapter: CollectionShopStoreAdapter? = null

    var collectionComboListAdapter: CollectionComboListAdapter? = null
    /**
     * Overwritten from the "type" argument in initView; 1 and 2 are search lists, 3 to 8 are
     * selectable lists.
     */
    var type = 1
    /**
     * Empty until refresh copies ShopUtils coordinates; requestData fills in a default pair when
     * it is still empty.
     */
    var latitude = ""
    var longitude = ""
    var cityCode = ""

    /**
     * Set to 3 or 1 by initData for types 5 and 6, and read by getShopSuccess to pick the
     * near-store or shop adapter.
     */
    var serviceTypeId = 3

    //排序传参
    var sort = 0

    var near = 0

    //商圈id
    var businessCircleId = 0

    //一级分类id
    var oneLevelCategoryId = 0

    //    二级分类id
    var twoLevelCategoryId = 0

    /**
     * Zero means the filter is not sent; requestData adds it only when positive, the same as the
     * other filter ids.
     */
    var districtId = 0
    /**
     * Records the last value passed to Manager.
     */
    var checkVisibility = false

    /**
     * Cleared in place rather than replaced, so each new MainComboListAdapter on page 1 gets the
     * same ArrayList instance.
     */
    var list = ArrayList<LifeMainComboList.DataBean>()
    /**
     * Stops initData from requesting type 1 or 2 data before refresh has set the filters; refresh
     * clears it after its first request.
     */
    var isFirst = true
    var listStore = ArrayList<SearchStoreList.DataBean>()


    /**
     * 公用变量
     */
    var isCk = true
    /**
     * isCk is recomputed on each check-box click in any of these lists: true only when every item
     * in the clicked list is checked.
     */
    var goodsList = java.util.ArrayList<GoodsBean.DataBean>()
    var goodsFootList = java.util.ArrayList<GoodsBean.DataBean>()
    var comboList = java.util.ArrayList<LifeMainComboList.DataBean>()
    var shopList = java.util.ArrayList<CollectionShopBean.DataBean>()
    var shopNearList = java.util.ArrayList<CollectionShopBean.DataBean>()
    var lifeFootListAdapter: CollectionComboListAdapter? = null
    var lifeFootList = java.util.ArrayList<LifeMainComboList.DataBean>()


    override fun initPresenter(): LifeMainListPresenter {
        return LifeMainListPresenter()
    }


    /**
     * super.initView runs first so the base container exists before its background is changed.
     */
    override fun initView() {
        super.initView()
        getclContainer().setBackgroundResource(R.color.trans)
        setEnableRefresh(type != 1 || type != 2)
        // Requires arguments; the !! throws if the fragment was created without a Bundle.
        type = arguments!!.getInt("type")
    }

    /**
     * Also called by getDelSuccess after p is reset to 1, so each type's first page is
     * re-requested here.
     */
    override fun initData() {
        super.initData()

        // Page number is sent as a string here, while requestData puts p in as an Int.
        val map = HashMap<String, Any>()
        map["pageNumber"] = p.toString()
        when (type) {
            1, 2 -> {
                // On the first load this branch sends nothing; the list stays empty until refresh
                // is called.
                if (!isFirst) {
                    requestData()
                }
            }
            // Types 3, 4, 7 and 8 send only the page number.
            3 -> mPresenter!!.myLocalLifeCollectionList(map)
            4 -> mPresenter!!.myGoodsCollectionList(map)
            5 -> {//关注店铺
                serviceTypeId = 3
                map["serviceTypeId"] = serviceTypeId.toString()
                map["latitude"] = ShopUtils.latitude
                map["longitude"] = ShopUtils.longitude
                // Type 5 also sends the current ShopUtils coordinates; type 6 below sends no
                // location.
                mPresenter!!.myShopFocusOnList(map)
            }
            6 -> {//关注外卖
                serviceTypeId = 1
                map["serviceTypeId"] = serviceTypeId.toString()
                mPresenter!!.myShopFocusOnList(map)
            }
            7 -> mPresenter!!.myLocalLifeFootPrintList(map)
            8 -> mPresenter!!.myGoodsFootPrintList(map)
        }
    }

    /**
     * 套餐
     */
    fun getSuccess(data: List<LifeMainComboList.DataBean>) {
        // Captured as a local so the click lambdas below keep using this recycler reference.
        val recycler = recycler
        // Page 1 replaces the layout and adapter; later pages only append. For example, 10 items
        // on page 1 and 10 on page 2 leave list holding 20 under the same adapter.
        if (p == 1) {
            list.clear()
            recycler.layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            val adapter = MainComboListAdapter(context, list)
            // Only the "all" tag opens combo details; this adapter handles no other tag.
            adapter.setOnItemClickListener { any, position ->
                if (any == "all") {
                    val bundle = Bundle()
                    bundle.putInt("comboId", list[position].comboId)
                    toActivity(LifeComboDetailActivity::class.java, bundle)
                }
            }
            recycler.adapter = adapter
        }
        // Runs for every page, after the page-1 reset, so a first page never mixes with old data.
        list.addAll(data)
        recycler.adapter!!.notifyDataSetChanged()
        // Hands the raw page to the base class, after the local list is updated.
        Success(data)
    }

    /**
     * Resets to page 1 and stores all filters before requesting, so requestData and the page-1
     * branch in the callbacks see the new values.
     */
    fun refresh(
        districtId: Int,
        near: Int,
        businessCircleId: Int,
        oneLevelCategoryId: Int,
        twoLevelCategoryId: Int,
        sort: Int
    ) {
        p = 1
        this.districtId = districtId
        this.near = near
        this.businessCircleId = businessCircleId
        this.oneLevelCategoryId = oneLevelCategoryId
        this.twoLevelCategoryId = twoLevelCategoryId
        this.sort = sort
        // Coordinates are taken again on every refresh, replacing any defaults that requestData
        // wrote earlier.
        latitude = ShopUtils.latitude
        longitude = ShopUtils.longitude
        requestData()
        // Cleared after the request is sent, so later initData calls for types 1 and 2 go straight
        // to requestData.
        isFirst = false
    }

    fun requestData() {
        val map = HashMap<String, Any>()
        //没有定位时使用默认坐标
        if (StringUtils.isEmpty(latitude)) {
            // Only latitude is tested, but both coordinates are replaced, and the defaults stay in
            // the fields until the next refresh.
            latitude = "39.988752"
            longitude = "116.333222"
        }
        map["latitude"] = latitude
        map["longitude"] = longitude
        // The city code comes from ShopUtils, not from the cityCode field.
        if (StringUtils.isEmpty(ShopUtils.cityCode)) {
            map["cityCode"] = "010"
        } else {
            map["cityCode"] = ShopUtils.cityCode
        }
        map["pageNumber"] = p
        // Each filter is added only when above zero; for example, sort 0 is left out and sort 2 is
        // sent as 2.
        if (sort > 0) {
            map["sort"] = sort
        }
        if (oneLevelCategoryId > 0) {
            map["oneLevelCategoryId"] = oneLevelCategoryId
        }
        if (twoLevelCategoryId > 0) {
            map["twoLevelCategoryId"] = twoLevelCategoryId
        }
        if (districtId > 0) {
            map["districtId"] = districtId
        }
        if (businessCircleId > 0) {
            map["businessCircleId"] = businessCircleId
        }
        if (near > 0) {
            map["near"] = near
        }
        // Type 2 uses the category combo request; type 1, and any other type reaching here, uses
        // searchShop.
        if (type == 2) {
            mPresenter!!.categoryNextComboList(map)
        } else {
            mPresenter!!.searchShop(map)
        }
    }

    /**
     * Same page-1 reset and append pattern as getSuccess, but for store results.
     */
    fun getStoreSuccess(datas: List<SearchStoreList.DataBean>) {
        val recycler = recycler
        if (p == 1) {
            listStore.clear()
            recycler.layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            recycler.adapter = MainStoreAdapter(context, listStore).apply {
                setOnItemClickListener { any, position ->
                    if (any == "all") {
                        val bundle = Bundle()
                        // shopId is passed as an Int for both store routes.
                        bundle.putInt("shopId", listStore[position].shopId)

                        // Items in category 16 go to the hotel screen. The shopExt extras are
                        // added only when shopExt is non-null; otherwise the hotel screen gets
                        // shopId alone.
                        if (listStore[position].localLifeCategoryId == 16) {//酒店
                            listStore[position].shopExt?.let {
                                bundle.putString("feature", it.feature)
                                bundle.putInt("hotelType", it.hotelType)
                                bundle.putInt("nearSubway", it.nearSubway)
                                bundle.putInt("hasCarPark", it.hasCarPark)
                            }
                            toActivity(LifeHotelDetailActivity::class.java, bundle)

                        } else {
                            toActivity(LifeStoreDetailActivity::class.java, bundle)
                        }
                    }
                }
            }
        }
        // Appends after any reset, so paging keeps earlier stores under the same adapter.
        listStore.addAll(datas)
        recycler.adapter!!.notifyDataSetChanged()
        Success(datas)
    }

    /**
     * datas must not be null, because the !! below throws on a null page.
     */
    fun getGoodsSuccess(datas: MutableList<GoodsBean.DataBean>?) {
        val recycler = recycler
        if (p == 1) {
            goodsList.clear()
            val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            goodsAdapter = LifeGoodsCollectionAdapter(context, goodsList)
            // The "check" tag toggles one item and then tells the host activity whether the whole
            // list is now checked.
            goodsAdapter!!.setOnItemClickListener { any, position ->
                if (any.equals("all")) {//商品
                    val bundle = Bundle()
                    // goodsId is passed as a string, and as null when the bean has no id.
                    bundle.putString("goodsId", goodsList[position].goodsId?.toString())
                    toActivity(GoodsDetailActivity::class.java, bundle)
                } else if (any.equals("check")) {
                    // Flips the selection. The loop below sets isCk to true only if no item is
                    // still unchecked.
                    goodsList[position].isCheck = !goodsList[position].isCheck
                    recycler.adapter!!.notifyDataSetChanged()
                    isCk = true
                    for (bean in goodsList) {
                        if (!bean.isCheck) {
                            isCk = false
                        }
                    }
                    (activity as LifeCollectionActivity).setCheck(isCk)
                }
            }
            recycler.layoutManager = layoutManager
            recycler.adapter = goodsAdapter
        }
        // setData passes the full list and its size to the adapter after each append.
        goodsList.addAll(datas!!)
        goodsAdapter!!.setData(goodsList, goodsList.size)
        Success(datas)
    }

    /**
     * Mirrors getGoodsSuccess for the goods history list. It keeps its own list and adapter, so
     * the two never share selections.
     */
    fun getGoodsFootSuccess(datas: MutableList<GoodsBean.DataBean>?) {
        val recycler = recycler
        if (p == 1) {
            goodsFootList.clear()
            val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            goodsFootAdapter = LifeGoodsCollectionAdapter(context, goodsFootList)
            goodsFootAdapter!!.setOnItemClickListener { any, position ->
                if (any.equals("all")) {//商品
                    val bundle = Bundle()
                    bundle.putString("goodsId", goodsFootList[position].goodsId?.toString())
                    toActivity(GoodsDetailActivity::class.java, bundle)
                } else if (any.equals("check")) {
                    goodsFootList[position].isCheck = !goodsFootList[position].isCheck
                    recycler.adapter!!.notifyDataSetChanged()
                    isCk = true
                    for (bean in goodsFootList) {
                        if (!bean.isCheck) {
                            isCk = false
                        }
                    }
                    (activity as LifeCollectionActivity).setCheck(isCk)
                }
            }
            recycler.layoutManager = layoutManager
            recycler.adapter = goodsFootAdapter
        }
        goodsFootList.addAll(datas!!)
        goodsFootAdapter!!.setData(goodsFootList, goodsFootList.size)
        Success(datas)
    }


    /**
     * Combo favourites use a vertical linear list instead of the two-column grid, but follow the
     * same reset, toggle and append steps.
     */
    fun getComboSuccess(datas: List<LifeMainComboList.DataBean>) {
        val recycler = recycler
        if (p == 1) {
            comboList.clear()
            collectionComboListAdapter = CollectionComboListAdapter(context, comboList)
            collectionComboListAdapter!!.setOnItemClickListener { any, position ->
                if (any.equals("all")) {
                    val bundle = Bundle()
                    bundle.putInt("comboId", comboList[position].comboId)
                    toActivity(LifeComboDetailActivity::class.java, bundle)
                } else if (any.equals("check")) {
                    comboList[position].isCheck = !comboList[position].isCheck
                    recycler.adapter!!.notifyDataSetChanged()
                    isCk = true
                    for (bean in comboList) {
                        if (!bean.isCheck) {
                            isCk = false
                        }
                    }
                    (activity as LifeCollectionActivity).setCheck(isCk)
                }
            }
            recycler.layoutManager = LinearLayoutManager(activity)
            recycler.adapter = collectionComboListAdapter
        }
        comboList.addAll(datas)
        collectionComboListAdapter!!.setData(comboList, comboList.size)
        Success(datas)
    }

    /**
     * The branch follows serviceTypeId as set by initData: 3 for type 5 and anything else for type
     * 6.
     */
    fun getShopSuccess(datas: List<CollectionShopBean.DataBean>) {
        val recycler = recycler
        if (serviceTypeId == 3) {//附近店铺
            if (p == 1) {
                shopNearList.clear()
                collectionNearStoreAdapter =
                    CollectionNearStoreAdapter(context, shopNearList).apply {
                        setOnItemClickListener { any, position ->
                            if (any == "all") {
                                val bundle = Bundle()
                                // Near stores open the local store screen with an Int shopId,
                                // while the shop branch below opens ShopDetailActivity with a
                                // string shopId.
                                bundle.putInt("shopId", shopNearList[position].shopId)
                                toActivity(LifeStoreDetailActivity::class.java, bundle)
                            } else if (any == "check") {
                                shopNearList[position].isCheck =
                                    !shopNearList[position].isCheck
                                recycler.adapter!!.notifyDataSetChanged()
                                isCk = true
                                for (bean in shopNearList) {
                                    if (!bean.isCheck) {
                                        isCk = false
                                    }
                                }
                                (activity as LifeCollectionActivity).setCheck(isCk)
                            }
                        }
                    }
                recycler.layoutManager = LinearLayoutManager(context)
                recycler.adapter = collectionNearStoreAdapter
            }
            // Only the list for the current branch is appended, so near stores and shops never
            // share a list.
            shopNearList.addAll(datas)
            collectionNearStoreAdapter!!.setData(shopNearList, shopNearList.size)
        } else {//店铺
            // The layout manager is set before the adapter here, the reverse of the near-store
            // branch; both happen before the first append.
            if (p == 1) {
                shopList.clear()
                recycler.layoutManager = LinearLayoutManager(context)
                collectionShopStoreAdapter = CollectionShopStoreAdapter(context, shopList).apply {
                    setOnItemClickListener { any, position ->
                        if (any == "all") {
                            val bundle = Bundle()
                            bundle.putString("shopId", shopList[position].shopId.toString())
                            toActivity(ShopDetailActivity::class.java, bundle)
                        } else if (any == "check") {
                            shopList[position].isCheck = !shopList[position].isCheck
                            recycler.adapter!!.notifyDataSetChanged()
                            isCk = true
                            for (bean in shopList) {
                                if (!bean.isCheck) {
                                    isCk = false
                                }
                            }
                            (activity as LifeCollectionActivity).setCheck(isCk)
                        }
                    }
                }
                recycler.adapter = collectionShopStoreAdapter
            }
            shopList.addAll(datas)
            collectionShopStoreAdapter!!.setData(shopList, shopList.size)
        }
        Success(datas)
    }


    /**
     * History combos reuse CollectionComboListAdapter with their own list, so favourite and
     * history selections stay separate.
     */
    fun getLifeFootSuccess(datas: List<LifeMainComboList.DataBean>) {
        val recycler = recycler
        if (p == 1) {
            lifeFootList.clear()
            lifeFootListAdapter = CollectionComboListAdapter(context, lifeFootList)
            lifeFootListAdapter!!.setOnItemClickListener { any, position ->
                if (any.equals("all")) {
                    val bundle = Bundle()
                    bundle.putInt("comboId", lifeFootList[position].comboId)
                    toActivity(LifeComboDetailActivity::class.java, bundle)
                } else if (any.equals("check")) {
                    lifeFootList[position].isCheck = !lifeFootList[position].isCheck
                    recycler.adapter!!.notifyDataSetChanged()
                    isCk = true
                    for (bean in lifeFootList) {
                        if (!bean.isCheck) {
                            isCk = false
                        }
                    }
                    (activity as LifeCollectionActivity).setCheck(isCk)
                }
            }
            recycler.layoutManager = LinearLayoutManager(activity)
            recycler.adapter = lifeFootListAdapter
        }
        lifeFootList.addAll(datas)
        lifeFootListAdapter!!.setData(lifeFootList, lifeFootList.size)
        Success(datas)
    }

    //管理
    fun Manager(visibility: Boolean) {
        // Shows or hides the check boxes in the adapter for the current type. For types 3 to 8
        // this throws if that type's first page has not arrived, since the adapter is still null.
        checkVisibility = visibility
        when (type) {
            3 -> collectionComboListAdapter!!.isVisibility(visibility)
            4 -> goodsAdapter!!.isVisibility(visibility)
            5 -> collectionNearStoreAdapter!!.isVisibility(visibility)
            6 -> collectionShopStoreAdapter!!.isVisibility(visibility)
            7 -> lifeFootListAdapter!!.isVisibility(visibility)
            8 -> goodsFootAdapter!!.isVisibility(visibility)
        }
    }

    //全选或全不选
    fun all(checked: Boolean) {
        // Sets every item of the current type's list to the given state. Types 1 and 2 change
        // nothing here but still refresh the adapter below.
        when (type) {
            3 -> {
                for (bean in comboList) {
                    bean.isCheck = checked
                }
            }
            4 -> {
                for (bean in goodsList) {
                    bean.isCheck = checked
                }
            }
            5 -> {
                for (bean in shopNearList) {
                    bean.isCheck = checked
                }
            }
            6 -> {
                for (bean in shopList) {
                    bean.isCheck = checked
                }
            }
            7 -> {
                for (bean in lifeFootList) {
                    bean.isCheck = checked
                }
            }
            8 -> {
                for (bean in goodsFootList) {
                    bean.isCheck = checked
                }
            }
        }
        // Needs an adapter on the recycler; this throws if no page has loaded yet.
        recycler.adapter!!.notifyDataSetChanged()
    }

    //取消收藏
    fun delCollection() {
        // Builds a comma-separated id string from checked items. For example, checked ids 12 and
        // 40 give "12,40," and then "12,40" after the last comma is cut.
        val map = HashMap<String, Any>()
        var idData = ""
        when (type) {
            3 -> {
                for (bean in comboList) {
                    if (bean.isCheck) {
                        idData += bean.comboId.toString() + ","
                    }
                }
            }
            4 -> {
                for (bean in goodsList) {
                    if (bean.isCheck) {
                        idData += bean.goodsId.toString() + ","
                    }
                }
            }
            5 -> {
                // Types 5 and 6 add a type value equal to the serviceTypeId used when loading
                // them, 3 or 1.
                map["type"] = 3
                for (bean in shopNearList) {
                    if (bean.isCheck) {
                        idData += bean.shopId.toString() + ","
                    }
                }
            }
            6 -> {
                map["type"] = 1
                for (bean in shopList) {
                    if (bean.isCheck) {
                        idData += bean.shopId.toString() + ","
                    }
                }
            }
            7 -> {
                for (bean in lifeFootList) {
                    if (bean.isCheck) {
                        idData += bean.comboId.toString() + ","
                    }
                }
            }
            8 -> {
                for (bean in goodsFootList) {
                    if (bean.isCheck) {
                        idData += bean.goodsId.toString() + ","
                    }
                }
            }
        }
        // With nothing checked, or for types 1 and 2, a prompt toast is shown and no request is
        // sent.
        if (idData.isEmpty()) {
            ToastUtil.showToast("请选择！")
            return
        }
        // Cuts the trailing comma; this is safe to do because the string is known to be non-empty
        // here.
        idData = idData.substring(0, idData.length - 1)
        map["collectId"] = idData
        // The presenter delete runs only if the user confirms the dialog, and it passes the
        // current type along with the map.
        DialogViews.showNomalDialog(
            requireActivity(),
            "删除",
            "确定删除吗？"
        ) { mPresenter!!.del(type, map) }
    }

    //取消收藏成功
    fun getDelSuccess(data: BaseBean) {
        // Shows the server message and reloads from page 1. The rebuilt adapter is filled with the
        // newly loaded items, so earlier selections are not carried over.
        ToastUtil.showToast(data.message)
        p = 1
        initData()
    }


}
