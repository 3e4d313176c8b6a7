/* Stand-in for AppLovin's AppLovinSdkConfiguration (no ad network here): what init hands over. */
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
  AppLovinSdkConfiguration() {}
}
