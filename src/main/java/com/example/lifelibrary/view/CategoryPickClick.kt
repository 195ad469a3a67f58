/*
 * Item click for the category list of DialogViews.showCategoryBottom, which turns a tap into a
 * "check" event and closes the dialog.
 */
package com.example.lifelibrary.view

import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Lambda

internal class CategoryPickClick(
    private val mItemClickListener:OnItemClickListener,
    private val dialog:AlertDialog,
):Lambda<Unit>(2), Function2<Any, Int, Unit>{
    /**
     * The listener runs before dismiss, so the dialog is still showing when it handles "check".
     */
    override fun invoke(any: Any, position: Int) {
        // The item object is not passed on, and the third argument is always 0.
        mItemClickListener.onItemClick("check", position, 0)
        dialog.dismiss()
    }
}
