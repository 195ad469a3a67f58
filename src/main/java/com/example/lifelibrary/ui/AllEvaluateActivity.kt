/*
 * Hosts a filterable list screen. Intent extras pick the title, the header colours and which of
 * two list fragments fills mContainer, and three header tabs each open a SelectClassifyWindow for
 * category, area or sort. AllEvaluatePresenter delivers category and district data to
 * getAllCategorySuccess and getDistrictSuccess, which prepend an "all" entry and pass the lists to
 * the window. Window clicks update the shared filter fields (districtId, near, businessCircleId,
 * both category ids and sort), and requestData sends them all to the shown fragment.
 * showSelectClassifyWindow must run before setCategory or setDistrict, because those reach the
 * popup only through the window field.
 */
package com.example.lifelibrary.ui

import android.graphics.Color
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.GetDistrictList
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.presenter.AllEvaluatePresenter
import com.example.lifelibrary.ui.fragment.LifeComboListFragment
import com.example.lifelibrary.ui.fragment.LifeHotelListFragment
import com.example.lifelibrary.view.SelectClassifyWindow
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.setViewClick
import kotlinx.android.synthetic.main.activity_all_evaluate.*

class AllEvaluateActivity :BaseActivity<AllEvaluateActivity,AllEvaluatePresenter>() {

    val type1 by lazy { intent.getIntExtra("type", 0) }
    val categoryId by lazy { intent.getIntExtra("categoryId", 0) }
    // Falls back to "010" when the extra is absent; it is compared with loginCityCode to decide
    // whether distance filters are offered.
    val cityCode by lazy { intent.getStringExtra("cityCode") ?: "010" }
    val intentFlag by lazy { intent.getStringExtra("intentFlag") }
    // These positions outlive each popup, so reopening a tab highlights the last choice; the Erji
    // ones index the second-level list of whichever first-level entry is selected.
    var selectCityPosition = 0
    var selectSubwayPosition = 0
    var selectErjiCityPosition = 0
    var selectErjiSubwayPosition = 0

    var window: SelectClassifyWindow? = null
    val fragment by lazy { LifeComboListFragment() }
    val fragment1 by lazy { LifeHotelListFragment() }
    // Read once at construction, with an empty default; when it equals cityCode the area tab
    // offers distance radii and the sort list gains 距离优先.
    val loginCityCode = SpUtils.getInstance().getString("nearCityCode", "").toString()
    var districtId = 0// 地区id
    var near = 0
    var businessCircleId = 0// 商圈id
    var oneLevelCategoryId = 0// 一级类目id 全部是0
    var twoLevelCategoryId = 0  // 二级类目id
    var sort = 0
    var sortIndex = 0


