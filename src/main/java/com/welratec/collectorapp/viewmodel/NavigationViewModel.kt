/*
 * Fetches dashboard data from the remote source in a coroutine and publishes the outcome to
 * observers as a Result through LiveData.
 */
package com.welratec.collectorapp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welratec.collectorapp.base.BaseViewModel
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.model.DashboardItem
import kotlinx.coroutines.launch

class NavigationViewModel : BaseViewModel() {
    var mDashBoardData: MutableLiveData<Result<DashboardItem>> = MutableLiveData()
    fun getDashBoardData() {
        // viewModelScope runs on the main thread, so assigning value directly below is allowed.
        viewModelScope.launch {
            try {
                val response = remote.getDashboardData(getJsonProperty())
                if (response.isSuccess) {
                    // A successful response with null data posts nothing, so observers keep their
                    // previous value.
                    response.data?.let { data ->
                        mDashBoardData.value = Result.Success(data, "")
                    }
                } else {
                    // The server's message becomes the error's message.
                    mDashBoardData.value = Result.Error(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                // Thrown exceptions are posted as errors instead of ending the coroutine.
                mDashBoardData.value = Result.Error(e)
            }
        }
    }
}
