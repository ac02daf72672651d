/*
 * Creates its dialog on the first show and keeps it for reuse, so show and hide calls on one
 * instance act on the same dialog. The transparent window background leaves only the inflated
 * progress layout visible.
 */
package com.welratec.collectorapp.extra

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import com.welratec.collectorapp.databinding.LayProgressDialogBinding

/**
 * A screen-wide, not cancelable dialog shown while a request runs.
 */
class FullScreenProgressDialog(private val context: Context) {

    private var dialog: Dialog? = null

    fun showProgressDialog() {
        if (dialog == null) {
            dialog = Dialog(context).apply {
                setContentView(LayProgressDialogBinding.inflate(LayoutInflater.from(context)).root)
                setCancelable(false)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        // Showing only when hidden keeps repeated calls from showing it twice.
        if (dialog?.isShowing == false) dialog?.show()
    }

    fun hideProgressDialog() {
        if (dialog?.isShowing == true) dialog?.dismiss()
    }
}
