/*
 * Binds the views of the activity_add_exception layout to typed fields so callers can reach them
 * without doing their own lookups. A caller either inflates the layout with inflate, which passes
 * the new root on to bind, or hands an existing root straight to bind. bind checks that all seven
 * required views exist and only then builds the immutable instance. If any view is absent, no
 * instance is made and a NullPointerException naming that view's id is thrown.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.welratec.collectorapp.R;
import com.welratec.collectorapp.extra.AsteriskTextView;
import com.welratec.report.detail.core.ReportTextView;

public final class ActivityAddExceptionBinding implements ViewBinding {
  /**
   * This is the view getRoot returns. bind casts whatever root it receives to NestedScrollView, so
   * a layout with a different root type fails with a ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton btnException;

  @NonNull
  public final AppCompatEditText etRemark;

  @NonNull
  public final ReportTextView etService;

  /**
   * Holds the included toolbar's own binding rather than a bare view, so the toolbar's children
   * are reached through ToolbarBinding.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final AsteriskTextView tvExceptionType;

  @NonNull
  public final AppCompatTextView tvRemark;

  /**
   * The constructor is private so that every instance comes from bind, which has already checked
   * each argument for null.
   */
  private ActivityAddExceptionBinding(@NonNull NestedScrollView rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton btnException,
      @NonNull AppCompatEditText etRemark, @NonNull ReportTextView etService,
      @NonNull ToolbarBinding toolbar, @NonNull AsteriskTextView tvExceptionType,
      @NonNull AppCompatTextView tvRemark) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnException = btnException;
    this.etRemark = etRemark;
    this.etService = etService;
    this.toolbar = toolbar;
    this.tvExceptionType = tvExceptionType;
    this.tvRemark = tvRemark;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddExceptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddExceptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it; attaching is left to
    // the next step. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_add_exception, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddExceptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnException;
      MaterialButton btnException = ViewBindings.findChildViewById(rootView, id);
      if (btnException == null) {
        break missingId;
      }

      id = R.id.etRemark;
      AppCompatEditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.etService;
      ReportTextView etService = ViewBindings.findChildViewById(rootView, id);
      if (etService == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is found as a plain View and then wrapped by ToolbarBinding.bind, which does
      // its own lookups inside the included layout.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tvExceptionType;
      AsteriskTextView tvExceptionType = ViewBindings.findChildViewById(rootView, id);
      if (tvExceptionType == null) {
        break missingId;
      }

      id = R.id.tvRemark;
      AppCompatTextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      return new ActivityAddExceptionBinding((NestedScrollView) rootView, appBarLayout,
          btnException, etRemark, etService, binding_toolbar, tvExceptionType, tvRemark);
    }
    // id still holds the last id tried, so the message names the first missing view in check
    // order. For example, if both etRemark and tvRemark are absent, only etRemark is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
