// Stand-in for the Mintegral ad SDK (not served by any registry): only the members the
// first commit calls. Campaign state report; nothing is kept here.
package com.mbridge.msdk.video.module.b;

import android.content.Context;

import com.mbridge.msdk.foundation.entity.CampaignEx;

public class a_2 {
    public static void d(Context context, CampaignEx campaignEx) {
    }
}
