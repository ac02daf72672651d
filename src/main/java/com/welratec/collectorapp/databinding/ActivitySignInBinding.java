/*
 * Binds the sign-in layout's views to typed fields. inflate builds the layout and hands its root
 * to bind, which looks up each required child by id before calling the private constructor.
 * Because of that, a binding exists only when every view was found, and getRoot returns the
 * ConstraintLayout an activity sets as its content.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.welratec.collectorapp.R;

public final class ActivitySignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSignIn;

  @NonNull
  public final AppCompatEditText etMobileNumber;

  @NonNull
  public final Group groupServer;

  @NonNull
  public final AppCompatTextView tvChangeServer;

  @NonNull
  public final AppCompatTextView tvServer;

  private ActivitySignInBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnSignIn, @NonNull AppCompatEditText etMobileNumber, @NonNull Group groupServer, @NonNull AppCompatTextView tvChangeServer, @NonNull AppCompatTextView tvServer) {
    this.rootView = rootView;
    this.btnSignIn = btnSignIn;
    this.etMobileNumber = etMobileNumber;
    this.groupServer = groupServer;
    this.tvChangeServer = tvChangeServer;
    this.tvServer = tvServer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so that the root gets layout params generated
    // by that parent. attachToRoot stays false so inflate returns the layout's own root, not the
    // parent, and attaching is then done by hand; with attachToParent true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    int id;
    // The views are looked up in field order, and the first missing one breaks out of this block
    // with id still holding its id. For example, a layout without etMobileNumber leaves id =
    // R.id.etMobileNumber and skips the return below.
    missingId: {
      id = R.id.btnSignIn;
      MaterialButton btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.etMobileNumber;
      AppCompatEditText etMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (etMobileNumber == null) {
        break missingId;
      }

      id = R.id.groupServer;
      Group groupServer = ViewBindings.findChildViewById(rootView, id);
      if (groupServer == null) {
        break missingId;
      }

      id = R.id.tvChangeServer;
      AppCompatTextView tvChangeServer = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeServer == null) {
        break missingId;
      }

      id = R.id.tvServer;
      AppCompatTextView tvServer = ViewBindings.findChildViewById(rootView, id);
      if (tvServer == null) {
        break missingId;
      }

      // The cast fails if the view given is not a ConstraintLayout.
      return new ActivitySignInBinding((ConstraintLayout) rootView, btnSignIn, etMobileNumber, groupServer, tvChangeServer, tvServer);
    }
    // The resource name, of the form package:id/name, makes the exception say which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
