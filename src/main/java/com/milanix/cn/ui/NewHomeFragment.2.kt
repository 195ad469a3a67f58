package com.milanix.cn.ui

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.bean.LifeMainBean
import com.milanix.cn.R
import com.milanix.cn.bean.HomeBean
import com.milanix.cn.presenter.NewHomePresenter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.SpUtils

/**
 * Three top tabs (1, 2, 3 as in activityType) share one header RecyclerView, recyclerVouch. Each
 * tab swaps in its own goods or life adapter and rebinds the tvXFreeLife and tvXFreeGoods sub-tab
 * buttons.
 */
class NewHomeFragment : BaseFragment<NewHomeFragment, NewHomePresenter>() {
	private var headerView: View? = null

	private val requestData = MutableLiveData<HomeBean.DataBean>()

	private var activityType = 2      // 1 vouch 2 gain 3 Xfree
	private var listLifeGain: List<LifeMainBean.DataBean.ComboListBean>? = null
	private var listGoodsGain: ArrayList<GoodsBean.DataBean>? = null
	private var listLifeVouch: List<LifeMainBean.DataBean.ComboListBean>? = null
	private var listGoodsVouch: ArrayList<GoodsBean.DataBean>? = null
	private var listLifeXfree: List<LifeMainBean.DataBean.ComboListBean>? = null
	private var listGoodsXfree: ArrayList<GoodsBean.DataBean>? = null

