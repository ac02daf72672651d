/*
 * Lets the user file an exception against the bills passed in the "bill_ids" intent extra, by
 * picking a service status and entering a remark. On create it asks MainViewModel for the service
 * list, shows a loader, and fills a single-selection dialog with the returned list. The chosen id
 * is kept in mServiceId. Submitting calls addException with the bill ids, service id and remark,
 * and the mExceptionData observer closes the screen with RESULT_OK on success. Both observers hide
 * the loader before handling their result.
 */
package com.welratec.collectorapp.ui.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseActivity
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.databinding.ActivityAddExceptionBinding
import com.welratec.collectorapp.extra.DialogSelectionIntegration
import com.welratec.collectorapp.extra.interfaces.SingleSelectionDialog
import com.welratec.collectorapp.extra.makeToastForServerException
import com.welratec.collectorapp.viewmodel.MainViewModel

class AddExceptionActivity :
    BaseActivity<ActivityAddExceptionBinding>(ActivityAddExceptionBinding::inflate) {
    private val mMainViewModel: MainViewModel by viewModels()
    private lateinit var serviceDialog: SingleSelectionDialog
    /**
     * Zero means no status has been picked yet; isValid blocks submission until the dialog's apply
     * callback sets a non-zero id.
     */
    private var mServiceId: Int = 0
    private var mBillIds: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar.root)
        setToolbarIcon(R.drawable.ic_back)
        displayHomeButton()
        title = getString(R.string.exception)

        mMainViewModel.getServiceList()
        showLoading()

        serviceDialog = SingleSelectionDialog(this, R.style.FullScreenDialogFilter)
        serviceDialog.setTitle(getString(R.string.service_status))

        mBillIds = intent.getStringExtra("bill_ids") ?: ""
        binding.etService.setOnClickListener {
            serviceDialog.show()
        }
        serviceDialog.setClickIntegration(object : DialogSelectionIntegration {
            override fun onApplyClick(checkId: String, checkName: String) {
                // The dialog hands the id over as a string and it is parsed here; a non-numeric id
                // would throw NumberFormatException.
                mServiceId = checkId.toInt()
                binding.etService.setText(checkName)
            }
        })
        binding.btnException.setOnClickListener {
            if (isValid()) {
                mMainViewModel.addException(mBillIds, mServiceId, binding.etRemark.text.toString())
                showLoading()
            }
        }

        mMainViewModel.mServiceData.observe(this) {
            hideLoading()
            when (it) {
                is Result.Success -> {
                    serviceDialog.addData(it.data, "")
                }
                is Result.Error -> {
                    makeToastForServerException(it, this@AddExceptionActivity)
                }
            }
        }

        mMainViewModel.mExceptionData.observe(this) {
            hideLoading()
            when (it) {
                is Result.Success -> {
                    makeToast(getString(R.string.exception_added))
                    // RESULT_OK tells the calling screen that an exception was added, before
                    // finish returns control to it.
                    setResult(RESULT_OK)
                    finish()
                }
                is Result.Error -> {
                    makeToastForServerException(it, this@AddExceptionActivity)
                }
            }
        }


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return false
    }

    override fun onBackPressed() {
        finish()
    }

    private fun isValid(): Boolean {
        // isBlank also covers the empty case, so both a missing extra (defaulted to "") and
        // whitespace-only ids stop here.
        if (mBillIds.isEmpty() || mBillIds.isBlank()) {
            makeToast(getString(R.string.no_bills_found))
            return false
        } else if (mServiceId == 0) {
            makeToast(getString(R.string.select_service_status))
            return false
        }
        return true
    }
}
