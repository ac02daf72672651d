package com.welratec.collectorapp.base

import io.reactivex.disposables.Disposable

/**
 * Interface for Base View
 * <p>
 * Base View has common method for child class.
 */
interface BaseView {
    /**
     * Shows loading indicator on UI
     */
    fun showLoading()

    /**
     * Hide loading indicator from UI
     */
    fun hideLoading()

    /**
     * Shows a message to the user
     *
     * @param message message which need to show
     */
    fun makeToast(message: String)

    /**
     * Shows a server error message via a toast
     */
    fun makeServerErrorToast()

    /**
     * Indicates that the [Disposable] should be disposed when view is destroyed.
     *
     * @param disposable which should be disposed when view is destroyed
     */
    fun addToDisposable(disposable: Disposable)

    /**
     * The following callbacks each report one failure case. Only onUnknownError carries a message
     * to show.
     */
    fun onResponseNull()

    fun onMessageNull()

    fun onNetworkError()

    fun onTimeout()

    fun onUnknownError(message: String)
}
