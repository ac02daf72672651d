/*
 * Binds R.layout.lay_dialog_mobile. inflate builds the tree, and bind looks up the cancel and OK
 * buttons, the editable field etValue and the text views tvOtp and tvTitle. It wraps them with the
 * ConstraintLayout root, or throws naming the first id it cannot find. All fields of a returned
 * binding are therefore non-null.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.welratec.collectorapp.R;

public final class LayDialogMobileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  /**
   * Declared as AppCompatEditText, so the input text is read through its editable methods without
   * a cast.
   */
  @NonNull
  public final AppCompatEditText etValue;

  /**
   * Held as a plain TextView, a wider type than the AppCompat views used for other fields.
   */
  @NonNull
  public final TextView tvOtp;

  @NonNull
  public final TextView tvTitle;

  private LayDialogMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnOk,
      @NonNull AppCompatEditText etValue, @NonNull TextView tvOtp, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.etValue = etValue;
    this.tvOtp = tvOtp;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayDialogMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayDialogMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachment is done by hand when requested.
    View root = inflater.inflate(R.layout.lay_dialog_mobile, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayDialogMobileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run btnCancel, btnOk, etValue, tvOtp, tvTitle, and the first null leaves the block
      // with its id in id.
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.etValue;
      AppCompatEditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.tvOtp;
      TextView tvOtp = ViewBindings.findChildViewById(rootView, id);
      if (tvOtp == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Cast to ConstraintLayout only after all five lookups have passed; another root type throws
      // ClassCastException.
      return new LayDialogMobileBinding((ConstraintLayout) rootView, btnCancel, btnOk, etValue,
          tvOtp, tvTitle);
    }
    // Only a break reaches here, so id names the missing view reported in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
