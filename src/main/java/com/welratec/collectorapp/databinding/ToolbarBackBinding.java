/*
 * Binds the toolbar_back layout, whose root is a CustomToolbar; rootView and toolbar hold that
 * same object. bind checks for null, casts once for the field and again for the root, and does no
 * id lookup. It therefore never raises the missing-view error that the other bindings use.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welratec.collectorapp.R;
import com.welratec.report.detail.widget.CustomToolbar;

public final class ToolbarBackBinding implements ViewBinding {
  @NonNull
  private final CustomToolbar rootView;

  @NonNull
  public final CustomToolbar toolbar;

  private ToolbarBackBinding(@NonNull CustomToolbar rootView, @NonNull CustomToolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CustomToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the toolbar itself, not parent, which the
    // cast in bind depends on.
    View root = inflater.inflate(R.layout.toolbar_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBackBinding bind(@NonNull View rootView) {
    // Gives a null argument the message rootView instead of letting it fail later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CustomToolbar fails here with ClassCastException.
    CustomToolbar toolbar = (CustomToolbar) rootView;

    return new ToolbarBackBinding((CustomToolbar) rootView, toolbar);
  }
}
