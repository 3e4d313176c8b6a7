package com.welletro.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletro.booster.R;

/**
 * View binding for dialog_permissions: the list of permissions asked for, with the settings
 * and cancel buttons.
 */
public final class DialogPermissionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appSettings;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView permissions;

  private DialogPermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appSettings, @NonNull TextView cancel, @NonNull TextView permissions) {
    this.rootView = rootView;
    this.appSettings = appSettings;
    this.cancel = cancel;
    this.permissions = permissions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; the root is attached below only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionsBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id for the error message
    int id;
    // Views are looked up in this order and the first miss breaks out, so only the earliest
    // missing id is reported.
    missingId: {
      id = R.id.app_settings;
      TextView appSettings = ViewBindings.findChildViewById(rootView, id);
      if (appSettings == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.permissions;
      TextView permissions = ViewBindings.findChildViewById(rootView, id);
      if (permissions == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root view is a ConstraintLayout.
      return new DialogPermissionsBinding((ConstraintLayout) rootView, appSettings, cancel,
          permissions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
