/*
 * Binds R.layout.lay_app_map, whose LinearLayout root holds one radio button. bind looks the
 * button up by id and wraps it with the root, and both inflate methods end in bind.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welratec.collectorapp.R;

public final class LayAppMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatRadioButton rbLanguage;

  private LayAppMapBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRadioButton rbLanguage) {
    this.rootView = rootView;
    this.rbLanguage = rbLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayAppMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayAppMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_app_map, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayAppMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup uses the id rb_language, so a missing button is reported under that resource
      // name, while the field is named rbLanguage.
      id = R.id.rb_language;
      AppCompatRadioButton rbLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguage == null) {
        break missingId;
      }

      // Only the one lookup guards this return; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new LayAppMapBinding((LinearLayout) rootView, rbLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
