/*
 * Gives bottom-sheet dialogs the same binding setup and BaseView callbacks as the activities.
 * onAttach creates the disposable container and progress dialog, onCreateView inflates the
 * binding, and onDestroyView and onDestroy tear them down. Most error callbacks forward to the
 * host activity cast to BaseActivity, so those calls throw a ClassCastException under any other
 * host. setTitle and makeToast catch and print exceptions instead.
 */
package com.welratec.collectorapp.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welratec.collectorapp.R
import com.welratec.collectorapp.data.datamanager.DataManager
import com.welratec.collectorapp.data.remote.ApiService
import com.welratec.collectorapp.extra.FullScreenProgressDialog
import com.welratec.collectorapp.extra.NetworkHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseBottomSheetFragment<VB : ViewBinding>(private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB) : BottomSheetDialogFragment(), BaseView {
    private var _binding: VB? = null
    /**
     * Non-null only between onCreateView and onDestroy; reading it outside that span throws.
     */
    val binding get() = _binding!!
    private var disposableLogout: Disposable? = null
    private var compositeDisposable: CompositeDisposable? = null
    private var mProgressDialog: FullScreenProgressDialog? = null
    var isActivate = false

    override fun onAttach(context: Context) {
        setHasOptionsMenu(true)
        // These are created before super.onAttach, so they exist for any subscription or loading
        // call made in later lifecycle steps.
        compositeDisposable = CompositeDisposable()
        mProgressDialog = FullScreenProgressDialog(requireActivity())
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching to the container, because the returned root is added by the
        // framework.
        _binding = inflate.invoke(inflater, container, false)
        return binding.root
    }


    fun setTitle(title: String?) {
        try {
            // The cast and the action bar lookup sit inside the try, so a host that is not a
            // BaseActivity, or a detached sheet, only prints a stack trace.
            if ((requireActivity() as BaseActivity<*>).supportActionBar != null) {

                (requireActivity() as BaseActivity<*>).supportActionBar!!.title = title
                (requireActivity() as BaseActivity<*>).supportActionBar!!.subtitle = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun makeToast(message: String) {
        try {
            // Unlike most callbacks here, this one shows the toast directly with the host activity
            // as context rather than forwarding it.
            Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun makeServerErrorToast() {
        (requireActivity() as BaseActivity<*>).makeServerErrorToast()
    }

    override fun showLoading() {
        mProgressDialog?.showProgressDialog()
    }

    override fun hideLoading() {
        mProgressDialog?.hideProgressDialog()
    }

    override fun onUnknownError(message: String) {
        (requireActivity() as BaseActivity<*>).onUnknownError(message)
    }

    override fun onMessageNull() {
        (requireActivity() as BaseActivity<*>).onMessageNull()
    }

    override fun onResponseNull() {
        (requireActivity() as BaseActivity<*>).onResponseNull()
    }

    override fun addToDisposable(disposable: Disposable) {
        // Throws if called before onAttach; everything added here is disposed together in
        // onDestroy.
        compositeDisposable!!.add(disposable)
    }

    override fun onTimeout() {
        (requireActivity() as BaseActivity<*>).onTimeout()
    }

    override fun onNetworkError() {
        (requireActivity() as BaseActivity<*>).onNetworkError()
    }

    private fun makeLongToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Gives subclasses the API service held by the DataManager singleton.
     */
    val remote: ApiService
        get() = DataManager.getInstance().remote

    fun isInternetAvailable(): Boolean {
        return NetworkHelper.isNetworkAvailable(requireActivity())
    }

    fun openSettingDialog() {
        NetworkHelper.openInternetDialog(requireActivity())
    }

    fun serverErrorToast() {
        makeToast(requireActivity().getString(R.string.oops_something_wrong_server))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (disposableLogout != null) disposableLogout!!.dispose()
        // Hides the progress dialog so it is not left showing once the sheet's view is gone.
        hideLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared here rather than in onDestroyView, so binding stays readable until onDestroy.
        _binding = null
        if (compositeDisposable != null) {
            compositeDisposable!!.dispose()
        }
    }
}
