/*
 * Stand-in for AppLovin MAX's MaxNativeAdLoader (no ad network here): a load fails with no fill
 * unless StandInAds.maxFill is on; a filled ad is rendered into the given view.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import adstandin.StandInAds;

public class MaxNativeAdLoader {
  private final String adUnitId;
  private MaxNativeAdListener listener;
  private final Set<MaxAd> destroyed = Collections.newSetFromMap(new IdentityHashMap<>());

  public MaxNativeAdLoader(String adUnitId, Context context) {
    this.adUnitId = adUnitId;
  }

  public void setNativeAdListener(MaxNativeAdListener listener) {
    this.listener = listener;
  }

  public void loadAd(MaxNativeAdView view) {
    StandInAds.post(() -> {
      if (StandInAds.maxFill) {
        MaxAd ad = new MaxAd(adUnitId);
        if (view != null) {
          view.render(ad, () -> {
            if (listener != null && !destroyed.contains(ad)) {
              listener.onNativeAdClicked(ad);
            }
          });
        }
        if (listener != null) {
          listener.onNativeAdLoaded(view, ad);
        }
      } else if (listener != null) {
        listener.onNativeAdLoadFailed(adUnitId, new MaxError(StandInAds.NO_FILL));
      }
    });
  }

  /** A destroyed ad reports nothing more. */
  public void destroy(MaxAd ad) {
    destroyed.add(ad);
  }
}
