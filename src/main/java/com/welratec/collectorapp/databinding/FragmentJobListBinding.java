/*
 * Wraps the fragment_job_list layout in typed fields. inflate builds the tree and passes its root
 * to bind, which finds each required child by id and throws a NullPointerException naming the
 * first one that is absent. The noDataView child is exposed not as a raw view but as its own
 * LayNoDataBinding, so its inner views are reached through that nested binding.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.welratec.collectorapp.R;
import com.welratec.report.detail.widget.CustomTextView;

public final class FragmentJobListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView ivFilter;

  /**
   * Built by LayNoDataBinding.bind from the view found under the noDataView id. It is not the raw
   * View itself.
   */
  @NonNull
  public final LayNoDataBinding noDataView;

  @NonNull
  public final RelativeLayout panelFilter;

  @NonNull
  public final RecyclerView rvJobList;

  @NonNull
  public final CustomTextView tvTotalJob;

  private FragmentJobListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView ivFilter,
      @NonNull LayNoDataBinding noDataView, @NonNull RelativeLayout panelFilter,
      @NonNull RecyclerView rvJobList, @NonNull CustomTextView tvTotalJob) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.ivFilter = ivFilter;
    this.noDataView = noDataView;
    this.panelFilter = panelFilter;
    this.rvJobList = rvJobList;
    this.tvTotalJob = tvTotalJob;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJobListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJobListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root that bind casts to
    // ConstraintLayout. A true attachToParent then adds that root to the parent, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_job_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJobListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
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
      // The found view is converted at once, before the remaining lookups. If
      // LayNoDataBinding.bind throws, the lookups after it never run, and the error comes from
      // that class rather than from the missingId path here.
      LayNoDataBinding binding_noDataView = LayNoDataBinding.bind(noDataView);

      id = R.id.panelFilter;
      RelativeLayout panelFilter = ViewBindings.findChildViewById(rootView, id);
      if (panelFilter == null) {
        break missingId;
      }

      id = R.id.rvJobList;
      RecyclerView rvJobList = ViewBindings.findChildViewById(rootView, id);
      if (rvJobList == null) {
        break missingId;
      }

      id = R.id.tvTotalJob;
      CustomTextView tvTotalJob = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalJob == null) {
        break missingId;
      }

      return new FragmentJobListBinding((ConstraintLayout) rootView, appBarLayout, ivFilter,
          binding_noDataView, panelFilter, rvJobList, tvTotalJob);
    }
    // Reached only through a break, with id set to the first absent view. For example, it names
    // rvJobList when the list is missing even if tvTotalJob is also gone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
