/*
 * Binds the language bottom sheet's layout, making its list, close icon and apply button typed
 * fields once bind finds all three under the root ConstraintLayout. inflate creates the layout and
 * passes its root to bind, and getRoot is the view the sheet shows as its content.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.welratec.collectorapp.R;

public final class BottomSheetLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvLanguage;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final MaterialButton btnApply;

  private BottomSheetLanguageBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvLanguage, @NonNull AppCompatImageView ivClose, @NonNull MaterialButton btnApply) {
    this.rootView = rootView;
    this.rvLanguage = rvLanguage;
    this.ivClose = ivClose;
    this.btnApply = btnApply;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is this layout's own view. The parent only sets its layout
    // params unless attachToParent adds it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetLanguageBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is rvLanguage, ivClose, btnApply, and the first null breaks out with id naming
    // that view; if both ivClose and btnApply are absent, the error reports ivClose.
    missingId: {
      id = R.id.rvLanguage;
      RecyclerView rvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguage == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.btnApply;
      MaterialButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      return new BottomSheetLanguageBinding((ConstraintLayout) rootView, rvLanguage, ivClose, btnApply);
    }
    // getResourceName turns the id into package:id/name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
