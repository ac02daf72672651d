/*
 * Holds the FrameLayout root of the lay_job_checkpoint_marker layout and its single ImageView,
 * ivDataPoint. inflate builds the tree, optionally attaches it to a parent, then hands it to bind.
 * bind looks up ivDataPoint and either returns the binding or throws with that id's resource name.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welratec.collectorapp.R;

public final class LayJobCheckpointMarkerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDataPoint;

  private LayJobCheckpointMarkerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivDataPoint) {
    this.rootView = rootView;
    this.ivDataPoint = ivDataPoint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayJobCheckpointMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayJobCheckpointMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the inflater returns the layout's own root,
    // not parent, for bind.
    View root = inflater.inflate(R.layout.lay_job_checkpoint_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayJobCheckpointMarkerBinding bind(@NonNull View rootView) {
    int id;
    // Only one id is checked, so any failure message names ivDataPoint.
    missingId: {
      id = R.id.ivDataPoint;
      ImageView ivDataPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivDataPoint == null) {
        break missingId;
      }

      // The FrameLayout cast runs after the lookup succeeds, so a root of another type fails here
      // with ClassCastException.
      return new LayJobCheckpointMarkerBinding((FrameLayout) rootView, ivDataPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
