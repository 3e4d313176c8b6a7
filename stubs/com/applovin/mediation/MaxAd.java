/* Stand-in for AppLovin MAX's MaxAd (no ad network here): a loaded ad of one unit. */
package com.applovin.mediation;

public class MaxAd {
  private final String adUnitId;

  public MaxAd(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public String getAdUnitId() {
    return adUnitId;
  }
}
