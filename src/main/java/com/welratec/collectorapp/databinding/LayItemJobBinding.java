/*
 * Binds lay_item_job, a ConstraintLayout root with thirteen children, to typed fields. The
 * children are a background View, a MaterialCardView, a Guideline, three image views and seven
 * text views. inflate creates the tree, and bind looks up each child by ID in the order the
 * constructor lists them, returning the binding only when every lookup succeeds. Callers reach
 * each view through a public final field. A missing child stops bind with an exception naming it,
 * so no partly bound instance is ever returned.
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

import com.google.android.material.card.MaterialCardView;
import com.welratec.collectorapp.R;

public final class LayItemJobBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposed as a plain View, so only View-level calls such as changing its background are
   * available without a cast.
   */
  @NonNull
  public final View bgJobBackground;

  @NonNull
  public final MaterialCardView cvObjectDetailCard;

  /**
   * A Guideline draws nothing and only anchors constraints, yet bind still requires it, so
   * removing it from the layout makes every bind fail.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivEstAct;

  @NonNull
  public final AppCompatImageView ivJob;

  @NonNull
  public final AppCompatTextView tvAct;

  @NonNull
  public final AppCompatTextView tvActLabel;

  @NonNull
  public final AppCompatTextView tvEst;

  @NonNull
  public final AppCompatTextView tvEstLabel;

  @NonNull
  public final AppCompatTextView tvJobName;

  @NonNull
  public final AppCompatTextView tvJobStatus;

  @NonNull
  public final AppCompatTextView tvVehicleNo;

  /**
   * Private; bind is the only caller, passing the thirteen views in this exact order after
   * confirming each one is non-null.
   */
  private LayItemJobBinding(@NonNull ConstraintLayout rootView, @NonNull View bgJobBackground,
      @NonNull MaterialCardView cvObjectDetailCard, @NonNull Guideline guideline,
      @NonNull AppCompatImageView ivArrow, @NonNull AppCompatImageView ivEstAct,
      @NonNull AppCompatImageView ivJob, @NonNull AppCompatTextView tvAct,
      @NonNull AppCompatTextView tvActLabel, @NonNull AppCompatTextView tvEst,
      @NonNull AppCompatTextView tvEstLabel, @NonNull AppCompatTextView tvJobName,
      @NonNull AppCompatTextView tvJobStatus, @NonNull AppCompatTextView tvVehicleNo) {
    this.rootView = rootView;
    this.bgJobBackground = bgJobBackground;
    this.cvObjectDetailCard = cvObjectDetailCard;
    this.guideline = guideline;
    this.ivArrow = ivArrow;
    this.ivEstAct = ivEstAct;
    this.ivJob = ivJob;
    this.tvAct = tvAct;
    this.tvActLabel = tvActLabel;
    this.tvEst = tvEst;
    this.tvEstLabel = tvEstLabel;
    this.tvJobName = tvJobName;
    this.tvJobStatus = tvJobStatus;
    this.tvVehicleNo = tvVehicleNo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayItemJobBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach step, so the returned root has no layout params
    // from a container until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayItemJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but detached; it is attached below only if asked, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.lay_item_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayItemJobBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by name.
    int id;
    // Lookups stop at the first null. For example, if bgJobBackground through ivArrow exist but
    // ivEstAct does not, id holds R.id.ivEstAct at the break, the remaining eight lookups are
    // skipped and the message names ivEstAct.
    missingId: {
      id = R.id.bgJobBackground;
      View bgJobBackground = ViewBindings.findChildViewById(rootView, id);
      if (bgJobBackground == null) {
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

      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivEstAct;
      AppCompatImageView ivEstAct = ViewBindings.findChildViewById(rootView, id);
      if (ivEstAct == null) {
        break missingId;
      }

      id = R.id.ivJob;
      AppCompatImageView ivJob = ViewBindings.findChildViewById(rootView, id);
      if (ivJob == null) {
        break missingId;
      }

      id = R.id.tvAct;
      AppCompatTextView tvAct = ViewBindings.findChildViewById(rootView, id);
      if (tvAct == null) {
        break missingId;
      }

      id = R.id.tvActLabel;
      AppCompatTextView tvActLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvActLabel == null) {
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

      id = R.id.tvJobName;
      AppCompatTextView tvJobName = ViewBindings.findChildViewById(rootView, id);
      if (tvJobName == null) {
        break missingId;
      }

      id = R.id.tvJobStatus;
      AppCompatTextView tvJobStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvJobStatus == null) {
        break missingId;
      }

      id = R.id.tvVehicleNo;
      AppCompatTextView tvVehicleNo = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleNo == null) {
        break missingId;
      }

      // Argument order must follow the constructor. Seven arguments are AppCompatTextView and
      // three are AppCompatImageView, so a swap within either type would compile but bind the
      // wrong views.
      return new LayItemJobBinding((ConstraintLayout) rootView, bgJobBackground, cvObjectDetailCard,
          guideline, ivArrow, ivEstAct, ivJob, tvAct, tvActLabel, tvEst, tvEstLabel, tvJobName,
          tvJobStatus, tvVehicleNo);
    }
    // getResourceName converts the int left in id into its package:type/entry name, so the
    // NullPointerException tells which view in lay_item_job is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
