/*
 * Wraps the lay_progress_dialog layout, whose only bound view is its ConstraintLayout root; no
 * child ids are looked up. inflate builds the tree, optionally attaches it, and passes it to bind,
 * which checks for null and casts.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welratec.collectorapp.R;

public final class LayProgressDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayProgressDialogBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs no lookup, so the only failures are a null argument, reported as NullPointerException
   * with the message rootView, and a root that is not a ConstraintLayout, reported as
   * ClassCastException.
   */
  @NonNull
  public static LayProgressDialogBinding bind(@NonNull View rootView) {
    // This explicit check yields a named message even though the parameter is marked @NonNull,
    // because that annotation is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayProgressDialogBinding((ConstraintLayout) rootView);
  }
}
