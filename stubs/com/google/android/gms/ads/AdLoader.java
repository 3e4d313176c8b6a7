/*
 * Stand-in for Google Mobile Ads' AdLoader (no ad network here): a native load fails with no fill
 * unless StandInAds.admobFill is on; then it delivers a plain NativeAd with the unit id as text.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import adstandin.StandInAds;

public class AdLoader {
  private final String adUnitId;
  private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
  private final AdListener adListener;
  private volatile boolean loading;

  private AdLoader(Builder builder) {
    adUnitId = builder.adUnitId;
    nativeAdListener = builder.nativeAdListener;
    adListener = builder.adListener;
  }

  public boolean isLoading() {
    return loading;
  }

  public void loadAd(AdRequest request) {
    loading = true;
    StandInAds.post(() -> {
      loading = false;
      if (StandInAds.admobFill) {
        if (nativeAdListener != null) {
          nativeAdListener.onNativeAdLoaded(new NativeAd(adUnitId, adListener));
        }
      } else if (adListener != null) {
        adListener.onAdFailedToLoad(new LoadAdError(StandInAds.NO_FILL));
      }
    });
  }

  public static class Builder {
    private final String adUnitId;
    private NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private AdListener adListener;

    public Builder(Context context, String adUnitId) {
      this.adUnitId = adUnitId;
    }

    public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
      nativeAdListener = listener;
      return this;
    }

    public Builder withAdListener(AdListener listener) {
      adListener = listener;
      return this;
    }

    public AdLoader build() {
      return new AdLoader(this);
    }
  }
}
