/*
 * Stand-in for AppLovin MAX's MaxNativeAdViewBinder (no ad network here): the app's ad layout and
 * the ids of its asset views.
 */
package com.applovin.mediation.nativeAds;

import android.view.View;

public class MaxNativeAdViewBinder {
  final View mainView;
  final int titleTextViewId;
  /**
   * Body, icon, options and media ids are stored, but the stub MaxNativeAdView never reads them,
   * so those views stay as laid out, unlike AppLovin MAX, which fills them with the ad's assets.
   */
  final int bodyTextViewId;
  final int iconImageViewId;
  final int optionsContentViewGroupId;
  final int callToActionButtonId;
  final int mediaContentViewGroupId;

  private MaxNativeAdViewBinder(Builder builder) {
    mainView = builder.mainView;
    titleTextViewId = builder.titleTextViewId;
    bodyTextViewId = builder.bodyTextViewId;
    iconImageViewId = builder.iconImageViewId;
    optionsContentViewGroupId = builder.optionsContentViewGroupId;
    callToActionButtonId = builder.callToActionButtonId;
    mediaContentViewGroupId = builder.mediaContentViewGroupId;
  }

  public static class Builder {
    private final View mainView;
    private int titleTextViewId = View.NO_ID;
    private int bodyTextViewId = View.NO_ID;
    private int iconImageViewId = View.NO_ID;
    private int optionsContentViewGroupId = View.NO_ID;
    private int callToActionButtonId = View.NO_ID;
    private int mediaContentViewGroupId = View.NO_ID;

    public Builder(View mainView) {
      this.mainView = mainView;
    }

    public Builder setTitleTextViewId(int id) {
      titleTextViewId = id;
      return this;
    }

    public Builder setBodyTextViewId(int id) {
      bodyTextViewId = id;
      return this;
    }

    public Builder setIconImageViewId(int id) {
      iconImageViewId = id;
      return this;
    }

    public Builder setOptionsContentViewGroupId(int id) {
      optionsContentViewGroupId = id;
      return this;
    }

    public Builder setCallToActionButtonId(int id) {
      callToActionButtonId = id;
      return this;
    }

    public Builder setMediaContentViewGroupId(int id) {
      mediaContentViewGroupId = id;
      return this;
    }

    public MaxNativeAdViewBinder build() {
      return new MaxNativeAdViewBinder(this);
    }
  }
}
