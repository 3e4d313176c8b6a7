package com.welletro.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welletro.booster.R;

/**
 * View binding for fragment_home: the scan button and its running animation, the junk text,
 * the four feature shortcuts and the native ad container.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout ad;

  @NonNull
  public final TextView app;

  @NonNull
  public final TextView battery;

  @NonNull
  public final TextView boost;

  @NonNull
  public final TextView cpu;

  @NonNull
  public final TextView junkFound;

  @NonNull
  public final TextView scanNormal;

  @NonNull
  public final LottieAnimationView scanRunning;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout ad,
      @NonNull TextView app, @NonNull TextView battery, @NonNull TextView boost,
      @NonNull TextView cpu, @NonNull TextView junkFound, @NonNull TextView scanNormal,
      @NonNull LottieAnimationView scanRunning) {
    this.rootView = rootView;
    this.ad = ad;
    this.app = app;
    this.battery = battery;
    this.boost = boost;
    this.cpu = cpu;
    this.junkFound = junkFound;
    this.scanNormal = scanNormal;
    this.scanRunning = scanRunning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; the root is attached below only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id for the error message
    int id;
    // Views are looked up in this order and the first miss breaks out, so only the earliest
    // missing id is reported.
    missingId: {
      id = R.id.ad;
      FrameLayout ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }

      id = R.id.app;
      TextView app = ViewBindings.findChildViewById(rootView, id);
      if (app == null) {
        break missingId;
      }

      id = R.id.battery;
      TextView battery = ViewBindings.findChildViewById(rootView, id);
      if (battery == null) {
        break missingId;
      }

      id = R.id.boost;
      TextView boost = ViewBindings.findChildViewById(rootView, id);
      if (boost == null) {
        break missingId;
      }

      id = R.id.cpu;
      TextView cpu = ViewBindings.findChildViewById(rootView, id);
      if (cpu == null) {
        break missingId;
      }

      id = R.id.junk_found;
      TextView junkFound = ViewBindings.findChildViewById(rootView, id);
      if (junkFound == null) {
        break missingId;
      }

      id = R.id.scan_normal;
      TextView scanNormal = ViewBindings.findChildViewById(rootView, id);
      if (scanNormal == null) {
        break missingId;
      }

      id = R.id.scan_running;
      LottieAnimationView scanRunning = ViewBindings.findChildViewById(rootView, id);
      if (scanRunning == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root view is a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, ad, app, battery, boost, cpu,
          junkFound, scanNormal, scanRunning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
