/*
 * Binds banner pages to image addresses: onBindView gets one address per page, and
 * GlideUtils.setValue loads it into the holder's ImageView using the context passed in.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.widget.ImageView
import com.jallerex.yunlibrary.tools.GlideUtils
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * 轮播图适配器：每页一张图片（图片地址）
 */
class MainBannerAfdapter(datas: List<String>, private val context: Context) : BannerImageAdapter<String>(datas) {
    override fun onBindView(holder: BannerImageHolder, data: String, position: Int, size: Int) {
        // Center-crop fills the whole page and trims whatever overflows, so no borders are left.
        holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideUtils.setValue(context, data, holder.imageView)
    }
}
