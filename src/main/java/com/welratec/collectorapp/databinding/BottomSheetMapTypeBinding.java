/*
 * Collects the child views of the map-type bottom sheet layout into one object with a final field
 * per widget, so callers reach them without repeated lookups. The inflate methods build the tree
 * from R.layout.bottom_sheet_map_type and pass its root to bind. bind looks up each required child
 * by id and hands them all to the private constructor. The first child it cannot find ends bind
 * with a NullPointerException naming that id, so a returned instance has every field set.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.welratec.collectorapp.R;

public final class BottomSheetMapTypeBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind passes the same object as
   * containerSetting, so both fields name one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnApply;

  /**
   * Not looked up by id: bind casts the root itself into this field.
   */
  @NonNull
  public final ConstraintLayout containerSetting;

  @NonNull
  public final Group groupTrafficLayer;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final View lineTrafficBottom;

  @NonNull
  public final View lineTrafficTop;

  @NonNull
  public final RecyclerView rvMapType;

  @NonNull
  public final SwitchCompat swTrafficLayer;

  @NonNull
  public final AppCompatTextView tvMapTypeTitle;

  @NonNull
  public final View view;

  private BottomSheetMapTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnApply, @NonNull ConstraintLayout containerSetting,
      @NonNull Group groupTrafficLayer, @NonNull AppCompatImageView ivClose,
      @NonNull View lineTrafficBottom, @NonNull View lineTrafficTop,
      @NonNull RecyclerView rvMapType, @NonNull SwitchCompat swTrafficLayer,
      @NonNull AppCompatTextView tvMapTypeTitle, @NonNull View view) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.containerSetting = containerSetting;
    this.groupTrafficLayer = groupTrafficLayer;
    this.ivClose = ivClose;
    this.lineTrafficBottom = lineTrafficBottom;
    this.lineTrafficTop = lineTrafficTop;
    this.rvMapType = rvMapType;
    this.swTrafficLayer = swTrafficLayer;
    this.tvMapTypeTitle = tvMapTypeTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMapTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMapTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a given parent only supplies layout params for
    // the root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.bottom_sheet_map_type, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMapTypeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id, reported below.
    int id;
    // Each lookup writes its id before searching, so after a break id holds the first missing
    // view. For example, if btnApply and groupTrafficLayer are found but ivClose is not, id is
    // left at R.id.ivClose and only that view is reported.
    missingId: {
      id = R.id.btnApply;
      // The generic result is cast to the declared type at this assignment, so a child with this
      // id but another class fails with ClassCastException rather than the missing-view error.
      MaterialButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      // The root is used directly, so no id is set here; if the root is not a ConstraintLayout,
      // this cast throws ClassCastException.
      ConstraintLayout containerSetting = (ConstraintLayout) rootView;

      id = R.id.groupTrafficLayer;
      Group groupTrafficLayer = ViewBindings.findChildViewById(rootView, id);
      if (groupTrafficLayer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.lineTrafficBottom;
      View lineTrafficBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineTrafficBottom == null) {
        break missingId;
      }

      id = R.id.lineTrafficTop;
      View lineTrafficTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTrafficTop == null) {
        break missingId;
      }

      id = R.id.rvMapType;
      RecyclerView rvMapType = ViewBindings.findChildViewById(rootView, id);
      if (rvMapType == null) {
        break missingId;
      }

      id = R.id.swTrafficLayer;
      SwitchCompat swTrafficLayer = ViewBindings.findChildViewById(rootView, id);
      if (swTrafficLayer == null) {
        break missingId;
      }

      id = R.id.tvMapTypeTitle;
      AppCompatTextView tvMapTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMapTypeTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views; the root is passed twice, as
      // rootView and as containerSetting.
      return new BottomSheetMapTypeBinding((ConstraintLayout) rootView, btnApply,
          containerSetting, groupTrafficLayer, ivClose, lineTrafficBottom, lineTrafficTop,
          rvMapType, swTrafficLayer, tvMapTypeTitle, view);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in text of the form package:id/ivClose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
