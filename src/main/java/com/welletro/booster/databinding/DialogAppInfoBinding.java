/*
 * Maps the dialog_app_info layout into eleven typed fields plus the root. bind can also be used on
 * its own, with a view tree inflated elsewhere. It checks every child id before constructing
 * anything, so a finished binding never holds a null field. The private constructor only copies
 * the views it is given into final fields.
 */
package com.welletro.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletro.booster.R;

/**
 * View binding for dialog_app_info: one app's icon, name, package, version and sizes, with the
 * settings, open and uninstall buttons.
 */
public final class DialogAppInfoBinding implements ViewBinding {
  /**
   * Kept private, so callers reach the root only through getRoot. getRoot returns it already typed
   * as a ConstraintLayout, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appSettings;

  @NonNull
  public final TextView appSize;

  @NonNull
  public final TextView cache;

  @NonNull
  public final TextView data;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView openApp;

  @NonNull
  public final TextView pkg;

  @NonNull
  public final TextView totalSize;

  @NonNull
  public final TextView uninstall;

  @NonNull
  public final TextView version;

  /**
   * Private, so the only way to get an instance is through bind. bind passes only views it
   * actually found under the root.
   */
  private DialogAppInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appSettings,
      @NonNull TextView appSize, @NonNull TextView cache, @NonNull TextView data,
      @NonNull ImageView icon, @NonNull TextView name, @NonNull TextView openApp,
      @NonNull TextView pkg, @NonNull TextView totalSize, @NonNull TextView uninstall,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.appSettings = appSettings;
    this.appSize = appSize;
    this.cache = cache;
    this.data = data;
    this.icon = icon;
    this.name = name;
    this.openApp = openApp;
    this.pkg = pkg;
    this.totalSize = totalSize;
    this.uninstall = uninstall;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; the root is attached below only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_app_info, parent, false);
    // addView keeps the LayoutParams the inflater generated from parent, so the root keeps its
    // layout_* sizes once attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppInfoBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id for the error message
    int id;
    // Views are looked up in this order and the first miss breaks out, so only the earliest
    // missing id is reported.
    missingId: {
      // findChildViewById searches below rootView for the id, so the views may sit at any depth
      // inside the layout.
      id = R.id.app_settings;
      TextView appSettings = ViewBindings.findChildViewById(rootView, id);
      if (appSettings == null) {
        break missingId;
      }

      id = R.id.app_size;
      TextView appSize = ViewBindings.findChildViewById(rootView, id);
      if (appSize == null) {
        break missingId;
      }

      id = R.id.cache;
      TextView cache = ViewBindings.findChildViewById(rootView, id);
      if (cache == null) {
        break missingId;
      }

      id = R.id.data;
      TextView data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      // The icon and name ids also appear in other layouts. The search is scoped to this rootView,
      // so views with the same ids in other trees are never matched.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.open_app;
      TextView openApp = ViewBindings.findChildViewById(rootView, id);
      if (openApp == null) {
        break missingId;
      }

      id = R.id.pkg;
      TextView pkg = ViewBindings.findChildViewById(rootView, id);
      if (pkg == null) {
        break missingId;
      }

      id = R.id.total_size;
      TextView totalSize = ViewBindings.findChildViewById(rootView, id);
      if (totalSize == null) {
        break missingId;
      }

      id = R.id.uninstall;
      TextView uninstall = ViewBindings.findChildViewById(rootView, id);
      if (uninstall == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root view is a ConstraintLayout.
      return new DialogAppInfoBinding((ConstraintLayout) rootView, appSettings, appSize, cache,
          data, icon, name, openApp, pkg, totalSize, uninstall, version);
    }
    // Reached only through a break. For example, if both cache and version are absent, cache is
    // checked first and the message names id/cache.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view shows up as NullPointerException, with the view's resource name in the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
