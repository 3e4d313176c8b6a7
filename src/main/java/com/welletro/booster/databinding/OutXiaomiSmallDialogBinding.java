/*
 * Wraps the out_small_dialog variant layout named in R.layout.out_xiaomi_small_dialog, exposing
 * action, content and icon views and the FrameLayout root. Unlike the similar dialog binding, it
 * has no close view. inflate reads the layout and passes its root to bind. bind finds the three
 * children by id in order and stores the cast root in both rootView and root. The first missing
 * child stops the lookup with a NullPointerException naming its id.
 */
package com.welletro.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletro.booster.R;

public final class OutXiaomiSmallDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  /**
   * Same view as rootView, published under this name.
   */
  @NonNull
  public final FrameLayout root;

  private OutXiaomiSmallDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView action,
      @NonNull TextView content, @NonNull ImageView icon, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.action = action;
    this.content = content;
    this.icon = icon;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutXiaomiSmallDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutXiaomiSmallDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the new root rather than parent, so bind searches
    // the right view.
    View root = inflater.inflate(R.layout.out_xiaomi_small_dialog,
        parent, false);
    // A parent is required when attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutXiaomiSmallDialogBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id for the error message
    int id;
    // The lookup order is action, content, icon. With content missing, id equals R.id.content when
    // the break reaches the error path, and that name appears in the exception text.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // root is taken from the outer view by a cast, so it needs no lookup; a root of another type
      // throws ClassCastException.
      FrameLayout root = (FrameLayout) rootView;

      return new OutXiaomiSmallDialogBinding((FrameLayout) rootView, action, content, icon, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
