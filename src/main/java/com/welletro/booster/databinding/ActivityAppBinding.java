/*
 * Typed holder for the views of the app-list screen layout. inflate builds the view tree from that
 * layout and hands it to bind, which looks up each required child by ID and returns an instance
 * whose public fields point at those views. getRoot returns the top ConstraintLayout. If the
 * layout lacks any listed child, bind throws instead of leaving a field null.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletro.booster.R;

public final class ActivityAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView apps;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView grant;

  @NonNull
  public final TextView noApps;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView uninstall;

  @NonNull
  public final TextView usageHint;

  /**
   * A ConstraintLayout Group, so a visibility change on it applies to every view it references.
   */
  @NonNull
  public final Group usagePermission;

  private ActivityAppBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView apps,
      @NonNull ImageView back, @NonNull TextView grant, @NonNull TextView noApps,
      @NonNull TextView title, @NonNull TextView uninstall, @NonNull TextView usageHint,
      @NonNull Group usagePermission) {
    this.rootView = rootView;
    this.apps = apps;
    this.back = back;
    this.grant = grant;
    this.noApps = noApps;
    this.title = title;
    this.uninstall = uninstall;
    this.usageHint = usageHint;
    this.usagePermission = usagePermission;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root attributes have no parent to build LayoutParams from, and
    // the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, while parent
    // still supplies LayoutParams; attaching is done by hand just after.
    View root = inflater.inflate(R.layout.activity_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break out of this block leaves id naming the
    // first missing view for the message below.
    missingId: {
      id = R.id.apps;
      RecyclerView apps = ViewBindings.findChildViewById(rootView, id);
      if (apps == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.grant;
      TextView grant = ViewBindings.findChildViewById(rootView, id);
      if (grant == null) {
        break missingId;
      }

      id = R.id.no_apps;
      TextView noApps = ViewBindings.findChildViewById(rootView, id);
      if (noApps == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.uninstall;
      TextView uninstall = ViewBindings.findChildViewById(rootView, id);
      if (uninstall == null) {
        break missingId;
      }

      id = R.id.usage_hint;
      TextView usageHint = ViewBindings.findChildViewById(rootView, id);
      if (usageHint == null) {
        break missingId;
      }

      id = R.id.usage_permission;
      Group usagePermission = ViewBindings.findChildViewById(rootView, id);
      if (usagePermission == null) {
        break missingId;
      }

      // The cast requires the bound root itself to be a ConstraintLayout; any other view type
      // throws ClassCastException here.
      return new ActivityAppBinding((ConstraintLayout) rootView, apps, back, grant, noApps, title,
          uninstall, usageHint, usagePermission);
    }
    // Turns the numeric ID into its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
