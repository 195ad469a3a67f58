/*
 * Shows a bottom-anchored popup listing strings through SelectLocationAdapter, reports the tapped
 * position to an optional listener and then closes. The init block sets layout, gravity, height
 * and alpha before create(), and initView runs last because it looks up views inside contentView.
 */
package com.milanix.cn.view

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.adapter.SelectLocationAdapter
import com.example.lifelibrary.view.CustomPopupWindow
import com.milanix.cn.R

class WalletSelectWindow(activity: Activity, val list:MutableList<String>, var index:Int):CustomPopupWindow(activity) {

    init {
        setPopLayoutId(R.layout.dialog_pop_select)
        setPopGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        setPopHeight(WindowManager.LayoutParams.WRAP_CONTENT)
        setPopBackgroundAlpha(1f)
        create()
        initView()
    }

    private fun initView() {
        contentView.findViewById<RecyclerView>(R.id.listSort).layoutManager = LinearLayoutManager(context)
        val adapter = SelectLocationAdapter(context, list,index)
        contentView.findViewById<RecyclerView>(R.id.listSort).adapter = adapter
        // The listener is called before dismiss, and if none was set the popup still closes.
        adapter.setOnItemSelectClickListener{ it ->
            onSelectClick?.invoke(it)
            dismiss()
        }
        // Tapping this view closes the popup without reporting a selection.
        contentView.findViewById<View>(R.id.view).setOnClickListener{ dismiss() }
    }

    private var onSelectClick:((position:Int)->Unit)? = null
    fun setOnSelectClickListener(onSelectClick:((position:Int)->Unit)){
        this.onSelectClick = onSelectClick

    }
}
