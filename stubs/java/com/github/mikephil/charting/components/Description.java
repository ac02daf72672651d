// Stand-in for the MPAndroidChart chart description: keeps its settings.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
