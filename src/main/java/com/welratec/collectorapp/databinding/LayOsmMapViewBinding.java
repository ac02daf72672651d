/*
 * Binds lay_osm_map_view, a ConstraintLayout root holding an osmdroid MapView and a MapScaleView.
 * bind looks up mapScaleView first and mapView second, and returns a binding only if both exist.
 * Otherwise the NullPointerException names the first id not found. inflate inflates against an
 * optional parent, attaches the result if asked, and then calls bind.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welratec.collectorapp.R;
import com.welratec.collectorapp.extra.mapscaleview.MapScaleView;

import org.osmdroid.views.MapView;

public final class LayOsmMapViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MapScaleView mapScaleView;

  /**
   * The osmdroid map widget. bind only locates it and sets no map state, so any configuration is
   * done by the code that uses this binding.
   */
  @NonNull
  public final MapView mapView;

  private LayOsmMapViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MapScaleView mapScaleView, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.mapScaleView = mapScaleView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayOsmMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayOsmMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the map layout's own root is returned for bind, with layout
    // params taken from parent when one is given.
    View root = inflater.inflate(R.layout.lay_osm_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayOsmMapViewBinding bind(@NonNull View rootView) {
    int id;
    // If mapScaleView is missing, id stays R.id.mapScaleView and the mapView lookup is skipped.
    missingId: {
      id = R.id.mapScaleView;
      MapScaleView mapScaleView = ViewBindings.findChildViewById(rootView, id);
      if (mapScaleView == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The ConstraintLayout cast is reached only after both lookups succeed, so a root of another
      // class fails here with ClassCastException.
      return new LayOsmMapViewBinding((ConstraintLayout) rootView, mapScaleView, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
