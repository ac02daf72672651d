// Stand-in for the printer maker's licence holder (com.valleria.api.Setup): the licence check always refuses; no library is activated, licensed or linked to a device.
package com.valleria.api;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;

public class Setup {

    public enum LicenseState { DEVICE_LIST, FULL_VERSION, DEMO_MODE }

    public enum PrinterFamily { PRIDE_GEN, LEGEND_GEN, PRIDE_ESC, LEGEND_ESC, BOTH_GEN_ESC }

    /** Turns on the printer classes' debug logging. */
    public static boolean help = false;

    private boolean mReinitRequired;
    private boolean mStreamsChanged;

    public Setup() {
    }

    /** Checks the licence file in res/raw: always refused, so the library stays inactive. */
    public boolean blActivateLibrary(Context context, int licenceRawResource) {
        return false;
    }

    public boolean isActivated() { return false; }
    public boolean isLicensed() { return false; }

    /** No licence, so no state among those that allow printing. */
    public LicenseState getLicenseState() { return null; }

    /** No licence, so no printer family is known. */
    public PrinterFamily getFamily() { return null; }
    public PrinterFamily getPrinterFamily() { return null; }

    public boolean hasDeviceList() { return false; }
    public boolean isLinked() { return false; }
    public boolean isDeviceReady() { return false; }

    /** Never ready, so it holds no streams of its own. */
    public boolean needsStreams() { return false; }
    public boolean usesStreams() { return false; }
    public InputStream getInputStream() { return null; }
    public OutputStream getOutputStream() { return null; }

    public void setReinitRequired(boolean required) { mReinitRequired = required; }
    public void setStreamsChanged(boolean changed) { mStreamsChanged = changed; }
    public boolean streamsChanged() { return mStreamsChanged; }

    /** Nothing to set up without an activated licence. */
    public void initFamily(OutputStream out, InputStream in) {
    }

    public void verifyLink(OutputStream out, InputStream in) {
    }

    /** Refused: -1, never 0 (no error). */
    public int scanDevices(String deviceId, OutputStream out, InputStream in) { return -1; }
    public int checkDeviceId(String deviceId, OutputStream out, InputStream in) { return -1; }
}
