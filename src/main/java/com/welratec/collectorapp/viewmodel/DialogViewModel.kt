/*
 * Shares one report-close flag between observers; setReportClose sets it through setValue, so it
 * must be called on the main thread.
 */
package com.welratec.collectorapp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DialogViewModel  : ViewModel() {
    private val isReportClose : MutableLiveData<Boolean>  = MutableLiveData()

    fun getReportClose() : MutableLiveData<Boolean> {
        return isReportClose
    }
    fun setReportClose(isClose:Boolean){
        isReportClose.value = isClose
    }

}
