/*
 * Wraps the lay_item_payment layout: a ConstraintLayout root plus twelve named child views, held
 * as final typed references. Callers either call inflate, which builds the tree and then calls
 * bind, or pass an existing view tree straight to bind. bind looks up each child id in a fixed
 * order and builds the holder only if every one is found. Otherwise it throws, naming the first
 * missing id. All fields are set once in the private constructor, so a binding always refers to a
 * single view tree.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.welratec.collectorapp.R;

public final class LayItemPaymentBinding implements ViewBinding {
  /**
   * Root of the bound tree, cast to ConstraintLayout in bind and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is non-null, because bind refuses to construct the binding when any
   * lookup returns null.
   */
  @NonNull
  public final View bgJobBackground;

  @NonNull
  public final MaterialButton btnDownload;

  @NonNull
  public final MaterialButton btnPrint;

  @NonNull
  public final MaterialCardView cvObjectDetailCard;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView ivPayment;

  @NonNull
  public final AppCompatTextView tvAmount;

  @NonNull
  public final AppCompatTextView tvBinName;

  @NonNull
  public final AppCompatTextView tvCurrency;

  @NonNull
  public final AppCompatTextView tvInvoice;

  @NonNull
  public final AppCompatTextView tvLocation;

  @NonNull
  public final AppCompatTextView tvQrcode;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private LayItemPaymentBinding(@NonNull ConstraintLayout rootView, @NonNull View bgJobBackground,
      @NonNull MaterialButton btnDownload, @NonNull MaterialButton btnPrint,
      @NonNull MaterialCardView cvObjectDetailCard, @NonNull Guideline guideline,
      @NonNull AppCompatImageView ivPayment, @NonNull AppCompatTextView tvAmount,
      @NonNull AppCompatTextView tvBinName, @NonNull AppCompatTextView tvCurrency,
      @NonNull AppCompatTextView tvInvoice, @NonNull AppCompatTextView tvLocation,
      @NonNull AppCompatTextView tvQrcode) {
    this.rootView = rootView;
    this.bgJobBackground = bgJobBackground;
    this.btnDownload = btnDownload;
    this.btnPrint = btnPrint;
    this.cvObjectDetailCard = cvObjectDetailCard;
    this.guideline = guideline;
    this.ivPayment = ivPayment;
    this.tvAmount = tvAmount;
    this.tvBinName = tvBinName;
    this.tvCurrency = tvCurrency;
    this.tvInvoice = tvInvoice;
    this.tvLocation = tvLocation;
    this.tvQrcode = tvQrcode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is left
   * detached.
   */
  @NonNull
  public static LayItemPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayItemPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent. The inflater then returns the layout's own root rather than parent, which is what
    // bind must receive.
    View root = inflater.inflate(R.layout.lay_item_payment, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a child id is missing, the exception comes after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Resolves every required child below rootView and throws NullPointerException instead of
   * returning when any is absent.
   */
  @NonNull
  public static LayItemPaymentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the code after the labelled block can report which one was
    // missing.
    int id;
    // Each failed lookup breaks out of this block to the error path; reaching the return inside
    // means all twelve were found. Checks run in field order, so if both tvAmount and tvQrcode are
    // missing, the message names tvAmount.
    missingId: {
      id = R.id.bgJobBackground;
      // findChildViewById searches below the root for the id and yields null when nothing matches.
      // The result is cast to the declared type on assignment, so a view of another class fails
      // here with ClassCastException.
      View bgJobBackground = ViewBindings.findChildViewById(rootView, id);
      if (bgJobBackground == null) {
        break missingId;
      }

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

      id = R.id.cvObjectDetailCard;
      MaterialCardView cvObjectDetailCard = ViewBindings.findChildViewById(rootView, id);
      if (cvObjectDetailCard == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivPayment;
      AppCompatImageView ivPayment = ViewBindings.findChildViewById(rootView, id);
      if (ivPayment == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      AppCompatTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvBinName;
      AppCompatTextView tvBinName = ViewBindings.findChildViewById(rootView, id);
      if (tvBinName == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      AppCompatTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tvInvoice;
      AppCompatTextView tvInvoice = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoice == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      AppCompatTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvQrcode;
      AppCompatTextView tvQrcode = ViewBindings.findChildViewById(rootView, id);
      if (tvQrcode == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root of another class throws
      // ClassCastException here rather than the missing-id error.
      return new LayItemPaymentBinding((ConstraintLayout) rootView, bgJobBackground, btnDownload,
          btnPrint, cvObjectDetailCard, guideline, ivPayment, tvAmount, tvBinName, tvCurrency,
          tvInvoice, tvLocation, tvQrcode);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, giving a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
