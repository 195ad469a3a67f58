/*
 * When saving a share poster is requested, shows a dialog explaining storage use and then asks the
 * hosting PermissionActivity for read and write external storage. A SharePosterSaveCallback
 * holding both dialogs receives the result. The activity must be a PermissionActivity, or the cast
 * throws ClassCastException.
 */
package com.jallerex.shoplibrary.tools

import android.Manifest
import android.app.Activity
import android.app.Dialog
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.view.DialogViews

/**
 * 分享海报权限
 */

internal class SharePosterPermissionAction(
    private val activity: Activity,
    private val posterDialog: Dialog
) : () -> Unit {
    override fun invoke() {
        requestStoragePermission()
    }


    private fun requestStoragePermission() {
        val permissionDialog = DialogViews.showPermissionDescDialog(
            activity,
            "存储权限使用说明",
            "用于从相册中选择图片作为头像、将二维码图片或者海报保存到相册等"
        )
        (activity as PermissionActivity).checkPermission(
            SharePosterSaveCallback(
                permissionDialog,
                activity,
                posterDialog
            ),
            com.jallerex.loginlibrary.R.string.permission_storage,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
