/*
 * Stand-in for the Facebook SDK's cached app settings (the SDK is not rebuilt here). f(appId, _)
 * reads the settings JSON stored for that app id in the shared preferences "app_settings" and
 * returns null when there are none; its field o is the restrictive-params JSON string.
 */
package com.facebook.internal;

import android.content.Context;

import org.json.JSONObject;

import appcontext.ContextHolder;

public final class o_2 {
    public static final String PREFS = "app_settings";
    public static final String RESTRICTIVE_PARAMS = "restrictive_data_filter_params";

    public final String o;

    private o_2(String restrictiveParams) {
        o = restrictiveParams;
    }

    public static o_2 f(String appId, boolean forceRequest) {
        Context context = ContextHolder.get();
        if (context == null || appId == null) {
            return null;
        }
        String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(appId, null);
        if (stored == null) {
            return null;
        }
        try {
            return new o_2(new JSONObject(stored).optString(RESTRICTIVE_PARAMS, null));
        } catch (Exception e) {
            return null;
        }
    }
}
