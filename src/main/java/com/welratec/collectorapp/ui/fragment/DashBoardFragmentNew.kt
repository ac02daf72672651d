/*
 * Shows the collector's dashboard: a map of bins and a list of upcoming bins, plus a QR scanner
 * that reports scanned codes. Data flows through the activity-scoped MainViewModel:
 * mDashBoardDataNew feeds the counters, map clusters and list, and mScanData carries each scan
 * result. A successful scan, or a details screen that returns RESULT_OK, triggers a dashboard
 * reload. The dashboard observer is attached only in onBaseMapReady, so a result that arrives
 * before the map is ready is held by LiveData and delivered then.
 */
package com.welratec.collectorapp.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.google.android.gms.maps.model.LatLng
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.welratec.collectorapp.R
import com.welratec.collectorapp.adapter.CheckPointAdapter
import com.welratec.collectorapp.base.BaseApplication
import com.welratec.collectorapp.base.BaseMapFragment
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.databinding.FragmentDashBoardNewBinding
import com.welratec.collectorapp.extra.BinType
import com.welratec.collectorapp.extra.MapProvider
import com.welratec.collectorapp.extra.NetworkHelper
import com.welratec.collectorapp.extra.Utility
import com.welratec.collectorapp.extra.makeToastForServerException
import com.welratec.collectorapp.extra.setAllOnClickListener
import com.welratec.collectorapp.model.BinList
import com.welratec.collectorapp.model.DashboardItemNew
import com.welratec.collectorapp.ui.activity.CheckDetailsActivity
import com.welratec.collectorapp.viewmodel.MainViewModel
import org.osmdroid.views.MapView

class DashBoardFragmentNew : BaseMapFragment<FragmentDashBoardNewBinding>(FragmentDashBoardNewBinding::inflate) {
    /**
     * Scoped to the host activity, so its LiveData values outlive this fragment's view and are
     * replayed to a newly created view.
     */
    private val mMainViewModel: MainViewModel by activityViewModels()
    /**
     * Created in onViewCreated, so openScanner and the camera permission callback must not run
     * before that.
     */
    private lateinit var qrScanner: IntentIntegrator
    /**
     * Holds only the upcoming bins; the list toggle uses its contents to decide whether to show
     * the empty view.
     */
    private lateinit var mDashboardAdapter: CheckPointAdapter

    override fun getMapLayoutResId(): Int {
        return R.id.map_container
    }

    /**
     * Only BinList markers open the details screen; other cluster items are ignored. The details
     * screen uses the same extra key as a list tap, and its result returns through
     * activityForResultCheckPoint.
     */
    override fun onBaseMapReady() {
        mMainViewModel.mDashBoardDataNew.observe(viewLifecycleOwner) {
            observeDashboardData(it)
        }
        onBaseMarkerClick = { markerItem ->
            if (markerItem is BinList) {
                activityForResultCheckPoint.launch(Intent(requireActivity(), CheckDetailsActivity::class.java).putExtra("checkpointDetailItem", markerItem))
            }
        }
    }

    /**
     * initializeMap runs before getDashBoardData, and qrScanner and the adapter are set before any
     * listener that uses them is attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideToolbar()
        initializeMap()
        getDashBoardData()
        qrScanner = IntentIntegrator(requireActivity())
        qrScanner.setPrompt(getString(R.string.scan_barcode))
        mDashboardAdapter = CheckPointAdapter(true)
        binding.rvBinList.adapter = mDashboardAdapter
        mMainViewModel.mScanData.observe(viewLifecycleOwner) {
            observeScanData(it)
        }

        // When GPS becomes enabled, the configured map provider decides how the location is
        // fetched; a false value does nothing.
        mMainViewModel.isGpsEnabled.observe(viewLifecycleOwner) { isGpsEnabled ->
            if (isGpsEnabled) {
                if (BaseApplication.SINGLETON_INSTANCE.mapProvider == MapProvider.MAP_PROVIDER_GOOGLE) {
                    getCurrentLocation(false)
                } else {
                    getOsmMyLocation()
                }
            }
        }
        // The location permission is requested each time the view is created, and the answer is
        // handled by requestLocationPermissions.
        requestLocationPermissions.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        mDashboardAdapter.setOnItemClick { _, data ->
            activityForResultCheckPoint.launch(Intent(requireActivity(), CheckDetailsActivity::class.java).putExtra("checkpointDetailItem", data))
        }
        binding.ivScan.setOnClickListener {
            openScanner()
        }

        // Toggles the list. Closing it hides both the list and the empty view; opening it shows
        // the empty view only when the adapter is empty. For example, with 0 upcoming bins,
        // opening the list shows the no-data view as well.
        binding.groupMapList.setAllOnClickListener {
            binding.noDataView.noDataView.visibility = View.GONE
            if (binding.rvBinList.visibility == View.VISIBLE) {
                binding.rvBinList.visibility = View.GONE
                binding.noDataView.noDataView.visibility = View.GONE
                binding.layMapOrList.setImageResource(R.drawable.ic_arrow_collapse)
            } else {
                if (mDashboardAdapter.getAll().isEmpty()) {
                    binding.noDataView.noDataView.visibility = View.VISIBLE
                }
                binding.rvBinList.visibility = View.VISIBLE
                binding.layMapOrList.setImageResource(R.drawable.ic_arrow_expand)
            }
        }
    }

    /**
     * With camera permission already granted, the scan starts at once; otherwise the permission is
     * requested, and the scan starts from the callback on grant.
     */
    private fun openScanner() {
        val permission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
        if (permission == PackageManager.PERMISSION_GRANTED) {
            activityForResult.launch(qrScanner.createScanIntent())
        } else {
            requestMultiplePermissions.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * On denial, a dialog offers the system permission settings through openAllPermissions; Cancel
     * leaves things as they are.
     */
    private val requestMultiplePermissions = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            activityForResult.launch(qrScanner.createScanIntent())
        } else {
            utility.showMultipleButtonDialog(
                getString(R.string.need_camera_permission), getString(R.string.camera_permission_message), getString(R.string.ok), getString(R.string.cancel),
                object : Utility.AlertDialogButtonInterface {
                    override fun onPositiveClick() {
                        openAllPermissions()
                    }

                    override fun onNegativeClick() {
                    }
                }
            )
        }
    }

