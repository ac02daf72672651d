/*
 * Runs the barcode scan flow: the view model's isScanClick flag opens the scanner, camera
 * permission is checked or requested first, and a successful scan is trimmed and handed to the
 * view model only when the device is online. The view model answers through mScanData, whose
 * Success or Error result hides the loading indicator and moves between the dashboard and the
 * success screen. After each handled result, mScanData is set back to null so the same outcome is
 * not processed twice.
 */
package com.welratec.collectorapp.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.google.zxing.integration.android.IntentIntegrator
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseActivity
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.databinding.ActivityMainBinding
import com.welratec.collectorapp.extra.NetworkHelper
import com.welratec.collectorapp.extra.Utility
import com.welratec.collectorapp.viewmodel.MainViewModel

class MainActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {
    private lateinit var mMainViewModel: MainViewModel
    private lateinit var qrScanner: IntentIntegrator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init must run before the observers are attached because they read mMainViewModel, a
        // lateinit that throws if read before assignment.
        init()
        mMainViewModel.mScanData.observe(this) {
            observeScanData(it)
        }
        mMainViewModel.isScanClick.observe(this) {
            if (it) {
                openScanner()
            } else Toast.makeText(this, "no", Toast.LENGTH_LONG).show()
        }
    }

    private fun init() {
        mMainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        // One IntentIntegrator is built here and reused by both launchers below to create each
        // scan intent.
        qrScanner = IntentIntegrator(this)
        qrScanner.setPrompt(getString(R.string.scan_barcode))
    }

    private fun openScanner() {
        // If camera permission is already granted, the scan starts at once; otherwise the
        // permission callback starts it once the user grants access.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            activityForResult.launch(qrScanner.createScanIntent())
        } else {
            requestMultiplePermissions.launch(Manifest.permission.CAMERA)
        }
    }


    // Register the permissions callback, which handles the user's response to the
    // system permissions dialog.
    private val requestMultiplePermissions =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                activityForResult.launch(qrScanner.createScanIntent())
            } else {
                // On denial, the positive button opens this app's system details screen so the
                // user can grant camera access by hand; the negative button does nothing.
                utility.showMultipleButtonDialog(getString(R.string.need_camera_permission),
                    getString(R.string.camera_permission_message),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    object : Utility.AlertDialogButtonInterface {
                        override fun onPositiveClick() {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri: Uri = Uri.fromParts("package", packageName, "DashBoardFragment")
                            intent.data = uri
                            startActivity(intent)
                        }

                        override fun onNegativeClick() {

                        }

                    })
            }
        }

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private val activityForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val scanResult = IntentIntegrator.parseActivityResult(result.resultCode, result.data)
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK reaches the view model, with surrounding whitespace trimmed from
                // the scanned text.
                getScanData(scanResult.contents.trim())
            } else {
                Toast.makeText(this, getString(R.string.scan_again_message), Toast.LENGTH_LONG)
                    .show()
            }
        }


    private fun getScanData(result: String) {
        // Offline scans are dropped rather than queued: the user sees the internet dialog and a
        // toast asking them to scan again.
        if (!isInternetAvailable()) {
            NetworkHelper.openInternetDialog(this)
            makeToast(getString(R.string.scan_again_message))
        } else {
            // The loading indicator stays visible until observeScanData receives either Success or
            // Error.
            showLoading()
            mMainViewModel.setScanData(result)
        }
    }

    private fun observeScanData(it: Result<Boolean>?) {
        when (it) {
            is Result.Success -> {
                hideLoading()
                // Navigates only from the dashboard, because navigating by an action that is not
                // defined for the current destination throws.
                if (findNavController(R.id.fragmentContainerView).currentDestination?.id == R.id.dashBoardFragment) {
                    findNavController(R.id.fragmentContainerView).navigate(R.id.action_dashBoardFragment_to_scanSuccessFullFragment)
                }
                // Resetting to null makes any later delivery of this LiveData fall into the empty
                // else branch, so re-observing does not repeat the navigation.
                mMainViewModel.mScanData.value = null
            }

            is Result.Error -> {
                hideLoading()
                Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
                // On error, the success screen is left if it is currently showing.
                if (findNavController(R.id.fragmentContainerView).currentDestination?.id == R.id.scanSuccessFullFragment) {
                    findNavController(R.id.fragmentContainerView).navigateUp()
                }
                mMainViewModel.mScanData.value = null
            }
            else -> {}
        }
    }



}
