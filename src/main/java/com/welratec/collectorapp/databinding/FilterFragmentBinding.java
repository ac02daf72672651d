/*
 * Collects the children of R.layout.filter_fragment into one object. The fields cover an app bar,
 * a frame container, a search view, a radio group, four custom radio buttons, a list and two
 * included layouts. no_data_view and toolbar are found as plain views and then passed to their own
 * binding classes' bind, so callers get LayNoDataBinding and ToolbarBackBinding objects instead of
 * raw views. inflate builds the tree and calls bind, which looks up eleven children in field
 * order. The first missing child ends bind with a NullPointerException carrying its resource name.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.welratec.collectorapp.R;
import com.welratec.report.detail.widget.CustomRadioButton;
import com.welratec.report.overview.widget.BaseRecyclerView;

public final class FilterFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout5;

  @NonNull
  public final FrameLayout fContainer;

  /**
   * The root LinearLayout itself, the same object getRoot returns; bind fills it by a cast, not a
   * lookup.
   */
  @NonNull
  public final LinearLayout kintan;

  /**
   * Holds the binding for the included layout rather than its view, so widgets inside it are
   * reached through this object.
   */
  @NonNull
  public final LayNoDataBinding noDataView;

  @NonNull
  public final CustomRadioButton rbStatus;

  @NonNull
  public final CustomRadioButton rbTown;

  @NonNull
  public final CustomRadioButton rbWard;

  @NonNull
  public final CustomRadioButton rbZone;

  @NonNull
  public final BaseRecyclerView recyclerFilter;

  @NonNull
  public final RadioGroup rgGrpFilter;

  @NonNull
  public final SearchView searchView;

  /**
   * Like noDataView, a nested binding for an included layout, created from the view found under
   * R.id.toolbar.
   */
  @NonNull
  public final ToolbarBackBinding toolbar;

  private FilterFragmentBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout5,
      @NonNull FrameLayout fContainer, @NonNull LinearLayout kintan,
      @NonNull LayNoDataBinding noDataView, @NonNull CustomRadioButton rbStatus,
      @NonNull CustomRadioButton rbTown, @NonNull CustomRadioButton rbWard,
      @NonNull CustomRadioButton rbZone, @NonNull BaseRecyclerView recyclerFilter,
      @NonNull RadioGroup rgGrpFilter, @NonNull SearchView searchView,
      @NonNull ToolbarBackBinding toolbar) {
    this.rootView = rootView;
    this.appBarLayout5 = appBarLayout5;
    this.fContainer = fContainer;
    this.kintan = kintan;
    this.noDataView = noDataView;
    this.rbStatus = rbStatus;
    this.rbTown = rbTown;
    this.rbWard = rbWard;
    this.rbZone = rbZone;
    this.recyclerFilter = recyclerFilter;
    this.rgGrpFilter = rgGrpFilter;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params are applied and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is never delegated to the inflater; the parent only supplies layout params, and the
    // addView below attaches when requested.
    View root = inflater.inflate(R.layout.filter_fragment, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id, reported below.
    int id;
    // Each lookup stores its id first, so after a break id names the first missing child. For
    // example, if appBarLayout5 and f_container are found but rbStatus is not, only R.id.rbStatus
    // is reported.
    missingId: {
      id = R.id.appBarLayout5;
      AppBarLayout appBarLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout5 == null) {
        break missingId;
      }

      id = R.id.f_container;
      FrameLayout fContainer = ViewBindings.findChildViewById(rootView, id);
      if (fContainer == null) {
        break missingId;
      }

      // No id is set for this cast; a root of another type throws ClassCastException here.
      LinearLayout kintan = (LinearLayout) rootView;

      id = R.id.no_data_view;
      View noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the remaining lookups; if
      // a later lookup breaks, this binding is simply dropped.
      LayNoDataBinding binding_noDataView = LayNoDataBinding.bind(noDataView);

      id = R.id.rbStatus;
      // The view is cast to CustomRadioButton at this assignment, so a child with this id but
      // another class throws ClassCastException.
      CustomRadioButton rbStatus = ViewBindings.findChildViewById(rootView, id);
      if (rbStatus == null) {
        break missingId;
      }

      id = R.id.rbTown;
      CustomRadioButton rbTown = ViewBindings.findChildViewById(rootView, id);
      if (rbTown == null) {
        break missingId;
      }

      id = R.id.rbWard;
      CustomRadioButton rbWard = ViewBindings.findChildViewById(rootView, id);
      if (rbWard == null) {
        break missingId;
      }

      id = R.id.rbZone;
      CustomRadioButton rbZone = ViewBindings.findChildViewById(rootView, id);
      if (rbZone == null) {
        break missingId;
      }

      id = R.id.recyclerFilter;
      BaseRecyclerView recyclerFilter = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFilter == null) {
        break missingId;
      }

      id = R.id.rgGrpFilter;
      RadioGroup rgGrpFilter = ViewBindings.findChildViewById(rootView, id);
      if (rgGrpFilter == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Only the found view's presence is checked here; the nested bind works from this view, not
      // from rootView.
      ToolbarBackBinding binding_toolbar = ToolbarBackBinding.bind(toolbar);

      // Reached only after all eleven lookups succeeded; the fields receive the two nested
      // bindings, and the root fills both rootView and kintan.
      return new FilterFragmentBinding((LinearLayout) rootView, appBarLayout5, fContainer, kintan,
          binding_noDataView, rbStatus, rbTown, rbWard, rbZone, recyclerFilter, rgGrpFilter,
          searchView, binding_toolbar);
    }
    // Only ids set in the block above can appear here, named in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