    /**
     * Only RESULT_OK passes the trimmed scan contents on; any other result code, such as backing
     * out of the scanner, shows a toast asking the user to scan again.
     */
    private val activityForResult = registerForActivityResult(StartActivityForResult()) {
        val result: IntentResult = IntentIntegrator.parseActivityResult(it.resultCode, it.data)
        if (it.resultCode == Activity.RESULT_OK) {
            getScanData(result.contents.trim())
        } else {
            makeToast(getString(R.string.scan_again_message))
        }
    }

    /**
     * Registered as a field initializer because activity result launchers must be registered while
     * the fragment is being created, not later in its lifecycle.
     */
    private val requestLocationPermissions = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            getCurrentLocation(false)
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
                }
            )
        }
    }

    /**
     * Offline, the scan is discarded after the internet dialog and a toast. Online, the loader
     * stays visible until observeScanData hides it.
     */
    private fun getScanData(data: String) {
        if (isInternetAvailable()) {
            showLoading()
            mMainViewModel.setScanData(data)
        } else {
            NetworkHelper.openInternetDialog(requireContext())
            makeToast(getString(R.string.scan_again_message))
        }
    }

    /**
     * A null value is ignored and leaves the loader as it is. Any other result hides the loader
     * before the Success or Error branch runs.
     */
    private fun observeDashboardData(data: Result<DashboardItemNew>?) {
        data?.let {
            hideLoading()
            when (it) {
                is Result.Success -> {
                    // Collects the position of every bin, not only the upcoming ones, so the
                    // camera frames more bins than the list shows.
                    val points = ArrayList<LatLng>()
                    binding.tvMissed.text  = it.data.totalMissedBin.toString()
                    binding.tvVisited.text  = it.data.totalVisitBin.toString()
                    binding.tvAllocatedJob.text = it.data.totalAllocatedBin.toString()
                    binding.tvUpcoming.text  = it.data.totalUpcomingBin.toString()

                    // The clusters are cleared before the new bins are added, so bins from an
                    // earlier load do not stay on the map. Clustering runs once after all items
                    // are added.
                    if (it.data.binList.isNotEmpty()) {
                        clearClusterItem()
                        showCluster(true)
                        for (item in it.data.binList) {
                            points.add(LatLng(item.location.lat, item.location.lng))
                            addClusterItem(item)
                        }
                        clusterRender?.setCluster(true)
                        clusterManager?.cluster()

                        // OSM-specific cluster rendering
                        if (BaseApplication.SINGLETON_INSTANCE.mapProvider == MapProvider.MAP_PROVIDER_OSM && mapProviderView != null) {
                            // The cast to osmdroid's MapView happens only when the OSM provider is
                            // configured.
                            val mapView = mapProviderView as MapView
                            mapView.overlays.add(osmClusterRender)
                            showCluster(true)
                            osmClusterRender?.clusterer(mapView)
                            mapView.invalidate()
                        }

                        // A bin counts as upcoming when its binStatus equals the ordinal of
                        // BinType.UPCOMING.
                        mDashboardAdapter.addAll(ArrayList(it.data.binList.filter { bin -> bin.binStatus == BinType.UPCOMING.ordinal }))
                        boundCamera(200, points, true)
                    } else {
                        // The bins of an earlier load leave the map and the list.
                        clearClusterItem()
                        (mapProviderView as? MapView)?.invalidate()
                        mDashboardAdapter.addAll(ArrayList())
                        // With no bins, the map moves to the user's location instead, but only if
                        // fine location permission is granted.
                        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            getCurrentLocation(true)
                        }
                    }
                }

                is Result.Error -> {
                    // On a server error the map also moves to the user's location, when permission
                    // allows, before the error toast is shown.
                    if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        getCurrentLocation(true)
                    }
                    makeToastForServerException(it, requireActivity())
                }
            }
        }
    }

    /**
     * This is the only reload path that checks connectivity and shows the loader. Reloads after a
     * scan or from the details screen call the view model directly.
     */
    private fun getDashBoardData() {
        if (isInternetAvailable()) {
            showLoading()
            mMainViewModel.getDashBoardDataNew()
        } else {
            NetworkHelper.openInternetDialog(requireContext())
        }
    }

    /**
     * Only RESULT_OK from the details screen reloads the dashboard; any other result leaves it
     * unchanged.
     */
    private val activityForResultCheckPoint = registerForActivityResult(StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            mMainViewModel.getDashBoardDataNew()
        }
    }

    /**
     * Each handled value is reset to null, so the activity-scoped LiveData cannot replay an old
     * result, and its toast, to a later observer. That null then falls into the else branch.
     */
    private fun observeScanData(data: Result<Boolean>?) {
        when (data) {
            is Result.Success -> {
                hideLoading()
                makeToast(getString(R.string.scan_successful))
                mMainViewModel.getDashBoardDataNew()
                mMainViewModel.mScanData.value = null
            }

            is Result.Error -> {
                hideLoading()
                makeToast(data.message)
                mMainViewModel.mScanData.value = null
            }

            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregister the location permission result launcher
        requestLocationPermissions.unregister()
    }

}
