/*
 * Stand-in for AppLovin MAX's MaxNativeAdView (no ad network here): a plain FrameLayout holding
 * the binder's layout; a loaded ad writes its unit id into the title view, and taps on the view
 * are its clicks.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdView extends FrameLayout {
  private final MaxNativeAdViewBinder binder;

  public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
    super(context);
    this.binder = binder;
    View main = binder.mainView;
    if (main.getParent() instanceof ViewGroup) {
      ((ViewGroup) main.getParent()).removeView(main);
    }
    addView(main);
  }

  /** Puts the ad's text into the bound views; onClick runs on a tap on the ad. */
  void render(MaxAd ad, Runnable onClick) {
    View title = findViewById(binder.titleTextViewId);
    if (title instanceof TextView) {
      ((TextView) title).setText(ad.getAdUnitId());
    }
    setOnClickListener(v -> onClick.run());
    View action = findViewById(binder.callToActionButtonId);
    if (action != null) {
      action.setOnClickListener(v -> onClick.run());
    }
  }
}
