/*
 * Builds a share link for a combo item, draws it as a 200x200 QR code with the logo onto a promote
 * poster dialog, and opens a share-and-save sheet over that poster. The poster's decor view is
 * what the sheet shares, the poster dialog is handed on to ShareComboPermissionAction, and
 * dismissing the sheet also dismisses the poster.
 */
package com.jallerex.shoplibrary.tools

import android.app.Activity
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.view.DialogViews

internal class ShareComboPosterAction(
    private val item: PromoteGoodsBean.DataBean,
    private val userId: String,
    private val isPromote: Boolean,
    private val activity: Activity,
    private val bigImgUrl: String?,
    private val active: String,
    private val actType: Int
) : (() -> Unit) {
    override fun invoke() {
        var url = "https://app.shop.example?order=${item.comboId}&promoteUser=${ToolUtils.encode(userId)}"
        // Promote links get an extra promoteId, e.g. promoteId 7 appends "&promoteId=7"; other
        // shares keep only order and promoteUser.
        url = if (isPromote) "$url&promoteId=${item.promoteId}" else url
        // A null image URL or combo name falls back to an empty string, and price is converted to
        // Double before formatting.
        val dialog = DialogViews.showPromotePoster(
            activity,
            bigImgUrl ?: "",
            showPrice(item.price?.toDouble()),
            item.comboName ?: "",
            active, actType,
            ToolUtils.generateQRCode(
                activity,
                url,
                200,
                200,
                true,
                logo = R.drawable.logo
            )
        )
        MobUtils.shareWithSave(
            activity,
            "一笔钱花三次",
            "",
            dialog.window!!.decorView,
            item.comboName.toString(),
            ShareComboPermissionAction(
                activity,
                dialog
            )
        ).setOnDismissListener {
            // Ties the poster's lifetime to the share sheet.
            dialog.dismiss()
        }
    }

}
