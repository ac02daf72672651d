/*
 * Wraps the lay_job_sticky_header layout: a ConstraintLayout root holding one text view,
 * tvTripHeaderDate. A binding is created through bind, either directly on an existing view or via
 * inflate. bind returns a binding only when that text view is found below the root. Otherwise it
 * throws NullPointerException carrying the id's resource name.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welratec.collectorapp.R;

public final class LayJobStickyHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvTripHeaderDate;

  private LayJobStickyHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvTripHeaderDate) {
    this.rootView = rootView;
    this.tvTripHeaderDate = tvTripHeaderDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayJobStickyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayJobStickyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the header's root rather than parent.
    // Attachment, when requested, is done separately by addView.
    View root = inflater.inflate(R.layout.lay_job_sticky_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayJobStickyHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTripHeaderDate;
      AppCompatTextView tvTripHeaderDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTripHeaderDate == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after the lookup, so a root of another class fails here
      // with ClassCastException.
      return new LayJobStickyHeaderBinding((ConstraintLayout) rootView, tvTripHeaderDate);
    }
    // Reached only through the break above, so id still holds R.id.tvTripHeaderDate at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
