// Stand-in for the MPAndroidChart bar data provider: what a bar renderer reads from its chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

public interface BarDataProvider {

    BarData getBarData();

    XAxis getXAxis();

    YAxis getAxisLeft();
}
