package com.welratec.collectorapp.extra

/** Told the id(s) and the shown name of what a selection dialog applied. */
interface DialogSelectionIntegration {
    fun onApplyClick(checkId: String, checkName: String)
}
