package com.welratec.report.utils

/**
 * Project-specific renaming of labels in shown messages. No label is renamed in this app, so a
 * message is shown as it is.
 */
object RenameLabelUtility {
    fun setLabel(message: String): String = message
}
