// Stand-in for the MPAndroidChart legend: keeps its settings.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    private boolean mWordWrapEnabled;

    public boolean isWordWrapEnabled() { return mWordWrapEnabled; }
    public void setWordWrapEnabled(boolean enabled) { mWordWrapEnabled = enabled; }
}
