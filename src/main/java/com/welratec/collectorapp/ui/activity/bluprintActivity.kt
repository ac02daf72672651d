/*
 * Lists paired and nearby Bluetooth devices, lets the user pick one to connect through
 * BluetoothViewModel, and closes with RESULT_OK once the view model reports success. onCreate
 * builds the list, registers a radio-state receiver and shows paired devices. The Scan button and
 * item taps each check a permission before acting. When a step needs the radio but it is still
 * off, the step is parked in whenOn, and the receiver runs it once the radio reports on. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.welratec.collectorapp.ui.activity

import BriraVel.mylibrary.BluetoothConnectivity
import BriraVel.mylibrary.BriraVelPrinter
import BriraVel.mylibrary.Scrybe

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat

import com.psp.bluetoothlibrary.Bluetooth
import com.welratec.collectorapp.R
import com.welratec.collectorapp.adapter.DeviceAdapter
import com.welratec.collectorapp.base.BaseActivity
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.databinding.ActivityBluetoothBinding
import com.welratec.collectorapp.extra.Utility
import com.welratec.collectorapp.extra.makeToastForServerException
import com.welratec.collectorapp.viewmodel.BluetoothViewModel

import java.util.ArrayList

class bluprintActivity : BaseActivity<ActivityBluetoothBinding>(ActivityBluetoothBinding::inflate),
    Scrybe {

    var m_AemPrinter: BriraVelPrinter? = null

    var m_AemScrybeDevice: BluetoothConnectivity? = null
    private lateinit var mDeviceAdapter: DeviceAdapter
    private val mMainViewModel: BluetoothViewModel by viewModels()
    private lateinit var bluetooth: Bluetooth

    /** The step left waiting while the radio turns on, which it does asynchronously; run once on. */
    private var whenOn: (() -> Unit)? = null
    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // whenOn is cleared before the stored step is invoked, so a step that finds the radio
            // still off can park itself again without being wiped afterwards.
            if (bluetooth.isOn()) whenOn?.also { whenOn = null }?.invoke()
        }
    }

    /**
     * Both the item tap (BLUETOOTH) and the Scan button (ACCESS_FINE_LOCATION) launch this one
     * launcher, and a grant always leads to checkAndScan, whichever request asked. So a grant that
     * follows an item tap starts a scan, not a connection.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                checkAndScan()
            } else {
                // On denial, the positive button calls openAllPermissions and the negative button
                // does nothing.
                utility.showMultipleButtonDialog(
                    getString(R.string.need_permission),
                    getString(R.string.permission_message),
                    getString(R.string.ok), getString(R.string.cancel),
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

        setSupportActionBar(binding.toolbar.root)
        setToolbarIcon(R.drawable.ic_back)
        displayHomeButton()

        // This is set once here and is non-null from then on, which the !! passed to connect
        // depends on.
        m_AemScrybeDevice = BluetoothConnectivity(this)
        bluetooth = Bluetooth(this)
        // The receiver is registered before checkAndPairedDevice, because that call may park
        // itself in whenOn and wait for this broadcast.
        registerReceiver(bluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        mDeviceAdapter = DeviceAdapter()
        binding.rvPaymentList.adapter = mDeviceAdapter
        title = "Bluetooth Device"
        checkAndPairedDevice()
        mDeviceAdapter.setOnItemClick { position, data ->
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.BLUETOOTH
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                showLoading()
                // Only the device's name is passed to connect, and the loader shown just above
                // stays up until the observer below receives a result.
                mMainViewModel.connect(
                    m_AemScrybeDevice!!,
                    data.name
                )
            } else {
                requestMultiplePermissions.launch(android.Manifest.permission.BLUETOOTH)
            }

        }
        binding.btnScan.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                checkAndScan()
            } else {
                requestMultiplePermissions.launch(android.Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
        // Every result hides the loader. Success toasts its message, sets RESULT_OK and finishes.
        // Error is handed to the shared server-exception toast.
        mMainViewModel.mBluetoothConnectionData.observe(this) { result ->

            hideLoading()

            when (result) {

                is Result.Success -> {
                    makeToast(result.message)
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                is Result.Error -> {
                    makeToastForServerException(result, this)
                }
            }
        }

    }






    override fun onDestroy() {
        unregisterReceiver(bluetoothStateReceiver)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // The method returns false even after handling the home button.
        return false
    }
    /**
     * When the radio is off, it is switched on and the scan waits until it is on.
     */
    private fun checkAndScan() {
        if (bluetooth.isOn()) {

            getDevice()
        } else {
            bluetooth.turnOnWithoutPermission()
            // If the radio already reports on right after the request, the scan runs at once.
            // Otherwise it waits in whenOn. checkAndPairedDevice uses the same slot, so whichever
            // parks last replaces the other.
            if (bluetooth.isOn()) checkAndScan() else whenOn = ::checkAndScan
        }
    }

    /**
     * Clears the list, refills it with paired devices, then adds each nearby device whose name is
     * not already listed. For example, a nearby device with the same name as a paired one is
     * skipped. Devices without a name all match each other, so only the first of them appears.
     */
    fun getDevice() {
        mDeviceAdapter.clear()
        val pairedDevices = bluetooth.pairedDevices
        mDeviceAdapter.addAll(pairedDevices)
        binding.noDataView.noDataView.visibility = View.GONE
        binding.rvPaymentList.visibility = View.VISIBLE
        bluetooth.setOnDetectNearbyDeviceListener { device ->
            val mData = mDeviceAdapter.getAll().find { it.name == device.name }
            if (mData == null) {
                mDeviceAdapter.add(device)
            }
        }
        bluetooth.startDetectNearbyDevices()
        bluetooth.setOnDiscoveryStateChangedListener {
            // The loader is shown when the library reports 0x71 and hidden when it reports 0x72.
            // Other values are ignored.
            if (it == 0x71) {
                showLoading()
            }
            if (it == 0x72) {
                hideLoading()
            }
        }
    }
    override fun onDiscoveryComplete(items: ArrayList<String>?) {
    }
    /**
     * Unlike getDevice, this adds paired devices without clearing the list first. An empty paired
     * list shows the no-data view instead.
     */
    private fun checkAndPairedDevice() {
        if (bluetooth.isOn()) {
            val pairedDevices: ArrayList<BluetoothDevice> = bluetooth.getPairedDevices()
            if (!pairedDevices.isEmpty()) {
                binding.noDataView.noDataView.visibility = View.GONE
                binding.rvPaymentList.visibility = View.VISIBLE
                mDeviceAdapter.addAll(bluetooth.getPairedDevices())
            } else {
                binding.noDataView.noDataView.visibility = View.VISIBLE
                binding.rvPaymentList.visibility = View.GONE
            }

        } else {
            // The no-data view stays visible while the radio is off, until the parked check runs
            // again.
            binding.noDataView.noDataView.visibility = View.VISIBLE
            binding.rvPaymentList.visibility = View.GONE
            // Once the radio is on, the check runs again.
            bluetooth.turnOnWithoutPermission()
            if (bluetooth.isOn()) checkAndPairedDevice() else whenOn = ::checkAndPairedDevice
        }
    }

}
