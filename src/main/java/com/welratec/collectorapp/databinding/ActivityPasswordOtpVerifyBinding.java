/*
 * Gives typed access to the six child views of activity_password_otp_verify: a submit button, two
 * edit fields (etOtp and etPassword), a LinearLayout named password, and two labels. inflate
 * builds the layout detached and passes its root to bind, which looks the ids up in that order
 * inside a labeled block and throws a NullPointerException naming the first one absent. Only a
 * complete set of views reaches the private constructor.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.welratec.collectorapp.R;

public final class ActivityPasswordOtpVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final AppCompatEditText etOtp;

  @NonNull
  public final AppCompatEditText etPassword;

  /**
   * password is a LinearLayout, not a text field; entered text comes from etPassword.
   */
  @NonNull
  public final LinearLayout password;

  @NonNull
  public final AppCompatTextView tvEnterOtpLabel;

  @NonNull
  public final AppCompatTextView tvOtpLabel;

  private ActivityPasswordOtpVerifyBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnSubmit, @NonNull AppCompatEditText etOtp, @NonNull AppCompatEditText etPassword, @NonNull LinearLayout password, @NonNull AppCompatTextView tvEnterOtpLabel, @NonNull AppCompatTextView tvOtpLabel) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etOtp = etOtp;
    this.etPassword = etPassword;
    this.password = password;
    this.tvEnterOtpLabel = tvEnterOtpLabel;
    this.tvOtpLabel = tvOtpLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordOtpVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because parent.addView is called on it after
   * inflation.
   */
  @NonNull
  public static ActivityPasswordOtpVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_password_otp_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordOtpVerifyBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etOtp;
      AppCompatEditText etOtp = ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = R.id.etPassword;
      AppCompatEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      // If the view under this id is not a LinearLayout, the assignment throws ClassCastException;
      // it is not reported as missing.
      id = R.id.password;
      LinearLayout password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.tvEnterOtpLabel;
      AppCompatTextView tvEnterOtpLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterOtpLabel == null) {
        break missingId;
      }

      id = R.id.tvOtpLabel;
      AppCompatTextView tvOtpLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOtpLabel == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new ActivityPasswordOtpVerifyBinding((LinearLayout) rootView, btnSubmit, etOtp, etPassword, password, tvEnterOtpLabel, tvOtpLabel);
    }
    // Converts the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
