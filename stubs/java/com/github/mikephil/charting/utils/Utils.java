// Stand-in for the MPAndroidChart utilities: number formatting for labels and tooltips.
package com.github.mikephil.charting.utils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public final class Utils {

    private Utils() {
    }

    /** number rounded half up to digitCount decimals, with "," between thousands if asked. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setMinimumFractionDigits(digitCount);
        format.setMaximumFractionDigits(digitCount);
        format.setGroupingUsed(separateThousands);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }
}
