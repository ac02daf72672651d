/*
 * Gives typed access to activity_server_connect: the btnConnect button and the edServerConnect
 * edit field. bind looks up btnConnect first and then edServerConnect, and throws a
 * NullPointerException naming the first one it cannot find, so a returned binding always holds
 * both.
 */
package com.welratec.collectorapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.welratec.collectorapp.R;

public final class ActivityServerConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnConnect;

  /**
   * The edit field; its text is read from this view, since the binding itself stores no text.
   */
  @NonNull
  public final AppCompatEditText edServerConnect;

  private ActivityServerConnectBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnConnect, @NonNull AppCompatEditText edServerConnect) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.edServerConnect = edServerConnect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because parent.addView is called on it after
   * inflation.
   */
  @NonNull
  public static ActivityServerConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_server_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerConnectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnConnect;
      MaterialButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.edServerConnect;
      // Checked only after btnConnect was found, so when both are absent only btnConnect is
      // reported.
      AppCompatEditText edServerConnect = ViewBindings.findChildViewById(rootView, id);
      if (edServerConnect == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new ActivityServerConnectBinding((LinearLayout) rootView, btnConnect, edServerConnect);
    }
    // Converts the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
