/*
 * Wraps Glide and PictureSelector behind one object. The setValue family loads a URL into an
 * ImageView with the same disk caching and RGB_565 decoding, and differs only in cropping and
 * placeholder. loadImage picks a plain or a subsampling view for a decoded bitmap by its shape.
 * The image getPhoto overloads and getCropPhoto all funnel into one selector builder, while
 * getVideo fixes its own settings. getpath picks the best file path from a chosen item, and
 * showPhoto opens a full-screen preview. Results reach callers through a Kotlin lambda, and a
 * cancelled pick calls nothing.
 */
package com.jallerex.yunlibrary.tools

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.ImageViewTarget
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.manager.PictureCacheManager
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.tools.SdkVersionUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.view.DialogViews

object GlideUtils {
    /**
     * JvmName gives this extension its own JVM name, because its compiled signature (Context,
     * String, ImageView) would otherwise clash with the three-argument setValue below.
     */
    @JvmName("setValueOn")
    fun Context.setValue(url: String?, img: ImageView?) = setValue(this, url, img)

    /**
     * Uses the library's loading drawable as placeholder and its error drawable for failed loads.
     */
    fun setValue(context: Context, url: String?, img: ImageView?) {
        setValue(context, url, img, R.drawable.img_load, R.drawable.img_error)
    }

