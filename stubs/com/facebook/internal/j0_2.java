/*
 * Stand-in for the Facebook SDK's utility (the SDK is not rebuilt here): h turns a JSON object
 * into a map of its keys to their values as text.
 */
package com.facebook.internal;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class j0_2 {
    public static Map<String, String> h(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
