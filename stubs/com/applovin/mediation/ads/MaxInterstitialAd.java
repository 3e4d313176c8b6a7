/*
 * Stand-in for AppLovin MAX's MaxInterstitialAd (no ad network here): a load fails with no fill
 * unless StandInAds.maxFill is on; a filled ad shows once, as StandInAds' full-screen dialog.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import adstandin.StandInAds;

public class MaxInterstitialAd {
  private final String adUnitId;
  private final Context context;
  private MaxAdListener listener;
  private MaxAd ad;

  public MaxInterstitialAd(String adUnitId, Context context) {
    this.adUnitId = adUnitId;
    this.context = context;
  }

  public void setListener(MaxAdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    StandInAds.post(() -> {
      if (StandInAds.maxFill) {
        ad = new MaxAd(adUnitId);
        if (listener != null) {
          listener.onAdLoaded(ad);
        }
      } else if (listener != null) {
        listener.onAdLoadFailed(adUnitId, new MaxError(StandInAds.NO_FILL));
      }
    });
  }

  /** A loaded ad that has not been shown yet. */
  public boolean isReady() {
    return ad != null;
  }

  /** Shows the loaded ad over the resumed activity; the ad is used up by showing. */
  public void showAd() {
    MaxAd shown = ad;
    if (shown == null) {
      return;
    }
    Activity activity = StandInAds.currentActivity(context);
    if (activity == null) {
      StandInAds.post(() -> {
        if (listener != null) {
          listener.onAdDisplayFailed(shown, new MaxError("No activity to show in"));
        }
      });
      return;
    }
    ad = null;
    StandInAds.showFullScreen(activity, adUnitId,
        () -> {
          if (listener != null) {
            listener.onAdDisplayed(shown);
          }
        },
        () -> {
          if (listener != null) {
            listener.onAdClicked(shown);
          }
        },
        () -> {
          if (listener != null) {
            listener.onAdHidden(shown);
          }
        });
  }
}