    fun setValue(context: Context, url: String?, img: ImageView?, resourceId: Int, errorId: Int) {
        // applicationContext ties the request to the application rather than to an Activity, so
        // stopping an Activity does not cancel it. PREFER_RGB_565 asks for two bytes per pixel
        // instead of four and drops alpha, and disallowHardwareConfig keeps the bitmap in ordinary
        // memory.
        val builder =
            Glide.with(context.applicationContext).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565).disallowHardwareConfig()
                .placeholder(resourceId)
                .error(errorId)
        // img must be non-null; a null view throws NullPointerException here before any load
        // starts.
        builder.into(img!!)
    }

    fun setValue1(context: Context, url: String?, img: ImageView?) {
        setValue1(context, url, img, R.drawable.img_load, R.drawable.img_error)
    }

    /**
     * Same request as setValue except centerCrop, which scales the image to fill the view and
     * trims whatever overflows.
     */
    fun setValue1(context: Context, url: String?, img: ImageView?, resourceId: Int, errorId: Int) {
        val builder =
            Glide.with(context.applicationContext).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565).disallowHardwareConfig()
                .placeholder(resourceId).centerCrop()
                .error(errorId)
        builder.into(img!!)
    }

    /**
     * Only an error drawable is given, so the view stays as it is while the image loads.
     */
    fun setValue2(context: Context, url: String?, img: ImageView?) {
        setValue2(context, url, img, R.drawable.img_error)
    }

    private fun setValue2(context: Context, url: String?, img: ImageView?, errorId: Int) {
        val builder =
            Glide.with(context.applicationContext).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565).disallowHardwareConfig()
                .error(errorId)
        builder.into(img!!)
    }

    /**
     * 主要用来加载大图
     */
    fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView
    ) {
        // Loads as a Bitmap so its width and height can be checked before choosing a view; the
        // given context is used, so the request follows that context's lifecycle.
        Glide.with(context).asBitmap().load(url).into(object : ImageViewTarget<Bitmap>(imageView) {
            override fun setResource(resource: Bitmap?) {
                // A null resource leaves both views untouched.
                if (resource != null) {
                    // 长图用 SubsamplingScaleImageView 显示，普通图用 ImageView 显示
                    val isLongImage = MediaUtils.isLongImg(resource.width, resource.height)
                    // Afterwards exactly one of the two views is visible and the other is GONE, so
                    // it takes no layout space.
                    longImageView.visibility = if (isLongImage) View.VISIBLE else View.GONE
                    imageView.visibility = if (isLongImage) View.GONE else View.VISIBLE
                    if (isLongImage) {
                        longImageView.setImage(ImageSource.bitmap(resource))
                    } else {
                        imageView.setImageBitmap(resource)
                    }
                }
            }
        })
    }

    /**
     * 图片选择
     *
     * @param context                  activity
     * @param maxNum                   选择数据最大值
     * @param selectionMode            模式: 多选和单选
     * @param isCamera                 是否有打开相机
     * @param isEnableCrop             是否裁剪
     * @param selectionMedia           已经选择的图片
     * @param requestCode              requestCode
     * @param permissionDescTitle      权限提示没有设置时的标题
     * @param permissionDescInfo       权限提示没有设置时的提示信息
     * @param OnResultCallbackListener 选择结果
     */
    @JvmStatic
    fun getPhoto(
        context: Activity,
        maxNum: Int,
        selectionMode: Int,
        isCamera: Boolean,
        isEnableCrop: Boolean,
        selectionMedia: List<LocalMedia>?,
        requestCode: Int,
        permissionDescTitle: String?, permissionDescInfo: String?,
        OnResultCallbackListener: (List<LocalMedia>) -> Unit
    ) {
        // Passes 0 for both aspect ratio values and both crop sizes.
        getPhoto(
            context, maxNum, selectionMode, isCamera, isEnableCrop, selectionMedia, 0, 0, 0, 0,
            requestCode, permissionDescTitle, permissionDescInfo, OnResultCallbackListener
        )
    }

    /**
     * 单张图片裁剪 裁剪图片返回
     *
     * @param context                  activity
     * @param isCamera                 是否有打开相机
     * @param aspect_ratio_x           裁剪比例之x
     * @param aspect_ratio_y           裁剪比例之y
     * @param cropWidth                裁剪宽度
     * @param cropHeight               裁剪高度
     * @param requestCode              requestCode
     * @param permissionDescTitle      权限提示没有设置时的标题
     * @param permissionDescInfo       权限提示没有设置时的提示信息
     * @param OnResultCallbackListener 选择结果
     */
    @JvmStatic
    fun getCropPhoto(
        context: Activity, isCamera: Boolean, aspect_ratio_x: Int, aspect_ratio_y: Int,
        cropWidth: Int, cropHeight: Int, requestCode: Int, permissionDescTitle: String?,
        permissionDescInfo: String?, OnResultCallbackListener: (List<LocalMedia>) -> Unit
    ) {
        // Always one image in single mode, with cropping on and nothing preselected; only the
        // ratio, crop size, camera flag, request code and permission texts come from the caller.
        getPhoto(
            context, 1, PictureConfig.SINGLE, isCamera, true, listOf(), aspect_ratio_x,
            aspect_ratio_y, cropWidth, cropHeight, requestCode, permissionDescTitle,
            permissionDescInfo, OnResultCallbackListener
        )
    }

    /**
     * 图片选择
     *
     * @param context                  activity
     * @param maxNum                   选择数据最大值
     * @param selectionMode            模式: 多选和单选
     * @param isCamera                 是否有打开相机
     * @param isEnableCrop             是否裁剪
     * @param selectionMedia           已经选择的图片
     * @param aspect_ratio_x           裁剪比例之x
     * @param aspect_ratio_y           裁剪比例之y
     * @param cropWidth                裁剪宽度
     * @param cropHeight               裁剪高度
     * @param requestCode              requestCode
     * @param permissionDescTitle      权限提示没有设置时的标题
     * @param permissionDescInfo       权限提示没有设置时的提示信息
     * @param OnResultCallbackListener 选择结果
     */
    @JvmStatic
    fun getPhoto(
        context: Activity,
        maxNum: Int,
        selectionMode: Int,
        isCamera: Boolean,
        isEnableCrop: Boolean,
        selectionMedia: List<LocalMedia>?,
        aspect_ratio_x: Int,
        aspect_ratio_y: Int,
        cropWidth: Int,
        cropHeight: Int,
        requestCode: Int,
        permissionDescTitle: String?, permissionDescInfo: String?,
        OnResultCallbackListener: (List<LocalMedia>) -> Unit
    ) {
        // Every image-picking overload ends here. The chain only configures the selector;
        // forResult opens it, and the chosen items arrive later through the listener below.
        PictureSelector.create(context).openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            .maxSelectNum(maxNum) // 最大图片选择数量
            .minSelectNum(1) // 最小选择数量
            .imageSpanCount(4) // 每行显示个数
            .selectionMode(selectionMode) // 多选 or 单选
            .isSingleDirectReturn(true) //单选 并且是直接返回，不出现再次编辑页面
            .isPreviewImage(true) // 是否可预览图片
            .isCamera(isCamera) // 是否显示拍照按钮
            .isZoomAnim(true) // 图片列表点击 缩放效果
            .isEnableCrop(isEnableCrop) // 是否裁剪
            .isAndroidQTransform(true)
            .isCompress(true)
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .synOrAsy(true)
            .withAspectRatio(aspect_ratio_x, aspect_ratio_y) // 裁剪比例
            .cropImageWideHigh(cropWidth, cropHeight) // 裁剪后的图片尺寸
            .selectionData(selectionMedia) // 是否传入已选图片
            .setPermissionDescription(permissionDescTitle, permissionDescInfo)
            .forResult(requestCode, object : OnResultCallbackListener<LocalMedia> {
                // The result is forced non-null with !!, so a null list throws before the caller's
                // lambda runs.
                override fun onResult(result: List<LocalMedia>?) { // 得到结果处理数据
                    OnResultCallbackListener.invoke(result!!)
                }

                // Cancelling is swallowed: the caller's lambda is not invoked at all.
                override fun onCancel() {}
            })
    }

    /**
     * 图片选择
     */
    @JvmStatic
    fun getPhoto(
        context: Activity,
        maxNum: Int,
        selectionMode: Int,
        isCamera: Boolean,
        isEnableCrop: Boolean,
        requestCode: Int,
        permissionDescTitle: String?, permissionDescInfo: String?,
        OnResultCallbackListener: (List<LocalMedia>) -> Unit
    ) {
        // Passes an empty list, so no image starts out preselected.
        getPhoto(
            context,
            maxNum,
            selectionMode,
            isCamera,
            isEnableCrop,
            listOf(),
            requestCode,
            permissionDescTitle,
            permissionDescInfo,
            OnResultCallbackListener
        )
    }

    /**
     * 视频选择
     */
    @JvmStatic
    fun getVideo(
        context: Activity?, requestCode: Int,
        OnResultCallbackListener: (List<LocalMedia>) -> Unit
    ) {
        // Video picking is fixed to one item with the camera button on; the three second values
        // set 300 as the video maximum and 10 to 60 seconds for recording.
        PictureSelector.create(context).openGallery(PictureMimeType.ofVideo()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            .maxSelectNum(1) // 最大图片选择数量
            .minSelectNum(1) // 最小选择数量
            .imageSpanCount(4) // 每行显示个数
            .selectionMode(PictureConfig.SINGLE) // 多选 or 单选
            .isSingleDirectReturn(true) //单选 并且是直接返回，不出现再次编辑页面
            .isPreviewImage(true) // 是否可预览图片
            .videoMaxSecond(300)
            .recordVideoSecond(60)
            .recordVideoMinSecond(10) //录制视频秒数 最短秒数
            .isCamera(true) // 是否显示拍照按钮
            .isAndroidQTransform(true)
            .isZoomAnim(true) // 图片列表点击 缩放效果
            .forResult(requestCode, object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: List<LocalMedia>?) { // 得到结果处理数据
                    // Same rule as the image picker: a null result throws at !! and never reaches
                    // the lambda.
                    OnResultCallbackListener.invoke(result!!)
                }

                override fun onCancel() {}
            })
    }

    /**
     * 拿结果集里面的路径
     */
    fun getpath(i: Int, localMediaList: List<LocalMedia>): String = getpath(localMediaList[i])

    /**
     * 拿结果集里面的路径
     */
    fun getpath(localMedia: LocalMedia): String {
        // Prefers the cropped file, then the compressed one, then the original, which on Android Q
        // and later comes from androidQToPath. For example, an image compressed but not cropped
        // has a cutPath that StringUtils.isSpace rejects, so compressPath is returned.
        var path = localMedia.cutPath
        if (StringUtils.isSpace(path)) {
            path = localMedia.compressPath
            if (StringUtils.isSpace(path)) {
                path =
                    if (SdkVersionUtils.isQ()) localMedia.androidQToPath else localMedia.path //原图Path，Android Q版本特有字段
            }
        }
        return path
    }

    /**
     * 图片预览
     */
    fun showPhoto(activity: Activity?, photo: String?) {
        // Wraps the single path in a one-item list so the list overload can preview it at position
        // 0.
        val s = ArrayList<LocalMedia>()
        val ii = LocalMedia()
        ii.path = photo
        s.add(ii)
        showPhoto(activity, 0, s)
    }

    /**
     * 图片预览
     */
    fun showPhoto(activity: Activity?, pos: Int, list_img: List<LocalMedia>?) {
        // pos indexes into list_img and picks the image shown first; the preview uses the
        // library's picture_default_style theme.
        PictureSelector.create(activity)
            .themeStyle(R.style.picture_default_style)
            .isNotPreviewDownload(true) // 预览图片长按是否可以下载
            .imageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(pos, list_img)
    }

    /**
     * 图片缓存清理
     */
    fun clearCache(mContext: Context) {
        // Deletes the cache directories that PictureCacheManager keeps for this context.
        PictureCacheManager.deleteAllCacheDirFile(mContext)
    }

    /**
     * 权限没有允许时的说明弹框（标题、提示信息）：取消，或去设置页开启。
     * The served PictureSelector 2.7.3 has no setPermissionDescription; its custom permission listener does this.
     */
    private fun PictureSelectionModel.setPermissionDescription(title: String?, info: String?): PictureSelectionModel =
        bindCustomPermissionsObtainListener { context, _, _, _, callback ->
            val activity = context as? Activity
            // Without a live Activity no dialog can be shown, so the permission request is
            // cancelled at once.
            if (activity == null || activity.isFinishing) {
                callback.onCancel()
            } else {
                // A null title or info becomes an empty string. A choice of 1 goes to the settings
                // callback and any other value cancels.
                DialogViews.showDialogHint(activity, title ?: "", info ?: "", "取消", "去设置") {
                    if (it == 1) callback.onSetting() else callback.onCancel()
                }
            }
        }
}
