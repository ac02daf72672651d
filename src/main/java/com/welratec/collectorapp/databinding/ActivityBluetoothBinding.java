/*
 * Holds typed references to the views of the activity_bluetooth layout: inflate builds the layout
 * and passes its root to bind, which finds four child ids in order and throws on the first one
 * that is absent. toolbar and noDataView hold included layouts, so bind wraps each found view in
 * its own binding (ToolbarBinding, LayNoDataBinding), and those fields hold bindings instead of
 * raw views.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.welratec.collectorapp.R;

public final class ActivityBluetoothBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, so the toolbar's child views are reached through it and not through fields
   * of this class.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final RecyclerView rvPaymentList;

  @NonNull
  public final MaterialButton btnScan;

  @NonNull
  public final LayNoDataBinding noDataView;

  private ActivityBluetoothBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding toolbar, @NonNull RecyclerView rvPaymentList, @NonNull MaterialButton btnScan, @NonNull LayNoDataBinding noDataView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.rvPaymentList = rvPaymentList;
    this.btnScan = btnScan;
    this.noDataView = noDataView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since the root is added with parent.addView
   * after it is inflated with attachToRoot false.
   */
  @NonNull
  public static ActivityBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind is called only after the null check above, so it always receives a view
      // that was found.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.rvPaymentList;
      RecyclerView rvPaymentList = ViewBindings.findChildViewById(rootView, id);
      if (rvPaymentList == null) {
        break missingId;
      }

      id = R.id.btnScan;
      MaterialButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.noDataView;
      View noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }
      LayNoDataBinding binding_noDataView = LayNoDataBinding.bind(noDataView);

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityBluetoothBinding((LinearLayout) rootView, binding_toolbar, rvPaymentList, btnScan, binding_noDataView);
    }
    // id still holds the last id tried, which is the one not found, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
