/*
 * Handles a dialog option: id 1 starts CaptureActivity for a result and then dismisses, ids 0 and
 * 2 only dismiss, and any other id does nothing.
 */
package com.milanix.cn.ui

import androidx.appcompat.app.AlertDialog

internal class ScanDialogClickListener(
    private val dialog: AlertDialog,
    private val fragment: NewHomeFragment
) : (Int) -> Unit {
    override fun invoke(id: Int) {
        when (id) {
            0 -> {
                dialog.dismiss()
            }

            1 -> {
                fragment.toActivityResult(CaptureActivity::class.java, null)
                dialog.dismiss()
            }

            2 -> {
                dialog.dismiss()
            }
        }

    }
}
