// Stand-in for the osmdroid bonus pack radius clusterer: an overlay that groups markers lying within a radius of screen pixels at the current zoom and draws one marker per group.
package org.osmdroid.bonuspack.clustering;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;

public class RadiusMarkerClusterer extends Overlay {

    protected final ArrayList<Marker> mItems = new ArrayList<>();
    protected ArrayList<StaticCluster> mClusters = new ArrayList<>();
    protected int mRadiusInPixels = 100;
    /** Anchor of the markers built for groups. */
    protected float mAnchorU = Marker.ANCHOR_CENTER;
    protected float mAnchorV = Marker.ANCHOR_CENTER;
    private double mClusteredZoom = Double.NaN;

    public RadiusMarkerClusterer(Context context) {
        super();
    }

    public void add(Marker marker) {
        if (marker != null) mItems.add(marker);
        invalidate();
    }

    public ArrayList<Marker> getItems() { return mItems; }

    /** Markers closer than this many screen pixels are grouped; 0 groups none. */
    public void setRadius(int radiusInPixels) {
        mRadiusInPixels = radiusInPixels;
        invalidate();
    }

    /** Makes the next draw group the markers again. */
    public void invalidate() {
        mClusteredZoom = Double.NaN;
    }

    /** Groups the markers at the map's current zoom, each group around the first marker left. */
    public ArrayList<StaticCluster> clusterer(MapView mapView) {
        Projection projection = mapView.getProjection();
        ArrayList<Marker> left = new ArrayList<>(mItems);
        ArrayList<Point> points = new ArrayList<>();
        for (Marker m : left) points.add(projection.toPixels(m.getPosition(), null));
        ArrayList<StaticCluster> clusters = new ArrayList<>();
        while (!left.isEmpty()) {
            Marker seed = left.remove(0);
            Point seedPoint = points.remove(0);
            StaticCluster cluster = new StaticCluster(seed.getPosition());
            cluster.add(seed);
            for (int i = left.size() - 1; i >= 0; i--) {
                Point p = points.get(i);
                if (Math.hypot(p.x - seedPoint.x, p.y - seedPoint.y) < mRadiusInPixels) {
                    cluster.add(left.remove(i));
                    points.remove(i);
                }
            }
            cluster.setMarker(cluster.getSize() > 1 ? buildClusterMarker(cluster, mapView) : seed);
            clusters.add(cluster);
        }
        mClusters = clusters;
        mClusteredZoom = mapView.getZoomLevelDouble();
        return clusters;
    }

    /** The marker shown for a group of two or more: at the group's place, titled with its size. */
    public Marker buildClusterMarker(StaticCluster cluster, MapView mapView) {
        Marker marker = new Marker(mapView);
        marker.setPosition(cluster.getPosition());
        marker.setTitle(String.valueOf(cluster.getSize()));
        marker.setInfoWindow(null);
        marker.setAnchor(mAnchorU, mAnchorV);
        return marker;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) return;
        if (mapView.getZoomLevelDouble() != mClusteredZoom) clusterer(mapView);
        Projection projection = mapView.getProjection();
        for (StaticCluster cluster : mClusters) cluster.getMarker().draw(canvas, projection);
    }

    /** Hands a tap to the marker drawn under it, topmost first. */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        for (int i = mClusters.size() - 1; i >= 0; i--) {
            if (mClusters.get(i).getMarker().onSingleTapConfirmed(event, mapView)) return true;
        }
        return false;
    }
}