    override fun getLayout(): Int {
        return R.layout.activity_all_evaluate
    }
    override fun initPresenter(): AllEvaluatePresenter {
        isDefault = false
        return AllEvaluatePresenter()
    }
    override fun initView() {
        super.initView()
        if (loginCityCode != cityCode)  tvNear.text = "全城"
        if (intentFlag == "flag") {
            ivBack.setColorFilter(Color.BLACK)
            title_tv.setTextColor(Color.BLACK)
        } else {
            ivBack.setColorFilter(Color.WHITE)
            title_tv.setTextColor(Color.WHITE)
        }
        title_tv.text = intent.getStringExtra("comboName")
        title_tv.setTextColor(if (intentFlag == "flag") Color.BLACK else Color.WHITE)
        getWindow().apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        // A nonzero value opens the screen already narrowed to one subcategory: the category tab
        // shows that name and is disabled, and the themed header backgrounds below are skipped.
        twoLevelCategoryId = intent.getIntExtra("twoLevelCategoryId", 0)
        if (twoLevelCategoryId == 0) {
            if (categoryId == 8) {
                getWindow().apply {
                    statusBarColor = ContextCompat.getColor(this@AllEvaluateActivity, R.color.hotel_top)
                    llTop.setBackgroundResource(R.drawable.hotel_top_bg1)
                    hotel_lin.setBackgroundResource(R.drawable.hotel_top_bg2)
                }
            } else if (categoryId == 3) {
                getWindow().apply {
                    statusBarColor = ContextCompat.getColor(this@AllEvaluateActivity, R.color.beauty_top)
                    llTop.setBackgroundResource(R.drawable.beauty_top_bg1)
                    hotel_lin.setBackgroundResource(R.drawable.beauty_top_bg2)
                }
            } else if (categoryId == 7) {
                getWindow().apply {
                    statusBarColor = ContextCompat.getColor(this@AllEvaluateActivity, R.color.play_top)
                    llTop.setBackgroundResource(R.drawable.play_top_bg1)
                    hotel_lin.setBackgroundResource(R.drawable.play_top_bg2)
                }
            }
        } else {
            allType.text = intent.getStringExtra("comboName")
            allType.isEnabled = false
        }
        // The categoryId extra seeds the first-level filter, while 0 keeps the "all" value.
        if (categoryId > 0) oneLevelCategoryId = categoryId
        // This must agree with the same comboName check in requestData, or filters would be sent
        // to a fragment that was never added.
        if (intent.getStringExtra("comboName") == "酒店住宿")  addFragment(R.id.mContainer, fragment1)
        else addFragment(R.id.mContainer, fragment)

    }
    override fun initData() {
        super.initData()
    }
    override fun onClick() {
        super.onClick()
        setViewClick({
            when (it) {
                allType -> {
                    allType.setTextColor(resources.getColor(R.color.life_redcolor))
                    tvNear.setTextColor(resources.getColor(R.color.life_common))
                    tVSort.setTextColor(resources.getColor(R.color.life_common))
                    // The popup is created first so that setCategory, whether run now from the
                    // cache or later from getAllCategorySuccess, has a window to fill.
                    showSelectClassifyWindow(allType,2)
                    if (cateList.isNotEmpty()) {
                        setCategory()
                    } else {
                        mPresenter?.allCategory()
                    }
                }
                tvNear -> {
                    allType.setTextColor(resources.getColor(R.color.life_common))
                    tvNear.setTextColor(resources.getColor(R.color.life_redcolor))
                    tVSort.setTextColor(resources.getColor(R.color.life_common))
                    showSelectClassifyWindow(tvNear,1)
                    // Districts are fetched on every open of this tab, and getDistrictSuccess
                    // clears its list first, so repeated loads do not stack entries.
                    val params = HashMap<String, Any>()
                    params["cityCode"] = cityCode
                    mPresenter!!.getDistrictList(params)
                }
                tVSort -> {
                    allType.setTextColor(resources.getColor(R.color.life_common))
                    tvNear.setTextColor(resources.getColor(R.color.life_common))
                    tVSort.setTextColor(resources.getColor(R.color.life_redcolor))
                    showSelectClassifyWindow(tVSort,3)
                }
                ivBack -> { finish() }
                 search ->{
                     toActivity(LifeSearchActivity::class.java,null)
                 }


            }
        },false,allType,tvNear,tVSort,ivBack,search)
    }


    // 分类
    var cateList = ArrayList<LifeAllCategoryBean.DataBean>()
    var secondCategory = listOf<LifeAllCategoryBean.DataBean.ChildrenBean>()
    // cateList ends with a synthetic 全部类型 entry (id 0, no children) at index 0, then the server
    // entries, each with a 全部类型 child of id 0 inserted at the front. The list is never cleared, so
    // this relies on onClick requesting only while it is empty.
    fun getAllCategorySuccess(datas: List<LifeAllCategoryBean.DataBean>) {
        val data = LifeAllCategoryBean.DataBean().apply {
            this.categoryId = 0
            this.categoryName = "全部类型"
            this.children = ArrayList()
        }
        cateList.add(data)
        datas.forEach {
            val subwayData = LifeAllCategoryBean.DataBean.ChildrenBean().apply {
                this.categoryId = 0
                this.categoryName = "全部类型"
            }
            it.children.add(0, subwayData)
        }
        cateList.addAll(datas)
        setCategory()
    }

