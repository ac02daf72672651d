/*
 * Binds the lay_history_dashboard layout, a ConstraintLayout root with two AppCompatTextViews, to
 * typed fields. inflate builds the view tree and passes it to bind. bind looks up tvHistoryDate
 * and then tvHistoryPointCount, and returns a binding only when both exist; otherwise it throws.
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

public final class LayHistoryDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvHistoryDate;

  @NonNull
  public final AppCompatTextView tvHistoryPointCount;

  /**
   * Reached only from bind, so each field is set to a view that is already confirmed present under
   * rootView.
   */
  private LayHistoryDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvHistoryDate, @NonNull AppCompatTextView tvHistoryPointCount) {
    this.rootView = rootView;
    this.tvHistoryDate = tvHistoryDate;
    this.tvHistoryPointCount = tvHistoryPointCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayHistoryDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container, so layout_* attributes
    // on the layout's root element are ignored until a caller adds the view with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayHistoryDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_history_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayHistoryDashboardBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.tvHistoryDate;
      AppCompatTextView tvHistoryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryDate == null) {
        break missingId;
      }

      id = R.id.tvHistoryPointCount;
      AppCompatTextView tvHistoryPointCount = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryPointCount == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a root of another type throws
      // ClassCastException here instead of the missing-view exception.
      return new LayHistoryDashboardBinding((ConstraintLayout) rootView, tvHistoryDate,
          tvHistoryPointCount);
    }
    // getResourceName turns the int ID left by the break into a package:type/entry string, so the
    // message ends in, for example, id/tvHistoryPointCount rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
