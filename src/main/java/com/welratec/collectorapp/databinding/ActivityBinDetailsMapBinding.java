/*
 * Holds typed references to the views of the activity_bin_details_map layout, so callers reach
 * them as fields instead of searching by id. A caller gets an instance from inflate, which builds
 * the layout and then passes its root to bind, or from bind directly on a root that already
 * exists. bind looks up fourteen child ids in a fixed order and stops at the first one it cannot
 * find, throwing with that id's resource name. The private constructor runs only when every lookup
 * succeeds, so every public field of a returned instance is non-null.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.welratec.collectorapp.R;

public final class ActivityBinDetailsMapBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed through getRoot with its concrete ConstraintLayout
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final ConstraintLayout containerMain;

  @NonNull
  public final AppCompatImageView ivBin;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvBinName;

  @NonNull
  public final AppCompatTextView BinStatus;

  @NonNull
  public final AppCompatTextView tvHalt;

  @NonNull
  public final AppCompatTextView tvPrimary;

  @NonNull
  public final AppCompatTextView tvEstLabel;

  @NonNull
  public final AppCompatTextView tvEst;

  @NonNull
  public final View viewBottomDivider;

  @NonNull
  public final MaterialButton btnScan;

  @NonNull
  public final MaterialButton btnCurrent;

  /**
   * Called only from bind, after each lookup has returned non-null, and it only stores the views
   * it is given.
   */
  private ActivityBinDetailsMapBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout mapContainer, @NonNull AppCompatImageView btnBack, @NonNull ConstraintLayout containerMain, @NonNull AppCompatImageView ivBin, @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvBinName, @NonNull AppCompatTextView BinStatus, @NonNull AppCompatTextView tvHalt, @NonNull AppCompatTextView tvPrimary, @NonNull AppCompatTextView tvEstLabel, @NonNull AppCompatTextView tvEst, @NonNull View viewBottomDivider, @NonNull MaterialButton btnScan, @NonNull MaterialButton btnCurrent) {
    this.rootView = rootView;
    this.mapContainer = mapContainer;
    this.btnBack = btnBack;
    this.containerMain = containerMain;
    this.ivBin = ivBin;
    this.tvTitle = tvTitle;
    this.tvBinName = tvBinName;
    this.BinStatus = BinStatus;
    this.tvHalt = tvHalt;
    this.tvPrimary = tvPrimary;
    this.tvEstLabel = tvEstLabel;
    this.tvEst = tvEst;
    this.viewBottomDivider = viewBottomDivider;
    this.btnScan = btnScan;
    this.btnCurrent = btnCurrent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the returned root has no parent, so the caller has to
   * place getRoot() somewhere itself.
   */
  @NonNull
  public static ActivityBinDetailsMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView after inflation.
   */
  @NonNull
  public static ActivityBinDetailsMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only to build the root's layout parameters and
    // does not attach it, so the attach below happens exactly once.
    View root = inflater.inflate(R.layout.activity_bin_details_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when bind throws, the root has already been added to parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException instead of returning null when a required view is absent; a root
   * that is not a ConstraintLayout fails with ClassCastException at the cast in the return.
   */
  @NonNull
  public static ActivityBinDetailsMapBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup, so after a failed lookup it still holds the id that was
    // not found.
    int id;
    // Every break leaves this labeled block and falls through to the throw after it; the only
    // other way out is the return at its end.
    missingId: {
      // Lookups follow field order, so when several ids are absent, only the first of them is
      // reported; if mapContainer is absent, nothing else is checked.
      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.btnBack;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.containerMain;
      ConstraintLayout containerMain = ViewBindings.findChildViewById(rootView, id);
      if (containerMain == null) {
        break missingId;
      }

      id = R.id.ivBin;
      AppCompatImageView ivBin = ViewBindings.findChildViewById(rootView, id);
      if (ivBin == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvBinName;
      AppCompatTextView tvBinName = ViewBindings.findChildViewById(rootView, id);
      if (tvBinName == null) {
        break missingId;
      }

      id = R.id.BinStatus;
      AppCompatTextView BinStatus = ViewBindings.findChildViewById(rootView, id);
      if (BinStatus == null) {
        break missingId;
      }

      id = R.id.tvHalt;
      AppCompatTextView tvHalt = ViewBindings.findChildViewById(rootView, id);
      if (tvHalt == null) {
        break missingId;
      }

      id = R.id.tvPrimary;
      AppCompatTextView tvPrimary = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimary == null) {
        break missingId;
      }

      id = R.id.tvEstLabel;
      AppCompatTextView tvEstLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEstLabel == null) {
        break missingId;
      }

      id = R.id.tvEst;
      AppCompatTextView tvEst = ViewBindings.findChildViewById(rootView, id);
      if (tvEst == null) {
        break missingId;
      }

      id = R.id.viewBottomDivider;
      View viewBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomDivider == null) {
        break missingId;
      }

      id = R.id.btnScan;
      MaterialButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btnCurrent;
      MaterialButton btnCurrent = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrent == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view; the cast assumes the layout's root
      // is a ConstraintLayout.
      return new ActivityBinDetailsMapBinding((ConstraintLayout) rootView, mapContainer, btnBack, containerMain, ivBin, tvTitle, tvBinName, BinStatus, tvHalt, tvPrimary, tvEstLabel, tvEst, viewBottomDivider, btnScan, btnCurrent);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a failed tvEst
    // lookup gives a name ending in id/tvEst.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, for example "Missing required view
    // with ID: " plus the name ending in id/tvEst.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