    fun setCategory() {
        // The synthetic entry shifts indexes by one: if categoryId 8 is the third server entry,
        // selectSubwayPosition becomes 3. Without a match the previous position is kept.
        if (categoryId > 0) {
            cateList.forEachIndexed { index, datas ->
                if (datas.categoryId == categoryId) {
                    selectSubwayPosition = index
                }
            }
        }
        secondCategory =cateList[selectSubwayPosition].children
        window?.setSubwayData(cateList, selectSubwayPosition,if (categoryId > 0) 1 else 0)
        window?.setOnSubWaySelectClickListener {
            // Position 0 is the synthetic entry, so it applies at once, resetting
            // oneLevelCategoryId to 0 and the subcategory, and closes the popup. Any other
            // position only shows that entry's children with nothing highlighted (-1) and waits
            // for a second-level click.
            if (it == 0) {
                selectSubwayPosition = it
                selectErjiSubwayPosition = -1
                allType.text = "全部类型"
                oneLevelCategoryId = cateList[selectSubwayPosition].categoryId
                twoLevelCategoryId = 0
                requestData()
                window?.dismiss()
            } else {
                selectSubwayPosition = it
                secondCategory = cateList[it].children
                window?.setErjiSubwayData(secondCategory,-1)
            }
        }

        window?.setErjiSubwayData(secondCategory,selectErjiSubwayPosition)
        // A second-level click commits both levels; choosing the inserted child at index 0 gives
        // twoLevelCategoryId 0, which filters by the whole first-level category.
        window?.setOnSubWayErjiSelectClickListener {
            selectErjiSubwayPosition =it
            window?.dismiss()
            allType.text = secondCategory[selectErjiSubwayPosition].categoryName
            oneLevelCategoryId = cateList[selectSubwayPosition].categoryId
            twoLevelCategoryId = secondCategory[selectErjiSubwayPosition].categoryId
            requestData()
        }
    }


    var dirstrictList = ArrayList<GetDistrictList.DataBean>()
    var getBusinessCircleList = listOf<GetDistrictList.DataBean.ChildrenBean>()
    var cateName: String  =""
    var area: String = ""
    // In near mode the first entry's children carry radii in metres as categoryId (0 for 全城 up to
    // 10000). Each district gets a 全城 child at index 0 whose categoryId is the district's own id,
    // which lets setDistrict treat it as a district filter.
    fun getDistrictSuccess(datas: List<GetDistrictList.DataBean>) {
        dirstrictList.clear()
        val data = GetDistrictList.DataBean().apply {
            this.categoryId = 0
            this.categoryName = if (loginCityCode == cityCode){"附近"}else{"全城"}
            this.children =  if (loginCityCode == cityCode){ arrayListOf(
                GetDistrictList.DataBean.ChildrenBean(0, "全城"),
                GetDistrictList.DataBean.ChildrenBean(500, "500m"),
                GetDistrictList.DataBean.ChildrenBean(1000, "1km"),
                GetDistrictList.DataBean.ChildrenBean(3000, "3km"),
                GetDistrictList.DataBean.ChildrenBean(5000, "5km"),
                GetDistrictList.DataBean.ChildrenBean(10000, "10km")
            ) }else{
                arrayListOf(
                    GetDistrictList.DataBean.ChildrenBean(0, "全城"))
            }
        }
        dirstrictList .add(data)
        datas.forEach {
            it.children.add(0, GetDistrictList.DataBean.ChildrenBean(it.categoryId, "全城"))
        }
        dirstrictList .addAll(datas)
        setDistrict()
    }

