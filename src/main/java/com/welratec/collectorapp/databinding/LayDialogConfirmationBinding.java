/*
 * Binds R.layout.lay_dialog_confirmation. inflate builds the tree and passes its root to bind,
 * which looks up two MaterialButtons, two images, a constraint Layer and two text views. It then
 * wraps them with the ConstraintLayout root through the private constructor. bind checks the seven
 * ids in field order and throws at the first one missing, so a returned binding never holds a null
 * field. Callers reach the views only through these fields and getRoot.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.welratec.collectorapp.R;

public final class LayDialogConfirmationBinding implements ViewBinding {
  /**
   * The same object bind received, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDownload;

  @NonNull
  public final MaterialButton btnPrint;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivOtp;

  /**
   * Written with its full package name but the same type as the imported Layer used in the
   * constructor and in bind.
   */
  @NonNull
  public final androidx.constraintlayout.helper.widget.Layer layer;

  @NonNull
  public final AppCompatTextView tvAmount;

  @NonNull
  public final AppCompatTextView tvReceivedAmountLabel;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has passed.
   */
  private LayDialogConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDownload, @NonNull MaterialButton btnPrint,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivOtp,
      @NonNull Layer layer, @NonNull AppCompatTextView tvAmount,
      @NonNull AppCompatTextView tvReceivedAmountLabel) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnPrint = btnPrint;
    this.ivClose = ivClose;
    this.ivOtp = ivOtp;
    this.layer = layer;
    this.tvAmount = tvAmount;
    this.tvReceivedAmountLabel = tvReceivedAmountLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayDialogConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayDialogConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's root; a non-null parent still
    // gives it layout params.
    View root = inflater.inflate(R.layout.lay_dialog_confirmation, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayDialogConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btnDownload, btnPrint, ivClose, ivOtp, layer, tvAmount, tvReceivedAmountLabel.
    // The first null breaks out with its id left in id, so with ivClose and tvAmount both absent
    // the error names ivClose.
    missingId: {
      id = R.id.btnDownload;
      MaterialButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnPrint;
      MaterialButton btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivOtp;
      AppCompatImageView ivOtp = ViewBindings.findChildViewById(rootView, id);
      if (ivOtp == null) {
        break missingId;
      }

      id = R.id.layer;
      // Layer is a ConstraintLayout helper view, found by id like any other child.
      Layer layer = ViewBindings.findChildViewById(rootView, id);
      if (layer == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      AppCompatTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvReceivedAmountLabel;
      AppCompatTextView tvReceivedAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReceivedAmountLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root of another type, and only after all seven
      // lookups have succeeded.
      return new LayDialogConfirmationBinding((ConstraintLayout) rootView, btnDownload, btnPrint,
          ivClose, ivOtp, layer, tvAmount, tvReceivedAmountLabel);
    }
    // getResourceName returns the "package:type/entry" form, so a missing amount view reports
    // "com.welratec.collectorapp:id/tvAmount".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown with a message rather than returning null, so the @NonNull
    // promise on bind holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
