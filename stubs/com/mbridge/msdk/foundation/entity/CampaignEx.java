// Stand-in for the Mintegral ad SDK (not served by any registry): only the members the
// first commit calls. An ad campaign.
package com.mbridge.msdk.foundation.entity;

public class CampaignEx {
    public String getNoticeUrl() {
        return null;
    }
}
