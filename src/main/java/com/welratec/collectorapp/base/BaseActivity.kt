/*
 * Supplies the shared base for screens that use a view binding. onCreate inflates the binding
 * through the constructor's inflate function and sets it as the content view. It also creates the
 * disposable container and the full-screen progress dialog that later calls depend on. The
 * BaseView callbacks turn loading states and network or server failures into progress-dialog
 * changes or short toasts built from string resources. Toolbar helpers act on the support action
 * bar only when one exists, and permission helpers check grants or open this app's settings page.
 */
package com.welratec.collectorapp.base

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.viewbinding.ViewBinding
import com.welratec.collectorapp.R
import com.welratec.collectorapp.data.datamanager.DataManager
import com.welratec.collectorapp.data.preferences.IPreference
import com.welratec.collectorapp.extra.FullScreenProgressDialog
import com.welratec.collectorapp.extra.LocaleHelper
import com.welratec.collectorapp.extra.NetworkHelper
import com.welratec.collectorapp.extra.Utility
import com.welratec.report.utils.RenameLabelUtility
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Abstract AppCompatActivity class for every Activity in this application.
 */
abstract class BaseActivity<VB : ViewBinding>(private var inflate: (LayoutInflater) -> VB) : AppCompatActivity(),
    BaseView {

    /**
     * Set in onCreate; because it is lateinit, reading it before then throws.
     */
    lateinit var binding: VB
    private var mProgressDialog: FullScreenProgressDialog? = null
    private var _utility: Utility? = null
    /**
     * Created in onCreate and disposed in onDestroy; addToDisposable unwraps it with !!, so it
     * must exist first.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * Read from the DataManager singleton on every access rather than cached here.
     */
    val preference: IPreference
        get() = DataManager.getInstance().preference

    /**
     * Built on first access and then reused for the life of this activity.
     */
    val utility: Utility
        get() {
            if (_utility == null) _utility = Utility(this)
            return _utility!!
        }

    fun isInternetAvailable(): Boolean {
        return NetworkHelper.isNetworkAvailable(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must exist before subclass code that runs after super.onCreate calls addToDisposable.
        compositeDisposable = CompositeDisposable()
        // The constructor's inflate function builds the subclass's binding, and its root becomes
        // the whole content view.
        binding = inflate.invoke(layoutInflater)
        setContentView(binding.root)
        mProgressDialog = FullScreenProgressDialog(this)
    }

    fun serverErrorToast() {
        makeToast(getString(R.string.oops_something_wrong_server))
    }

    override fun showLoading() {
        if (mProgressDialog != null) mProgressDialog!!.showProgressDialog()
    }

    override fun hideLoading() {
        if (mProgressDialog != null) mProgressDialog!!.hideProgressDialog()
    }

    /**
     * Keeps the last long toast so the next call can cancel it before showing a new one, instead
     * of queueing behind it.
     */
    private var mToast: Toast? = null
    fun makeLongToast(message: String) {
        // The shown text is whatever RenameLabelUtility.setLabel returns for the given message.
        val message = RenameLabelUtility.setLabel(message)
        if (mToast != null) mToast!!.cancel()
        mToast = Toast.makeText(applicationContext, message, Toast.LENGTH_LONG)
        mToast?.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow closes this activity; super is still called afterwards for
            // every item.
            android.R.id.home -> {
                finish()
            }
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opens the system app details screen for this package, where the user can grant permissions
     * by hand. The no-history and exclude-from-recents flags keep that settings screen out of the
     * back stack and the recents list.
     */
    fun openAllPermissions() {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:$packageName")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(intent)
    }

    /**
     * Returns false at the first permission not granted and true when all are granted. For
     * example, with camera granted and location denied, it stops at location and returns false. An
     * empty array returns true.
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

    fun setToolbarIcon(icon: Int) {
        var actionBar = getSupportActionBar()
        if (actionBar != null)  // for shoe Icon (back , cancel , preview, etc.)
        {
            actionBar.setHomeAsUpIndicator(icon);
        }
    }
    fun displayHomeButton() {
        if (getSupportActionBar() != null) // for shoe home button
        {
            getSupportActionBar()?.setDisplayHomeAsUpEnabled(true);
        }
    }

    fun setTitle(title: String) {
        if (getSupportActionBar() != null) // for shoe text on header bar
        {
            getSupportActionBar()?.setTitle(title);
        }
    }


    /**
     * The context returned by LocaleHelper.onAttach becomes the base, so getString and other
     * resource lookups in this activity go through it.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onUnknownError(message: String) {
        makeToast(message)
    }

    override fun onMessageNull() {
        makeToast(getString(R.string.oops_something_wrong_server))
    }

    override fun onResponseNull() {
        makeToast(getString(R.string.improper_data))
    }

    override fun onTimeout() {
        makeToast(getString(R.string.server_timeout))
    }

    /**
     * Shows a short toast without cancelling earlier ones, unlike makeLongToast. An exception
     * while showing is printed and swallowed, so a failed toast does not propagate out of the
     * error callbacks.
     */
    override fun makeToast(message: String) {
        try {
            Toast.makeText(baseContext, message, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun makeServerErrorToast() {
        makeToast(getString(R.string.oops_something_wrong_server))
    }

    /**
     * Throws if called before onCreate, because the container is created there.
     */
    override fun addToDisposable(disposable: Disposable) {
        compositeDisposable!!.add(disposable)
    }

    override fun onDestroy() {
        // Subscriptions end with the screen, so none calls back into a destroyed activity.
        compositeDisposable?.dispose()
        super.onDestroy()
    }

    override fun onNetworkError() {
        makeToast(getString(R.string.failed_to_connect))
    }
}
