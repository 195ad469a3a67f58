/*
 * Shows a hotel combo's detail screen. initView reads room attributes from the launching intent,
 * builds the banner over the still-empty bannerList, and asks the presenter for the combo detail
 * and the first page of comments. The public methods getComboDetailSuccess, getEvaluateSuccess and
 * getCollectSuccess fill the views from those results. The fields life, bannerList and isFource
 * carry state between these steps. Share, call and collect actions read that state, so share and
 * call do nothing until a detail has arrived.
 */
package com.example.lifelibrary.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.ComboEvaluateAdapter
import com.example.lifelibrary.adapter.ComboTypeOneAdapter
import com.example.lifelibrary.adapter.MainBannerAfdapter
import com.example.lifelibrary.bean.ComboEvasluateBean
import com.example.lifelibrary.bean.LifeComboDetailBean.DataBean
import com.example.lifelibrary.presenter.LifeHotelItemDetailPresenter
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice

class LifeHotelItemDetailActivity : BaseActivity<LifeHotelItemDetailActivity, LifeHotelItemDetailPresenter>(){

    /**
     * Room attributes come only from the intent. For houseType, isBreakfast, isWindow and
     * isNotSmoking, the values 1 and 2 choose a label and any other value, including the default
     * 0, hides that label.
     */
    var houseType: Int = 0
    var isBreakfast = 0
    var isWindow = 0
    var isNotSmoking=0
    /**
     * Holds the text "null" when the extra is absent, because toString() on a null String? yields
     * that text; getComboDetailSuccess checks for exactly this value.
     */
    var bedSize=""
    var stayNum = 0

    /**
     * The same list instance is handed to MainBannerAfdapter in initBaner, so it is filled in
     * place and the adapter notified, never reassigned.
     */
    var bannerList = ArrayList<String>()
    var mBannerAfdapter: MainBannerAfdapter? = null
    /**
     * Stays null until getComboDetailSuccess runs; the share and phone listeners use life?.apply
     * and so are no-ops before then.
     */
    var life: DataBean? = null

    /**
     * Collected state behind the ivCollection icon, seeded from data.isCollect > 0 and flipped by
     * getCollectSuccess.
     */
    var isFource: Boolean = false

    override fun getLayout(): Int {
        return R.layout.activity_life_hotel_item_detail
    }

    override fun initPresenter(): LifeHotelItemDetailPresenter {
        isDefault = false
        return LifeHotelItemDetailPresenter()
    }

    override fun initView() {
        super.initView()


        // A missing extra gives comboId 0, which is still sent in both requests below.
        val id = intent.getIntExtra("comboId", 0)
        bedSize = (intent.getStringExtra("bedSize") as String?).toString()
        isBreakfast = intent.getIntExtra("isBreakfast", 0)
        isNotSmoking = intent.getIntExtra("isNotSmoking", 0)
        isWindow = intent.getIntExtra("isWindow", 0)
        stayNum = intent.getIntExtra("stayNum", 0)
        houseType = intent.getIntExtra("houseType", 0)

        // The banner and its adapter must exist before the detail result arrives, since
        // getComboDetailSuccess only notifies mBannerAfdapter through a safe call.
        initBaner()

        val param = HashMap<String, Any>()
        param["comboId"] = id
        mPresenter?.comboDetail(param)


        val params = HashMap<String, Any>()
        // Only page 1 is requested; getEvaluateSuccess shows one entry from it and links to
        // LifeCommentActivity for the rest.
        params["pageNumber"] = 1
        params["comboId"] = id
        mPresenter?.comboComment(params)

        //评论
        findViewById<TextView>(R.id.allComment).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("comboId", id)
            toActivity(LifeCommentActivity::class.java, bundle)

        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            life?.apply {
                // The image argument is the first banner entry, or an empty string when
                // comboBanners is an empty list.
                MobUtils.share(
                    context,
                    0,
                    shareUrl.toString(),
                    "一笔钱花三次",
                    comboBanners!!.firstOrNull()?.toString() ?: "",
                    null,
                    comboName.toString()
                )
            }
        }

