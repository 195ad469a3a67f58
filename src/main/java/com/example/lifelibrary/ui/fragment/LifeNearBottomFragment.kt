/*
 * Shows one of eight list variants in a single recycler, chosen by the integer type argument:
 * nearby or category combo lists that page through a location-and-filter search, and collection or
 * footprint lists of combos, goods and shops. initData sends the request for the current page to
 * the presenter according to type. Each getXxxSuccess callback rebuilds its adapter and layout
 * manager when p is 1, and otherwise appends to its own backing list. The collection and footprint
 * variants share an edit mode: Manager shows check boxes, per-item toggles and all keep isCk in
 * step with the host LifeCollectionActivity, and delCollection sends the checked ids for deletion
 * before getDelSuccess reloads page one.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.lifelibrary.adapter.CollectionComboListAdapter
import com.example.lifelibrary.adapter.CollectionNearStoreAdapter
import com.example.lifelibrary.adapter.CollectionShopStoreAdapter
import com.example.lifelibrary.adapter.LifeGoodsCollectionAdapter
import com.example.lifelibrary.adapter.MainExploreStoresAdapter
import com.example.lifelibrary.adapter.MainNearBottomListAdapter
import com.example.lifelibrary.bean.CollectionShopBean
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.bean.SearchStoreList
import com.example.lifelibrary.presenter.LifeNearBottomPresenter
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

class LifeNearBottomFragment :
    BaseListFragment<LifeNearBottomFragment, LifeNearBottomPresenter>() {
    // 1 周边的团购 2 分类的团购 3 团购我的收藏 4 商品我的收藏 5 门店我的收藏（外卖/门店 3） 6 门店我的收藏 外卖（1） 7 团购足迹  8 商品足迹
    var type = 1
    /**
     * Chooses which branch of getShopSuccess handles shop results: 3 builds the store list, and
     * any other value builds the takeaway list. initData sets it to 3 for type 5 and to 1 for type
     * 6 before requesting, so it always matches the current request.
     */
    var serviceTypeId = 3
    override fun initPresenter(): LifeNearBottomPresenter {
        return LifeNearBottomPresenter()
    }

    override fun initView() {
        super.initView()
        getclContainer().setBackgroundResource(com.example.lifelibrary.R.color.trans)
        setEnableRefresh(type != 1 || type != 2)
        // Read from the "type" argument; initData, Manager, all and delCollection all switch on
        // this value. Types outside 1 to 8 fall through every when block, so nothing is requested.
        type = arguments?.getInt("type")!!
    }

    override fun initData() {
        super.initData()
        val data = HashMap<String, Any>()
        // Only p goes into the base map for types 3, 4, 6, 7 and 8. Type 5 adds serviceTypeId and
        // location, and type 6 adds serviceTypeId alone. The nearby and category types ignore this
        // map and build their own in requestData.
        data["pageNumber"] = p.toString()
        when (type) {
            1, 2 -> {
                // Until refresh has run once, isFirst is true and the nearby or category types do
                // not request here. Their first page therefore comes only from refresh, which
                // supplies the filters; later calls, such as a reload, reuse the stored filters.
                if (!isFirst) {
                    requestData()
                }
            }
            3 -> {
                mPresenter!!.myLocalLifeCollectionList(data)
            }
            4 -> {
                mPresenter!!.myGoodsCollectionList(data)
            }
            5 -> {
                data["serviceTypeId"] = 3.toString()
                serviceTypeId = 3
                data["latitude"] = ShopUtils.latitude
                data["longitude"] = ShopUtils.longitude
                mPresenter!!.myShopFocusOnList(data)
            }
            6 -> {
                data["serviceTypeId"] = 1.toString()
                serviceTypeId = 1
                mPresenter!!.myShopFocusOnList(data)
            }
            7 -> {
                mPresenter!!.myLocalLifeFootPrintList(data)
            }
            8 -> {
                mPresenter!!.myGoodsFootPrintList(data)
            }
        }
    }

    /**
     *  周边团购推荐列表
     */
    var list: ArrayList<LifeMainComboList.DataBean> = ArrayList()
   /**
    * Cleared only at the end of refresh, so it stays true until the host has pushed filter values
    * at least once.
    */
   var isFirst=true
    fun getSuccess(data: List<LifeMainComboList.DataBean>) {
        val recycler = getRecycler()
        // Page 1 clears the list and installs a fresh LinearLayoutManager and adapter built on
        // this same list, replacing whatever list variant the recycler showed before. Later pages
        // skip this block and only append and notify the adapter already installed.
        if (p == 1) {
            list.clear()
            recycler.layoutManager = LinearLayoutManager(getContext())
            val adapter = MainNearBottomListAdapter(getContext(), list)
            adapter.setOnItemClickListener { ac, position ->
                if (ac.equals("all")) {
                    val bundle = Bundle()
                    bundle.putInt("comboId", list[position].comboId)
                    toActivity(LifeComboDetailActivity::class.java, bundle)
                }
            }
            recycler.adapter = adapter
        }
        list.addAll(data)
        recycler.adapter!!.notifyDataSetChanged()
        Success(data)
    }

    /**
     * These filter fields persist between pages so that requestData can rebuild the same query
     * when p advances. A value of 0 means the filter is left out of the request.
     */
    var districtId = 0
    var near = 0
    var businessCircleId = 0
    var oneLevelCategoryId = 0
    var twoLevelCategoryId = 0
    var sort = 0
    var latitude: String = ""
    var longitude: String = ""

    fun refresh(
        districtId: Int, near: Int, businessCircleId: Int,
        oneLevelCategoryId: Int, twoLevelCategoryId: Int, sort: Int
    ) {
        // Resetting p to 1 makes the success callback clear its list and rebuild the adapter
        // instead of appending the new results to the old filter's results.
        p = 1
        this.districtId = districtId
        this.near = near
        this.businessCircleId = businessCircleId
        this.oneLevelCategoryId = oneLevelCategoryId
        this.twoLevelCategoryId = twoLevelCategoryId
        this.sort = sort
        // Location is copied from ShopUtils only here, so later pages reuse the coordinates
        // captured at refresh time.
        latitude = ShopUtils.latitude
        longitude = ShopUtils.longitude
        requestData()

        isFirst=false
    }

    var cityCode: String = ""
    fun requestData() {
        val data = HashMap<String, Any>()
        // When no location was captured, fixed fallback coordinates are used so the request always
        // carries latitude and longitude. The cityCode entry below follows the same fallback
        // pattern.
        if (StringUtils.isEmpty(latitude)) {
            latitude = "39.988752"
            longitude = "116.333222"
        }
        data["latitude"] = latitude
        data["longitude"] = longitude
        if (StringUtils.isEmpty(ShopUtils.cityCode)) data["cityCode"] = "010"
        else
            data["cityCode"] = ShopUtils.cityCode
        // Unlike initData, this map sends pageNumber as an Int rather than a String.
        data["pageNumber"] = p
        // Each optional filter is added only when it is positive. For example, sort 2 with every
        // other filter at 0 sends just location, cityCode, pageNumber and sort.
        if (sort > 0) {
            data["sort"] = sort
        }
        if (oneLevelCategoryId > 0) {
            data["oneLevelCategoryId"] = oneLevelCategoryId
        }
        if (twoLevelCategoryId > 0) {
            data["twoLevelCategoryId"] = twoLevelCategoryId
        }
        if (districtId > 0) {
            data["districtId"] = districtId
        }
        if (businessCircleId > 0) {
            data["businessCircleId"] = businessCircleId
        }
        if (near > 0) {
            data["near"] = near
        }
        // Type 2 uses the category combo request; every other type that reaches here, in practice
        // type 1, uses searchShop.
        if (type == 2) {
            mPresenter!!.categoryNextComboList(data)
        } else {
            mPresenter!!.searchShop(data)
        }
    }

    /**
     * 周边搜索门店
     */
    var listStore: ArrayList<SearchStoreList.DataBean> = ArrayList()

    fun getStoreSuccess(datas: List<SearchStoreList.DataBean>) {
        val recycler = getRecycler()
        // Same page-1 rebuild as getSuccess, but bound to listStore with a
        // MainExploreStoresAdapter.
        if (p == 1) {
            listStore.clear()
            recycler.layoutManager = LinearLayoutManager(getContext())
            val adapter = MainExploreStoresAdapter(getContext(), listStore)
            adapter.setOnItemClickListener { ac, position ->
                if(position<0){
                    return@setOnItemClickListener
                }
                if (ac.equals("all")) {
                    val bundle = Bundle()
                    bundle.putInt("shopId", listStore[position].shopId)

                    // Rows whose localLifeCategoryId is 16 open LifeHotelDetailActivity, with the
                    // shopExt fields added only when shopExt is non-null. All other rows open
                    // LifeStoreDetailActivity with shopId alone.
                    if (listStore[position].localLifeCategoryId == 16) {
                        if (listStore[position].shopExt!= null) {
                            bundle.putString("feature", listStore[position].shopExt.feature)
                            bundle.putInt("hotelType", listStore[position].shopExt.hotelType)
                            bundle.putInt("nearSubway", listStore[position].shopExt.nearSubway)
                            bundle.putInt("hasCarPark", listStore[position].shopExt.hasCarPark)
                        }
                        toActivity(LifeHotelDetailActivity::class.java, bundle)
                    } else {
                        toActivity(LifeStoreDetailActivity::class.java, bundle)

                    }
                }
            }
            recycler.adapter = adapter
        }
        listStore.addAll(datas)
        recycler.adapter!!.notifyDataSetChanged()
        Success(datas)
    }

    // 当前列表是否全部选中
    var isCk = true

    /**
     * 商品收藏
     */
    var goodsList: ArrayList<GoodsBean.DataBean> = ArrayList()
    /**
     * Kept as a field so that Manager can switch its check visibility and page 2 onward can call
     * setData on it. It is null until the first page-1 response arrives.
     */
    var goodsAdapter: LifeGoodsCollectionAdapter? = null
    fun getGoodsSuccess(datas: MutableList<GoodsBean.DataBean>?) {
        val recycler = getRecycler()
        if (p == 1) {
            goodsList.clear()
            val manager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            goodsAdapter = LifeGoodsCollectionAdapter(getContext(), goodsList)
            goodsAdapter!!.setOnItemClickListener { ac, position ->
                if (ac.equals("all")) {
                    val bundle = Bundle()
                    // The goodsId is sent as a String; a null goodsId puts a null value under the
                    // key.
                    bundle.putString("goodsId", goodsList[position].goodsId?.toString())
                    toActivity(GoodsDetailActivity::class.java, bundle)
                } else if (ac.equals("check")) {
                    // Toggles the tapped row, then recomputes isCk as true only if every item is
                    // checked; an empty list leaves it true. The host is cast to
                    // LifeCollectionActivity, so this fragment must be hosted there, or the cast
                    // throws a ClassCastException.
                    goodsList[position].isCheck = !goodsList[position].isCheck
                    getRecycler().adapter!!.notifyDataSetChanged()
                    isCk = true
                    for (data in goodsList) {
                        if (!data.isCheck) {
                            isCk = false
                        }
                    }
                    (activity as LifeCollectionActivity).setCheck(isCk)
                }
            }
            recycler.layoutManager = manager
            recycler.adapter = goodsAdapter
        }

        goodsList.addAll(datas!!)
        // Appended pages are pushed through setData with the full list and its size rather than
        // through notifyDataSetChanged.
        goodsAdapter!!.setData(goodsList, goodsList.size)
        Success(datas)
    }

    /**
     * 商品足迹
     */
    var goodsFootList: ArrayList<GoodsBean.DataBean> = ArrayList()

    var goodsFootAdapter: LifeGoodsCollectionAdapter? = null
    /**
     * Same flow as getGoodsSuccess for goods footprints, kept in goodsFootList with its own
     * adapter. This keeps the selection and deletion of footprints separate from goods
     * collections.
     */
    fun getGoodsFootSuccess(datas: MutableList<GoodsBean.DataBean>?) {
        val recycler = getRecycler()
        if (p == 1) {
            goodsFootList.clear()
            val manager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            goodsFootAdapter = LifeGoodsCollectionAdapter(getContext(), goodsFootList)
            goodsFootAdapter!!.setOnItemClickListener { ac, position ->
                if (ac.equals("all")) {
                    val bundle = Bundle()
                    bundle.putString("goodsId", goodsFootList[position].goodsId?.toString())
                    toActivity(GoodsDetailActivity::class.java, bundle)
                } else if (ac.equals("check")) {
                    goodsFootList[position].isCheck = !goodsFootList[position].isCheck
                    getRecycler().adapter!!.notifyDataSetChanged()
                    isCk = true
                    for (data in goodsFootList) {
                        if (!data.isCheck) {
                            isCk = false
                        }
                    }
                    (activity as LifeCollectionActivity).setCheck(isCk)
                }
            }
            recycler.layoutManager = manager
            recycler.adapter = goodsFootAdapter
        }

        goodsFootList.addAll(datas!!)
        goodsFootAdapter!!.setData(goodsFootList, goodsFootList.size)
        Success(datas)
    }

    /**
     * 团购收藏
     */
    var comboList: ArrayList<LifeMainComboList.DataBean> = ArrayList()
    var collectionComboListAdapter: CollectionComboListAdapter? = null

    /**
     * Handles the combo collection list for type 3; the "check" action toggles a row and reports
     * the all-checked state to the host activity.
     */
    fun getComboSuccess(datas: List<LifeMainComboList.DataBean>) {
        val recycler = getRecycler()
        if (p == 1) {
            comboList.clear()
            collectionComboListAdapter = CollectionComboListAdapter(getContext(), comboList)
            collectionComboListAdapter!!.setOnItemClickListener { ac, position ->
                if (ac.equals("all")) {
                    val bundle = Bundle()
                    bundle.putInt("comboId", comboList[position].comboId)
                    toActivity(LifeComboDetailActivity::class.java, bundle)
                } else if (ac.equals("check")) {
                    comboList[position].isCheck = !comboList[position].isCheck
                    getRecycler().adapter!!.notifyDataSetChanged()
                    isCk = true
                    for (data in comboList)
                        if (!data.isCheck) {
                            isCk = false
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
     * 外卖或门店收藏
     */
    var shopList: ArrayList<CollectionShopBean.DataBean> = ArrayList()
    var shopNearList: ArrayList<CollectionShopBean.DataBean> = ArrayList()
    var collectionShopStoreAdapter: CollectionShopStoreAdapter? = null
    var collectionNearStoreAdapter: CollectionNearStoreAdapter? = null
    /**
     * The branch is chosen by serviceTypeId, which initData sets from type: 3 goes to the store
     * list and shopNearList, and anything else goes to the takeaway list and shopList. Each branch
     * keeps its own page-1 rebuild.
     */
    fun getShopSuccess(datas: List<CollectionShopBean.DataBean>) {
        val recycler = getRecycler()
        if (serviceTypeId == 3) {
            // 门店
            if (p == 1) {
                shopNearList.clear()
                collectionNearStoreAdapter =
                    CollectionNearStoreAdapter(getContext(), shopNearList)
                collectionNearStoreAdapter!!.setOnItemClickListener { ac, position ->
                    if (ac.equals("all")) {
                        val bundle = Bundle()
                        // Store rows pass shopId as an Int to LifeStoreDetailActivity, whereas
                        // takeaway rows below pass it as a String to ShopDetailActivity.
                        bundle.putInt("shopId", shopNearList[position].shopId)
                        toActivity(LifeStoreDetailActivity::class.java, bundle)
                    } else if (ac.equals("check")) {
                        shopNearList[position].isCheck = !shopNearList[position].isCheck
                        getRecycler().adapter!!.notifyDataSetChanged()
                        isCk = true
                        for (data in shopNearList)
                            if (!data.isCheck) {
                                isCk = false
                            }
                        (activity as LifeCollectionActivity).setCheck(isCk)
                    }
                }
                recycler.layoutManager = LinearLayoutManager(getContext())
                recycler.adapter = collectionNearStoreAdapter
            }
            shopNearList.addAll(datas)
            collectionNearStoreAdapter!!.setData(shopNearList, shopNearList.size)

        } else {
            // 外卖
            if (p == 1) {
                shopList.clear()
                recycler.layoutManager = LinearLayoutManager(getContext())
                collectionShopStoreAdapter =
                    CollectionShopStoreAdapter(getContext(), shopList)
                collectionShopStoreAdapter!!.setOnItemClickListener { ac, position ->
                    if (ac.equals("all")) {
                        val bundle = Bundle()

                        // ShopDetailActivity receives shopId converted to a String here.
                        bundle.putString("shopId", shopList[position].shopId.toString())
                        toActivity(ShopDetailActivity::class.java, bundle)
                    } else if (ac.equals("check")) {
                        shopList[position].isCheck = !shopList[position].isCheck
                        getRecycler().adapter!!.notifyDataSetChanged()
                        isCk = true
                        for (data in shopList)
                            if (!data.isCheck) {
                                isCk = false
                            }
                        (activity as LifeCollectionActivity).setCheck(isCk)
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
     * 团购足迹
     */
    var lifeFootList: ArrayList<LifeMainComboList.DataBean> = ArrayList()
    var lifeFootListAdapter: CollectionComboListAdapter? = null

    /**
     * Same flow as getComboSuccess for combo footprints, using a second CollectionComboListAdapter
     * over lifeFootList.
     */
    fun getLifeFootSuccess(datas: List<LifeMainComboList.DataBean>) {
        val recycler = getRecycler()
        if (p == 1) {
            lifeFootList.clear()
            lifeFootListAdapter = CollectionComboListAdapter(getContext(), lifeFootList)
            lifeFootListAdapter!!.setOnItemClickListener { ac, position ->
                if (ac.equals("all")) {
                    val bundle = Bundle()
                    bundle.putInt("comboId", lifeFootList[position].comboId)
                    toActivity(LifeComboDetailActivity::class.java, bundle)
                } else if (ac.equals("check")) {
                    lifeFootList[position].isCheck = !lifeFootList[position].isCheck
                    getRecycler().adapter!!.notifyDataSetChanged()
                    isCk = true
                    for (data in lifeFootList)
                        if (!data.isCheck) {
                            isCk = false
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


    var checkVisibility = false
    /**
     * Shows or hides the check boxes on the adapter that belongs to the current type; types 1 and
     * 2 have no edit mode and do nothing. The adapter is dereferenced with !!, so the page-1
     * response for this type must have arrived before this is called.
     */
    fun Manager(isVisibility: Boolean) {
        // 1 周边的团购 2 分类的团购 3 团购我的收藏 4 商品我的收藏 5 门店我的收藏（外卖/门店 3）6 门店我的收藏 外卖（1）7 团购足迹  8 商品足迹
        checkVisibility = isVisibility
        when (type) {
            3 -> {
                collectionComboListAdapter!!.isVisibility(isVisibility)
            }
            4 -> {
                goodsAdapter!!.isVisibility(isVisibility)
            }
            5 -> {
                collectionNearStoreAdapter!!.isVisibility(isVisibility)
            }
            6 -> {
                collectionShopStoreAdapter!!.isVisibility(isVisibility)
            }
            7 -> {
                lifeFootListAdapter!!.isVisibility(isVisibility)

            }
            8 -> {
                goodsFootAdapter!!.isVisibility(isVisibility)

            }
        }
    }

    /**
     * Sets isCheck on every item of the current type's list to the given value, then refreshes
     * whichever adapter is installed on the recycler. The isCk field is not updated here.
     */
    fun all(isCk: Boolean) {
        // 1 周边的团购 2 分类的团购 3 团购我的收藏 4 商品我的收藏 5 门店我的收藏（外卖/门店 3）6 门店我的收藏 外卖（1）7 团购足迹  8 商品足迹
        when (type) {
            3 -> {
                for (data in comboList) {
                    data.isCheck = isCk
                }
            }
            4 -> {
                for (data in goodsList) {
                    data.isCheck = isCk
                }
            }
            5 -> {
                for (data in shopNearList) {
                    data.isCheck = isCk
                }
            }
            6 -> {
                for (data in shopList) {
                    data.isCheck = isCk
                }
            }
            7 -> {
                for (data in lifeFootList) {
                    data.isCheck = isCk
                }
            }
            8 -> {
                for (data in goodsFootList) {
                    data.isCheck = isCk
                }
            }
        }
        getRecycler().adapter!!.notifyDataSetChanged()
    }


    fun delCollection() {
        // 1 周边的团购 2 分类的团购 3 团购我的收藏 4 商品我的收藏 5 门店我的收藏（外卖/门店 3） 6 门店我的收藏 外卖（1） 7 团购足迹  8 商品足迹
        val data = HashMap<String, Any>()
        // Collects the ids of checked rows, each followed by a comma. For example, checked combos
        // 12 and 40 give "12,40," which is trimmed to "12,40" below.
        var ids = ""
        when (type) {
            3 -> {
                for (data in comboList)
                    if (data.isCheck) {
                        ids = ids + data.comboId + ","
                    }
            }
            4 -> {
                for (data in goodsList)
                    if (data.isCheck) {
                        ids = ids + data.goodsId + ","
                    }
            }
            5 -> {
                // This and the type 6 line write to the request map before the loop variable named
                // data shadows it. Store collections are sent with type 3 and takeaway collections
                // with type 1.
                data["type"] = 3
                for (data in shopNearList)
                    if (data.isCheck) {
                        ids = ids + data.shopId + ","
                    }
            }
            6 -> {
                data["type"] = 1
                for (data in shopList)
                    if (data.isCheck) {
                        ids = ids + data.shopId + ","
                    }
            }
            7 -> {
                for (data in lifeFootList)
                    if (data.isCheck) {
                        ids = ids + data.comboId + ","
                    }
            }
            8 -> {
                for (data in goodsFootList)
                    if (data.isCheck) {
                        ids = ids + data.goodsId + ","
                    }
            }
        }
        // No checked rows, which includes types 1 and 2 where nothing is collected, shows a prompt
        // and sends nothing.
        if (ids.isEmpty()) {
            ToastUtil.showToast("请选择！")
            return
        }
        ids = ids.substring(0, ids.length - 1)
        data["collectId"] = ids
        DialogViews.showNomalDialog(
            requireActivity(),
            "删除", "确定删除吗？"
        ) {
            // Deletion runs only after the user confirms the dialog, and passes the fragment type
            // so the presenter can choose the request.
            mPresenter!!.del(type, data)
        }

    }

    /**
     * After a deletion succeeds, the server message is shown, p is reset to 1 and initData reloads
     * the current list from the first page, so the success callback clears and rebuilds it.
     */
    fun getDelSuccess(data: BaseBean) {
        ToastUtil.showToast(data.message)
        p = 1
        initData()
    }
}
