/* Stand-in for Google Mobile Ads' MediaContent (no ad network here): a native ad's media. */
package com.google.android.gms.ads;

public interface MediaContent {}
