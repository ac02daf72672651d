/*
 * Provides the base for plain fragments that use view binding. onCreateView inflates the binding
 * through the constructor's inflate function, and onAttach prepares a Utility bound to the host.
 * Loading, toasts and toolbar changes are forwarded to the host activity cast to BaseActivity, so
 * each such call needs an attached host of that type or it throws. The up button pops the host's
 * fragment back stack instead of finishing the activity. The permission helpers mirror those in
 * BaseActivity.
 */
package com.welratec.collectorapp.base

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.welratec.collectorapp.R
import com.welratec.collectorapp.extra.NetworkHelper
import com.welratec.collectorapp.extra.Utility

/**
 * Abstract Fragment class for every Fragment in this application.
 */
abstract class BaseFragment<VB : ViewBinding>(private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB) : Fragment() {
    private var _binding: VB? = null
    /**
     * Valid from onCreateView onward; reading it before the view is inflated throws.
     */
    val binding get() = _binding!!
    private var _utility: Utility? = null

    fun isInternetAvailable(): Boolean {
        return NetworkHelper.isNetworkAvailable(requireActivity())
    }

    /**
     * Normally set in onAttach; the getter rebuilds it from the host activity if it is still null.
     */
    val utility: Utility
        get() {
            if (_utility == null) _utility = Utility(requireActivity())
            return _utility!!
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = inflate.invoke(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _utility = Utility(requireActivity())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Goes back one entry in the host's fragment manager rather than closing the activity;
            // super is still called for all items.
            android.R.id.home -> requireActivity().supportFragmentManager.popBackStack()
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Uses the host activity's single progress dialog, so fragments in the same activity share it.
     */
    fun showLoading() {
        (requireActivity() as BaseActivity<*>).showLoading()
    }

    fun hideLoading() {
        (requireActivity() as BaseActivity<*>).hideLoading()
    }


    fun serverErrorToast() {
        makeToast(requireActivity().getString(R.string.oops_something_wrong_server))
    }

    fun makeToast(message: String) {
        (requireActivity() as BaseActivity<*>).makeToast(message)
    }

    /**
     * Goes through BaseActivity.makeLongToast, so the text passes through
     * RenameLabelUtility.setLabel and replaces any long toast still showing.
     */
    fun makeLongToast(message: String) {
        (requireActivity() as BaseActivity<*>).makeLongToast(message)
    }

    /**
     * Clears any subtitle; use the two-argument overload to set one.
     */
    fun setTitle(title: String) {
        if ((requireActivity() as BaseActivity<*>).supportActionBar != null) {
            (requireActivity() as BaseActivity<*>).supportActionBar!!.title = title
            (requireActivity() as BaseActivity<*>).supportActionBar!!.subtitle = null
        }
    }

    fun displayHomeButton() {
        if ((requireActivity() as BaseActivity<*>).supportActionBar != null) {
            (requireActivity() as BaseActivity<*>).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    fun setToolbarIcon(icon: Int) {
        if ((requireActivity() as BaseActivity<*>).supportActionBar != null) {
            (requireActivity() as BaseActivity<*>).supportActionBar!!.setHomeAsUpIndicator(icon) // for shoe Icon (back , cancel , preview, etc.)
        }
    }

    /**
     * Passing null as subtitle clears it, giving the same result as the one-argument setTitle.
     */
    fun setTitle(title: String, subtitle: String?) {
        if ((requireActivity() as BaseActivity<*>).supportActionBar != null) {
            (requireActivity() as BaseActivity<*>).supportActionBar!!.title = title
            (requireActivity() as BaseActivity<*>).supportActionBar!!.subtitle = subtitle
        }
    }

    /**
     * The action bar belongs to the host, so it stays hidden after this fragment is gone until
     * showToolbar is called.
     */
    fun hideToolbar() {
        if ((requireActivity() as BaseActivity<*>).supportActionBar != null) {
            (requireActivity() as BaseActivity<*>).supportActionBar!!.hide()
        }
    }

    fun showToolbar() {
        if ((requireActivity() as BaseActivity<*>).supportActionBar != null) {
            (requireActivity() as BaseActivity<*>).supportActionBar!!.show()
        }
    }

    /**
     * Same check as in BaseActivity: returns false at the first permission not granted, and true
     * when all are granted or the array is empty.
     */
    fun hasPermission(mContext: Context, permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ActivityCompat.checkSelfPermission(
                    mContext,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Builds the same app-details settings intent as BaseActivity, taking the package name from
     * the host activity.
     */
    fun openAllPermissions() {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + requireActivity().packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(intent)
    }
}
