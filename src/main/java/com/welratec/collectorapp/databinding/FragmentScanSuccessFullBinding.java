/*
 * Ties the views of R.layout.fragment_scan_success_full to typed fields. Both inflate methods
 * build the view tree and pass its root to bind. bind looks up five child views by id and hands
 * them, with the root, to the private constructor. A binding is only created once every lookup has
 * succeeded, so each public field is set once and is never null afterwards.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welratec.collectorapp.R;

public final class FragmentScanSuccessFullBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to ConstraintLayout; getRoot returns it so a caller can
   * install the whole tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final AppCompatTextView appCompatTextView2;

  @NonNull
  public final AppCompatImageView ivScanAnother;

  @NonNull
  public final AppCompatTextView tvDone;

  @NonNull
  public final AppCompatTextView tvLabelSuccess;

  private FragmentScanSuccessFullBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView,
      @NonNull AppCompatTextView appCompatTextView2,
      @NonNull AppCompatImageView ivScanAnother, @NonNull AppCompatTextView tvDone,
      @NonNull AppCompatTextView tvLabelSuccess) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.appCompatTextView2 = appCompatTextView2;
    this.ivScanAnother = ivScanAnother;
    this.tvDone = tvDone;
    this.tvLabelSuccess = tvLabelSuccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanSuccessFullBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanSuccessFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the layout's own root and not the
    // parent. A non-null parent still supplies the root's layout params, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.fragment_scan_success_full, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanSuccessFullBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup being tried, so when the block is left it names the first
    // missing view in check order. For example, with both tvDone and tvLabelSuccess absent, the
    // error names tvDone, because the block is left before tvLabelSuccess is looked up.
    int id;
    missingId: {
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.appCompatTextView2;
      AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView2 == null) {
        break missingId;
      }

      id = R.id.ivScanAnother;
      AppCompatImageView ivScanAnother = ViewBindings.findChildViewById(rootView, id);
      if (ivScanAnother == null) {
        break missingId;
      }

      id = R.id.tvDone;
      AppCompatTextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tvLabelSuccess;
      AppCompatTextView tvLabelSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelSuccess == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and it runs only
      // after all five lookups have succeeded.
      return new FragmentScanSuccessFullBinding((ConstraintLayout) rootView, appCompatImageView,
          appCompatTextView2, ivScanAnother, tvDone, tvLabelSuccess);
    }
    // Reached only by a break, while id still holds the failed lookup's id; getResourceName turns
    // that id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
