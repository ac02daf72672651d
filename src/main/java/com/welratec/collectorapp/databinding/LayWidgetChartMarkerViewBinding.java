/*
 * Binds lay_widget_chart_marker_view, whose root is itself an AppCompatTextView. The same object
 * is stored as rootView and as tvValue, so getRoot and tvValue return one view. inflate and bind
 * follow the same path as the other bindings, but without any child lookup.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.welratec.collectorapp.R;

public final class LayWidgetChartMarkerViewBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * This is an alias of the root rather than a child, so setting its text changes the whole
   * inflated view.
   */
  @NonNull
  public final AppCompatTextView tvValue;

  private LayWidgetChartMarkerViewBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvValue) {
    this.rootView = rootView;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayWidgetChartMarkerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayWidgetChartMarkerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_widget_chart_marker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayWidgetChartMarkerViewBinding bind(@NonNull View rootView) {
    // Rejects null with the message rootView before either cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class fails here with ClassCastException, before the constructor runs.
    AppCompatTextView tvValue = (AppCompatTextView) rootView;

    return new LayWidgetChartMarkerViewBinding((AppCompatTextView) rootView, tvValue);
  }
}
