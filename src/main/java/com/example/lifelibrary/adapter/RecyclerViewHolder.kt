/*
 * Wraps one list item view, caches each child view it looks up by id, and offers setters that
 * return the holder so calls can be chained. Every setter goes through getView, does nothing when
 * the id is not in the item, and then returns this. Holders are only made through the two
 * companion get functions: one wraps an existing view, and the other inflates a layout first.
 * Images given by URL load through Glide using the holder's context.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * The constructor is private, so callers must use the companion get functions.
 */
class RecyclerViewHolder private constructor(val context: Context, val convertView: View) :
        RecyclerView.ViewHolder(convertView) {
    /**
     * SparseArray 是android里为<Interger,Object>这样的Hashmap而专门写的类
     */
    private val mViews = SparseArray<View>()

    /**
     * The first call for an id searches the item's view tree and caches the result, and later
     * calls read the SparseArray. A missing id stores null, so each later call searches again. T
     * is erased, so the cast is unchecked, and a wrong type argument only fails where the caller
     * uses the result.
     */
    fun <T : View?> getView(viewId: Int): T? {
        var view = mViews[viewId]
        if (view == null) {
            view = convertView.findViewById(viewId)
            mViews.put(viewId, view)
        }
        return view as T?
    }

    /**
    Android手机中View不见的三种表达：gone、invisble、visible。

    invisible：表示这个控件不显示了，在原来的位置还占有空间
    **/
    fun setVisibility(viewId: Int, isVisibility: Boolean): RecyclerViewHolder {
        val view = getView<View?>(viewId)
        if (view != null) {
            // For example, setVisibility(id, false) gives INVISIBLE, so the view keeps its space,
            // while setVisibility2 below uses GONE.
            view.visibility = if (isVisibility) View.VISIBLE else View.INVISIBLE
        }
        return this
    }

    /*
    gone：表示这个控件不显示了，不占位置
    */
    fun setVisibility2(viewId: Int, isVisibility: Boolean): RecyclerViewHolder {
        val view = getView<View?>(viewId)
        if (view != null) {
            view.visibility = if (isVisibility) View.VISIBLE else View.GONE
        }
        return this
    }

    fun setEnabled(viewId: Int, enabled: Boolean): RecyclerViewHolder {
        val view = getView<View?>(viewId)
        if (view != null) {
            view.isEnabled = enabled
        }
        return this
    }

    fun setText(viewId: Int, text: String?): RecyclerViewHolder {
        val view = getView<TextView?>(viewId)
        if (view != null) {
            view.text = text.toString()
        }
        return this
    }

    /*设置图片资源*/
    fun setImageResource(viewId: Int, url: String?): RecyclerViewHolder {
        val view = getView<ImageView?>(viewId)
        if (view != null) {
            // Glide ties the load to the lifecycle of context, and a new load into the same
            // ImageView replaces the earlier request, which suits recycled rows.
            Glide.with(context).load(url).into(view)
        }
        return this
    }

    //设置图片，边缘圆形处理

    fun setCircleImageResource(viewId: Int, url: String?): RecyclerViewHolder {
        val view = getView<ImageView?>(viewId)
        if (view != null) {

            // circleCropTransform crops the image to a circle before it is shown.
            Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view)

        }
        return this
    }


    /**
     * This overload takes a SpannableStringBuilder, so styled spans such as colors or sizes are
     * kept in the TextView.
     */
    fun setText(viewId: Int, builder: SpannableStringBuilder): RecyclerViewHolder {
        val view = getView<TextView?>(viewId)
        if (view != null) {
            view.text = builder
        }
        return this
    }

    //设置文字颜色

    fun setTextColor(viewId: Int, color: Int): RecyclerViewHolder {
        val view = getView<TextView?>(viewId)
        if (view != null) {
            // Here color is a color resource id that is resolved through resources.
            // setBackgroundColor below instead takes a color value that is already resolved.
            view.setTextColor(context.resources.getColor(color))
        }
        return this
    }

    /*设置图片资源*/
    fun setImageResource(viewId: Int, resId: Int): RecyclerViewHolder {
        val view = getView<ImageView?>(viewId)
        if (view != null) {
            // resId is a drawable resource id, unlike the String overload above, which loads a URL
            // with Glide.
            view.setImageResource(resId)
        }
        return this
    }

    /*设置图片位图*/
    fun setImageBitmap(viewId: Int, bm: Bitmap): RecyclerViewHolder {
        val view = getView<ImageView?>(viewId)
        if (view != null) {
            view.setImageBitmap(bm)
        }
        return this
    }

    /*设置图片*/
    fun setImageDrawable(viewId: Int, drawable: Drawable): RecyclerViewHolder {
        val view = getView<ImageView?>(viewId)
        if (view != null) {
            view.setImageDrawable(drawable)
        }
        return this
    }

    /*设置背景颜色*/
    fun setBackgroundColor(viewId: Int, color: Int): RecyclerViewHolder {
        val view = getView<View?>(viewId)
        if (view != null) {
            view.setBackgroundColor(color)
        }
        return this
    }

    /*设置背景*/
    fun setBackgroundRes(viewId: Int, backgroundRes: Int): RecyclerViewHolder {
        val view = getView<View?>(viewId)
        if (view != null) {
            // backgroundRes is a resource id for a drawable or color, unlike the color value taken
            // by setBackgroundColor.
            view.setBackgroundResource(backgroundRes)
        }
        return this
    }

    /*设置Item的子View的点击事件*/
    fun setOnClickListener(viewId: Int, listener: View.OnClickListener): RecyclerViewHolder {
        val view = getView<View?>(viewId)
        if (view != null) {
            view.setOnClickListener(listener)
        }
        return this
    }

    fun setOnClickListener(viewId: Int, listener: () -> Unit): RecyclerViewHolder {
        val view = getView<View?>(viewId)
        if (view != null) {
            // The Kotlin lambda is wrapped in a View.OnClickListener, and the clicked View is not
            // passed on to it.
            view.setOnClickListener { listener.invoke() }
        }
        return this
    }

    /*设置Item的子View的触摸事件*/
    fun setOnTouchListener(viewId: Int, listener: View.OnTouchListener): RecyclerViewHolder {
        val view = getView<View?>(viewId)
        if (view != null) {
            view.setOnTouchListener(listener)
        }
        return this
    }

    /*设置Item的子View的长按事件*/
    fun setOnLongClickListener(viewId: Int, listener: View.OnLongClickListener): RecyclerViewHolder {
        val view = getView<View?>(viewId)
        if (view != null) {
            view.setOnLongClickListener(listener)
        }
        return this
    }

    companion object {

        @JvmStatic
        operator fun get(context: Context, itemView: View): RecyclerViewHolder {
            return RecyclerViewHolder(context, itemView)
        }

        @JvmStatic
        operator fun get(context: Context, parent: ViewGroup, layoutId: Int): RecyclerViewHolder {

            // attachToRoot is false, so the parent's layout params are used but the view is not
            // added; RecyclerView attaches it itself.
            val itemView = LayoutInflater.from(context)
                    .inflate(layoutId, parent, false)
            return RecyclerViewHolder(context, itemView)
        }
    }
}
