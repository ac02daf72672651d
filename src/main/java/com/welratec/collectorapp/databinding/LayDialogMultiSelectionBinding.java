/*
 * Binds R.layout.lay_dialog_multi_selection. bind looks up an app bar, a search view, a
 * BaseRecyclerView, view9 and an included toolbar. The toolbar is not stored as a view but turned
 * into a nested ToolbarBackBinding, whose own fields then give access to its children. Each lookup
 * must succeed or bind throws naming the first missing id, so a returned binding has no null
 * fields.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.welratec.collectorapp.R;
import com.welratec.report.overview.widget.BaseRecyclerView;

public final class LayDialogMultiSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout5;

  /**
   * A nested binding, not a View, built by ToolbarBackBinding.bind from the view found under the
   * panelToolbar id.
   */
  @NonNull
  public final ToolbarBackBinding panelToolbar;

  @NonNull
  public final BaseRecyclerView rvData;

  @NonNull
  public final SearchView searchDataDialog;

  @NonNull
  public final View view9;

  private LayDialogMultiSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout5, @NonNull ToolbarBackBinding panelToolbar,
      @NonNull BaseRecyclerView rvData, @NonNull SearchView searchDataDialog,
      @NonNull View view9) {
    this.rootView = rootView;
    this.appBarLayout5 = appBarLayout5;
    this.panelToolbar = panelToolbar;
    this.rvData = rvData;
    this.searchDataDialog = searchDataDialog;
    this.view9 = view9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayDialogMultiSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayDialogMultiSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached; a non-null parent only supplies its layout params.
    View root = inflater.inflate(R.layout.lay_dialog_multi_selection, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayDialogMultiSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout5;
      AppBarLayout appBarLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout5 == null) {
        break missingId;
      }

      id = R.id.panelToolbar;
      // Looked up as a plain View, because it is only passed on to the nested binding below.
      View panelToolbar = ViewBindings.findChildViewById(rootView, id);
      if (panelToolbar == null) {
        break missingId;
      }
      // The nested binding is built as soon as the toolbar view is found, before rvData,
      // searchDataDialog and view9 are checked, so it is created even when a later lookup fails.
      ToolbarBackBinding binding_panelToolbar = ToolbarBackBinding.bind(panelToolbar);

      id = R.id.rvData;
      // BaseRecyclerView is assigned from the generic lookup, so a view with this id of another
      // type fails with ClassCastException instead of returning null.
      BaseRecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.searchDataDialog;
      SearchView searchDataDialog = ViewBindings.findChildViewById(rootView, id);
      if (searchDataDialog == null) {
        break missingId;
      }

      id = R.id.view9;
      View view9 = ViewBindings.findChildViewById(rootView, id);
      if (view9 == null) {
        break missingId;
      }

      // The nested toolbar binding is stored here in place of the raw toolbar view; the root cast
      // throws ClassCastException for a non-ConstraintLayout root.
      return new LayDialogMultiSelectionBinding((ConstraintLayout) rootView, appBarLayout5,
          binding_panelToolbar, rvData, searchDataDialog, view9);
    }
    // Reached only by a break; id still holds the first lookup that returned null, in the order
    // appBarLayout5, panelToolbar, rvData, searchDataDialog, view9.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
