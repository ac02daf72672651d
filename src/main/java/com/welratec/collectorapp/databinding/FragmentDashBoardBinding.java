/*
 * Binds the views of the fragment_dash_board layout to typed public fields, including two
 * RecyclerViews, a scan button, two icons, a divider and several labels. Both inflate methods
 * inflate that layout and hand the root to bind. bind looks up each required descendant by id in a
 * fixed order and throws on the first that is absent, so a returned binding has all eleven child
 * fields set. No field aliases the root view, and only getRoot exposes it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welratec.collectorapp.R;

public final class FragmentDashBoardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnScan;

  @NonNull
  public final ConstraintLayout clBgScan;

  /**
   * Typed as a plain View, so bind accepts any view class under the divider id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivArrowExpand;

  @NonNull
  public final AppCompatImageView ivDustbin;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final RecyclerView rvLocation;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvLabelToday;

  @NonNull
  public final AppCompatTextView tvPointCount;

  @NonNull
  public final AppCompatTextView tvVisited;

  /**
   * Private, so bind is the only caller. bind calls it only after every lookup has returned a
   * view.
   */
  private FragmentDashBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnScan, @NonNull ConstraintLayout clBgScan, @NonNull View divider,
      @NonNull AppCompatImageView ivArrowExpand, @NonNull AppCompatImageView ivDustbin,
      @NonNull RecyclerView rvHistory, @NonNull RecyclerView rvLocation,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvLabelToday,
      @NonNull AppCompatTextView tvPointCount, @NonNull AppCompatTextView tvVisited) {
    this.rootView = rootView;
    this.btnScan = btnScan;
    this.clBgScan = clBgScan;
    this.divider = divider;
    this.ivArrowExpand = ivArrowExpand;
    this.ivDustbin = ivDustbin;
    this.rvHistory = rvHistory;
    this.rvLocation = rvLocation;
    this.tvDate = tvDate;
    this.tvLabelToday = tvLabelToday;
    this.tvPointCount = tvPointCount;
    this.tvVisited = tvVisited;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent by hand when attachToParent is true. parent then must be non-null,
   * or this call fails.
   */
  @NonNull
  public static FragmentDashBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dash_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException with the missing id's resource name. A root that is not a
   * ConstraintLayout fails with ClassCastException at the return.
   */
  @NonNull
  public static FragmentDashBoardBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Setting id first is what lets the code after the block report which lookup failed.
      id = R.id.btnScan;
      AppCompatTextView btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.clBgScan;
      ConstraintLayout clBgScan = ViewBindings.findChildViewById(rootView, id);
      if (clBgScan == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivArrowExpand;
      AppCompatImageView ivArrowExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowExpand == null) {
        break missingId;
      }

      id = R.id.ivDustbin;
      AppCompatImageView ivDustbin = ViewBindings.findChildViewById(rootView, id);
      if (ivDustbin == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.rvLocation;
      RecyclerView rvLocation = ViewBindings.findChildViewById(rootView, id);
      if (rvLocation == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvLabelToday;
      AppCompatTextView tvLabelToday = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelToday == null) {
        break missingId;
      }

      id = R.id.tvPointCount;
      AppCompatTextView tvPointCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPointCount == null) {
        break missingId;
      }

      id = R.id.tvVisited;
      AppCompatTextView tvVisited = ViewBindings.findChildViewById(rootView, id);
      if (tvVisited == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded.
      return new FragmentDashBoardBinding((ConstraintLayout) rootView, btnScan, clBgScan, divider,
          ivArrowExpand, ivDustbin, rvHistory, rvLocation, tvDate, tvLabelToday, tvPointCount,
          tvVisited);
    }
    // For example, if btnScan is missing, the first check breaks out with id equal to R.id.btnScan
    // and no later lookup runs. The message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
