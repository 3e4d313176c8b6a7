// Stand-in for the Google Play services advertising-id client
// (com.google.android.gms.ads.identifier.AdvertisingIdClient). The id lives in Google Play
// services, which this stand-in does not reach: it reports the id unavailable, with
// GooglePlayServicesNotAvailableException when Google Play services is not installed and an
// IOException (no connection to the service) when it is.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;

public class AdvertisingIdClient {
    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    private static final int SERVICE_MISSING = 1;

    /** The advertising id as read from Google Play services. */
    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        try {
            context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new GooglePlayServicesNotAvailableException(SERVICE_MISSING);
        }
        throw new IOException("No connection to the advertising id service of Google Play services");
    }
}
