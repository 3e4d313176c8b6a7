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
 * View binding for dialog_app_size_permission: the usage-access message with its settings and
 * cancel buttons.
 */
public final class DialogAppSizePermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView settings;

  private DialogAppSizePermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancel, @NonNull TextView message, @NonNull TextView settings) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.message = message;
    this.settings = settings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppSizePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppSizePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; the root is attached below only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_app_size_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppSizePermissionBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id for the error message
    int id;
    // Views are looked up in this order and the first miss breaks out, so only the earliest
    // missing id is reported.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.settings;
      TextView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root view is a ConstraintLayout.
      return new DialogAppSizePermissionBinding((ConstraintLayout) rootView, cancel, message,
          settings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
