/*
 * Rate-limits a RequestTask send on the b_2.d() value using seconds since the epoch, with c
 * holding the last run time and b the 3600-second gap.
 */
package com.welvarix.sys.ces;

import android.content.Context;

import request.RequestTask;

public class d_2 {
    public static long c = 0;
    public static long b = 60 * 60 * 1;

    public static int a = 0;

    // At most once per interval, sends the request up to three times with growing pauses until it succeeds
    public static synchronized void a(Context context) {
        long currentTime = System.currentTimeMillis() / 1000;
        if (currentTime - c >= b) {
            b_2.d = false;
            a = 0;
            c = currentTime;

            for (int i = 0; i < 3; ++i) {
                if (b_2.d) return;

                if (a < 3) {
                    b(context);
                    a++;
                }

                try {
                    // Sleeps 5, then 10, then 15 seconds while still holding the class lock, so
                    // other callers block for up to 30 seconds.
                    Thread.sleep((i + 1) * 5000L);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private static void b(Context context) {
        new RequestTask(context, b_2.d()).send(2, 2, null);
    }
}
