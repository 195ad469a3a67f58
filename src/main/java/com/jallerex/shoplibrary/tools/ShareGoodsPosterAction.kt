/*
 * Builds a goods share link, renders it as a 200x200 logo QR code on a promote poster with the
 * goods image, shop price and name, then opens a share-and-save sheet over that poster. Saving
 * goes through ShareGoodsPermissionAction, and dismissing the sheet dismisses the poster.
 */
package com.jallerex.shoplibrary.tools

import android.app.Activity
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.view.DialogViews

internal class ShareGoodsPosterAction(
    private val item: PromoteGoodsBean.DataBean,
    private val userId: String,
    private val isPromote: Boolean,
    private val itemId: Int?,
    private val activity: Activity,
    private val active: String,
    private val actType: Int
) : (() -> Unit) {
    override fun invoke() {
        var url =
            "https://app.shop.example?goods=${item.goodsId}&promoteUser=${ToolUtils.encode(userId)}"
        // itemId is added only for promote links and only when non-null, always before promoteId;
        // e.g. itemId 5, promoteId 9 gives "&itemId=5&promoteId=9", while a null itemId gives just
        // "&promoteId=9".
        url =
            if (isPromote)
                "$url${if (itemId != null) "&itemId=$itemId" else ""}&promoteId=${item.promoteId}"
            else
                url
        // A null image or goods name falls back to an empty string, and shopPrice is converted to
        // Double before formatting.
        val dialog = DialogViews.showPromotePoster(
            activity,
            item.originalImg ?: "",
            showPrice(item.shopPrice?.toDouble()),
            item.goodsName ?: "",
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
        // The poster's decor view is the content shared and saved; window!! throws if the dialog
        // has no window.
        MobUtils.shareWithSave(
            activity,
            "一笔钱花三次",
            "",
            dialog.window!!.decorView,
            item.goodsName.toString(),
            ShareGoodsPermissionAction(
                activity,
                dialog
            )
        ).setOnDismissListener {
            dialog.dismiss()
        }
    }

}
