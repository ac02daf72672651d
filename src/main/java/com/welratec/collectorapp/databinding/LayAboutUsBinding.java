/*
 * Binds R.layout.lay_about_us. inflate builds the tree and gives its root to bind, which treats
 * the root itself as the container and looks up ivLogoAboutUs, tvVersion and vehicleInfo by id.
 * The binding keeps the root twice: once as the private view returned by getRoot and once as the
 * public containerAboutUs field, so both refer to the same ConstraintLayout.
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

public final class LayAboutUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout containerAboutUs;

  @NonNull
  public final AppCompatImageView ivLogoAboutUs;

  @NonNull
  public final AppCompatTextView tvVersion;

  @NonNull
  public final ConstraintLayout vehicleInfo;

  private LayAboutUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerAboutUs, @NonNull AppCompatImageView ivLogoAboutUs,
      @NonNull AppCompatTextView tvVersion, @NonNull ConstraintLayout vehicleInfo) {
    this.rootView = rootView;
    this.containerAboutUs = containerAboutUs;
    this.ivLogoAboutUs = ivLogoAboutUs;
    this.tvVersion = tvVersion;
    this.vehicleInfo = vehicleInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching happens below.
    View root = inflater.inflate(R.layout.lay_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayAboutUsBinding bind(@NonNull View rootView) {
    int id;
    // The container cast runs before any lookup. A root of another type therefore fails with
    // ClassCastException before any id is checked, and the container itself needs no lookup that
    // could fail.
    missingId: {
      // The root view itself is the about-us container.
      ConstraintLayout containerAboutUs = (ConstraintLayout) rootView;

      id = R.id.ivLogoAboutUs;
      AppCompatImageView ivLogoAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoAboutUs == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      AppCompatTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // vehicleInfo is a ConstraintLayout found by id inside the root, separate from the root even
      // though both have that type.
      id = R.id.vehicleInfo;
      ConstraintLayout vehicleInfo = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfo == null) {
        break missingId;
      }

      // rootView and containerAboutUs receive the same object here.
      return new LayAboutUsBinding((ConstraintLayout) rootView, containerAboutUs, ivLogoAboutUs,
          tvVersion, vehicleInfo);
    }
    // Reached only by a break, with id naming the missing view; the checks run ivLogoAboutUs, then
    // tvVersion, then vehicleInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
