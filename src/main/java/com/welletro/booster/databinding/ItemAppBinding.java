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
 * View binding for item_app: one installed app row with icon, name, size and its select box.
 */
public final class ItemAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView select;

  @NonNull
  public final TextView size;

  private ItemAppBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView name, @NonNull ImageView select, @NonNull TextView size) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.select = select;
    this.size = size;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; the root is attached below only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id for the error message
    int id;
    // Views are looked up in this order and the first miss breaks out, so only the earliest
    // missing id is reported.
    missingId: {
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

      id = R.id.select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root view is a ConstraintLayout.
      return new ItemAppBinding((ConstraintLayout) rootView, icon, name, select, size);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
