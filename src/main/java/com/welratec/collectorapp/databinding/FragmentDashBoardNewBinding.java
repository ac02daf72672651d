/*
 * Binds the views of the fragment_dash_board_new layout to typed public fields. These cover an app
 * bar, a Group, a map container, a bin list, a nested no-data layout, and many text and plain
 * views. Both inflate methods end in bind, which looks up each required descendant by id in a
 * fixed order and throws on the first absent one. The noDataView field holds a LayNoDataBinding
 * built from the found view rather than the view itself, and layFragmentDashboard is the root view
 * cast to ConstraintLayout rather than a looked-up child. bind calls the private constructor only
 * after every lookup succeeds.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.welratec.collectorapp.R;

public final class FragmentDashBoardNewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the same object bind stores in layFragmentDashboard.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Found by id like any other child. A ConstraintLayout Group is a helper that refers to other
   * views by their ids.
   */
  @NonNull
  public final Group groupMapList;

  @NonNull
  public final AppCompatImageView ivScan;

  /**
   * Holds the root view itself, cast rather than searched for, so no id check applies to it.
   */
  @NonNull
  public final ConstraintLayout layFragmentDashboard;

  /**
   * Despite its prefix this is an AppCompatImageView, looked up under the id lay_map_or_list.
   */
  @NonNull
  public final AppCompatImageView layMapOrList;

  @NonNull
  public final ConstraintLayout layTop;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * A nested binding for the included layout, not a View. Its own fields are reached through this
   * object.
   */
  @NonNull
  public final LayNoDataBinding noDataView;

  @NonNull
  public final RecyclerView rvBinList;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView textView10;

  @NonNull
  public final AppCompatTextView textView11;

  @NonNull
  public final AppCompatTextView textView2;

  @NonNull
  public final AppCompatTextView textView3;

  @NonNull
  public final AppCompatTextView textView4;

  @NonNull
  public final AppCompatTextView textView8;

  @NonNull
  public final AppCompatTextView tvAllocatedJob;

  @NonNull
  public final AppCompatTextView tvMissed;

  @NonNull
  public final AppCompatTextView tvUpcoming;

  @NonNull
  public final AppCompatTextView tvVisited;

  /**
   * view4, view5 and view6 are typed as plain View, so any view class under those ids is accepted.
   */
  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  @NonNull
  public final View view6;

  /**
   * Private, so bind is the only way to build an instance. It receives the already built
   * LayNoDataBinding for noDataView.
   */
  private FragmentDashBoardNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Group groupMapList,
      @NonNull AppCompatImageView ivScan, @NonNull ConstraintLayout layFragmentDashboard,
      @NonNull AppCompatImageView layMapOrList, @NonNull ConstraintLayout layTop,
      @NonNull FrameLayout mapContainer, @NonNull LayNoDataBinding noDataView,
      @NonNull RecyclerView rvBinList, @NonNull AppCompatTextView textView,
      @NonNull AppCompatTextView textView10, @NonNull AppCompatTextView textView11,
      @NonNull AppCompatTextView textView2, @NonNull AppCompatTextView textView3,
      @NonNull AppCompatTextView textView4, @NonNull AppCompatTextView textView8,
      @NonNull AppCompatTextView tvAllocatedJob, @NonNull AppCompatTextView tvMissed,
      @NonNull AppCompatTextView tvUpcoming, @NonNull AppCompatTextView tvVisited,
      @NonNull View view4, @NonNull View view5, @NonNull View view6) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.groupMapList = groupMapList;
    this.ivScan = ivScan;
    this.layFragmentDashboard = layFragmentDashboard;
    this.layMapOrList = layMapOrList;
    this.layTop = layTop;
    this.mapContainer = mapContainer;
    this.noDataView = noDataView;
    this.rvBinList = rvBinList;
    this.textView = textView;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView8 = textView8;
    this.tvAllocatedJob = tvAllocatedJob;
    this.tvMissed = tvMissed;
    this.tvUpcoming = tvUpcoming;
    this.tvVisited = tvVisited;
    this.view4 = view4;
    this.view5 = view5;
    this.view6 = view6;
  }

  /**
   * Returns the root given to bind, typed as ConstraintLayout because bind casts it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentDashBoardNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. The root is added to parent here only when asked, and parent must
   * then be non-null because it is dereferenced.
   */
  @NonNull
  public static FragmentDashBoardNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dash_board_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, or ClassCastException if rootView is
   * not a ConstraintLayout.
   */
  @NonNull
  public static FragmentDashBoardNewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // id is set before every lookup so that, on a break, the code after the block can report
      // which view was absent.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.groupMapList;
      Group groupMapList = ViewBindings.findChildViewById(rootView, id);
      if (groupMapList == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      AppCompatImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      // No lookup, so id is unchanged and this step cannot cause a missing-view error.
      ConstraintLayout layFragmentDashboard = (ConstraintLayout) rootView;

      id = R.id.lay_map_or_list;
      AppCompatImageView layMapOrList = ViewBindings.findChildViewById(rootView, id);
      if (layMapOrList == null) {
        break missingId;
      }

      id = R.id.lay_top;
      ConstraintLayout layTop = ViewBindings.findChildViewById(rootView, id);
      if (layTop == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // The include is first found as a plain View, and its presence is checked like any other
      // child.
      id = R.id.noDataView;
      View noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }
      // The child binding is built as soon as the included view is found, before rvBinList and the
      // later ids are searched. Only the binding is kept.
      LayNoDataBinding binding_noDataView = LayNoDataBinding.bind(noDataView);

      id = R.id.rvBinList;
      RecyclerView rvBinList = ViewBindings.findChildViewById(rootView, id);
      if (rvBinList == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView10;
      AppCompatTextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      AppCompatTextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView2;
      AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      AppCompatTextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView8;
      AppCompatTextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // Ids mix styles: tv_allocated_job and tv_upcoming use underscores, while tvMissed and
      // tvVisited do not. The lookup must use each id exactly as written.
      id = R.id.tv_allocated_job;
      AppCompatTextView tvAllocatedJob = ViewBindings.findChildViewById(rootView, id);
      if (tvAllocatedJob == null) {
        break missingId;
      }

      id = R.id.tvMissed;
      AppCompatTextView tvMissed = ViewBindings.findChildViewById(rootView, id);
      if (tvMissed == null) {
        break missingId;
      }

      id = R.id.tv_upcoming;
      AppCompatTextView tvUpcoming = ViewBindings.findChildViewById(rootView, id);
      if (tvUpcoming == null) {
        break missingId;
      }

      id = R.id.tvVisited;
      AppCompatTextView tvVisited = ViewBindings.findChildViewById(rootView, id);
      if (tvVisited == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the private rootView
      // field.
      return new FragmentDashBoardNewBinding((ConstraintLayout) rootView, appBarLayout, groupMapList,
          ivScan, layFragmentDashboard, layMapOrList, layTop, mapContainer, binding_noDataView,
          rvBinList, textView, textView10, textView11, textView2, textView3, textView4, textView8,
          tvAllocatedJob, tvMissed, tvUpcoming, tvVisited, view4, view5, view6);
    }
    // For example, if everything up to textView8 is found but tv_allocated_job is absent, id is
    // R.id.tv_allocated_job and the message carries its resource name. The no-data binding built
    // earlier is dropped along with the other local references.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
