/*
 * Extends the parent's event handling for a video campaign: after the parent runs, and only while
 * field a is true, each event code picks an action. Codes 105, 106 and 113 pass the campaign to a
 * reporting helper, and 106 and 113 then open the campaign's notice URL with one query parameter
 * forced to 2. Codes 109, 110, 111 and 122 map to the parent's a and b helpers, and all other
 * codes do nothing.
 */
package com.mbridge.msdk.video.module.a.a;

import android.net.Uri;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;

public class d_2 extends k_2 {
    public d_2(CampaignEx campaignEx, com.mbridge.msdk.videocommon.download.a_2 campaignDownload, com.mbridge.msdk.videocommon.b.c_2 setting, String firstValue, String secondValue, com.mbridge.msdk.video.module.a.a_2 listener, int i, boolean flag) {
        super(campaignEx, campaignDownload, setting, firstValue, secondValue, listener, i, flag);
    }

    @Override
    public void a(int code, Object data) {
        super.a(code, data);
        if (a) {
            if (code == 105 || code == 106 || code == 113) {
                // Runs for all three codes, before the early return for 105.
                com.mbridge.msdk.video.module.b.a_2.d(com.mbridge.msdk.foundation.controller.a_2.e().g(), this.b);
                if (code == 105) {
                    return;
                }
                // Set the parameter to 2 in the notice URL, appending it when absent
                String noticeUrl = this.b.getNoticeUrl();
                if (!TextUtils.isEmpty(noticeUrl)) {
                    if (noticeUrl.contains(com.mbridge.msdk.foundation.same.a_2.h)) {
                        String queryParameter = Uri.parse(noticeUrl).getQueryParameter(com.mbridge.msdk.foundation.same.a_2.h);
                        // Example: with key K, "...&K=0" becomes "...&K=2". Only the text "K="
                        // plus the parsed value is swapped, so the other parameters keep their
                        // place.
                        noticeUrl = noticeUrl.replace(androidx.constraintlayout.motion.widget.c_2.a(new StringBuilder(), com.mbridge.msdk.foundation.same.a_2.h, "=", queryParameter), com.mbridge.msdk.foundation.same.a_2.h + "=2");
                    } else {
                        noticeUrl = android.support.v4.media.b_2.a(android.support.v4.media.f_2.a(noticeUrl, "&"), com.mbridge.msdk.foundation.same.a_2.h, "=2");
                    }
                }
                // An empty notice URL reaches this call unchanged.
                com.mbridge.msdk.click.a_2.a(com.mbridge.msdk.foundation.controller.a_2.e().g(), this.b, this.f, noticeUrl, true, false);
                return;
            } else if (code != 122) {
                if (code != 109) {
                    if (code != 110) {
                        if (code != 111) {
                            return;
                        }
                        a(1);
                        return;
                    }
                    b(1);
                    a(1);
                    return;
                }
                b(2);
                a(2);
                return;
            } else {
                a();
                return;
            }
        }
    }
}
