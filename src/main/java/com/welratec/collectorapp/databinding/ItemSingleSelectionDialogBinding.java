/*
 * Binds R.layout.item_single_selection_dialog. inflate builds the tree and passes its root to
 * bind, which looks up panelType, rbMain and tvName and wraps them with the RelativeLayout root.
 * Every field of a returned binding is non-null, because bind throws instead of returning when any
 * lookup fails.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welratec.collectorapp.R;

public final class ItemSingleSelectionDialogBinding implements ViewBinding {
  /**
   * The view getRoot hands back, the same object passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout panelType;

  @NonNull
  public final AppCompatRadioButton rbMain;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemSingleSelectionDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout panelType, @NonNull AppCompatRadioButton rbMain,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.panelType = panelType;
    this.rbMain = rbMain;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleSelectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleSelectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created without being attached; a non-null parent only lends its layout params.
    View root = inflater.inflate(R.layout.item_single_selection_dialog, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleSelectionDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run panelType, rbMain, tvName and stop at the first null, leaving that view's id in
    // id for the error message below.
    missingId: {
      id = R.id.panelType;
      LinearLayout panelType = ViewBindings.findChildViewById(rootView, id);
      if (panelType == null) {
        break missingId;
      }

      id = R.id.rbMain;
      AppCompatRadioButton rbMain = ViewBindings.findChildViewById(rootView, id);
      if (rbMain == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException rather than with
      // the missing-view exception.
      return new ItemSingleSelectionDialogBinding((RelativeLayout) rootView, panelType, rbMain,
          tvName);
    }
    // Only a break reaches this line, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
