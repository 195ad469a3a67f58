/*
 * Shows a list of goods in a RecyclerView and can turn the first row into an image carousel.
 * setCarouselData stores the carousel entries and refreshes row 0. getItemViewType and
 * onCreateViewHolder read that same list to choose the banner layout. convert then either sets up
 * the banner's pages and tap handling, or fills a goods card. How a card looks depends on the
 * goods type: 1 shows a deduction label, 2 shows a give-ratio label, and 3 shows a star icon in
 * place of the unit label.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import cn.bingoogolapple.bgabanner.BGABanner

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.SelectCarouselBean
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.view.XImageView

/**
 * Goods rows come from the base adapter's list and use item_goods by default. The carousel entries
 * are held apart from that list.
 */
class HotGoodsAdapter(mContext: Context, list: MutableList<GoodsBean.DataBean>) :
    BaseRecyclerAdapter<GoodsBean.DataBean>(mContext, list, R.layout.item_goods) {

    private val TYPE_BANNER=1

    private val TYPE_GOODS=2

    /**
     * Starts empty, so no banner is shown until setCarouselData supplies entries.
     */
    private var carouselList = listOf<SelectCarouselBean.DataBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // The layout is fixed when the holder is created. If the carousel is empty at that moment,
        // position 0 gets an ordinary goods card even though its type is TYPE_BANNER.
        if(viewType==TYPE_BANNER&&carouselList.size>0){
            return ViewHolder(parent, R.layout.item_first_goods)
        }else{
            return super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is TYPE_BANNER only while carousel data exists, so its holder is recreated
        // with the matching layout whenever the carousel is set or cleared.
        return if(position==0&&carouselList.size>0)   TYPE_BANNER else TYPE_GOODS
    }

    /**
     * The new list replaces the old one. Only position 0 is notified, because no other row reads
     * carouselList.
     */
    fun setCarouselData(carouselData:List<SelectCarouselBean.DataBean>){
        carouselList=carouselData
        notifyItemChanged(0)
    }

    /**
     * Holders are recycled between goods of different types. A view changed in one type's branch
     * keeps that change unless the current branch sets it again.
     */
    override fun convert(holder: ViewHolder, t: GoodsBean.DataBean, position: Int) {
        val itemView = holder.itemView
        // While the carousel is non-empty, row 0 shows the banner instead, and the goods bean t at
        // position 0 is not drawn.
        if (position==0&&carouselList.size>0){
            itemView.findViewById<BGABanner>(R.id.home_first_banner)?.apply {
                val bannerView=itemView.findViewById<BGABanner>(R.id.home_first_banner)
                // For the page at index i, the image of carouselList[i] is loaded into that page's
                // ivPhoto_first1.
                bannerView.setAdapter(
                    BGABanner.Adapter<LinearLayout, SelectCarouselBean.DataBean?> { _, view, _, i ->
                        GlideUtils.setValue(mContext, carouselList[i].carouselImg, view.findViewById<ImageFilterView>(R.id.ivPhoto_first1))
                    }
                )
                // Each carousel entry gets one page, built from item_home_banner_bg1.
                bannerView.setData(R.layout.item_home_banner_bg1,carouselList,null)
                // A tap is routed by the entry's linkType: 1 opens goods detail, 3 the combo
                // route, 5 the store route, and 9 a web page. Any other value does nothing.
                itemView.findViewById<BGABanner>(R.id.home_first_banner)?.setDelegate(BGABanner.Delegate<LinearLayout?, SelectCarouselBean.DataBean?>
                { _, _, _, i ->
                    val bean = carouselList[i]
                    when (bean.linkType) {
                        1 ->{
                            val bundle = Bundle()
                            // The goods id is passed as a string, so an id of 42 arrives as "42".
                            bundle.putString("goodsId","${carouselList[i].goodsId}")
                            (mContext as PermissionActivity).toActivity(GoodsDetailActivity::class.java, bundle)
                        }
                        3 ->{
                            val bundle = Bundle()
                            val comboId=carouselList[i].comboId
                            // A linkType 3 entry needs a comboId; if it is null, the !! throws a
                            // NullPointerException.
                            bundle.putInt("comboId", comboId!!)
                            RouteManager.getInstance().builder().setRoute("life_combo_detail").setParms(bundle).start()
                        }
                        5 ->{
                            val bundle = Bundle()
                            val shopId=carouselList[i].shopId
                            // Likewise, a linkType 5 entry needs a shopId, or the !! throws.
                            bundle.putInt("shopId", shopId!!)
                            RouteManager.getInstance().builder().setRoute("life_store_detail").setParms(bundle).start()
                        }
                        9 ->{
                            val bundle = Bundle()
                            bundle.putString("title","详情")
                            // The web page gets a fixed title, and the entry's url is passed
                            // through unchanged.
                            bundle.putString("url",bean.url)
                            (mContext as PermissionActivity).toActivity(WebviewActivity::class.java, bundle)
                        }
                    }
                })
            }

        }else{
            // Ordinary goods card. The image, title and sales count are set the same way for every
            // type.
            GlideUtils.setValue(mContext, t.originalImg, itemView.findViewById<XImageView>(R.id.ivPhoto))
            itemView.findViewById<TextView>(R.id.tvTitle)?.apply {
                this.text = t.goodsName
            }
            itemView.findViewById<TextView>(R.id.tvSales)?.apply {
                // For example, a salesCount of 25 reads "25人已买".
                this.text = "${t.salesCount}人已买"
            }

            // Type 1 hides the star icon and shows both the unit label and the deduction label.
            if (t.type==1){
                itemView.findViewById<ImageView>(R.id.iv_dream_start).visibility=View.GONE
                itemView.findViewById<TextView>(R.id.tvUnit)?.apply {
                    this.visibility=View.VISIBLE
                }
                itemView.findViewById<TextView>(R.id.tvVouch)?.apply {
                    this.visibility=View.VISIBLE
                }
                itemView.findViewById<TextView>(R.id.tvPrice)?.apply {
                    this.text = "${showPrice(t.shopPrice)}"

                }


                // Moves the price so it starts after the unit label. The old start constraint is
                // cleared first so the new one is the only start anchor.
                val constraint = androidx.constraintlayout.widget.ConstraintSet()
                constraint.clone(itemView.findViewById<ConstraintLayout>(R.id.container_list))
                constraint.clear(R.id.tvPrice, ConstraintSet.START)
                constraint.connect(R.id.tvPrice, ConstraintSet.START, R.id.tvUnit, ConstraintSet.END)
                constraint.applyTo(itemView.findViewById<ConstraintLayout>(R.id.container_list))
                itemView.findViewById<ImageView>(R.id.ivVouch)?.apply {
                    this.visibility=View.GONE
                }
                itemView.findViewById<ImageView>(R.id.ivVouch)?.apply {
                    this.setImageResource(R.drawable.vouch_img)

                }
                itemView.findViewById<TextView>(R.id.tvVouch).setBackgroundResource(R.drawable.main_bottom_list_di_bg)
                itemView.findViewById<TextView>(R.id.tvVouch)?.apply {
                    this.isSelected=false
                }
                itemView.findViewById<TextView>(R.id.tvVouch)?.apply {
                    // The deduction text is maxForCash formatted by showPrice.
                    this.text="已抵￥${showPrice(t.maxForCash)}"
                }
                var layoutParams = itemView.findViewById<TextView>(R.id.tvTitle).layoutParams as ViewGroup.MarginLayoutParams
                // Margins in layout params are in pixels, so this is 10 px, not 10 dp.
                layoutParams.marginStart = 10
                itemView.findViewById<TextView>(R.id.tvTitle).layoutParams=layoutParams
            }else{
                itemView.findViewById<TextView>(R.id.tvPrice)?.apply {
                    // Type 2 shows shopPrice; every other type here shows integral instead.
                    this.text = "${showPrice(if (t.type==2) t.shopPrice else t.integral)}"
                }
                itemView.findViewById<ImageView>(R.id.ivVouch)?.apply {
                    // Inside this branch, the voucher image is hidden only for type 2.
                    this.visibility=if (t.type==2) View.GONE else View.VISIBLE
                }
                itemView.findViewById<ImageView>(R.id.ivVouch)?.apply {
                    this.setImageResource(R.drawable.dream_img)
                }
                itemView.findViewById<TextView>(R.id.tvVouch).setBackgroundResource(R.drawable.main_bottom_list_song_bg)
                itemView.findViewById<TextView>(R.id.tvVouch)?.apply {
                    this.isSelected=true
                }

                if(t.type==2){
                    itemView.findViewById<ImageView>(R.id.iv_dream_start).visibility=View.GONE
                    itemView.findViewById<TextView>(R.id.tvVouch)?.apply {
                        this.visibility=View.VISIBLE
                    }
                    itemView.findViewById<TextView>(R.id.tvUnit).visibility=View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvVouch)?.apply {
                        // The label text is the percentage from giveRatio(), prefixed with 送.
                        this.text="送${t.giveRatio()}%"
                    }

                    // Uses the same price re-anchoring after the unit label as type 1.
                    val constraint = androidx.constraintlayout.widget.ConstraintSet()
                    constraint.clone(itemView.findViewById<ConstraintLayout>(R.id.container_list))
                    constraint.clear(R.id.tvPrice, ConstraintSet.START)
                    constraint.connect(R.id.tvPrice, ConstraintSet.START, R.id.tvUnit, ConstraintSet.END)
                    constraint.applyTo(itemView.findViewById<ConstraintLayout>(R.id.container_list))

                    var layoutParams = itemView.findViewById<TextView>(R.id.tvTitle).layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.marginStart = 10
                    itemView.findViewById<TextView>(R.id.tvTitle).layoutParams=layoutParams
                }else if(t.type==3){
                    itemView.findViewById<TextView>(R.id.tvVouch)?.apply {
                        this.visibility=View.GONE
                    }
                    // For type 3, the star icon replaces the unit label, and the voucher label is
                    // hidden.
                    itemView.findViewById<ImageView>(R.id.iv_dream_start).visibility=View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvUnit).visibility=View.GONE

                    // The title is limited to one line only in this branch.
                    itemView.findViewById<TextView>(R.id.tvTitle).setSingleLine(true)

                    val constraint = androidx.constraintlayout.widget.ConstraintSet()
                    constraint.clone(itemView.findViewById<ConstraintLayout>(R.id.container_list))
                    // The price's start edge is lined up with the star icon's start edge.
                    constraint.connect(R.id.tvPrice, ConstraintSet.START, R.id.iv_dream_start, ConstraintSet.START)
                    constraint.applyTo(itemView.findViewById<ConstraintLayout>(R.id.container_list))
                }
            }
            // The sales text is vertically centred on the price for type 3, where the voucher
            // label is gone. For every other type it is centred on the voucher label.
            var layoutParams = itemView.findViewById<TextView>(R.id.tvSales).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToTop = if(t.type==3){
                R.id.tvPrice
            }else{
                R.id.tvVouch
            }

            layoutParams.bottomToBottom = if(t.type==3){
                R.id.tvPrice
            }else{
                R.id.tvVouch
            }
        }

    }
}
