/*
 * Builds and immediately shows styled alert dialogs on the given Context, and reports button
 * presses through one of the three listener interfaces declared at the bottom. Every helper
 * configures a CustomAlertDialogBuilder with MyDialogStyle, attaches click handlers that call the
 * optional listener first and then dismiss the dialog, and shows it. The overloads differ only in
 * whether cancelability is set explicitly and, for the selection list, in which row starts
 * checked. A null listener turns every button into a plain close, and cancelling the dialog
 * reaches no listener because no cancel handler is registered.
 */
package com.welratec.collectorapp.util

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.welratec.collectorapp.R
import com.welratec.report.detail.widget.CustomAlertDialogBuilder

object DialogUtil {

    /**
     * The lone button sits in the negative slot, so the listener hears it as
     * negativeButtonPressed; passing isCancelable false forces the user to press it to close the
     * dialog.
     */
    fun showSingleButtonDialog(
        context: Context,
        title: String,
        message: String,
        btnText: String,
        isCancelable: Boolean,
        alertDialogInterface: AlertButtonDialogInterface?
    ) {
        CustomAlertDialogBuilder(context, R.style.MyDialogStyle).apply {
            setTitle(title)
            setMessage(message)
            setCancelable(isCancelable)
            setNegativeButton(btnText) { d: DialogInterface, _: Int ->
                alertDialogInterface?.negativeButtonPressed()
                d.dismiss()
            }
        }.create().show()
    }

    /**
     * Same as the overload above, but cancelability is left at whatever the builder uses by
     * default.
     */
    fun showSingleButtonDialog(
        context: Context,
        title: String,
        message: String,
        btnText: String,
        alertDialogInterface: AlertButtonDialogInterface?
    ) {
        CustomAlertDialogBuilder(context, R.style.MyDialogStyle).apply {
            setTitle(title)
            setMessage(message)
            setNegativeButton(btnText) { d: DialogInterface, _: Int ->
                alertDialogInterface?.negativeButtonPressed()
                d.dismiss()
            }
        }.create().show()
    }

    /**
     * In both handlers the listener runs before dismiss, so the callback executes while the dialog
     * is still on screen.
     */
    fun showMultipleButtonDialog(
        context: Context,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        isCancelable: Boolean,
        alertDialogInterface: AlertButtonsDialogInterface?
    ) {
        CustomAlertDialogBuilder(context, R.style.MyDialogStyle).apply {
            setTitle(title)
            setMessage(message)
            setCancelable(isCancelable)

            setNegativeButton(negativeText) { d: DialogInterface, _: Int ->
                alertDialogInterface?.negativeButtonPressed()
                d.dismiss()
            }

            setPositiveButton(positiveText) { d: DialogInterface, _: Int ->
                alertDialogInterface?.positiveButtonPressed()
                d.dismiss()
            }
        }.create().show()
    }

    fun showMultipleButtonDialog(
        context: Context,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        alertDialogInterface: AlertButtonsDialogInterface?
    ) {
        CustomAlertDialogBuilder(context, R.style.MyDialogStyle).apply {
            setTitle(title)
            setMessage(message)

            setNegativeButton(negativeText) { d: DialogInterface, _: Int ->
                alertDialogInterface?.negativeButtonPressed()
                d.dismiss()
            }

            setPositiveButton(positiveText) { d: DialogInterface, _: Int ->
                alertDialogInterface?.positiveButtonPressed()
                d.dismiss()
            }
        }.create().show()
    }

    /**
     * Row 0 starts checked, so confirming without touching the list reports position 0 rather than
     * an empty choice.
     */
    fun singleSelectionDialog(
        context: Context,
        title: String,
        positiveText: String,
        negativeText: String,
        data: Array<String>,
        isCancelable: Boolean,
        alertDialogInterface: SingleSelectionDialogInterface?
    ) {
        CustomAlertDialogBuilder(context, R.style.MyDialogStyle)
            .setCancelable(isCancelable)
            .setTitle(title)
            .setSingleChoiceItems(data, 0, null)
            .setPositiveButton(positiveText) { dialog, _ ->
                val selectedPosition = (dialog as AlertDialog).listView.checkedItemPosition
                // The selection is read from the dialog's ListView at confirm time because the
                // item click listener is null; the cast throws ClassCastException unless the
                // builder produces an androidx AlertDialog.
                alertDialogInterface?.positiveButtonPressed(selectedPosition)
                dialog.dismiss()
            }
            .setNegativeButton(negativeText) { dialog, _ ->
                alertDialogInterface?.negativeButtonPressed()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * This overload passes -1 so no row starts checked. Confirming without a pick then reports
     * ListView.INVALID_POSITION (-1), which callers must handle.
     */
    fun singleSelectionDialog(
        context: Context,
        title: String,
        positiveText: String,
        negativeText: String,
        data: Array<String>,
        alertDialogInterface: SingleSelectionDialogInterface?
    ) {
        CustomAlertDialogBuilder(context, R.style.MyDialogStyle)
            .setTitle(title)
            .setSingleChoiceItems(data, -1, null)
            .setPositiveButton(positiveText) { dialog, _ ->
                val selectedPosition = (dialog as AlertDialog).listView.checkedItemPosition
                alertDialogInterface?.positiveButtonPressed(selectedPosition)
                dialog.dismiss()
            }
            .setNegativeButton(negativeText) { dialog, _ ->
                alertDialogInterface?.negativeButtonPressed()
                dialog.dismiss()
            }
            .show()
    }

    interface AlertButtonDialogInterface {
        fun negativeButtonPressed()
    }

    interface AlertButtonsDialogInterface {
        fun positiveButtonPressed()
        fun negativeButtonPressed()
    }

    interface SingleSelectionDialogInterface {
        /**
         * position is the checked row index into data, or -1 when nothing was checked.
         */
        fun positiveButtonPressed(position: Int)
        fun negativeButtonPressed()
    }
}
