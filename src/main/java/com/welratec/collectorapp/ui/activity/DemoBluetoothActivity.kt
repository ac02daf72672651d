/*
 * Lets the user pick a Bluetooth device and connect to it, then closes with RESULT_OK once the
 * connection is made. On create it lists the already-paired devices, turning the radio on if
 * needed, and the scan button adds devices found by discovery to the same list. Tapping a bonded
 * device runs ConnSocketTask, which connects off the main thread through the application object,
 * while tapping an unbonded one only requests pairing. When turning the radio on does not take
 * effect at once, the step that needed it waits in whenOn and the state-change receiver runs it
 * later. Permission requests share one launcher, and a grant from it always continues with
 * checkAndScan.
 */
package com.welratec.collectorapp.ui.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.valleria.api.Setup
import com.psp.bluetoothlibrary.Bluetooth
import com.psp.bluetoothlibrary.BluetoothListener
import com.welratec.collectorapp.R
import com.welratec.collectorapp.adapter.DeviceAdapter
import com.welratec.collectorapp.base.BaseActivity
import com.welratec.collectorapp.base.BaseApplication
import com.welratec.collectorapp.databinding.ActivityBluetoothBinding
import com.welratec.collectorapp.extra.Utility
import com.welratec.collectorapp.viewmodel.BluetoothViewModel

