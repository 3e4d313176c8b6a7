// Stand-in for the Mintegral ad SDK (not served by any registry): only the members the
// first commit calls. Base of the video event handlers; its own steps do nothing here.
package com.mbridge.msdk.video.module.a.a;

import com.mbridge.msdk.foundation.entity.CampaignEx;

public class k_2 {
    /** Whether the handler is ready: a campaign is present. */
    protected boolean a;
    protected CampaignEx b;
    /** The ad unit id. */
    protected String f;
    protected com.mbridge.msdk.video.module.a.a_2 listener;

    public k_2(CampaignEx campaignEx, com.mbridge.msdk.videocommon.download.a_2 campaignDownload, com.mbridge.msdk.videocommon.b.c_2 setting, String unitId, String placementId, com.mbridge.msdk.video.module.a.a_2 listener, int i, boolean flag) {
        this.b = campaignEx;
        this.f = unitId;
        this.listener = listener;
        this.a = campaignEx != null;
    }

    /** Base handling: the event goes on to the listener. */
    public void a(int code, Object data) {
        if (listener != null) {
            listener.a(code, data);
        }
    }

    public void a(int step) {
    }

    public void b(int step) {
    }

    public void a() {
    }
}