        findViewById<LinearLayout>(R.id.llService)?.setOnClickListener {
            life?.apply {
                // No dialog appears when the combo has no contactMobile.
                contactMobile?.let { num ->
                    ShopDialogViews.tel(
                        this@LifeHotelItemDetailActivity,
                        "确定拨打商家的电话嘛？",
                        num
                    )
                }
            }
        }
    }


    @SuppressLint("SetTextI18n")
    fun getComboDetailSuccess(data: DataBean) {
        life = data
        // Fills the adapter's shared list in place; tvMoreImgs then shows how many images it holds
        // and opens the album with the same list.
        bannerList.addAll(life!!.comboBanners!!)
        findViewById<TextView>(R.id.tvMoreImgs).text = bannerList.size.toString()

        findViewById<TextView>(R.id.tvMoreImgs).setOnClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("bannerList",bannerList)
            toActivity(StorePhotoAlbumActivity::class.java,bundle)

        }

        mBannerAfdapter?.notifyDataSetChanged()



        findViewById<RecyclerView>(R.id.recycler).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter=ComboTypeOneAdapter(this, data.comboDetails!!)


        findViewById<ConstraintLayout>(R.id.intoShop).setOnClickListener {
            val bundle  = Bundle()
            bundle.putInt("shopId",data.shopId)
            // Removes LifeStoreDetailActivity's entry by class name from ActivityController before
            // the store page is opened.
            ActivityController.removeActivity(LifeStoreDetailActivity::class.java.name)
            toActivity(LifeStoreDetailActivity::class.java,bundle)
        }


        // The formatted price is reused by both price blocks for type 2 and by the second block
        // for type 1.
        val fakePrice = data.price.showPrice()
        // Type 1 shows totalPrice with a unit and a "抵现后" row with the formatted price. Type 2
        // shows the formatted price, a give-ratio row and the extra dream amount. Any other type
        // shows integral with the dream_img icon and hides the voucher row.
        if (data.type == 1) {
            findViewById<TextView>(R.id.tvUnit)?.isVisible = true
            val vouchDeal = data.maxForCash.showPrice()
            findViewById<TextView>(R.id.tvPrice)?.text = data.totalPrice.toString()
            findViewById<ImageView>(R.id.ivVouch)?.isVisible = false
            findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.vouch_img)

            findViewById<LinearLayout>(R.id.llVouch)?.isVisible = true
            findViewById<LinearLayout>(R.id.llVouch)?.isSelected = false
            findViewById<TextView>(R.id.tvVouch)?.text = "抵现后￥${data.price.showPrice()}"

            findViewById<LinearLayout>(R.id.llGive)?.isVisible = false

            //抵现
            findViewById<TextView>(R.id.tvUnit1)?.isVisible = true
            findViewById<TextView>(R.id.tvPrice1)?.text = fakePrice
            findViewById<ImageView>(R.id.ivVouch1)?.isVisible = false
            findViewById<ImageView>(R.id.ivVouch1)?.setImageResource(R.drawable.vouch_img)
            findViewById<TextView>(R.id.tvVouch1)?.isVisible = false
            findViewById<TextView>(R.id.tvVouch1)?.isSelected = false
            findViewById<TextView>(R.id.tvVouch1)?.text = "抵现${data.vouchRatio()}%"
        } else {
            findViewById<TextView>(R.id.tvUnit)?.isVisible = data.type==2
            findViewById<TextView>(R.id.tvPrice)?.text = if(data.type == 2) fakePrice else data.integral.showPrice()
            findViewById<ImageView>(R.id.ivVouch)?.isVisible = data.type!=2
            findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
            if (data.type == 2) {
                findViewById<LinearLayout>(R.id.llVouch)?.isVisible = true
                findViewById<LinearLayout>(R.id.llVouch)?.isSelected = true
                findViewById<TextView>(R.id.tvVouch)?.text = "送${data.giveRatio()}%(${data.givingForCash.showPrice()}"
                findViewById<LinearLayout>(R.id.llGive)?.isVisible = true
                findViewById<TextView>(R.id.tvGivePrice)?.text = "+${data.givingDreamAmount.showPrice()}"
            } else {
                findViewById<LinearLayout>(R.id.llVouch)?.isVisible = false
            }

            //抵现
            findViewById<TextView>(R.id.tvUnit1)?.isVisible = data.type==2
            findViewById<TextView>(R.id.tvPrice1)?.text = if(data.type != 2) data.integral.showPrice() else fakePrice

            findViewById<ImageView>(R.id.ivVouch1)?.isVisible = data.type != 2
            findViewById<ImageView>(R.id.ivVouch1)?.setImageResource(R.drawable.dream_img)
            if (data.type == 2) {
                findViewById<TextView>(R.id.tvVouch1)?.isVisible = true
                findViewById<TextView>(R.id.tvVouch1)?.isSelected = true
                findViewById<TextView>(R.id.tvVouch1)?.text = "送${data.giveRatio()}%"
            } else {
                findViewById<TextView>(R.id.tvVouch1)?.isVisible = false
            }

        }

        //设置收藏按钮
        isFource = (data.isCollect > 0)
        if (isFource) {
            findViewById<ImageView>(R.id.ivCollection)
                .setBackgroundResource(R.mipmap.icon_collection_state)
        } else {
            findViewById<ImageView>(R.id.ivCollection)
                .setBackgroundResource(R.mipmap.icon_collection)
        }
        findViewById<ImageView>(R.id.ivCollection).setOnClickListener {
            mPresenter!!.collectOrCancel(data.comboId.toString())
        }


        findViewById<TextView>(R.id.seleNum).text = "已售${data.sales}"
        findViewById<TextView>(R.id.tv_name).text = data.comboName


        // Example: houseType 3 shows "双床房", while 0 (extra missing) hides bedType entirely.
        if (houseType==1){
            findViewById<TextView>(R.id.bedType).text= "大床房"
        }else if (houseType==2){
            findViewById<TextView>(R.id.bedType).text= "双人床"
        }else if (houseType==3){
            findViewById<TextView>(R.id.bedType).text= "双床房"
        } else{
            findViewById<TextView>(R.id.bedType).isVisible=false
        }

        if (isBreakfast==1){
            findViewById<TextView>(R.id.has_food).text="有早餐"
        }else if (isBreakfast==2){
            findViewById<TextView>(R.id.has_food).text="无早餐"
        }else{
            findViewById<TextView>(R.id.has_food).isVisible=false
        }

        // Example: stayNum 2 shows "2人入住"; 0 hides the view.
        if (stayNum!=0){
            findViewById<TextView>(R.id.people_num).text=stayNum.toString()+"人入住"
        }else{
            findViewById<TextView>(R.id.people_num).isVisible=false
        }

        // Example: bedSize "25" shows "25平米"; a missing extra ("null") hides the view.
        if (bedSize!="null"){
            findViewById<TextView>(R.id.bed_size).text=bedSize.toString()+"平米"
        }else{
            findViewById<TextView>(R.id.bed_size).isVisible=false
        }

        if (isWindow==1){
            findViewById<TextView>(R.id.is_window).text="有窗"
        }else if (isWindow==2){
            findViewById<TextView>(R.id.is_window).text="无窗"
        }else{
            findViewById<TextView>(R.id.is_window).isVisible=false
        }

        if (isNotSmoking==1){
            findViewById<TextView>(R.id.smoking).text="禁烟"
        }else if (isNotSmoking==2){
            findViewById<TextView>(R.id.smoking).text="不禁烟"
        }else{
            findViewById<TextView>(R.id.smoking).isVisible=false
        }

        findViewById<TextView>(R.id.periodOfValidity).text = "·有效期至 ${data.periodOfValidity}"

        findViewById<TextView>(R.id.toPay).setOnClickListener {
            val bundle = Bundle()
            // The whole DataBean travels to the order screen as a Serializable under key "data".
            bundle.putSerializable("data", data)
            toActivity(LifeOrderActivity::class.java, bundle)
        }

        GlideUtils.setValue(this, data.shopLogo, findViewById(R.id.ivImg))
        findViewById<TextView>(R.id.tvName).text = data.shopName
        findViewById<RatingBar>(R.id.star).rating = data.shopRank!!.toFloat()
        findViewById<TextView>(R.id.peoplePrice).text = "${data.averagePrice.showPrice()}/人"//人均价格
        findViewById<TextView>(R.id.useRules).text = data.useRules//使用规则
        // The address is the plain concatenation of province, city, district and address, with no
        // separators.
        findViewById<TextView>(R.id.tvAddress).text = data.province + data.city + data.district + data.address
        // The main layout becomes visible only after every field above has been filled.
        findViewById<ConstraintLayout>(R.id.llLayout).isVisible = true
    }


    private fun initBaner() {
        findViewById<Banner<String, MainBannerAfdapter>>(R.id.banner).apply {
            val mCircleIndicator = RectangleIndicator(this@LifeHotelItemDetailActivity)
            mBannerAfdapter = MainBannerAfdapter(bannerList, this@LifeHotelItemDetailActivity)
            mCircleIndicator.setPadding(0, 0, 0, 35)

            // The carousel starts at item 3 without animation, advances every 2000 ms and draws
            // 10f rounded corners; the indicator sits 35 px above the bottom.
            setAdapter(mBannerAfdapter)
                .setCurrentItem(3, false)
                .setLoopTime(2000)
                .setBannerRound(10f)
                .setIndicator(mCircleIndicator)

            // Banner clicks are accepted but nothing happens.
            setOnBannerListener { data, position -> }
        }
    }

    fun getEvaluateSuccess(datas: List<ComboEvasluateBean.DataBean>) {

        // With no comments, the header, the list and the "all comments" link are all hidden.
        if (datas.isEmpty()){
            findViewById<TextView>(R.id.comment).isVisible=false
            findViewById<RecyclerView>(R.id.commentRecy).isVisible=false
            findViewById<TextView>(R.id.allComment).isVisible=false
        }else{
            // Only the first comment is shown. Example: three results give header "用户评价（3）", one
            // row, and a visible link "全部3条评价 >". A single result hides the link. The counts
            // reflect the size of page 1, not a total.
            val list = listOf(datas[0])
            findViewById<TextView>(R.id.comment).isVisible=true
            findViewById<RecyclerView>(R.id.commentRecy).isVisible=true
            findViewById<TextView>(R.id.allComment).isVisible=datas.size>1
            findViewById<TextView>(R.id.allComment).text="全部${datas.size}条评价 >"
            findViewById<TextView>(R.id.comment).text="用户评价（${datas.size}）"
            findViewById<RecyclerView>(R.id.commentRecy).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.commentRecy).adapter =
                ComboEvaluateAdapter(this, list)
        }

    }

    fun getCollectSuccess() {
        // The state is flipped, not reloaded, so each success call is taken to mean that collect
        // or cancel took effect.
        isFource = !isFource
        if (isFource) {
            findViewById<ImageView>(R.id.ivCollection)
                .setBackgroundResource(R.mipmap.icon_collection_state)
        } else {
            findViewById<ImageView>(R.id.ivCollection)
                .setBackgroundResource(R.mipmap.icon_collection)
        }
    }
}
