/*
 * Binds the lay_no_data layout, exposing its RelativeLayout root both through getRoot and as the
 * field noDataView, along with the CustomTextView tvNoData. bind casts the root before searching
 * for tv_no_data. It then either returns the binding or throws with the resource name of that
 * missing id.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welratec.collectorapp.R;
import com.welratec.report.detail.widget.CustomTextView;

public final class LayNoDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the very same object as rootView, so changes made through either reference, such as
   * visibility, affect one view.
   */
  @NonNull
  public final RelativeLayout noDataView;

  @NonNull
  public final CustomTextView tvNoData;

  private LayNoDataBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout noDataView,
      @NonNull CustomTextView tvNoData) {
    this.rootView = rootView;
    this.noDataView = noDataView;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayNoDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root rather than parent;
    // attachment happens through addView below when requested.
    View root = inflater.inflate(R.layout.lay_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayNoDataBinding bind(@NonNull View rootView) {
    // The root layout itself is the no-data view
    RelativeLayout noDataView = (RelativeLayout) rootView;

    int id;
    // Because the root cast above runs first, a root of another class throws ClassCastException
    // before this lookup starts.
    missingId: {
      id = R.id.tv_no_data;
      CustomTextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // The second cast repeats the first on the same object, so both constructor arguments are
      // identical.
      return new LayNoDataBinding((RelativeLayout) rootView, noDataView, tvNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
