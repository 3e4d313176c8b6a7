/*
 * Stand-in for Google Mobile Ads' NativeAdView (no ad network here): a plain FrameLayout that
 * keeps its asset views; setNativeAd reports an impression and makes taps on it the ad's clicks.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import adstandin.StandInAds;

public class NativeAdView extends FrameLayout {
  private View headlineView;
  private View bodyView;
  private View iconView;
  private View callToActionView;
  private MediaView mediaView;

  public NativeAdView(Context context) {
    super(context);
  }

  public NativeAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public View getHeadlineView() {
    return headlineView;
  }

  public void setHeadlineView(View view) {
    headlineView = view;
  }

  public View getBodyView() {
    return bodyView;
  }

  public void setBodyView(View view) {
    bodyView = view;
  }

  public View getIconView() {
    return iconView;
  }

  public void setIconView(View view) {
    iconView = view;
  }

  public View getCallToActionView() {
    return callToActionView;
  }

  public void setCallToActionView(View view) {
    callToActionView = view;
  }

  public MediaView getMediaView() {
    return mediaView;
  }

  public void setMediaView(MediaView view) {
    mediaView = view;
  }

  public void setNativeAd(NativeAd ad) {
    setOnClickListener(v -> ad.reportClick());
    if (callToActionView != null) {
      callToActionView.setOnClickListener(v -> ad.reportClick());
    }
    // The impression is posted at once, whether the view is visible or not, unlike Google Mobile
    // Ads, which records one only once the ad view is on screen.
    StandInAds.post(ad::reportImpression);
  }
}
