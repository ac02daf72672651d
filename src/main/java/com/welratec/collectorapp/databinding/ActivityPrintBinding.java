/*
 * Gives typed access to activity_print: an included toolbar, held as a ToolbarBinding, and the
 * btnPrint button. bind finds the toolbar first and then btnPrint, and throws a
 * NullPointerException with the resource name of whichever one it fails to find first.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.welratec.collectorapp.R;

public final class ActivityPrintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, so the toolbar's child views are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final MaterialButton btnPrint;

  private ActivityPrintBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding toolbar, @NonNull MaterialButton btnPrint) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.btnPrint = btnPrint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since the root is added with parent.addView.
   */
  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Bound only once the toolbar view is known to be non-null.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.btnPrint;
      MaterialButton btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new ActivityPrintBinding((LinearLayout) rootView, binding_toolbar, btnPrint);
    }
    // id is toolbar or btnPrint, whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
