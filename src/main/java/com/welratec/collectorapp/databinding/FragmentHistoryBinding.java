/*
 * Holds typed references to the views of the fragment_history layout, so callers reach each child
 * as a field instead of searching the tree themselves. Either inflate overload builds the view
 * tree and hands its root to bind. bind looks up every required child by id in a fixed order and
 * passes them all to the private constructor. If any lookup returns null, bind stops at that first
 * gap and throws a NullPointerException naming the missing id, so a binding object exists only
 * when every field is non-null. The root view also serves as layFragmentDashboard, and getRoot
 * returns it.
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

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.appbar.AppBarLayout;
import com.welratec.collectorapp.R;

/**
 * Instances come only from bind or the inflate methods, because the constructor is private. All
 * fields are final and fixed at construction, so each new inflation of the layout needs a fresh
 * binding.
 */
public final class FragmentHistoryBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts the passed view to ConstraintLayout, so a
   * tree whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final AppCompatImageView appCompatImageView8;

  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final BarChart barChart;

  @NonNull
  public final AppCompatImageView ivDate;

  @NonNull
  public final AppCompatImageView ivMissed;

  @NonNull
  public final AppCompatImageView ivTaskDashboard;

  @NonNull
  public final AppCompatImageView ivUpcoming;

  @NonNull
  public final AppCompatImageView ivVisited;

  /**
   * Refers to the same object as rootView. bind takes it from a cast of the root rather than from
   * an id lookup, so this field can never be the reason bind fails.
   */
  @NonNull
  public final ConstraintLayout layFragmentDashboard;

  @NonNull
  public final ConstraintLayout layTop;

  @NonNull
  public final ConstraintLayout panelMissed;

  @NonNull
  public final ConstraintLayout panelTotalTask;

  @NonNull
  public final ConstraintLayout panelUpcoming;

  @NonNull
  public final ConstraintLayout panelVisited;

  @NonNull
  public final AppCompatTextView task;

  @NonNull
  public final AppCompatTextView tvBins;

  @NonNull
  public final AppCompatTextView tvChartDate;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvDays;

  @NonNull
  public final AppCompatTextView tvMissed;

  @NonNull
  public final AppCompatTextView tvMissedLabel;

  @NonNull
  public final AppCompatTextView tvTotalBin;

  @NonNull
  public final AppCompatTextView tvUpcoming;

  @NonNull
  public final AppCompatTextView tvUpcomingLabel;

  @NonNull
  public final AppCompatTextView tvVisited;

  @NonNull
  public final AppCompatTextView tvVisitedLabel;

  @NonNull
  public final View view16;

  /**
   * Stores each argument unchanged. bind is the only caller and has already checked every view for
   * null, so no checks are repeated here.
   */
  private FragmentHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView appCompatImageView2,
      @NonNull AppCompatImageView appCompatImageView8, @NonNull AppCompatTextView appCompatTextView,
      @NonNull BarChart barChart, @NonNull AppCompatImageView ivDate,
      @NonNull AppCompatImageView ivMissed, @NonNull AppCompatImageView ivTaskDashboard,
      @NonNull AppCompatImageView ivUpcoming, @NonNull AppCompatImageView ivVisited,
      @NonNull ConstraintLayout layFragmentDashboard, @NonNull ConstraintLayout layTop,
      @NonNull ConstraintLayout panelMissed, @NonNull ConstraintLayout panelTotalTask,
      @NonNull ConstraintLayout panelUpcoming, @NonNull ConstraintLayout panelVisited,
      @NonNull AppCompatTextView task, @NonNull AppCompatTextView tvBins,
      @NonNull AppCompatTextView tvChartDate, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvDays, @NonNull AppCompatTextView tvMissed,
      @NonNull AppCompatTextView tvMissedLabel, @NonNull AppCompatTextView tvTotalBin,
      @NonNull AppCompatTextView tvUpcoming, @NonNull AppCompatTextView tvUpcomingLabel,
      @NonNull AppCompatTextView tvVisited, @NonNull AppCompatTextView tvVisitedLabel,
      @NonNull View view16) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.appCompatImageView2 = appCompatImageView2;
    this.appCompatImageView8 = appCompatImageView8;
    this.appCompatTextView = appCompatTextView;
    this.barChart = barChart;
    this.ivDate = ivDate;
    this.ivMissed = ivMissed;
    this.ivTaskDashboard = ivTaskDashboard;
    this.ivUpcoming = ivUpcoming;
    this.ivVisited = ivVisited;
    this.layFragmentDashboard = layFragmentDashboard;
    this.layTop = layTop;
    this.panelMissed = panelMissed;
    this.panelTotalTask = panelTotalTask;
    this.panelUpcoming = panelUpcoming;
    this.panelVisited = panelVisited;
    this.task = task;
    this.tvBins = tvBins;
    this.tvChartDate = tvChartDate;
    this.tvDate = tvDate;
    this.tvDays = tvDays;
    this.tvMissed = tvMissed;
    this.tvMissedLabel = tvMissedLabel;
    this.tvTotalBin = tvTotalBin;
    this.tvUpcoming = tvUpcoming;
    this.tvUpcomingLabel = tvUpcomingLabel;
    this.tvVisited = tvVisited;
    this.tvVisitedLabel = tvVisitedLabel;
    this.view16 = view16;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false). With no parent, LayoutInflater does not apply the
   * root's layout_ attributes from the XML, and the root stays detached until the caller adds it.
   */
  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to build the root's layout params; attaching happens separately below.
   * Passing attachToParent as true with a null parent fails at parent.addView with a
   * NullPointerException.
   */
  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own top view rather than the parent. bind
    // needs that, because it casts the view it receives to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    // Adding by hand attaches the view just as inflating into the parent would, while root keeps
    // pointing at the layout's top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw if the inflated layout lacks a required id. When attachToParent was
    // true, the root has already been added to the parent by then.
    return bind(root);
  }

  /**
   * Binds to an already inflated tree whose root is a ConstraintLayout. Every listed id is
   * required; none is treated as optional.
   */
  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets a failed lookup jump straight to the throw below, with id still
    // holding the id that was being searched for. Reaching the return inside the block means all
    // 28 lookups succeeded.
    missingId: {
      // Lookups run in this fixed order, and when several views are missing only the first in the
      // sequence is reported. For example, with both tvDate and tvDays absent, the message names
      // tvDate.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.appCompatImageView2;
      AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView2 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView8;
      AppCompatImageView appCompatImageView8 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView8 == null) {
        break missingId;
      }

      id = R.id.appCompatTextView;
      AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = R.id.barChart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.ivDate;
      AppCompatImageView ivDate = ViewBindings.findChildViewById(rootView, id);
      if (ivDate == null) {
        break missingId;
      }

      id = R.id.ivMissed;
      AppCompatImageView ivMissed = ViewBindings.findChildViewById(rootView, id);
      if (ivMissed == null) {
        break missingId;
      }

      // This id is iv_task_dashboard while the field is ivTaskDashboard, and the same split
      // applies to lay_top, panel_total_task and tv_total_bin. Searching the layout for the field
      // name will not find these ids.
      id = R.id.iv_task_dashboard;
      AppCompatImageView ivTaskDashboard = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskDashboard == null) {
        break missingId;
      }

      id = R.id.ivUpcoming;
      AppCompatImageView ivUpcoming = ViewBindings.findChildViewById(rootView, id);
      if (ivUpcoming == null) {
        break missingId;
      }

      id = R.id.ivVisited;
      AppCompatImageView ivVisited = ViewBindings.findChildViewById(rootView, id);
      if (ivVisited == null) {
        break missingId;
      }

      // There is no lookup at this step, because this view is the root itself. id keeps its
      // previous value and nothing can break out here.
      ConstraintLayout layFragmentDashboard = (ConstraintLayout) rootView;

      id = R.id.lay_top;
      ConstraintLayout layTop = ViewBindings.findChildViewById(rootView, id);
      if (layTop == null) {
        break missingId;
      }

      id = R.id.panelMissed;
      ConstraintLayout panelMissed = ViewBindings.findChildViewById(rootView, id);
      if (panelMissed == null) {
        break missingId;
      }

      id = R.id.panel_total_task;
      ConstraintLayout panelTotalTask = ViewBindings.findChildViewById(rootView, id);
      if (panelTotalTask == null) {
        break missingId;
      }

      id = R.id.panelUpcoming;
      ConstraintLayout panelUpcoming = ViewBindings.findChildViewById(rootView, id);
      if (panelUpcoming == null) {
        break missingId;
      }

      id = R.id.panelVisited;
      ConstraintLayout panelVisited = ViewBindings.findChildViewById(rootView, id);
      if (panelVisited == null) {
        break missingId;
      }

      id = R.id.task;
      AppCompatTextView task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

      id = R.id.tvBins;
      AppCompatTextView tvBins = ViewBindings.findChildViewById(rootView, id);
      if (tvBins == null) {
        break missingId;
      }

      id = R.id.tvChartDate;
      AppCompatTextView tvChartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvChartDate == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDays;
      AppCompatTextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tvMissed;
      AppCompatTextView tvMissed = ViewBindings.findChildViewById(rootView, id);
      if (tvMissed == null) {
        break missingId;
      }

      id = R.id.tvMissedLabel;
      AppCompatTextView tvMissedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMissedLabel == null) {
        break missingId;
      }

      id = R.id.tv_total_bin;
      AppCompatTextView tvTotalBin = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalBin == null) {
        break missingId;
      }

      id = R.id.tvUpcoming;
      AppCompatTextView tvUpcoming = ViewBindings.findChildViewById(rootView, id);
      if (tvUpcoming == null) {
        break missingId;
      }

      id = R.id.tvUpcomingLabel;
      AppCompatTextView tvUpcomingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUpcomingLabel == null) {
        break missingId;
      }

      id = R.id.tvVisited;
      AppCompatTextView tvVisited = ViewBindings.findChildViewById(rootView, id);
      if (tvVisited == null) {
        break missingId;
      }

      id = R.id.tvVisitedLabel;
      AppCompatTextView tvVisitedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitedLabel == null) {
        break missingId;
      }

      id = R.id.view16;
      View view16 = ViewBindings.findChildViewById(rootView, id);
      if (view16 == null) {
        break missingId;
      }

      // rootView is cast here and again for layFragmentDashboard, so both references point to one
      // object.
      return new FragmentHistoryBinding((ConstraintLayout) rootView, appBarLayout,
          appCompatImageView2, appCompatImageView8, appCompatTextView, barChart, ivDate, ivMissed,
          ivTaskDashboard, ivUpcoming, ivVisited, layFragmentDashboard, layTop, panelMissed,
          panelTotalTask, panelUpcoming, panelVisited, task, tvBins, tvChartDate, tvDate, tvDays,
          tvMissed, tvMissedLabel, tvTotalBin, tvUpcoming, tvUpcomingLabel, tvVisited, tvVisitedLabel,
          view16);
    }
    // Reached only through a break, with id holding the first missing id. getResourceName returns
    // a package:type/entry string, for example one ending in id/tvDays. It throws
    // Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time rather than later as a null dereference, which is what
    // keeps every public field non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
