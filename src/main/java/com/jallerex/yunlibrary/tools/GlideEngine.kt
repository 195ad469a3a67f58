/*
 * Supplies the picture selector with Glide-based image loading. One shared instance is handed out
 * by createGlideEngine. Each kind of request goes to a Glide call sized and styled for where the
 * image appears. Preview loading is delegated to GlideUtils, which receives both the normal view
 * and the long-image view.
 */
package com.jallerex.yunlibrary.tools

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.jallerex.yunlibrary.R

/**
 * 图片选择器（PictureSelector）使用的 Glide 加载引擎
 */
class GlideEngine private constructor() : com.luck.picture.lib.engine.ImageEngine {

    companion object {
        /**
         * Created eagerly when the companion is initialised; the private constructor makes this
         * the only instance.
         */
        private val instance = GlideEngine()

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * 预览：长图用 SubsamplingScaleImageView，普通图用 ImageView
     */
    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView, callback: OnImageCompleteCallback?
    ) {
        GlideUtils.loadImage(context, url, imageView, longImageView)
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // Folder covers are decoded as bitmaps at 180×180, cropped to fill, then given 8-pixel
        // rounded corners, with the transforms applied in that order.
        Glide.with(context).asBitmap().load(url).override(180, 180)
            .transform(CenterCrop(), RoundedCorners(8))
            .placeholder(R.drawable.img_load).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        // Grid thumbnails request 200×200 and crop to fill; the placeholder shows until the load
        // finishes.
        Glide.with(context).load(url).override(200, 200).centerCrop()
            .placeholder(R.drawable.img_load).into(imageView)
    }
}
