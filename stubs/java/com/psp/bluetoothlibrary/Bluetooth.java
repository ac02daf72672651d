// Stand-in for the com.psp.bluetoothlibrary Bluetooth helper: radio on, paired devices, discovery of nearby devices and pairing, over Android's BluetoothAdapter.
package com.psp.bluetoothlibrary;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

@SuppressLint("MissingPermission")
@SuppressWarnings("deprecation")
public class Bluetooth {

    public static final int DISCOVERY_STARTED = 0x71;
    public static final int DISCOVERY_FINISHED = 0x72;

    private final Context mContext;
    private final BluetoothAdapter mAdapter;
    private BluetoothListener.onDetectNearbyDeviceListener mDetectListener;
    private BluetoothListener.onDiscoveryStateChangedListener mDiscoveryListener;
    private BluetoothListener.onDevicePairListener mPairListener;
    private BroadcastReceiver mDiscoveryReceiver;
    private BroadcastReceiver mPairReceiver;

    public Bluetooth(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager != null ? manager.getAdapter() : null;
    }

    public boolean isOn() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    /** Switches the radio on without asking the user. */
    public void turnOnWithoutPermission() {
        if (mAdapter != null && !mAdapter.isEnabled()) mAdapter.enable();
    }

    public ArrayList<BluetoothDevice> getPairedDevices() {
        return mAdapter != null && mAdapter.isEnabled()
                ? new ArrayList<>(mAdapter.getBondedDevices()) : new ArrayList<>();
    }

    public void setOnDetectNearbyDeviceListener(BluetoothListener.onDetectNearbyDeviceListener listener) {
        mDetectListener = listener;
    }

    public void setOnDiscoveryStateChangedListener(BluetoothListener.onDiscoveryStateChangedListener listener) {
        mDiscoveryListener = listener;
    }

    public void setOnDevicePairListener(BluetoothListener.onDevicePairListener listener) {
        mPairListener = listener;
    }

    /** Starts a scan; found devices and the scan's start and end reach the listeners. */
    public void startDetectNearbyDevices() {
        if (mAdapter == null) return;
        if (mDiscoveryReceiver == null) {
            mDiscoveryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null && mDetectListener != null) mDetectListener.onDeviceDetected(device);
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                        if (mDiscoveryListener != null) mDiscoveryListener.onDiscoveryStateChanged(DISCOVERY_STARTED);
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                        mContext.unregisterReceiver(this);
                        mDiscoveryReceiver = null;
                        if (mDiscoveryListener != null) mDiscoveryListener.onDiscoveryStateChanged(DISCOVERY_FINISHED);
                    }
                }
            };
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            mContext.registerReceiver(mDiscoveryReceiver, filter);
        }
        if (mAdapter.isDiscovering()) mAdapter.cancelDiscovery();
        mAdapter.startDiscovery();
    }

    /** Asks to bond with the device; the pair listener hears whether it bonded. */
    public void requestPairDevice(String address) {
        if (mAdapter == null) return;
        BluetoothDevice device = mAdapter.getRemoteDevice(address);
        if (mPairReceiver == null) {
            mPairReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BluetoothDevice changed = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                    if (changed != null && state != BluetoothDevice.BOND_BONDING) {
                        pairingEnded(changed, state == BluetoothDevice.BOND_BONDED);
                    }
                }
            };
            mContext.registerReceiver(mPairReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        }
        if (!device.createBond()) {
            // Told after the caller has set its listener, as a broadcast would be.
            new Handler(Looper.getMainLooper()).post(() -> pairingEnded(device, false));
        }
    }

    private void pairingEnded(BluetoothDevice device, boolean paired) {
        if (mPairReceiver != null) {
            mContext.unregisterReceiver(mPairReceiver);
            mPairReceiver = null;
        }
        if (mPairListener == null) return;
        if (paired) mPairListener.onDevicePaired(device);
        else mPairListener.onCancelled(device);
    }
}
