package BriraVel.mylibrary;

import java.util.ArrayList;

/**
 * The screen that uses a BluetoothConnectivity; it hears the names of the printers found.
 */
public interface Scrybe {
    void onDiscoveryComplete(ArrayList<String> items);
}
