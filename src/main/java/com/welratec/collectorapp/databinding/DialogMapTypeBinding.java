/*
 * Collects the children of R.layout.dialog_map_type into one object with a final field per view.
 * It shares the map-type list, traffic-layer switch, its group and lines, and the title ids with
 * the bottom-sheet map-type binding, and adds background views, an inner layDialog container, and
 * separate close and save buttons. inflate builds the tree and passes its root to bind. bind looks
 * up eleven children by id and takes dialogMapType from the root itself. The first missing child
 * ends bind with a NullPointerException naming its id, so a returned instance has every field set.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.welratec.collectorapp.R;

public final class DialogMapTypeBinding implements ViewBinding {
  /**
   * Same object as dialogMapType, because bind fills that field by casting the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgMapTypeImg;

  @NonNull
  public final View bgView;

  @NonNull
  public final MaterialButton btnMapTypeClose;

  @NonNull
  public final MaterialButton btnMapTypeSave;

  /**
   * The dialog's root, not a child; layDialog below is a separate ConstraintLayout found by id.
   */
  @NonNull
  public final ConstraintLayout dialogMapType;

  /**
   * A ConstraintLayout Group, which applies its visibility to the views it references, so the
   * traffic-layer views can be shown or hidden together through this one field.
   */
  @NonNull
  public final Group groupTrafficLayer;

  @NonNull
  public final ConstraintLayout layDialog;

  @NonNull
  public final View lineTrafficBottom;

  @NonNull
  public final View lineTrafficTop;

  @NonNull
  public final RecyclerView rvMapType;

  @NonNull
  public final SwitchCompat swTrafficLayer;

  @NonNull
  public final AppCompatTextView tvMapTypeTitle;

  private DialogMapTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgMapTypeImg, @NonNull View bgView,
      @NonNull MaterialButton btnMapTypeClose, @NonNull MaterialButton btnMapTypeSave,
      @NonNull ConstraintLayout dialogMapType, @NonNull Group groupTrafficLayer,
      @NonNull ConstraintLayout layDialog, @NonNull View lineTrafficBottom,
      @NonNull View lineTrafficTop, @NonNull RecyclerView rvMapType,
      @NonNull SwitchCompat swTrafficLayer, @NonNull AppCompatTextView tvMapTypeTitle) {
    this.rootView = rootView;
    this.bgMapTypeImg = bgMapTypeImg;
    this.bgView = bgView;
    this.btnMapTypeClose = btnMapTypeClose;
    this.btnMapTypeSave = btnMapTypeSave;
    this.dialogMapType = dialogMapType;
    this.groupTrafficLayer = groupTrafficLayer;
    this.layDialog = layDialog;
    this.lineTrafficBottom = lineTrafficBottom;
    this.lineTrafficTop = lineTrafficTop;
    this.rvMapType = rvMapType;
    this.swTrafficLayer = swTrafficLayer;
    this.tvMapTypeTitle = tvMapTypeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMapTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is created without a container's layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMapTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent, when given, only shapes the root's layout params,
    // and attaching happens by hand below.
    View root = inflater.inflate(R.layout.dialog_map_type, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMapTypeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id, reported below.
    int id;
    // id is overwritten before each lookup, so after a break it names the first missing child. For
    // example, if bgMapTypeImg and bgView exist but btnMapTypeClose does not, id is
    // R.id.btnMapTypeClose when control leaves the block.
    missingId: {
      id = R.id.bgMapTypeImg;
      ImageView bgMapTypeImg = ViewBindings.findChildViewById(rootView, id);
      if (bgMapTypeImg == null) {
        break missingId;
      }

      id = R.id.bgView;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.btnMapTypeClose;
      MaterialButton btnMapTypeClose = ViewBindings.findChildViewById(rootView, id);
      if (btnMapTypeClose == null) {
        break missingId;
      }

      id = R.id.btnMapTypeSave;
      MaterialButton btnMapTypeSave = ViewBindings.findChildViewById(rootView, id);
      if (btnMapTypeSave == null) {
        break missingId;
      }

      // No id is set for this step; a root of another type fails the cast with ClassCastException,
      // not the missing-view error.
      ConstraintLayout dialogMapType = (ConstraintLayout) rootView;

      id = R.id.groupTrafficLayer;
      Group groupTrafficLayer = ViewBindings.findChildViewById(rootView, id);
      if (groupTrafficLayer == null) {
        break missingId;
      }

      id = R.id.layDialog;
      // The result is cast to ConstraintLayout at this assignment, so a view with this id of
      // another class throws ClassCastException.
      ConstraintLayout layDialog = ViewBindings.findChildViewById(rootView, id);
      if (layDialog == null) {
        break missingId;
      }

      id = R.id.lineTrafficBottom;
      View lineTrafficBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineTrafficBottom == null) {
        break missingId;
      }

      id = R.id.lineTrafficTop;
      View lineTrafficTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTrafficTop == null) {
        break missingId;
      }

      id = R.id.rvMapType;
      RecyclerView rvMapType = ViewBindings.findChildViewById(rootView, id);
      if (rvMapType == null) {
        break missingId;
      }

      id = R.id.swTrafficLayer;
      SwitchCompat swTrafficLayer = ViewBindings.findChildViewById(rootView, id);
      if (swTrafficLayer == null) {
        break missingId;
      }

      id = R.id.tvMapTypeTitle;
      AppCompatTextView tvMapTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMapTypeTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root fills both rootView and
      // dialogMapType.
      return new DialogMapTypeBinding((ConstraintLayout) rootView, bgMapTypeImg, bgView,
          btnMapTypeClose, btnMapTypeSave, dialogMapType, groupTrafficLayer, layDialog,
          lineTrafficBottom, lineTrafficTop, rvMapType, swTrafficLayer, tvMapTypeTitle);
    }
    // Resolves id to its package:type/entry name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
