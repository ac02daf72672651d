/*
 * Gives typed access to the fragment_profile layout: an app bar and top bar, a logout button, and
 * icons, text views and plain Views named for about app, privacy policy, language and map. Either
 * inflate overload inflates the layout without attaching, optionally adds the root to the parent,
 * and hands the root to bind. bind looks up 18 children by id in a fixed order and stops at the
 * first null, throwing a NullPointerException that names that id. Only when every lookup succeeds
 * does it call the private constructor, so each public field of a returned binding is non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.welratec.collectorapp.R;

/**
 * The constructor is private, so bind is the single way in. Fields are final and set once, so a
 * binding stays tied to the one view tree it was built from.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * The layout root, obtained by casting the view passed to bind. A root of another type fails
   * with ClassCastException at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton btnLogout;

  @NonNull
  public final AppCompatImageView ivAboutApp;

  @NonNull
  public final AppCompatImageView ivLanguage;

  @NonNull
  public final AppCompatImageView ivMap;

  @NonNull
  public final AppCompatImageView ivPrivacyPolicy;

  @NonNull
  public final ConstraintLayout layTop;

  @NonNull
  public final AppCompatTextView tvAboutApp;

  @NonNull
  public final AppCompatTextView tvPrivacyPolicy;

  @NonNull
  public final AppCompatTextView tvSelectLanguageLabel;

  @NonNull
  public final AppCompatTextView tvSelectMap;

  @NonNull
  public final AppCompatTextView tvSelectMapLabel;

  @NonNull
  public final AppCompatTextView tvSelectedLanguage;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View viewAboutApp;

  @NonNull
  public final View viewLanguage;

  @NonNull
  public final View viewMap;

  @NonNull
  public final View viewPrivacyPolicy;

  /**
   * Copies each argument unchanged. Null checks have already happened in bind, which is the only
   * caller.
   */
  private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton btnLogout,
      @NonNull AppCompatImageView ivAboutApp, @NonNull AppCompatImageView ivLanguage,
      @NonNull AppCompatImageView ivMap, @NonNull AppCompatImageView ivPrivacyPolicy,
      @NonNull ConstraintLayout layTop, @NonNull AppCompatTextView tvAboutApp,
      @NonNull AppCompatTextView tvPrivacyPolicy, @NonNull AppCompatTextView tvSelectLanguageLabel,
      @NonNull AppCompatTextView tvSelectMap, @NonNull AppCompatTextView tvSelectMapLabel,
      @NonNull AppCompatTextView tvSelectedLanguage, @NonNull AppCompatTextView tvTitle,
      @NonNull View viewAboutApp, @NonNull View viewLanguage, @NonNull View viewMap,
      @NonNull View viewPrivacyPolicy) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnLogout = btnLogout;
    this.ivAboutApp = ivAboutApp;
    this.ivLanguage = ivLanguage;
    this.ivMap = ivMap;
    this.ivPrivacyPolicy = ivPrivacyPolicy;
    this.layTop = layTop;
    this.tvAboutApp = tvAboutApp;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvSelectLanguageLabel = tvSelectLanguageLabel;
    this.tvSelectMap = tvSelectMap;
    this.tvSelectMapLabel = tvSelectMapLabel;
    this.tvSelectedLanguage = tvSelectedLanguage;
    this.tvTitle = tvTitle;
    this.viewAboutApp = viewAboutApp;
    this.viewLanguage = viewLanguage;
    this.viewMap = viewMap;
    this.viewPrivacyPolicy = viewPrivacyPolicy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, so the root's layout_ attributes are not applied and
   * the view is returned detached.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent ends in a NullPointerException at parent.addView.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root rather than the parent, which the
    // ConstraintLayout cast in bind depends on.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree with a ConstraintLayout root that contains all 18 ids. The
   * labeled block below turns each failed lookup into a jump to the throw after it.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are missing. For
      // example, with btnLogout and tvTitle both absent, the message names btnLogout because it is
      // checked first.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      MaterialButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.ivAboutApp;
      AppCompatImageView ivAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutApp == null) {
        break missingId;
      }

      // The ids here use snake case, as in iv_language, while the fields use camel case, as in
      // ivLanguage. Several later lookups follow the same split, so search the layout by id, not
      // by field name.
      id = R.id.iv_language;
      AppCompatImageView ivLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguage == null) {
        break missingId;
      }

      id = R.id.iv_map;
      AppCompatImageView ivMap = ViewBindings.findChildViewById(rootView, id);
      if (ivMap == null) {
        break missingId;
      }

      id = R.id.iv_privacy_policy;
      AppCompatImageView ivPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.lay_top;
      ConstraintLayout layTop = ViewBindings.findChildViewById(rootView, id);
      if (layTop == null) {
        break missingId;
      }

      id = R.id.tvAboutApp;
      AppCompatTextView tvAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutApp == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      AppCompatTextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_select_language_label;
      AppCompatTextView tvSelectLanguageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectLanguageLabel == null) {
        break missingId;
      }

      id = R.id.tv_select_map;
      AppCompatTextView tvSelectMap = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectMap == null) {
        break missingId;
      }

      id = R.id.tv_select_map_label;
      AppCompatTextView tvSelectMapLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectMapLabel == null) {
        break missingId;
      }

      id = R.id.tvSelectedLanguage;
      AppCompatTextView tvSelectedLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedLanguage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewAboutApp;
      View viewAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (viewAboutApp == null) {
        break missingId;
      }

      id = R.id.viewLanguage;
      View viewLanguage = ViewBindings.findChildViewById(rootView, id);
      if (viewLanguage == null) {
        break missingId;
      }

      id = R.id.viewMap;
      View viewMap = ViewBindings.findChildViewById(rootView, id);
      if (viewMap == null) {
        break missingId;
      }

      id = R.id.viewPrivacyPolicy;
      View viewPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (viewPrivacyPolicy == null) {
        break missingId;
      }

      // Reached only after all 18 lookups returned views. The root cast can still throw if the
      // tree's top view is not a ConstraintLayout.
      return new FragmentProfileBinding((ConstraintLayout) rootView, appBarLayout, btnLogout,
          ivAboutApp, ivLanguage, ivMap, ivPrivacyPolicy, layTop, tvAboutApp, tvPrivacyPolicy,
          tvSelectLanguageLabel, tvSelectMap, tvSelectMapLabel, tvSelectedLanguage, tvTitle,
          viewAboutApp, viewLanguage, viewMap, viewPrivacyPolicy);
    }
    // id holds the first missing id. getResourceName turns it into a package:type/entry string for
    // the message, and throws Resources.NotFoundException instead if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
