/*
 * Binds lay_item_device, a ConstraintLayout root holding a MaterialCardView, a Guideline and three
 * text views, to typed fields. inflate produces the tree, and bind resolves the five children in a
 * fixed order. It builds the binding only when all five are present and otherwise throws, so a
 * binding that exists always has every field set.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.welratec.collectorapp.R;

public final class LayItemDeviceBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvObjectDetailCard;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView tvDeviceName;

  @NonNull
  public final AppCompatTextView tvMac;

  @NonNull
  public final AppCompatTextView tvPairStatus;

  private LayItemDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvObjectDetailCard, @NonNull Guideline guideline,
      @NonNull AppCompatTextView tvDeviceName, @NonNull AppCompatTextView tvMac,
      @NonNull AppCompatTextView tvPairStatus) {
    this.rootView = rootView;
    this.cvObjectDetailCard = cvObjectDetailCard;
    this.guideline = guideline;
    this.tvDeviceName = tvDeviceName;
    this.tvMac = tvMac;
    this.tvPairStatus = tvPairStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, the combination in which the missing
    // parent causes no failure because addView is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that attachment happens in one place below, and only when
    // requested; a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.lay_item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayItemDeviceBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by name.
    int id;
    // Five lookups run in sequence. For example, a layout with the card, guideline and
    // tvDeviceName but no tvMac breaks at the fourth step, so tvPairStatus is never searched and
    // the error names tvMac.
    missingId: {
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

      id = R.id.tvDeviceName;
      AppCompatTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvMac;
      AppCompatTextView tvMac = ViewBindings.findChildViewById(rootView, id);
      if (tvMac == null) {
        break missingId;
      }

      id = R.id.tvPairStatus;
      AppCompatTextView tvPairStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPairStatus == null) {
        break missingId;
      }

      // The cast assumes the root element is a ConstraintLayout; another type throws
      // ClassCastException instead of the missing-view exception.
      return new LayItemDeviceBinding((ConstraintLayout) rootView, cvObjectDetailCard, guideline,
          tvDeviceName, tvMac, tvPairStatus);
    }
    // The resource name, in package:type/entry form, replaces the int ID in the message, so a
    // failure reads as a view name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
