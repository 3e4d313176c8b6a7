// Stand-in for the Mintegral ad SDK (not served by any registry): only the members the
// first commit calls. The SDK controller: gives the application context.
package com.mbridge.msdk.foundation.controller;

import android.content.Context;

import appcontext.ContextHolder;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 e() {
        return INSTANCE;
    }

    public Context g() {
        return ContextHolder.get();
    }
}
