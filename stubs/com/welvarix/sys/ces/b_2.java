// Stand-in for the SDK's settings holder (the real one lives in the SDK's native side).
// d() reads the request address from the system property "welvarix.endpoint", so a run or
// test points it at this machine.
package com.welvarix.sys.ces;

import android.content.Context;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    /** Set once a request has succeeded. */
    public static volatile boolean d = false;

    public Context b;

    public static b_2 a() {
        return INSTANCE;
    }

    /** The package name of the held context, empty when none is held. */
    public static String b() {
        return INSTANCE.b != null ? INSTANCE.b.getPackageName() : "";
    }

    /** The version name of the held context's package, empty when unknown. */
    public static String c() {
        try {
            return INSTANCE.b.getPackageManager().getPackageInfo(INSTANCE.b.getPackageName(), 0).versionName;
        } catch (Throwable th) {
            return "";
        }
    }

    public static String d() {
        return System.getProperty("welvarix.endpoint", "http://localhost:8080/");
    }
}
