// Stand-in for the osmdroid bonus pack cluster: a group of markers shown as one, at its first marker's place.
package org.osmdroid.bonuspack.clustering;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;

import java.util.ArrayList;

public class StaticCluster {

    private final ArrayList<Marker> mItems = new ArrayList<>();
    private final GeoPoint mCenter;
    private Marker mMarker;

    public StaticCluster(GeoPoint center) {
        mCenter = center;
    }

    public void add(Marker marker) { mItems.add(marker); }
    public int getSize() { return mItems.size(); }
    public Marker getItem(int index) { return mItems.get(index); }
    public GeoPoint getPosition() { return mCenter; }

    /** The marker drawn for the cluster: its single member, or one built for the group. */
    public Marker getMarker() { return mMarker; }
    public void setMarker(Marker marker) { mMarker = marker; }
}
