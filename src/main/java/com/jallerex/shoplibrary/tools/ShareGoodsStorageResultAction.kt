/*
 * Handles the storage-permission result for a poster: closes the explanation dialog, and otherwise
 * snapshots the poster dialog's decor view to a bitmap, saves it to the album and toasts the saved
 * path.
 */
package com.jallerex.shoplibrary.tools

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import com.jallerex.yunlibrary.tools.FileUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils

internal class ShareGoodsStorageResultAction(
    private val permissionDialog: AlertDialog,
    private val activity: Activity,
    private val posterDialog: Dialog
) : ((Int) -> Unit) {
    override fun invoke(result: Int) {
        permissionDialog.dismiss()
        // Result 0 stops here after the dialog is closed; any other value goes on to save.
        if (result == 0) {
            return
        }
        //权限允许后，保存图片并提示
        ToastUtil.showLongToast(
            "图片已保存至：${
                FileUtils.savePicUpdateAlbum(
                    activity,
                    ToolUtils.convertViewToBitmap(posterDialog.window!!.decorView)
                )
            }"
        )

    }

}