	/**
	 * Fills the gain lists from bean. Goods are bound first, so goods show until tvXFreeLife is
	 * tapped. headerView must already be set or each !! throws.
	 */
	private fun onMakeAmountData(fragment: NewHomeFragment, bean: HomeBean.DataBean) {
		bean.makeAmountGoods?.apply {
			// This unchecked cast throws ClassCastException unless the list is an ArrayList at
			// runtime.
			fragment.listGoodsGain = this as ArrayList<GoodsBean.DataBean>?
			fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterGoodsGain
			fragment.adapterGoodsGain.setData(fragment.listGoodsGain, 0)
		}
		bean.makeAmountCombo?.apply {
			fragment.listLifeGain = this
			// This replaces the listener set by whichever tab was bound before, so the sub-tab
			// buttons act on the lists of the tab bound last. Location is requested only while the
			// "localFlag" preference is not "true" and the host is MainActivity.
			fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setOnClickListener {
				//定位一下
				if (SpUtils.getInstance().getString("localFlag", "") != "true") {
					((fragment.activity as? MainActivity)?.getlocation())
				}
				//设置状态
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).isSelected = true
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).isSelected = false
				// In #AARRGGBB form with full alpha, the first color marks the selected sub-tab
				// and the second marks the other.
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#fff23e2c"))
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#ff666666"))
				fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterLifeGain
				// The list is read at tap time, so a later bean that stores new combos is shown
				// without rebinding.
				fragment.adapterLifeGain.setData(fragment.listLifeGain, 0)
			}
		}

		// This is a second pass over the same goods list, only to bind the goods sub-tab. The list
		// was already stored above.
		bean.makeAmountGoods?.apply {
			fragment.listGoodsGain = this as ArrayList<GoodsBean.DataBean>?
			fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setOnClickListener {
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).isSelected = false
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).isSelected = true
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#ff666666"))
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#fff23e2c"))
				fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterGoodsGain
				fragment.adapterGoodsGain.setData(fragment.listGoodsGain, 0)
			}
		}
	}

	/**
	 * Selects tn_btn_di and resets the sub-tab to goods, matching onVouchData, which shows goods
	 * first.
	 */
	private fun onVouchTabClick(fragment: NewHomeFragment, view: View) {
		fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_song).isSelected = false
		fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_di).isSelected = true
		fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_dui).isSelected = false

		fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).isSelected = false
		fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).isSelected = true
		fragment.activityType = 1

		fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_song).setTextColor(Color.BLACK)
		// The top tab highlight is a separate color from the sub-tab highlight.
		fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_di).setTextColor(Color.parseColor("#EF4034"))
		fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_dui).setTextColor(Color.BLACK)
		fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#ff666666"))
		fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#fff23e2c"))

		// The observer follows the activity lifecycle, not the fragment's. LiveData hands it the
		// latest value at once if requestData already holds one.
		fragment.requestData.observe(fragment.requireActivity(), {
			onVouchData(fragment, it)
		})
	}

	private fun onVouchData(fragment: NewHomeFragment, bean: HomeBean.DataBean) {
		bean.forCaskGoods?.apply {
			// Same ArrayList requirement as the gain goods cast.
			fragment.listGoodsVouch = this as ArrayList<GoodsBean.DataBean>?
			fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterGoodsVouch
			fragment.adapterGoodsVouch.setData(fragment.listGoodsVouch, 0)
		}
		bean.forCashCombo?.apply {
			fragment.listLifeVouch = this
			fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setOnClickListener {
				//定位一下
				if (SpUtils.getInstance().getString("localFlag", "") != "true") {
					((fragment.activity as? MainActivity)?.getlocation())
				}
				//设置状态
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).isSelected = true
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).isSelected = false
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#fff23e2c"))
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#ff666666"))
				fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterLifeVouch
				fragment.adapterLifeVouch.setData(fragment.listLifeVouch, 0)
			}
		}

		bean.forCaskGoods?.apply {
			fragment.listGoodsVouch = this as ArrayList<GoodsBean.DataBean>?
			fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setOnClickListener {
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).isSelected = false
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).isSelected = true
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#ff666666"))
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#fff23e2c"))
				fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterGoodsVouch
				fragment.adapterGoodsVouch.setData(fragment.listGoodsVouch, 0)
			}
		}
	}

	/**
	 * Like onVouchTabClick, but for activityType 3 with tn_btn_dui selected.
	 */
	private fun onXfreeTabClick(fragment: NewHomeFragment, view: View) {
		fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_song).isSelected = false
		fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_di).isSelected = false
		fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_dui).isSelected = true

		fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).isSelected = false
		fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).isSelected = true
		fragment.activityType = 3

		fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_song).setTextColor(Color.BLACK)
		fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_di).setTextColor(Color.BLACK)
		fragment.headerView!!.findViewById<TextView>(R.id.tn_btn_dui).setTextColor(Color.parseColor("#EF4034"))
		fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#ff666666"))
		fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#fff23e2c"))

		fragment.requestData.observe(fragment.requireActivity(), {
			onXfreeData(fragment, it)
		})
	}

	/**
	 * Exchange lists fill the Xfree adapters in the same order: goods shown first, life only after
	 * a tap on tvXFreeLife.
	 */
	private fun onXfreeData(fragment: NewHomeFragment, bean: HomeBean.DataBean) {

		bean.exchangeGoods?.apply {
			fragment.listGoodsXfree = this as ArrayList<GoodsBean.DataBean>?
			fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterGoodsXfree
			fragment.adapterGoodsXfree.setData(fragment.listGoodsXfree, 0)
		}
		bean.exchangeCombo?.apply {
			fragment.listLifeXfree = this
			fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setOnClickListener {
				//定位一下
				if (SpUtils.getInstance().getString("localFlag", "") != "true") {
					((fragment.activity as? MainActivity)?.getlocation())
				}
				//设置状态
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).isSelected = true
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).isSelected = false
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#fff23e2c"))
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#ff666666"))
				fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterLifeXfree
				fragment.adapterLifeXfree.setData(fragment.listLifeXfree, 0)
			}
		}

		bean.exchangeGoods?.apply {
			fragment.listGoodsXfree = this as ArrayList<GoodsBean.DataBean>?
			fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setOnClickListener {
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).isSelected = false
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).isSelected = true
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeLife).setTextColor(Color.parseColor("#ff666666"))
				fragment.headerView!!.findViewById<TextView>(R.id.tvXFreeGoods).setTextColor(Color.parseColor("#fff23e2c"))
				fragment.headerView!!.findViewById<RecyclerView>(R.id.recyclerVouch)?.adapter = fragment.adapterGoodsXfree
				fragment.adapterGoodsXfree.setData(fragment.listGoodsXfree, 0)
			}
		}
	}


}
