/*
 * Wraps the item_cache layout so callers reach its seven child views, including a nested
 * RecyclerView, through typed final fields instead of repeated lookups. Either inflate overload
 * reads the layout and hands the new root to bind. bind resolves each child by id in a fixed order
 * and builds the holder only when all of them are found. The first id that is not found ends the
 * search and is named in a NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletro.booster.R;

public final class ItemCacheBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it is the same view that bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView expand;

  @NonNull
  public final View item;

  /**
   * Only the reference is kept; this class sets no adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView items;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView size;

  @NonNull
  public final ImageView state;

  @NonNull
  public final ImageView type;

  private ItemCacheBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView expand,
      @NonNull View item, @NonNull RecyclerView items, @NonNull TextView name,
      @NonNull TextView size, @NonNull ImageView state, @NonNull ImageView type) {
    this.rootView = rootView;
    this.expand = expand;
    this.item = item;
    this.items = items;
    this.name = name;
    this.size = size;
    this.state = state;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params suited to parent but
    // still returns the inflated view itself, which bind needs; inflating with attach set to true
    // would return parent instead.
    View root = inflater.inflate(R.layout.item_cache, parent, false);
    // Attaching is a separate step here, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCacheBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id for the error message
    int id;
    // Each step stores its id before searching, and a null result jumps past the return to the
    // error path. For example, if expand and item are found but items is not, id is R.id.items and
    // the message names that resource.
    missingId: {
      id = R.id.expand;
      ImageView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.item;
      View item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.items;
      RecyclerView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.state;
      ImageView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.type;
      ImageView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, even
      // after every child was found.
      return new ItemCacheBinding((ConstraintLayout) rootView, expand, item, items, name, size,
          state, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
