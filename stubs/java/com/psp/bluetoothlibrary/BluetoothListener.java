// Stand-in for the com.psp.bluetoothlibrary listeners: the callbacks of the Bluetooth stand-in.
package com.psp.bluetoothlibrary;

import android.bluetooth.BluetoothDevice;

public final class BluetoothListener {

    private BluetoothListener() {
    }

    public interface onDetectNearbyDeviceListener {
        void onDeviceDetected(BluetoothDevice device);
    }

    /** state is Bluetooth.DISCOVERY_STARTED or Bluetooth.DISCOVERY_FINISHED. */
    public interface onDiscoveryStateChangedListener {
        void onDiscoveryStateChanged(int state);
    }

    public interface onDevicePairListener {
        void onDevicePaired(BluetoothDevice device);

        void onCancelled(BluetoothDevice device);
    }
}
