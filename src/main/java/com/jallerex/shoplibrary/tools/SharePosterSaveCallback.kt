/*
 * Receives the storage permission result and dismisses the explanation dialog first. Unless the
 * result is 0, it renders the poster dialog's window to a bitmap, saves it through FileUtils and
 * shows a long toast with the returned location.
 */
package com.jallerex.shoplibrary.tools

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import com.jallerex.yunlibrary.tools.FileUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils

/**
 * 保存文件回调
 */

internal class SharePosterSaveCallback(
    private val permissionDialog: AlertDialog,
    private val activity: Activity,
    private val posterDialog: Dialog
) : (Int) -> Unit {
    override fun invoke(result: Int) {
        permissionDialog.dismiss()
        if (result == 0) {
            return
        }
        ToastUtil.showLongToast(
            "图片已保存至：" + FileUtils.savePicUpdateAlbum(
                activity,
                ToolUtils.convertViewToBitmap(posterDialog.window!!.decorView)
            )
        )
    }
}
