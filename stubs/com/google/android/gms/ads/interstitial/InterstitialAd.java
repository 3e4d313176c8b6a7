/*
 * Stand-in for Google Mobile Ads' InterstitialAd (no ad network here): a load fails with no fill
 * unless StandInAds.admobFill is on; a filled ad shows once, as StandInAds' full-screen dialog.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import adstandin.StandInAds;

public class InterstitialAd {
  private final String adUnitId;
  private FullScreenContentCallback fullScreenContentCallback;
  private boolean shown;

  private InterstitialAd(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  /**
   * The context and request are ignored; only StandInAds.admobFill decides fill.
   */
  public static void load(Context context, String adUnitId, AdRequest request,
      InterstitialAdLoadCallback callback) {
    StandInAds.post(() -> {
      if (StandInAds.admobFill) {
        callback.onAdLoaded(new InterstitialAd(adUnitId));
      } else {
        callback.onAdFailedToLoad(new LoadAdError(StandInAds.NO_FILL));
      }
    });
  }

  public FullScreenContentCallback getFullScreenContentCallback() {
    return fullScreenContentCallback;
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    fullScreenContentCallback = callback;
  }

  public void show(Activity activity) {
    if (shown || activity == null || activity.isFinishing() || activity.isDestroyed()) {
      String why = shown ? "The ad has already been shown" : "No activity to show in";
      StandInAds.post(() -> {
        if (fullScreenContentCallback != null) {
          fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(why));
        }
      });
      return;
    }
    shown = true;
    // A Dialog over the given activity takes the place of the SDK's own ad activity, and no
    // impression is reported, unlike Google Mobile Ads.
    StandInAds.showFullScreen(activity, adUnitId,
        () -> {
          if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
          }
        },
        () -> {
          if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdClicked();
          }
        },
        () -> {
          if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdDismissedFullScreenContent();
          }
        });
  }
}
