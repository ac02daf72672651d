package BriraVel.mylibrary;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * The Bluetooth link to the printer: an RFCOMM (serial port) socket to a paired device, chosen by
 * its name. Once connected, aemPrinter writes the print commands to that socket.
 */
@SuppressLint("MissingPermission")
public class BluetoothConnectivity {
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket mSocket;
    public BriraVelPrinter aemPrinter;

    /** The screen scans for devices itself, so the Scrybe hears of no discovery from here. */
    public BluetoothConnectivity(Scrybe scrybe) {
    }

    /**
     * Connects to the paired device of that name. False when Bluetooth is off or no paired device
     * has the name; an IOException when the socket can't be opened.
     */
    public boolean connectToPrinter(String printerName) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || printerName == null) return false;
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (printerName.equals(device.getName())) {
                disConnectPrinter();
                adapter.cancelDiscovery();
                BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
                socket.connect();
                mSocket = socket;
                aemPrinter = new BriraVelPrinter(socket);
                return true;
            }
        }
        return false;
    }

    /** Closes the socket, if one is open. */
    public void disConnectPrinter() throws IOException {
        aemPrinter = null;
        if (mSocket != null) {
            BluetoothSocket socket = mSocket;
            mSocket = null;
            socket.close();
        }
    }
}
