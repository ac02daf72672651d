package com.welratec.collectorapp.base

import BriraVel.mylibrary.BluetoothConnectivity
import BriraVel.mylibrary.BriraVelPrinter
import android.app.Application
import com.valleria.api.Setup
import com.welratec.collectorapp.bluetooth.BluetoothComm
import com.welratec.collectorapp.data.preferences.PreferenceManager
import com.welratec.collectorapp.extra.MapProvider
import java.io.IOException
import java.util.TimeZone

/**
 * The application object. It is reachable from anywhere through SINGLETON_INSTANCE, which the
 * preference store needs before any screen starts.
 */
class BaseApplication : Application() {

    companion object {
        lateinit var SINGLETON_INSTANCE: BaseApplication

        /** The first printer and its connection, once bluprintActivity has connected to it. */
        var mBluPrinter: BriraVelPrinter? = null
        var mBluPrintBluetooth: BluetoothConnectivity? = null

        /** The second printer's licence holder, set up by DemoBluetoothActivity. */
        lateinit var setup: Setup
    }

    /**
     * Follows the provider id that Utility.setMapProvider stores: 1, 0 and the negative ids are
     * Google's; every tile provider id is drawn with osmdroid.
     */
    val mapProvider: MapProvider
        get() = if (PreferenceManager.getInstance()
                .getInt(PreferenceManager.SELECTED_MAP_PROVIDER) <= 1
        ) MapProvider.MAP_PROVIDER_GOOGLE else MapProvider.MAP_PROVIDER_OSM

    override fun onCreate() {
        super.onCreate()
        SINGLETON_INSTANCE = this
    }

    /** Dates are shown in the time zone that the login answer gave the user. */
    fun setUserTimeZone() {
        val timeZone = PreferenceManager.getInstance().getString(PreferenceManager.TIME_ZONE)
        if (timeZone.isNotEmpty()) TimeZone.setDefault(TimeZone.getTimeZone(timeZone))
    }

    /** Opens the second printer's connection to the device of that MAC address. */
    fun createConn(mac: String): Boolean = BluetoothComm.createConn(mac)

    fun closeConn() {
        BluetoothComm.closeConn()
    }

    /** Closes the first printer's connection; the next print asks for a printer again. */
    fun closeBluPrintConn() {
        try {
            mBluPrintBluetooth?.disConnectPrinter()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        mBluPrintBluetooth = null
        mBluPrinter = null
    }
}
