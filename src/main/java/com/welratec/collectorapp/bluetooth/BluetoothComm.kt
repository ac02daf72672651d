package com.welratec.collectorapp.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

/**
 * The serial port (RFCOMM) connection to the second printer. While it is open, misIn and mosOut
 * are the socket's streams, which Printer_GEN reads and writes; both are null when it is closed.
 */
@SuppressLint("MissingPermission")
object BluetoothComm {
    private val SERIAL_PORT_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    var misIn: InputStream? = null
    var mosOut: OutputStream? = null
    private var mSocket: BluetoothSocket? = null

    /** Opens the connection to the device of that MAC address; false when it can't be opened. */
    fun createConn(mac: String): Boolean {
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return false
        closeConn()
        return try {
            adapter.cancelDiscovery()
            val socket = adapter.getRemoteDevice(mac).createRfcommSocketToServiceRecord(SERIAL_PORT_UUID)
            socket.connect()
            mSocket = socket
            misIn = socket.inputStream
            mosOut = socket.outputStream
            true
        } catch (e: IOException) {
            closeConn()
            false
        }
    }

    fun closeConn() {
        misIn = null
        mosOut = null
        try {
            mSocket?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        mSocket = null
    }
}
