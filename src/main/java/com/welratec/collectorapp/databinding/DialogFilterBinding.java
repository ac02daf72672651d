/*
 * Collects the children of R.layout.dialog_filter into one object with a final field per view. The
 * views are text views and dividers named for today, yesterday, week, month and last month, plus
 * two images and a spacer view. inflate builds the tree and passes its root to bind. bind casts
 * the root, then looks up the thirteen other children by id in field order and passes them to the
 * private constructor. The first child not found ends bind with a NullPointerException carrying
 * its resource name, so a returned instance has every field set.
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

import com.welratec.collectorapp.R;

public final class DialogFilterBinding implements ViewBinding {
  /**
   * Same object as constraintAlert, because bind takes constraintAlert from the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout constraintAlert;

  @NonNull
  public final View dividerLastMonth;

  @NonNull
  public final View dividerMonth;

  @NonNull
  public final View dividerToday;

  @NonNull
  public final View dividerWeek;

  @NonNull
  public final View dividerYesterday;

  @NonNull
  public final AppCompatImageView imageView13;

  @NonNull
  public final AppCompatImageView imageView14;

  @NonNull
  public final AppCompatTextView tvLastMonth;

  @NonNull
  public final AppCompatTextView tvMonth;

  @NonNull
  public final AppCompatTextView tvToday;

  @NonNull
  public final AppCompatTextView tvWeek;

  @NonNull
  public final AppCompatTextView tvYesterday;

  @NonNull
  public final View view11;

  private DialogFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintAlert, @NonNull View dividerLastMonth,
      @NonNull View dividerMonth, @NonNull View dividerToday, @NonNull View dividerWeek,
      @NonNull View dividerYesterday, @NonNull AppCompatImageView imageView13,
      @NonNull AppCompatImageView imageView14, @NonNull AppCompatTextView tvLastMonth,
      @NonNull AppCompatTextView tvMonth, @NonNull AppCompatTextView tvToday,
      @NonNull AppCompatTextView tvWeek, @NonNull AppCompatTextView tvYesterday,
      @NonNull View view11) {
    this.rootView = rootView;
    this.constraintAlert = constraintAlert;
    this.dividerLastMonth = dividerLastMonth;
    this.dividerMonth = dividerMonth;
    this.dividerToday = dividerToday;
    this.dividerWeek = dividerWeek;
    this.dividerYesterday = dividerYesterday;
    this.imageView13 = imageView13;
    this.imageView14 = imageView14;
    this.tvLastMonth = tvLastMonth;
    this.tvMonth = tvMonth;
    this.tvToday = tvToday;
    this.tvWeek = tvWeek;
    this.tvYesterday = tvYesterday;
    this.view11 = view11;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: no parent, so no layout params come from a container and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; the parent only supplies layout params, and the
    // addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.dialog_filter, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id, reported below.
    int id;
    // id must be definitely assigned where it is read after this block; each break follows an
    // assignment, and the cast before the first lookup never breaks, so id is always set there.
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException instead of the
      // missing-view exception.
      ConstraintLayout constraintAlert = (ConstraintLayout) rootView;
      // Layout ids use underscores while fields use camelCase, so renaming divider_last_month in
      // the layout means changing this R.id reference too. Lookups run in field order: if both
      // divider_last_month and tv_week are absent, only divider_last_month is reported.
      id = R.id.divider_last_month;
      View dividerLastMonth = ViewBindings.findChildViewById(rootView, id);
      if (dividerLastMonth == null) {
        break missingId;
      }

      id = R.id.divider_month;
      View dividerMonth = ViewBindings.findChildViewById(rootView, id);
      if (dividerMonth == null) {
        break missingId;
      }

      id = R.id.divider_today;
      View dividerToday = ViewBindings.findChildViewById(rootView, id);
      if (dividerToday == null) {
        break missingId;
      }

      id = R.id.divider_week;
      View dividerWeek = ViewBindings.findChildViewById(rootView, id);
      if (dividerWeek == null) {
        break missingId;
      }

      id = R.id.divider_yesterday;
      View dividerYesterday = ViewBindings.findChildViewById(rootView, id);
      if (dividerYesterday == null) {
        break missingId;
      }

      id = R.id.imageView13;
      // The found view is cast to AppCompatImageView at this assignment, so a child with this id
      // but another class throws ClassCastException.
      AppCompatImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.imageView14;
      AppCompatImageView imageView14 = ViewBindings.findChildViewById(rootView, id);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.tv_last_month;
      AppCompatTextView tvLastMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMonth == null) {
        break missingId;
      }

      id = R.id.tv_month;
      AppCompatTextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_today;
      AppCompatTextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tv_week;
      AppCompatTextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      id = R.id.tv_yesterday;
      AppCompatTextView tvYesterday = ViewBindings.findChildViewById(rootView, id);
      if (tvYesterday == null) {
        break missingId;
      }

      id = R.id.view11;
      View view11 = ViewBindings.findChildViewById(rootView, id);
      if (view11 == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned non-null views; rootView is passed twice,
      // as the root and as constraintAlert.
      return new DialogFilterBinding((ConstraintLayout) rootView, constraintAlert, dividerLastMonth,
          dividerMonth, dividerToday, dividerWeek, dividerYesterday, imageView13, imageView14,
          tvLastMonth, tvMonth, tvToday, tvWeek, tvYesterday, view11);
    }
    // Converts the numeric id of the first missing view into its package:type/entry resource name
    // for the message, for example one ending in id/tv_week.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