class DemoBluetoothActivity :
    BaseActivity<ActivityBluetoothBinding>(ActivityBluetoothBinding::inflate) {
    private val mMainViewModel: BluetoothViewModel by viewModels()
    private lateinit var mDeviceAdapter: DeviceAdapter
    private lateinit var bluetooth: Bluetooth
    private lateinit var mGP: BaseApplication

    /** The step left waiting while the radio turns on, which it does asynchronously; run once on. */
    private var whenOn: (() -> Unit)? = null
    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Every radio state broadcast arrives here. The step is cleared before it is invoked,
            // so it runs at most once, and a step that parks itself again is kept for the next
            // broadcast.
            if (bluetooth.isOn) whenOn?.also { whenOn = null }?.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar.root)
        setToolbarIcon(R.drawable.ic_back)
        displayHomeButton()

        // Kept so ConnSocketTask can call createConn on it from the background thread.
        mGP = applicationContext as BaseApplication
        bluetooth = Bluetooth(this)
        // Registered before checkAndPairedDevice runs below, so a step it parks in whenOn can
        // still be picked up. It is unregistered in onDestroy.
        registerReceiver(bluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))

        mDeviceAdapter = DeviceAdapter()
        binding.rvPaymentList.adapter = mDeviceAdapter


        title = "Bluetooth Device"
        // Each creation of this screen replaces the Setup instance shared through BaseApplication
        // and activates it with a bundled raw resource.
        BaseApplication.setup = Setup()
        BaseApplication.setup.blActivateLibrary(this, R.raw.licencefull_pride_gen);

        checkAndPairedDevice()
        mDeviceAdapter.setOnItemClick { pos: Int, data: BluetoothDevice ->
            if (ContextCompat.checkSelfPermission(
                    this@DemoBluetoothActivity,
                    Manifest.permission.BLUETOOTH
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Bonded devices connect at once. Pairing alone does not connect, so a later tap
                // on the now-bonded device is what opens the connection.
                if (data.bondState == BluetoothDevice.BOND_BONDED) {
                    ConnSocketTask(data.address).execute()
                } else {
                    bluetooth.requestPairDevice(data.address)
                    showLoading()
                    // Both outcomes hide the loading indicator shown just above and report the
                    // result by toast.
                    bluetooth.setOnDevicePairListener(object : BluetoothListener.onDevicePairListener {
                        override fun onDevicePaired(device: BluetoothDevice) {
                            hideLoading()
                            makeToast(device.getName() + " Paired successful")
                        }

                        override fun onCancelled(device: BluetoothDevice) {
                            hideLoading()
                            makeToast(device.getName() + " Pairing failed")
                        }
                    })
                }

            } else {
                // The launcher's callback runs checkAndScan on grant rather than repeating this
                // tap.
                requestMultiplePermissions.launch(Manifest.permission.BLUETOOTH)
            }
        }



        binding.btnScan.setOnClickListener {

            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                checkAndScan()
            } else {
                requestMultiplePermissions.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }

    private fun checkAndScan() {
        if (bluetooth.isOn) {
            getDevice()
        } else {
            bluetooth.turnOnWithoutPermission()
            // If the radio came on synchronously, the check repeats at once; otherwise it waits in
            // whenOn for the receiver. Only one step can wait there, so a later one replaces an
            // earlier one.
            if (bluetooth.isOn) checkAndScan() else whenOn = ::checkAndScan
        }
    }

    fun getDevice() {
        // Clearing first lets a repeated scan rebuild the list from the paired devices instead of
        // appending them again.
        mDeviceAdapter.clear()
        mDeviceAdapter.addAll(bluetooth.getPairedDevices())
        binding.noDataView.noDataView.visibility = View.GONE
        binding.rvPaymentList.visibility = View.VISIBLE

        bluetooth.setOnDetectNearbyDeviceListener { device: BluetoothDevice ->
            val data = mDeviceAdapter.all.find { it.address == device.address }
            if (data == null) {
                mDeviceAdapter.add(device)
            }
        }
        bluetooth.startDetectNearbyDevices()
        // Discovery state codes reported by the library: 113 started, 114 stopped
        bluetooth.setOnDiscoveryStateChangedListener { state: Int ->
            if (state == 113) {
                showLoading()
            }
            if (state == 114) {
                hideLoading()
            }
        }
    }

    private fun checkAndPairedDevice() {
        if (bluetooth.isOn) {
            // With the radio on but nothing paired, the empty view is shown in place of the list.
            if (!bluetooth.getPairedDevices().isEmpty()) {
                binding.noDataView.noDataView.visibility = View.GONE
                binding.rvPaymentList.visibility = View.VISIBLE
                mDeviceAdapter.addAll(bluetooth.pairedDevices)
            } else {
                binding.noDataView.noDataView.visibility = View.VISIBLE
                binding.rvPaymentList.visibility = View.GONE
            }
        } else {
            // The empty view stays up until the radio is on and this method runs again, either
            // directly or through whenOn.
            binding.noDataView.noDataView.visibility = View.VISIBLE
            binding.rvPaymentList.visibility = View.GONE
            bluetooth.turnOnWithoutPermission()
            if (bluetooth.isOn) checkAndPairedDevice() else whenOn = ::checkAndPairedDevice
        }
    }

    private val requestMultiplePermissions: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                checkAndScan()
            } else {
                // A denial shows a two-button dialog. Its positive button calls
                // openAllPermissions, and cancelling does nothing.
                utility.showMultipleButtonDialog(
                    getString(R.string.need_permission),
                    getString(R.string.permission_message),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    object : Utility.AlertDialogButtonInterface {
                        override fun onPositiveClick() {
                            openAllPermissions()
                        }

                        override fun onNegativeClick() {}
                    })
            }
        }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in onCreate.
        unregisterReceiver(bluetoothStateReceiver)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        // Returning false even after handling home leaves the item open to other handlers.
        return false
    }


    /**
     * Calls createConn on a background thread so the UI thread is not blocked. Being an inner
     * class, it can reach the activity's loading, toast, setResult and finish methods from
     * onPreExecute and onPostExecute.
     */
    inner class ConnSocketTask(private val mac: String) : AsyncTask<String?, Void?, Int>() {
        private val CONN_SUCCESS = 2
        private val CONN_FAIL = 1

        override fun onPreExecute() {
            showLoading()
        }

        override fun doInBackground(vararg params: String?): Int {
            // The initial 0 is never returned, because both branches below overwrite it.
            var result = 0
            if (mGP.createConn(mac)) {
                // After a successful createConn, the thread waits a further 2000 ms before
                // reporting, so the loading indicator stays visible for that time.
                SystemClock.sleep(2000)
                result = CONN_SUCCESS
            } else {
                result = CONN_FAIL
            }
            return result
        }

        override fun onPostExecute(result: Int) {
            hideLoading()
            if (CONN_SUCCESS == result) {
                // The result is set before finish so the caller receives RESULT_OK. On failure,
                // the screen stays open for another attempt.
                setResult(RESULT_OK)
                finish()
                makeToast("Connected")
            } else {
                makeToast("Failed")
            }
        }
    }
}
