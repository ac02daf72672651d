package com.welratec.report.detail.core

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A read-only field of the report forms: shows the chosen value and opens its picker on tap. */
class ReportTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs)
