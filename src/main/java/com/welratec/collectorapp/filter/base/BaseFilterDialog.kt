/*
 * Full-screen, non-cancelable base dialog for filter screens, built on the host FragmentActivity.
 * It shares one DialogViewModel with the activity, owns a progress overlay for loading states, and
 * shows one toast at a time. Subclasses call showProgressDialog or showLoading/hideLoading around
 * work and use makeToast for messages. On each show, an optional callback runs after the dialog is
 * displayed.
 */
package com.welratec.collectorapp.filter.base

import android.util.TypedValue
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.welratec.collectorapp.R
import com.welratec.collectorapp.extra.FullScreenProgressDialog
import com.welratec.collectorapp.viewmodel.DialogViewModel
import com.welratec.report.utils.RenameLabelUtility

open class BaseFilterDialog(val mContext: FragmentActivity) :
    AppCompatDialog(mContext, R.style.FullScreenDialogFilter) {

    /**
     * Set this before show() so the hook runs each time the dialog appears.
     */
    var setTextRadioButtonCallBack: (() -> Unit)? = null
    private var progress: FullScreenProgressDialog? = null
    /**
     * Scoped to the activity, so other components using the same activity as owner get this same
     * instance.
     */
    var mViewModel: DialogViewModel =
        ViewModelProvider(mContext)[DialogViewModel::class.java]
    var isFirstTime = true
    private var toast: Toast? = null

    companion object {
        const val ZERO = "0"
    }

    init {
        // Touching outside does not cancel the dialog; the back key closes it only through the
        // explicit dismiss in onBackPressed.
        setCancelable(false)
        progress = FullScreenProgressDialog(mContext)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
    }

    /**
     * Add padding to the search view
     */
    fun setSearchViewPadding(searchView: SearchView) {
        val searchEditText = searchView.findViewById(R.id.search_src_text) as EditText
        // Left padding of 17dp converted to pixels and truncated, e.g. 34 px at density 2.0.
        searchEditText.setPadding(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                17f,
                mContext.resources.displayMetrics
            ).toInt(), 0, 0, 0
        )
    }

    fun showProgressDialog(isProgressRequired: Boolean) {
        if (isProgressRequired) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    fun showLoading() {
        progress?.showProgressDialog()
    }

    fun hideLoading() {
        progress?.hideProgressDialog()
    }

    fun makeToast(msg: String?) {
        if (msg != null) {
            RenameLabelUtility.setLabel(msg).apply {
                // Cancels any earlier toast so messages replace each other instead of queuing; a
                // null msg shows nothing.
                toast?.cancel()
                toast = Toast.makeText(mContext, this, Toast.LENGTH_SHORT)
                toast?.show()
            }
        }
    }

    override fun show() {
        super.show()
        // Runs after super.show(), so the dialog is already showing when the callback runs.
        setTextRadioButtonCallBack?.invoke()
    }
}
