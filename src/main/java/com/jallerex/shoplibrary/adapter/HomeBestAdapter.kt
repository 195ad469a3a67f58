/*
 * Binds a home-page goods list whose first row can become an image carousel. setCarouselData
 * stores the carousel entries and refreshes row 0. getItemViewType and onCreateViewHolder then
 * give that row the banner layout, and convert fills its pages and routes taps by link type. Every
 * other row is a goods cell whose price, badge, unit and constraints depend on the item's type.
 * The carousel list is the only state beyond the base adapter's data, and all three overrides
 * check that it is non-empty before treating row 0 as the banner.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import cn.bingoogolapple.bgabanner.BGABanner

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.SelectCarouselBean
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.view.XImageView

/**
 * mContext must be a PermissionActivity, because banner taps of link types 1 and 9 cast it to one
 * to open screens.
 */
class HomeBestAdapter(mContext: Context, list: MutableList<GoodsBean.DataBean>) :
    BaseRecyclerAdapter<GoodsBean.DataBean>(
        mContext,
        list,
        R.layout.item_best_home
    ) {

    /**
     * TYPE_BANNER marks the banner row at position 0; TYPE_GOODS marks every goods cell.
     */
    private val TYPE_BANNER = 1
    private val TYPE_GOODS = 2
    /**
     * Empty until setCarouselData is called, and while it is empty row 0 is an ordinary goods
     * cell.
     */
    private var carouselList: List<SelectCarouselBean.DataBean> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Repeats getItemViewType's carousel check, so the banner layout is inflated only while
        // carousel data exists; otherwise the base adapter inflates its item_best_home cell.
        return if (viewType == TYPE_BANNER && carouselList.size > 0) {
            ViewHolder(parent, R.layout.item_first_goods)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && carouselList.isNotEmpty()) {
            TYPE_BANNER
        } else {
            TYPE_GOODS
        }
    }

    /**
     * Rebinds only row 0. If the list turns from empty to non-empty or back, row 0's view type
     * changes, and RecyclerView creates a holder of the matching type for it.
     */
    fun setCarouselData(carouselData: List<SelectCarouselBean.DataBean>) {
        carouselList = carouselData
        notifyItemChanged(0)
    }

    override fun convert(holder: ViewHolder, t: GoodsBean.DataBean, position: Int) {
        val itemView = holder.itemView
        // At row 0 with carousel data, t is not read and the row shows the banner instead.
        if (position == 0 && carouselList.size > 0) {
            // Each banner page loads the carouselImg of the carousel entry at the same index into
            // its ImageFilterView.
            itemView.findViewById<BGABanner>(R.id.home_first_banner)
                .setAdapter(BGABanner.Adapter<View, Any> { banner, view, model, index ->
                    GlideUtils.setValue(mContext, carouselList[index].carouselImg, view.findViewById<ImageFilterView>(R.id.ivPhoto_first1))
                })
            // The carousel beans are passed as the page models, with no tip texts.
            itemView.findViewById<BGABanner>(R.id.home_first_banner)
                .setData(R.layout.item_home_banner_bg1, carouselList, null)
            // Taps are routed by linkType. Type 1 opens goods detail with goodsId as a string, and
            // types 3 and 5 start named routes with an int comboId or shopId. Type 9 opens a web
            // view on the entry's url, and any other value does nothing.
            itemView.findViewById<BGABanner>(R.id.home_first_banner)
                ?.setDelegate {  banner, view, model, index ->
                    val bean = carouselList[index]
                    when (bean.linkType) {
                        1 -> {
                            //商品详情
                            val bundle = Bundle()
                            bundle.putString("goodsId", carouselList[index].goodsId.toString())
                            (mContext as PermissionActivity).toActivity(GoodsDetailActivity::class.java, bundle)
                        }
                        3 -> { //套餐详情
                            val bundle = Bundle()
                            // The !! throws if an entry of link type 3 has no comboId; shopId for
                            // type 5 behaves the same way.
                            bundle.putInt("comboId", carouselList[index].comboId!!)
                            RouteManager.getInstance().builder().setRoute("life_combo_detail").setParms(bundle).start()
                        }
                        5 -> { //生活服务商家详情
                            val bundle = Bundle()
                            bundle.putInt("shopId", carouselList[index].shopId!!)
                            RouteManager.getInstance().builder().setRoute("life_store_detail").setParms(bundle).start()
                        }
                        9 -> { //H5详情
                            val bundle = Bundle()
                            bundle.putString("title", "详情")
                            bundle.putString("url", bean.url)
                            (mContext as PermissionActivity).toActivity(WebviewActivity::class.java, bundle)
                        }
                    }
                }
        } else {
            // Image and name are set for every goods type, and the branches below then adjust
            // price, badge, unit and title.
            GlideUtils.setValue(mContext, t.originalImg, itemView.findViewById<XImageView>(R.id.ivPhoto))
            itemView.findViewById<TextView>(R.id.tvTitle)?.text = t.goodsName
            // Type 1 shows shopPrice followed by a badge carrying the maxForCash amount, in the
            // unselected badge state.
            if (t.type == 1) {
                itemView.findViewById<TextView>(R.id.tvUnit)?.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvVouch)?.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvPrice)?.text = showPrice(t.shopPrice)
                itemView.findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
                //价格起始边接在单位结束边之后
                val set = ConstraintSet()
                set.clone(itemView.findViewById<ConstraintLayout>(R.id.container_list))
                set.clear(R.id.tvPrice, ConstraintSet.START)
                set.connect(R.id.tvPrice, ConstraintSet.START, R.id.tvUnit, ConstraintSet.END)
                set.applyTo(itemView.findViewById<ConstraintLayout>(R.id.container_list))
                itemView.findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.vouch_img)
                itemView.findViewById<TextView>(R.id.tvVouch).setBackgroundResource(R.drawable.main_bottom_list_di_bg)
                itemView.findViewById<TextView>(R.id.tvVouch)?.isSelected = false
                itemView.findViewById<TextView>(R.id.tvVouch)?.text = "已抵￥${showPrice(t.maxForCash)}"
                val params = itemView.findViewById<TextView>(R.id.tvTitle).layoutParams as ViewGroup.MarginLayoutParams
                // Margins in layout params are in pixels, so this is 10 px, not 10 dp.
                params.marginStart = 10
                itemView.findViewById<TextView>(R.id.tvTitle).layoutParams = params
            } else {
                // Type 2 shows shopPrice and hides the icon. Type 3 and any other type show
                // integral with the dream_img icon visible, and all of them use the selected badge
                // state.
                itemView.findViewById<TextView>(R.id.tvPrice)?.text =
                    if (t.type == 2) showPrice(t.shopPrice) else showPrice(t.integral)
                itemView.findViewById<ImageView>(R.id.ivVouch)?.visibility =
                    if (t.type == 2) View.GONE else View.VISIBLE
                itemView.findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
                itemView.findViewById<TextView>(R.id.tvVouch).setBackgroundResource(R.drawable.main_bottom_list_song_bg)
                itemView.findViewById<TextView>(R.id.tvVouch)?.isSelected = true
                // Visibility is set for each type because a recycled holder keeps whatever the
                // previous item left.
                if (t.type == 2) {
                    itemView.findViewById<TextView>(R.id.tvVouch)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvVouch)?.text = "送" + t.giveRatio() + "%"
                    itemView.findViewById<TextView>(R.id.tvUnit)?.visibility = View.VISIBLE
                    //价格起始边接在单位结束边之后
                    val set = ConstraintSet()
                    set.clone(itemView.findViewById<ConstraintLayout>(R.id.container_list))
                    set.clear(R.id.tvPrice, ConstraintSet.START)
                    set.connect(R.id.tvPrice, ConstraintSet.START, R.id.tvUnit, ConstraintSet.END)
                    set.applyTo(itemView.findViewById<ConstraintLayout>(R.id.container_list))
                    val params = itemView.findViewById<TextView>(R.id.tvTitle).layoutParams as ViewGroup.MarginLayoutParams
                    params.marginStart = 10
                    itemView.findViewById<TextView>(R.id.tvTitle).layoutParams = params
                } else if (t.type == 3) {
                    itemView.findViewById<TextView>(R.id.tvVouch)?.visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvUnit)?.visibility = View.GONE
                    val mTvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
                    // Type 3 redraws the title through ShopUtils with the dream_title_iv drawable,
                    // replacing the plain text set above.
                    ShopUtils.showDreamGoodsName(mContext, mTvTitle, t.goodsName, R.drawable.dream_title_iv)
                }
            }
            (itemView.findViewById<TextView>(R.id.tvSales).layoutParams as ConstraintLayout.LayoutParams).apply {
                topToTop = if (t.type == 3) R.id.tvPrice else R.id.tvVouch
                bottomToBottom = if (t.type == 3) R.id.tvPrice else R.id.tvVouch
            }
        }

    }
}
