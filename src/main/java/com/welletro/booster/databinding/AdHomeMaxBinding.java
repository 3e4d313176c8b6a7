/*
 * Binds the ad_home_max layout, whose root is a LinearLayout, to typed fields for the action,
 * body, icon, media, menu and title views. inflate creates the tree and calls bind, which looks up
 * every id under the root and throws at the first one it cannot find. Unlike the SDK-rooted ad
 * layout, the root here is a plain layout and media is only a FrameLayout container.
 */
package com.welletro.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletro.booster.R;

/**
 * Home native ad (AppLovin MAX): the views the MAX view binder fills, with a media container. All
 * six views must exist.
 */
public final class AdHomeMaxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout media;

  @NonNull
  public final FrameLayout menuBtn;

  @NonNull
  public final TextView titleTv;

  private AdHomeMaxBinding(@NonNull LinearLayout rootView, @NonNull TextView action,
      @NonNull TextView contentTv, @NonNull ImageView icon, @NonNull FrameLayout media,
      @NonNull FrameLayout menuBtn, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.action = action;
    this.contentTv = contentTv;
    this.icon = icon;
    this.media = media;
    this.menuBtn = menuBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdHomeMaxBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes produce no LayoutParams, so whoever adds the
    // root later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdHomeMaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.ad_home_max, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdHomeMaxBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that is missing. The
    // lookups run action, content_tv, icon, media, menuBtn, title_tv, and only the first miss is
    // reported.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.media;
      FrameLayout media = ViewBindings.findChildViewById(rootView, id);
      if (media == null) {
        break missingId;
      }

      id = R.id.menuBtn;
      FrameLayout menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout, even if all six children
      // were found.
      return new AdHomeMaxBinding((LinearLayout) rootView, action, contentTv, icon, media, menuBtn,
          titleTv);
    }
    // For example, if the media container is absent, the message ends in id/media.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
