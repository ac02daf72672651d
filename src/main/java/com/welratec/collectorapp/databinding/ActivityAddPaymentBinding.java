/*
 * Binds the views of the activity_add_payment layout to public final fields, covering its input
 * fields, two buttons, label views, a toolbar and a constraint group. inflate creates the layout
 * and delegates to bind, while bind can also be given a root that was made elsewhere. bind looks
 * up all 23 required views in a fixed order and passes them to the private constructor. The first
 * lookup that returns null stops the sequence, and a NullPointerException naming that view's
 * resource id is thrown, so a partly filled binding is never returned. Each field is assigned once
 * in the constructor and never changes afterwards.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.welratec.collectorapp.R;
import com.welratec.collectorapp.extra.AsteriskTextView;
import com.welratec.report.detail.core.ReportTextView;

public final class ActivityAddPaymentBinding implements ViewBinding {
  /**
   * This is the view getRoot returns. It comes from casting the view given to bind, so the
   * layout's root must be a NestedScrollView or bind fails with a ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton btnException;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final AppCompatEditText etAddress;

  @NonNull
  public final AppCompatEditText etAmount;

  /**
   * etBill and etPayment are bound as ReportTextView rather than as edit fields. If the layout
   * declares a different class at these ids, the view passes the null check but fails with a
   * ClassCastException when it is assigned in bind.
   */
  @NonNull
  public final ReportTextView etBill;

  @NonNull
  public final AppCompatEditText etDescription;

  @NonNull
  public final AppCompatEditText etMobileNo;

  @NonNull
  public final AppCompatEditText etNoUnit;

  @NonNull
  public final ReportTextView etPayment;

  @NonNull
  public final AppCompatEditText etQrcode;

  @NonNull
  public final AppCompatEditText etRefNo;

  /**
   * A ConstraintLayout Group has no content of its own; it changes the visibility of the views it
   * references all at once.
   */
  @NonNull
  public final Group groupReference;

  /**
   * Holds the included toolbar's binding, so its children are reached through ToolbarBinding
   * rather than through this class.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final AsteriskTextView tvAddress;

  @NonNull
  public final AsteriskTextView tvAmount;

  @NonNull
  public final AsteriskTextView tvBills;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AsteriskTextView tvMobileNo;

  @NonNull
  public final AsteriskTextView tvNoUnit;

  @NonNull
  public final AsteriskTextView tvPaymentType;

  @NonNull
  public final AsteriskTextView tvQrcode;

  @NonNull
  public final AppCompatTextView tvRefNo;

  /**
   * The argument order must match the call in bind. Seven parameters are AppCompatEditText and
   * seven are AsteriskTextView, so two swapped arguments of the same type would still compile and
   * would put the wrong view in a field.
   */
  private ActivityAddPaymentBinding(@NonNull NestedScrollView rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton btnException,
      @NonNull MaterialButton btnSubmit, @NonNull AppCompatEditText etAddress,
      @NonNull AppCompatEditText etAmount, @NonNull ReportTextView etBill,
      @NonNull AppCompatEditText etDescription, @NonNull AppCompatEditText etMobileNo,
      @NonNull AppCompatEditText etNoUnit, @NonNull ReportTextView etPayment,
      @NonNull AppCompatEditText etQrcode, @NonNull AppCompatEditText etRefNo,
      @NonNull Group groupReference, @NonNull ToolbarBinding toolbar,
      @NonNull AsteriskTextView tvAddress, @NonNull AsteriskTextView tvAmount,
      @NonNull AsteriskTextView tvBills, @NonNull AppCompatTextView tvDescription,
      @NonNull AsteriskTextView tvMobileNo, @NonNull AsteriskTextView tvNoUnit,
      @NonNull AsteriskTextView tvPaymentType, @NonNull AsteriskTextView tvQrcode,
      @NonNull AppCompatTextView tvRefNo) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnException = btnException;
    this.btnSubmit = btnSubmit;
    this.etAddress = etAddress;
    this.etAmount = etAmount;
    this.etBill = etBill;
    this.etDescription = etDescription;
    this.etMobileNo = etMobileNo;
    this.etNoUnit = etNoUnit;
    this.etPayment = etPayment;
    this.etQrcode = etQrcode;
    this.etRefNo = etRefNo;
    this.groupReference = groupReference;
    this.toolbar = toolbar;
    this.tvAddress = tvAddress;
    this.tvAmount = tvAmount;
    this.tvBills = tvBills;
    this.tvDescription = tvDescription;
    this.tvMobileNo = tvMobileNo;
    this.tvNoUnit = tvNoUnit;
    this.tvPaymentType = tvPaymentType;
    this.tvQrcode = tvQrcode;
    this.tvRefNo = tvRefNo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and the attach happens separately below.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_add_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddPaymentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labelled block lets each failed check skip the return below with a single break and land
    // on the throw, without nesting 23 lookups inside one another.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnException;
      MaterialButton btnException = ViewBindings.findChildViewById(rootView, id);
      if (btnException == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etAddress;
      AppCompatEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etAmount;
      AppCompatEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etBill;
      ReportTextView etBill = ViewBindings.findChildViewById(rootView, id);
      if (etBill == null) {
        break missingId;
      }

      id = R.id.etDescription;
      AppCompatEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etMobileNo;
      AppCompatEditText etMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (etMobileNo == null) {
        break missingId;
      }

      id = R.id.etNoUnit;
      AppCompatEditText etNoUnit = ViewBindings.findChildViewById(rootView, id);
      if (etNoUnit == null) {
        break missingId;
      }

      id = R.id.etPayment;
      ReportTextView etPayment = ViewBindings.findChildViewById(rootView, id);
      if (etPayment == null) {
        break missingId;
      }

      id = R.id.etQrcode;
      AppCompatEditText etQrcode = ViewBindings.findChildViewById(rootView, id);
      if (etQrcode == null) {
        break missingId;
      }

      id = R.id.etRefNo;
      AppCompatEditText etRefNo = ViewBindings.findChildViewById(rootView, id);
      if (etRefNo == null) {
        break missingId;
      }

      id = R.id.groupReference;
      Group groupReference = ViewBindings.findChildViewById(rootView, id);
      if (groupReference == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is looked up as a plain View because it is handed to ToolbarBinding.bind,
      // which performs its own lookups and can throw for views missing inside the included layout.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tvAddress;
      AsteriskTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      AsteriskTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvBills;
      AsteriskTextView tvBills = ViewBindings.findChildViewById(rootView, id);
      if (tvBills == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvMobileNo;
      AsteriskTextView tvMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileNo == null) {
        break missingId;
      }

      id = R.id.tvNoUnit;
      AsteriskTextView tvNoUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvNoUnit == null) {
        break missingId;
      }

      id = R.id.tvPaymentType;
      AsteriskTextView tvPaymentType = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentType == null) {
        break missingId;
      }

      id = R.id.tvQrcode;
      AsteriskTextView tvQrcode = ViewBindings.findChildViewById(rootView, id);
      if (tvQrcode == null) {
        break missingId;
      }

      id = R.id.tvRefNo;
      AppCompatTextView tvRefNo = ViewBindings.findChildViewById(rootView, id);
      if (tvRefNo == null) {
        break missingId;
      }

      // This point is reached only when every lookup above found its view; the order of the
      // arguments here follows the constructor's parameter list.
      return new ActivityAddPaymentBinding((NestedScrollView) rootView, appBarLayout, btnException,
          btnSubmit, etAddress, etAmount, etBill, etDescription, etMobileNo, etNoUnit, etPayment,
          etQrcode, etRefNo, groupReference, binding_toolbar, tvAddress, tvAmount, tvBills,
          tvDescription, tvMobileNo, tvNoUnit, tvPaymentType, tvQrcode, tvRefNo);
    }
    // Because id was set just before the failed lookup, it names the first missing view in check
    // order. For a missing etQrcode, the message would read like Missing required view with ID:
    // com.welratec.collectorapp:id/etQrcode. getResourceName itself throws
    // Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