    fun setDistrict() {
        getBusinessCircleList =dirstrictList[selectCityPosition].children
        window?.setCityData(dirstrictList, selectCityPosition)

        window?.setOnCityClickListener {
            selectCityPosition = it
            getBusinessCircleList = dirstrictList[it].children
            // The second-level highlight carries over from the previous first-level entry, since
            // selectErjiCityPosition is not reset here.
            window?.setErjiCityData(getBusinessCircleList, selectErjiCityPosition)
        }

        window?.setErjiCityData(getBusinessCircleList, selectErjiCityPosition)
        window?.setOnErjiCityClickListener {
            // 二级菜单点击
            selectErjiCityPosition = it
            val categoryId = getBusinessCircleList[it].categoryId
            val cName =  getBusinessCircleList[it].categoryName
            // The three area filters are set so that only one is nonzero. Picking 3km under entry
            // 0 gives near 3000. Index 0 under a district with id 12 gives districtId 12. A circle
            // with id 45 gives businessCircleId 45, and the other two stay 0.
            if (selectCityPosition == 0) {//选择近的时候
                districtId = 0
                businessCircleId = 0
                near = categoryId
                tvNear.text = if (it == 0) "全城" else cName
            } else {
                districtId = if (it == 0) categoryId else 0
                businessCircleId = if (it == 0) 0 else categoryId
                near = 0
                tvNear.text = if (it == 0) dirstrictList[selectCityPosition].categoryName else cName
            }
            window?.dismiss()
            requestData()
        }
    }

    // Callers pass type 1 for area, 2 for category and 3 for sort. Only sort builds a label list
    // here; for the other types data stays empty and the popup is filled later through its
    // setters. A new popup replaces the window reference on every call.
    private fun showSelectClassifyWindow(view: TextView,type :Int) {
        val data = mutableListOf<String>()
        // 3智能排序     排序
        if (type == 3 ){
            // The list has five labels without a distance entry and six with one, and type1 3
            // swaps the two gift options for the low and high price options.
            if (loginCityCode != cityCode){
                if (type1 == 3){
                    data.addAll(mutableListOf("智能排序", "好评优先", "销量优先", "低价优先", "高价优先"))
                }else{
                    data.addAll(mutableListOf("智能排序", "好评优先", "销量优先", "送礼金最多", "使用抵现金最多"))
                }

            }else{
                if (type1 == 3){
                    data.addAll(mutableListOf("智能排序", "好评优先", "销量优先", "距离优先", "低价优先", "高价优先"))
                }else{
                    data.addAll(mutableListOf("智能排序", "好评优先", "销量优先", "送礼金最多", "使用抵现金最多", "距离优先"))
                }

            }

        }

        // sortIndex is passed for every type, not only for sort.
        window = SelectClassifyWindow(this, data,sortIndex,type)
        window?.setPopAnchor(view.parent as ViewGroup)
        if (type == 3 ){
            window?.setOnSelectClickListener {
                view.text = data[it]
                if (type == 3) {
                    // When type1 is 3 the list has no gift options, so positions from 3 up are
                    // shifted by 2 (by 3 when there is no distance entry) to reach the same sort
                    // codes as the longer lists. For example,
                    // 距离优先 at 3 becomes 5, 低价优先 at 4 becomes 6, and 高价优先 at 5 becomes 7. sortIndex
                    // keeps the raw position for highlighting.
                    var newIdx:Int = it
                    if (type1 == 3) {
                        if (it >= 3){ newIdx = if (loginCityCode != cityCode) it+3 else it+2 }
                    }
                    sort = newIdx
                    sortIndex = it
                }
                requestData()
            }
        }

        window?.show()
        // Dismissal resets all three tab colours to the common colour, whichever tab opened the
        // popup.
        window?.setPopDismissListener {
            allType.setTextColor( view.resources.getColor(R.color.life_common));
            tvNear.setTextColor( view.resources.getColor(R.color.life_common));
            tVSort.setTextColor( view.resources.getColor(R.color.life_common));
        }
    }

    // All six current filter values are sent together. Because both fragments are lazy, only the
    // one chosen here, matching the one chosen in initView, is ever created.
    fun requestData() {
        if (intent.getStringExtra("comboName") == "酒店住宿"){
            fragment1.requestData(districtId, near, businessCircleId, oneLevelCategoryId, twoLevelCategoryId,sort)
        }else{
            fragment.requestData(districtId, near, businessCircleId, oneLevelCategoryId, twoLevelCategoryId,sort)
        }

    }
}
