/*
 * Binds R.layout.lay_app_language. inflate builds the tree and passes its root to bind, which
 * looks up the radio button rbLanguage, the text tvName and a plain View with the id view, then
 * wraps them with the ConstraintLayout root. bind throws instead of returning a partial binding,
 * so all three fields are non-null.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welratec.collectorapp.R;

public final class LayAppLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatRadioButton rbLanguage;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Typed as a plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View view;

  private LayAppLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatRadioButton rbLanguage, @NonNull AppCompatTextView tvName,
      @NonNull View view) {
    this.rootView = rootView;
    this.rbLanguage = rbLanguage;
    this.tvName = tvName;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayAppLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayAppLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only sets the root's layout params here; it is attached below.
    View root = inflater.inflate(R.layout.lay_app_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayAppLanguageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run rbLanguage, tvName, view; the first null leaves the block with its id still in
    // id.
    missingId: {
      id = R.id.rbLanguage;
      AppCompatRadioButton rbLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguage == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when every child is present.
      return new LayAppLanguageBinding((ConstraintLayout) rootView, rbLanguage, tvName, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
