/*
 * Binds the lay_item_dashboard layout, a ConstraintLayout root with eighteen children, to typed
 * fields. The children are eleven text views, two image views, a MaterialCardView, a
 * ConstraintLayout Group, a Guideline and two plain Views. inflate creates the tree, and bind
 * resolves each child by ID in the order the constructor takes them, returning a binding only if
 * every one is found. A single absent child aborts the whole bind with an exception naming it, so
 * callers never receive a partially filled binding.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.welratec.collectorapp.R;

public final class LayItemDashboardBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; callers reach it only through getRoot, for example
   * to hand the row to a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposed as a plain View, so only View methods such as setBackground or setVisibility are
   * available without a cast.
   */
  @NonNull
  public final View bgBinBackground;

  @NonNull
  public final MaterialCardView cvObjectDetailCard;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so changing
   * groupVisit's visibility shows or hides them together. The referenced IDs are not set in this
   * class.
   */
  @NonNull
  public final Group groupVisit;

  /**
   * A Guideline is a layout anchor that draws nothing, but it is still looked up like the others,
   * so a layout without it also fails bind.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView ivBin;

  @NonNull
  public final AppCompatImageView ivVisitedTime;

  @NonNull
  public final AppCompatTextView lblBinStatus;

  @NonNull
  public final AppCompatTextView tvBinName;

  @NonNull
  public final AppCompatTextView tvEst;

  @NonNull
  public final AppCompatTextView tvEstLabel;

  @NonNull
  public final AppCompatTextView tvHalt;

  @NonNull
  public final AppCompatTextView tvHaltLabel;

  @NonNull
  public final AppCompatTextView tvLocation;

  @NonNull
  public final AppCompatTextView tvPrimary;

  @NonNull
  public final AppCompatTextView tvPrimaryLabel;

  @NonNull
  public final AppCompatTextView tvQrcode;

  @NonNull
  public final AppCompatTextView tvVisitedTime;

  @NonNull
  public final View viewBottomDivider;

  /**
   * Private; bind passes the eighteen views in exactly this parameter order. Adding a child
   * therefore means changing the field, this signature, its assignments and the bind call
   * together.
   */
  private LayItemDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgBinBackground, @NonNull MaterialCardView cvObjectDetailCard,
      @NonNull Group groupVisit, @NonNull Guideline guideline, @NonNull AppCompatImageView ivBin,
      @NonNull AppCompatImageView ivVisitedTime, @NonNull AppCompatTextView lblBinStatus,
      @NonNull AppCompatTextView tvBinName, @NonNull AppCompatTextView tvEst,
      @NonNull AppCompatTextView tvEstLabel, @NonNull AppCompatTextView tvHalt,
      @NonNull AppCompatTextView tvHaltLabel, @NonNull AppCompatTextView tvLocation,
      @NonNull AppCompatTextView tvPrimary, @NonNull AppCompatTextView tvPrimaryLabel,
      @NonNull AppCompatTextView tvQrcode, @NonNull AppCompatTextView tvVisitedTime,
      @NonNull View viewBottomDivider) {
    this.rootView = rootView;
    this.bgBinBackground = bgBinBackground;
    this.cvObjectDetailCard = cvObjectDetailCard;
    this.groupVisit = groupVisit;
    this.guideline = guideline;
    this.ivBin = ivBin;
    this.ivVisitedTime = ivVisitedTime;
    this.lblBinStatus = lblBinStatus;
    this.tvBinName = tvBinName;
    this.tvEst = tvEst;
    this.tvEstLabel = tvEstLabel;
    this.tvHalt = tvHalt;
    this.tvHaltLabel = tvHaltLabel;
    this.tvLocation = tvLocation;
    this.tvPrimary = tvPrimary;
    this.tvPrimaryLabel = tvPrimaryLabel;
    this.tvQrcode = tvQrcode;
    this.tvVisitedTime = tvVisitedTime;
    this.viewBottomDivider = viewBottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayItemDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayItemDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached afterwards only on request, so attachToParent
    // true needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.lay_item_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayItemDashboardBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by name.
    int id;
    // Lookups run top to bottom and stop at the first null. For example, if everything through
    // tvPrimaryLabel exists but tvQrcode does not, tvVisitedTime and viewBottomDivider are never
    // searched and the message names tvQrcode.
    missingId: {
      id = R.id.bgBinBackground;
      View bgBinBackground = ViewBindings.findChildViewById(rootView, id);
      if (bgBinBackground == null) {
        break missingId;
      }

      id = R.id.cvObjectDetailCard;
      MaterialCardView cvObjectDetailCard = ViewBindings.findChildViewById(rootView, id);
      if (cvObjectDetailCard == null) {
        break missingId;
      }

      id = R.id.groupVisit;
      Group groupVisit = ViewBindings.findChildViewById(rootView, id);
      if (groupVisit == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivBin;
      AppCompatImageView ivBin = ViewBindings.findChildViewById(rootView, id);
      if (ivBin == null) {
        break missingId;
      }

      id = R.id.ivVisitedTime;
      AppCompatImageView ivVisitedTime = ViewBindings.findChildViewById(rootView, id);
      if (ivVisitedTime == null) {
        break missingId;
      }

      id = R.id.lblBinStatus;
      AppCompatTextView lblBinStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblBinStatus == null) {
        break missingId;
      }

      id = R.id.tvBinName;
      AppCompatTextView tvBinName = ViewBindings.findChildViewById(rootView, id);
      if (tvBinName == null) {
        break missingId;
      }

      id = R.id.tvEst;
      AppCompatTextView tvEst = ViewBindings.findChildViewById(rootView, id);
      if (tvEst == null) {
        break missingId;
      }

      id = R.id.tvEstLabel;
      AppCompatTextView tvEstLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEstLabel == null) {
        break missingId;
      }

      id = R.id.tvHalt;
      AppCompatTextView tvHalt = ViewBindings.findChildViewById(rootView, id);
      if (tvHalt == null) {
        break missingId;
      }

      id = R.id.tvHaltLabel;
      AppCompatTextView tvHaltLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHaltLabel == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      AppCompatTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvPrimary;
      AppCompatTextView tvPrimary = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimary == null) {
        break missingId;
      }

      id = R.id.tvPrimaryLabel;
      AppCompatTextView tvPrimaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimaryLabel == null) {
        break missingId;
      }

      id = R.id.tvQrcode;
      AppCompatTextView tvQrcode = ViewBindings.findChildViewById(rootView, id);
      if (tvQrcode == null) {
        break missingId;
      }

      id = R.id.tvVisitedTime;
      AppCompatTextView tvVisitedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitedTime == null) {
        break missingId;
      }

      id = R.id.viewBottomDivider;
      View viewBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomDivider == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Eleven arguments share the
      // AppCompatTextView type, so swapping two would still compile but would leave fields
      // pointing at the wrong views.
      return new LayItemDashboardBinding((ConstraintLayout) rootView, bgBinBackground,
          cvObjectDetailCard, groupVisit, guideline, ivBin, ivVisitedTime, lblBinStatus, tvBinName,
          tvEst, tvEstLabel, tvHalt, tvHaltLabel, tvLocation, tvPrimary, tvPrimaryLabel, tvQrcode,
          tvVisitedTime, viewBottomDivider);
    }
    // getResourceName maps the int left in id to its package:type/entry form, so the exception
    // names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
