/*
 * Gives typed access to the activity_navigation layout: a BottomNavigationView, a
 * FloatingActionButton, a FragmentContainerView named mainNavHost, and an included toolbar held as
 * a ToolbarBinding. bind looks these up in that order, and the first one it cannot find stops the
 * lookups and is reported by resource name in a NullPointerException.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welratec.collectorapp.R;

public final class ActivityNavigationBinding implements ViewBinding {
  /**
   * The root is a CoordinatorLayout; bind casts the root view to this type, and getRoot returns it
   * with the same type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FragmentContainerView mainNavHost;

  /**
   * Stored as a nested binding, so the toolbar's child views are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityNavigationBinding(@NonNull CoordinatorLayout rootView, @NonNull BottomNavigationView bottomNavigation, @NonNull FloatingActionButton fab, @NonNull FragmentContainerView mainNavHost, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.fab = fab;
    this.mainNavHost = mainNavHost;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent; the inflater itself never attaches the root.
   */
  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.mainNavHost;
      FragmentContainerView mainNavHost = ViewBindings.findChildViewById(rootView, id);
      if (mainNavHost == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view was found, and it is the last lookup, so an absent
      // toolbar is reported only when the other three are present.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast assumes the layout's root is a CoordinatorLayout.
      return new ActivityNavigationBinding((CoordinatorLayout) rootView, bottomNavigation, fab, mainNavHost, binding_toolbar);
    }
    // id holds whichever of the four lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
