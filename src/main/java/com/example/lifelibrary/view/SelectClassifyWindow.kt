/*
 * A bottom-anchored popup that shows one of three selection panels, picked by the constructor's
 * type: a two-level city panel, a two-level subway panel, or a single sort list. The constructor
 * sets up the layout through the CustomPopupWindow setters and create(), and only then does
 * initView look up views in contentView. The set*Data methods fill the two-level panels later.
 * Each one builds a SelectLocationAdapter over the items' categoryName strings and passes the
 * tapped position to the matching listener field. Listener fields are read at click time, so they
 * may be registered before or after data is set.
 */
package com.example.lifelibrary.view

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.SelectLocationAdapter
import com.example.lifelibrary.bean.GetDistrictList
import com.example.lifelibrary.bean.LifeAllCategoryBean

/**
 * index is the selected position passed to the sort-list adapter, which is only built when type is
 * 3.
 */
class SelectClassifyWindow(activity: Activity, val list: List<String>, var index: Int, val type: Int) :
    CustomPopupWindow(activity) {

    /**
     * Each listener is nullable, and the ?.invoke calls skip a tap silently when none is
     * registered.
     */
    private var onSelectClick: ((Int) -> Unit)? = null
    private var onCityClick: ((Int) -> Unit)? = null
    private var onSubWaySelectClick: ((Int) -> Unit)? = null
    private var onSubWayErjiSelectClick: ((Int) -> Unit)? = null
    private var onErjiCityClick: ((Int) -> Unit)? = null

    init {
        setPopLayoutId(R.layout.layout_pop_select_hotsort)
        setPopGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        setPopHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setPopBackgroundAlpha(1.0f)
        // create() must run before initView, because initView reads contentView, which create() is
        // expected to provide.
        create()
        initView()
    }

    private fun initView() {
        // Only type 3 attaches an adapter to listSort. A tap reports the position and closes the
        // popup.
        if (type == 3) {
            contentView.findViewById<RecyclerView>(R.id.listSort).layoutManager =
                LinearLayoutManager(context)
            val adapter = (
                SelectLocationAdapter(
                    context,
                    list, index
                )
            )
            contentView.findViewById<RecyclerView>(R.id.listSort).adapter = adapter
            adapter.setOnItemSelectClickListener {
                onSelectClick?.invoke(it)
                // Dismissing here differs from the subway and city lists, whose taps leave the
                // popup open so a second level can be chosen.
                dismiss()
            }
        }
        // Tapping the view with id view closes the popup.
        contentView.findViewById<TextView>(R.id.view).setOnClickListener {
            dismiss()
        }
        // 1 shows the city lists, 2 the subway lists, anything else the sort list
        when (type) {
            1 -> {
                contentView.findViewById<LinearLayout>(R.id.itemListSubway).visibility = View.GONE
                contentView.findViewById<LinearLayout>(R.id.itemListCity).visibility = View.VISIBLE
                contentView.findViewById<RecyclerView>(R.id.listSort).visibility = View.GONE
            }
            2 -> {
                contentView.findViewById<LinearLayout>(R.id.itemListSubway).visibility = View.VISIBLE
                contentView.findViewById<LinearLayout>(R.id.itemListCity).visibility = View.GONE
                contentView.findViewById<RecyclerView>(R.id.listSort).visibility = View.GONE
            }
            else -> {
                contentView.findViewById<LinearLayout>(R.id.itemListSubway).visibility = View.GONE
                contentView.findViewById<LinearLayout>(R.id.itemListCity).visibility = View.GONE
                contentView.findViewById<RecyclerView>(R.id.listSort).visibility = View.VISIBLE
            }
        }
    }

    fun setOnSelectClickListener(onSelectClick: ((Int) -> Unit)) {
        this.onSelectClick = onSelectClick
    }

    fun setOnSubWaySelectClickListener(onSubWaySelectClick: ((Int) -> Unit)) {
        this.onSubWaySelectClick = onSubWaySelectClick
    }

    fun setOnSubWayErjiSelectClickListener(onSubWayErjiSelectClick: ((Int) -> Unit)) {
        this.onSubWayErjiSelectClick = onSubWayErjiSelectClick
    }

    @JvmOverloads
    fun setSubwayData(
        list: List<LifeAllCategoryBean.DataBean>,
        selectSubwayPosition: Int,
        type: Int = 0
    ) {
        // With type 1, listSubway1 is hidden and gets no adapter or layout manager.
        if (type == 1) {
            contentView.findViewById<RecyclerView>(R.id.listSubway1).visibility = View.GONE
        } else {
            contentView.findViewById<RecyclerView>(R.id.listSubway1).layoutManager =
                LinearLayoutManager(
                    context
                )
            val adapter = (
                SelectLocationAdapter(
                    context,
                    list.map { it.categoryName }, selectSubwayPosition
                )
            )
            adapter.setOnItemSelectClickListener {
                onSubWaySelectClick?.invoke(it)
            }
            contentView.findViewById<RecyclerView>(R.id.listSubway1).adapter = adapter
        }
    }

    /**
     * Each call installs a new layout manager and adapter, so calling it again replaces the
     * second-level subway list instead of adding to it.
     */
    fun setErjiSubwayData(list: List<LifeAllCategoryBean.DataBean.ChildrenBean>, selectSubwayPosition: Int) {
        contentView.findViewById<RecyclerView>(R.id.listSubway2).layoutManager =
            LinearLayoutManager(
                context
            )
        val adapter = (
            SelectLocationAdapter(
                context,
                list.map { it.categoryName }, selectSubwayPosition
            )
        )
        adapter.setOnItemSelectClickListener {
            onSubWayErjiSelectClick?.invoke(it)
        }
        contentView.findViewById<RecyclerView>(R.id.listSubway2).adapter = adapter
    }

    fun setOnErjiCityClickListener(onErjiCityClick: ((Int) -> Unit)) {
        this.onErjiCityClick = onErjiCityClick
    }

    fun setOnCityClickListener(onCityClick: ((Int) -> Unit)) {
        this.onCityClick = onCityClick
    }

    /**
     * Fills the first city level. A tap forwards its position to onCityClick and keeps the popup
     * open.
     */
    fun setCityData(list: List<GetDistrictList.DataBean>, selectSubwayPosition: Int) {
        contentView.findViewById<RecyclerView>(R.id.listCity1).layoutManager =
            LinearLayoutManager(
                context
            )
        val adapter = (
            SelectLocationAdapter(
                context,
                list.map { it.categoryName }, selectSubwayPosition
            )
        )
        adapter.setOnItemSelectClickListener {
            onCityClick?.invoke(it)
        }
        contentView.findViewById<RecyclerView>(R.id.listCity1).adapter = adapter
    }

    /**
     * Fills the second city level the same way and replaces any earlier adapter. A tap forwards
     * its position to onErjiCityClick.
     */
    fun setErjiCityData(list: List<GetDistrictList.DataBean.ChildrenBean>, selectSubwayPosition: Int) {
        contentView.findViewById<RecyclerView>(R.id.listCity2).layoutManager =
            LinearLayoutManager(
                context
            )
        val adapter = (
            SelectLocationAdapter(
                context,
                list.map { it.categoryName }, selectSubwayPosition
            )
        )
        adapter.setOnItemSelectClickListener {
            onErjiCityClick?.invoke(it)
        }
        contentView.findViewById<RecyclerView>(R.id.listCity2).adapter = adapter
    }

}
