/*
 * Holds typed references to the eight child views of the activity_payment_list layout, with the
 * included toolbar and noDataView held as nested bindings and the list held as rvPaymentList.
 * inflate builds the layout detached, adds it to parent only when attachToParent is true, and then
 * calls bind on the root. bind checks the ids in declaration order inside a labeled block; the
 * first absent one breaks out, and its resource name goes into a NullPointerException. An instance
 * therefore exists only when every field is non-null.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.welratec.collectorapp.R;
import com.welratec.report.detail.widget.CustomTextView;

public final class ActivityPaymentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ToolbarBackBinding, so the toolbar's child views are reached through that binding's fields.
   */
  @NonNull
  public final ToolbarBackBinding toolbar;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatTextView tvHeader;

  @NonNull
  public final RelativeLayout panelFilter;

  /**
   * A CustomTextView from com.welratec.report.detail.widget; a view of another class under this id
   * makes bind throw ClassCastException instead of reporting it as missing.
   */
  @NonNull
  public final CustomTextView tvTotalJob;

  @NonNull
  public final AppCompatImageView ivFilter;

  @NonNull
  public final LayNoDataBinding noDataView;

  @NonNull
  public final RecyclerView rvPaymentList;

  private ActivityPaymentListBinding(@NonNull ConstraintLayout rootView, @NonNull ToolbarBackBinding toolbar, @NonNull AppBarLayout appBarLayout, @NonNull AppCompatTextView tvHeader, @NonNull RelativeLayout panelFilter, @NonNull CustomTextView tvTotalJob, @NonNull AppCompatImageView ivFilter, @NonNull LayNoDataBinding noDataView, @NonNull RecyclerView rvPaymentList) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.appBarLayout = appBarLayout;
    this.tvHeader = tvHeader;
    this.panelFilter = panelFilter;
    this.tvTotalJob = tvTotalJob;
    this.ivFilter = ivFilter;
    this.noDataView = noDataView;
    this.rvPaymentList = rvPaymentList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the root gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static ActivityPaymentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because parent.addView is called on it.
   */
  @NonNull
  public static ActivityPaymentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_payment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the code after the block can report the one that failed.
    int id;
    missingId: {
      // The toolbar is checked first; if it is absent, none of the remaining seven ids is looked
      // up.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Bound only after the toolbar view is known to be non-null.
      ToolbarBackBinding binding_toolbar = ToolbarBackBinding.bind(toolbar);

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      AppCompatTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.panelFilter;
      RelativeLayout panelFilter = ViewBindings.findChildViewById(rootView, id);
      if (panelFilter == null) {
        break missingId;
      }

      id = R.id.tvTotalJob;
      CustomTextView tvTotalJob = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalJob == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      AppCompatImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.noDataView;
      View noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }
      // Stored as a nested binding, like the toolbar, and bound only after its view was found.
      LayNoDataBinding binding_noDataView = LayNoDataBinding.bind(noDataView);

      id = R.id.rvPaymentList;
      RecyclerView rvPaymentList = ViewBindings.findChildViewById(rootView, id);
      if (rvPaymentList == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout.
      return new ActivityPaymentListBinding((ConstraintLayout) rootView, binding_toolbar, appBarLayout, tvHeader, panelFilter, tvTotalJob, ivFilter, binding_noDataView, rvPaymentList);
    }
    // Reached only through a break, so id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
