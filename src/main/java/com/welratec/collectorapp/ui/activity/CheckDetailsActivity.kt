/*
 * Shows the details of one bin checkpoint passed in the launching intent, styles the screen by the
 * bin's status, and lets the collector verify the bin by scanning a QR code or open its location
 * in a map app. onCreate reads the BinList extra, fills the views and starts observing the view
 * model's scan result. The scan button goes through a camera permission check to an
 * activity-result launcher, and the trimmed scan text plus the bin's job id goes to
 * MainViewModel.setScanData. observeScanData then hides the loading indicator; on success it
 * returns RESULT_OK and finishes, on error it shows the message, and both reset the result to
 * null. When the base map is ready, it is centred on a marker at the bin's location.
 */
package com.welratec.collectorapp.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.google.zxing.integration.android.IntentIntegrator
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseMapActivity
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.databinding.ActivityBinDetailsMapBinding
import com.welratec.collectorapp.extra.BinType
import com.welratec.collectorapp.extra.ImageHelper
import com.welratec.collectorapp.extra.NetworkHelper
import com.welratec.collectorapp.extra.Utility
import com.welratec.collectorapp.model.BinList
import com.welratec.collectorapp.viewmodel.MainViewModel
import java.util.Locale

class CheckDetailsActivity : BaseMapActivity<ActivityBinDetailsMapBinding>(
    ActivityBinDetailsMapBinding::inflate
), View.OnClickListener {

    /**
     * Created in onCreate and used by both the scan button path and the camera permission
     * callback; neither can fire before onCreate has run.
     */
    private lateinit var qrScanner: IntentIntegrator
    private val mMainViewModel: MainViewModel by viewModels()
    /**
     * Null when the extra is missing or is not a BinList; then no views are filled, scan results
     * are dropped and no marker is drawn.
     */
    private var mBinData: BinList? = null
    private lateinit var imageHelper: ImageHelper

    /**
     * Registered as a field because result launchers must be registered before the activity
     * reaches the started state; ZXing parses the returned intent.
     */
    private val activityForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { output ->
            // There are no request codes
            val result = IntentIntegrator.parseActivityResult(output.resultCode, output.data)
            if (output.resultCode == Activity.RESULT_OK) {
                mBinData?.let {
                    // The scanned text is trimmed before verification; if there is no bin data,
                    // the scan is silently ignored.
                    getScanData(result.contents.trim(), it.jobId)
                }
            } else {
                // Any result code other than RESULT_OK, such as a cancelled scan, only asks the
                // user to scan again.
                makeToast(getString(R.string.scan_again_message))
            }
        }

    /**
     * Asks for the camera permission alone; when it is granted, the scanner opens at once so the
     * user need not tap Scan again.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                activityForResult.launch(qrScanner.createScanIntent())
            } else {
                // On denial it explains why the camera is needed; the positive button calls
                // openAllPermissions and the negative button does nothing.
                utility.showMultipleButtonDialog(
                    getString(R.string.need_camera_permission),
                    getString(R.string.camera_permission_message),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    object : Utility.AlertDialogButtonInterface {
                        override fun onPositiveClick() {
                            openAllPermissions()
                        }

                        override fun onNegativeClick() {
                        }
                    })

            }
        }

    private val requestLocationPermissions =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                // With location permission granted, asks the base class for the current location
                // with flags true and false.
                getCurrentLocation(true, false)
            } else {
                utility.showMultipleButtonDialog(
                    getString(R.string.need_location_permission),
                    getString(R.string.location_permission_message),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    object : Utility.AlertDialogButtonInterface {
                        override fun onPositiveClick() {
                            openAllPermissions()
                        }

                        override fun onNegativeClick() {
                        }
                    })
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        qrScanner = IntentIntegrator(this)
        qrScanner.setPrompt(getString(R.string.scan_barcode))
        imageHelper = ImageHelper(applicationContext)
        // The observer is bound to this activity's lifecycle, so scan results arrive only while
        // the screen is at least started.
        mMainViewModel.mScanData.observe(this) { resource -> observeScanData(resource) }
        // The key must match the one the sender used; the safe cast gives null instead of throwing
        // on a type mismatch.
        mBinData = intent.getSerializableExtra("checkpointDetailItem") as? BinList
        mBinData?.let {
            title = it.binName
            binding.tvBinName.text = it.binName
            binding.tvTitle.text = it.binName
            binding.tvHalt.text = it.haltTime
            binding.tvPrimary.text = getString(if (it.isPrimary) R.string.yes else R.string.no)
            // binStatus is compared with BinType ordinals, so reordering the enum changes which
            // branch runs; a status matching none keeps the layout defaults. Only the upcoming
            // branch shows the Scan and navigation buttons.
            if (it.binStatus == BinType.UPCOMING.ordinal) {
                binding.ivBin.setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.ic_bin_upcoming
                    )
                )
                binding.containerMain.setBackgroundColor(
                    ContextCompat.getColor(applicationContext, R.color.bgUpcoming)
                )
                binding.viewBottomDivider.setBackgroundColor(
                    ContextCompat.getColor(applicationContext, R.color.bin_upcoming_details)
                )
                binding.tvEstLabel.visibility = View.VISIBLE
                binding.tvEst.text = it.estTime
                binding.BinStatus.text = getString(R.string.upcoming)
                binding.btnScan.visibility = View.VISIBLE
                binding.btnCurrent.visibility = View.VISIBLE
            } else if (it.binStatus == BinType.MISSED.ordinal) {
                binding.tvEst.text = it.estTime
                binding.ivBin.setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.ic_bin_missed
                    )
                )
                binding.containerMain.setBackgroundColor(
                    ContextCompat.getColor(applicationContext, R.color.bgMissed)
                )
                binding.viewBottomDivider.setBackgroundColor(
                    ContextCompat.getColor(applicationContext, R.color.bin_missed_details)
                )
                binding.BinStatus.text = getString(R.string.missed)
                binding.btnScan.visibility = View.GONE
                binding.btnCurrent.visibility = View.GONE
            } else if (it.binStatus == BinType.VISITED.ordinal) {
                // A visited bin hides the estimate label and reuses the estimate field for the
                // visit time.
                binding.tvEstLabel.visibility = View.GONE
                binding.tvEst.text = it.visitedTime
                binding.ivBin.setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.ic_bin_visited
                    )
                )
                binding.viewBottomDivider.setBackgroundColor(
                    ContextCompat.getColor(applicationContext, R.color.bin_visit_details)
                )
                binding.containerMain.setBackgroundColor(
                    ContextCompat.getColor(applicationContext, R.color.bgVisited)
                )
                binding.BinStatus.text = getString(R.string.visited)
                binding.btnScan.visibility = View.GONE
                binding.btnCurrent.visibility = View.GONE
            }
        }
        binding.btnBack.setOnClickListener(this)
        binding.btnScan.setOnClickListener(this)
        binding.btnCurrent.setOnClickListener(this)
    }

    /**
     * The marker icon is chosen from status rather than binStatus: its ordinal is turned into a
     * BinType name for ImageHelper. An out-of-range status throws an
     * ArrayIndexOutOfBoundsException.
     */
    override fun onBaseMapReady() {
        mBinData?.let {
            val mLatLng = LatLng(it.location.lat, it.location.lng)
            addMarker(
                mLatLng,
                imageHelper.getBitmapFromDrawable(
                    imageHelper.getMapBinImage(
                        BinType.values()[it.status]
                            .name
                    )
                ),
                0.5f,
                0.5f,
                0f

            )
            animateCameraWithZoom(LatLng(it.location.lat, it.location.lng))
        }
    }

    /**
     * This method is used to open the QR scanner and scan the result to verify the checkpoint
     */
    private fun openScanner() {
        // Check for CAMERA permission
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            activityForResult.launch(qrScanner.createScanIntent())
        } else requestMultiplePermissions.launch(Manifest.permission.CAMERA)
    }

    /**
     * To verify the QR code, call API &
     * Show progress dialog till the api in progress, also ask to scan again if there is no internet
     *
     * @param data String
     */
    private fun getScanData(data: String, jobId: Int = 0) {
        // The result comes back through the mScanData observer, which also hides the loading
        // indicator shown here.
        if (isInternetAvailable()) {
            showLoading()
            mMainViewModel.setScanData(data, jobId)
        } else {
            // Offline scans are not queued; the user is told to rescan once connected.
            NetworkHelper.openInternetDialog(applicationContext)
            makeToast(getString(R.string.scan_again_message))
        }
    }

    /**
     * Observer for Scan data response
     *
     * @param resource Result<Boolean?>
     */
    private fun observeScanData(resource: Result<Boolean?>?) {
        // Runs for every emission, including the null set after handling a result, which falls
        // through both branches.
        hideLoading()
        if (resource is Result.Success) {
            makeToast(getString(R.string.scan_successful))
            setResult(RESULT_OK)
            finish()
            // Clearing the value re-triggers this observer with null, which only hides loading, so
            // a handled result is not delivered again.
            mMainViewModel.mScanData.value = null
        } else if (resource is Result.Error) {
            makeToast(resource.message)
            mMainViewModel.mScanData.value = null
        }
    }

    /**
     * Dispatches by view id for the three buttons registered in onCreate; any other id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnBack -> {
                onBackPressed()
            }
            R.id.btnScan -> {
                openScanner()
            }
            R.id.btnCurrent -> {
                // Nothing happens when the bin or its location is null.
                mBinData?.location?.let {
                    redirectOnMap(it.lat, it.lng)
                }
            }
        }
    }

    private fun redirectOnMap(mLat: Double, mLon: Double) {
        when {
            // Exactly (0.0, 0.0) is treated as an unset location, not a real point.
            mLat == 0.0 && mLon == 0.0 -> makeLongToast(getString(R.string.location_not_proper))
            else -> {
                var mapUri = String.format(Locale.ENGLISH, "geo:0,0?q=")
                val latLongText = String.format(Locale.ENGLISH, "%s@%f,%f", "Source", mLat, mLon)
                mapUri += Uri.encode(latLongText, "UTF-8")

                //Redirect on google maps when it is present in device
                if (utility.isGoogleMapsInstalled(this)) {
                    // Replaces the geo URI with a directions URL using Double.toString, e.g.
                    // daddr=12.5,77.25.
                    mapUri = "http://maps.google.com/maps?daddr=" + mLat + "," + mLon
                }

                //Generate an Intent with redirect url
                val openMapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(mapUri))
                // The chooser lets the user pick among all apps that handle the URI, instead of a
                // saved default.
                startActivity(Intent.createChooser(openMapIntent, "Select an application"))
            }
        }
    }

    /**
     * Tells BaseMapActivity which container in this layout hosts the map.
     */
    override fun getMapLayoutResId(): Int {
        return R.id.mapContainer
    }
}
