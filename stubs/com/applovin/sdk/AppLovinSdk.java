/* Stand-in for AppLovin's AppLovinSdk (no ad network here): only initializeSdk. */
package com.applovin.sdk;

import android.content.Context;

import adstandin.StandInAds;

public final class AppLovinSdk {
  public interface SdkInitializationListener {
    void onSdkInitialized(AppLovinSdkConfiguration configuration);
  }

  private AppLovinSdk() {}

  /** Starts following the app's activities and reports the SDK ready, later on the main thread. */
  public static void initializeSdk(Context context, SdkInitializationListener listener) {
    StandInAds.trackActivities(context);
    StandInAds.post(() -> {
      if (listener != null) {
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
      }
    });
  }
}
