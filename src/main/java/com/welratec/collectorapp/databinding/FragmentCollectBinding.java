/*
 * Binds the views of the fragment_collect layout to typed public fields, so callers can reach the
 * app bar, bar chart, icons, panels and text views without looking each one up. Both inflate
 * methods inflate that layout and pass the root to bind, and a caller can also call bind directly
 * on a root it already has. bind looks up each required descendant by id in a fixed order and
 * throws on the first one that is absent. Only when every lookup succeeds does it call the private
 * constructor, so a returned binding has every field set.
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

public final class FragmentCollectBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts it from the same object it stores in
   * layFragmentDashboard.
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
  public final AppCompatImageView ivPayment;

  @NonNull
  public final AppCompatImageView ivScan;

  /**
   * Not found by id. bind casts the root view itself into this field, so this field and getRoot
   * return one object.
   */
  @NonNull
  public final ConstraintLayout layFragmentDashboard;

  @NonNull
  public final ConstraintLayout layTop;

  @NonNull
  public final ConstraintLayout panelTotalTask;

  @NonNull
  public final AppCompatTextView total;

  @NonNull
  public final AppCompatTextView tvAmount;

  @NonNull
  public final AppCompatTextView tvChartDate;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvDays;

  @NonNull
  public final AppCompatTextView tvTotalAmount;

  /**
   * Private, so bind is the only way to create an instance. bind calls it only after all seventeen
   * child lookups have returned a view.
   */
  private FragmentCollectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView appCompatImageView2,
      @NonNull AppCompatImageView appCompatImageView8, @NonNull AppCompatTextView appCompatTextView,
      @NonNull BarChart barChart, @NonNull AppCompatImageView ivDate,
      @NonNull AppCompatImageView ivPayment, @NonNull AppCompatImageView ivScan,
      @NonNull ConstraintLayout layFragmentDashboard, @NonNull ConstraintLayout layTop,
      @NonNull ConstraintLayout panelTotalTask, @NonNull AppCompatTextView total,
      @NonNull AppCompatTextView tvAmount, @NonNull AppCompatTextView tvChartDate,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvDays,
      @NonNull AppCompatTextView tvTotalAmount) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.appCompatImageView2 = appCompatImageView2;
    this.appCompatImageView8 = appCompatImageView8;
    this.appCompatTextView = appCompatTextView;
    this.barChart = barChart;
    this.ivDate = ivDate;
    this.ivPayment = ivPayment;
    this.ivScan = ivScan;
    this.layFragmentDashboard = layFragmentDashboard;
    this.layTop = layTop;
    this.panelTotalTask = panelTotalTask;
    this.total = total;
    this.tvAmount = tvAmount;
    this.tvChartDate = tvChartDate;
    this.tvDate = tvDate;
    this.tvDays = tvDays;
    this.tvTotalAmount = tvTotalAmount;
  }

  /**
   * Returns the root given to bind, typed as ConstraintLayout because bind casts it to that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent.
   */
  @NonNull
  public static FragmentCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the root is added to parent here only when
   * asked. Passing parent still lets the inflater build the root's layout params. parent must be
   * non-null whenever attachToParent is true, because it is dereferenced.
   */
  @NonNull
  public static FragmentCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id. It throws ClassCastException if
   * rootView is not a ConstraintLayout.
   */
  @NonNull
  public static FragmentCollectBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it still names the view that was not
      // found.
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

      // Several ids differ in style from their fields. ivPayment comes from iv_Payment, ivScan
      // from iv_scan, layTop from lay_top and tvTotalAmount from tv_total_amount.
      id = R.id.iv_Payment;
      AppCompatImageView ivPayment = ViewBindings.findChildViewById(rootView, id);
      if (ivPayment == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      AppCompatImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      // No lookup happens here and id keeps its last value. No missing-view case exists for this
      // field.
      ConstraintLayout layFragmentDashboard = (ConstraintLayout) rootView;

      id = R.id.lay_top;
      ConstraintLayout layTop = ViewBindings.findChildViewById(rootView, id);
      if (layTop == null) {
        break missingId;
      }

      id = R.id.panel_total_task;
      ConstraintLayout panelTotalTask = ViewBindings.findChildViewById(rootView, id);
      if (panelTotalTask == null) {
        break missingId;
      }

      id = R.id.total;
      AppCompatTextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      AppCompatTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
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

      id = R.id.tv_total_amount;
      AppCompatTextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the private rootView
      // field.
      return new FragmentCollectBinding((ConstraintLayout) rootView, appBarLayout,
          appCompatImageView2, appCompatImageView8, appCompatTextView, barChart, ivDate, ivPayment,
          ivScan, layFragmentDashboard, layTop, panelTotalTask, total, tvAmount, tvChartDate,
          tvDate, tvDays, tvTotalAmount);
    }
    // For example, if appBarLayout through barChart are all found but ivDate is not, id still
    // holds R.id.ivDate. The message then ends with its resource name, in the form
    // package:id/ivDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
