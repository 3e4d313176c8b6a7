/* Stand-in for Google Mobile Ads' AdManagerAdRequest (no ad network here): no options. */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {
  private AdManagerAdRequest() {}

  public static class Builder {
    public AdManagerAdRequest build() {
      return new AdManagerAdRequest();
    }
  }
}
