/*
 * Stand-in for Google Mobile Ads' NativeAd (no ad network here): a plain ad whose headline is its
 * unit id, with no body, icon, call to action or media. Its view reports impressions and clicks
 * to the AdLoader's listener until it is destroyed.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

public class NativeAd {
  public interface OnNativeAdLoadedListener {
    void onNativeAdLoaded(NativeAd ad);
  }

  public abstract static class Image {
    public abstract Drawable getDrawable();
  }

  private final String adUnitId;
  private final AdListener listener;
  private boolean impressed;
  private boolean destroyed;

  public NativeAd(String adUnitId, AdListener listener) {
    this.adUnitId = adUnitId;
    this.listener = listener;
  }

  public String getHeadline() {
    return adUnitId;
  }

  public String getBody() {
    return null;
  }

  public String getCallToAction() {
    return null;
  }

  public Image getIcon() {
    return null;
  }

  public MediaContent getMediaContent() {
    return null;
  }

  public void destroy() {
    destroyed = true;
  }

  void reportImpression() {
    if (!destroyed && !impressed && listener != null) {
      impressed = true;
      listener.onAdImpression();
    }
  }

  void reportClick() {
    if (!destroyed && listener != null) {
      listener.onAdClicked();
    }
  }
}
