/*
 * Binds the lay_multiselection_dialog_item layout, whose RelativeLayout root contains a check box,
 * a LinearLayout and a text view. bind locates the three children in the order chMain, panelType,
 * tvName and stops at the first one missing, so the exception names that one. inflate creates the
 * tree, optionally adds it to a parent, and delegates to bind.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welratec.collectorapp.R;

public final class LayMultiselectionDialogItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox chMain;

  /**
   * Only this container is bound; views inside it, if any, are not looked up by bind.
   */
  @NonNull
  public final LinearLayout panelType;

  @NonNull
  public final AppCompatTextView tvName;

  private LayMultiselectionDialogItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox chMain, @NonNull LinearLayout panelType,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.chMain = chMain;
    this.panelType = panelType;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayMultiselectionDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayMultiselectionDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields the item's own root with layout params
    // suited to parent; addView below attaches it only on request.
    View root = inflater.inflate(R.layout.lay_multiselection_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayMultiselectionDialogItemBinding bind(@NonNull View rootView) {
    int id;
    // For example, with chMain present and panelType absent, id is left as R.id.panelType and
    // tvName is never searched.
    missingId: {
      id = R.id.chMain;
      AppCompatCheckBox chMain = ViewBindings.findChildViewById(rootView, id);
      if (chMain == null) {
        break missingId;
      }

      id = R.id.panelType;
      LinearLayout panelType = ViewBindings.findChildViewById(rootView, id);
      if (panelType == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all three lookups succeed, so a root of another
      // class fails here with ClassCastException.
      return new LayMultiselectionDialogItemBinding((RelativeLayout) rootView, chMain, panelType,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
