// Stand-in for the Mintegral ad SDK (not served by any registry): only the members the
// first commit calls. Click reporting: a GET of the given URL off the calling thread.
package com.mbridge.msdk.click;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.net.HttpURLConnection;
import java.net.URL;

public class a_2 {
    public static void a(Context context, CampaignEx campaignEx, String unitId, String url, boolean report, boolean openStore) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception ignored) {
            }
        }).start();
    }
}
