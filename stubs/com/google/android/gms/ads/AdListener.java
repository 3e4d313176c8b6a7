/* Stand-in for Google Mobile Ads' AdListener (no ad network here): events of an AdLoader's ads. */
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdClicked() {}

  public void onAdClosed() {}

  public void onAdFailedToLoad(LoadAdError error) {}

  public void onAdImpression() {}
}
