/*
 * Item click for the four-column category grid of DialogViews.showDialogCategory, which forwards
 * the tapped position and closes the dialog.
 */
package com.example.lifelibrary.view

import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Lambda

internal class CategoryGridClick(
    private val callBack:Function1<Int, Unit>, private val dialog:AlertDialog,
):Lambda<Unit>(2), Function2<Any, Int, Unit>{
    /**
     * The position is passed through unchanged, and the callback runs before the dialog closes.
     */
    override fun invoke(any: Any, position: Int) {
        // The item argument is ignored; only the position reaches callBack.
        callBack.invoke(position)
        dialog.dismiss()
    }
}
