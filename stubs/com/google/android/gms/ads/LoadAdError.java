/* Stand-in for Google Mobile Ads' LoadAdError (no ad network here): why a load failed. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
  public LoadAdError(String message) {
    super(message);
  }
}
