package com.welratec.report.detail.widget

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** The report screens' alert dialog builder, themed by the style it is given. */
class CustomAlertDialogBuilder(context: Context, themeResId: Int) : AlertDialog.Builder(context, themeResId)
