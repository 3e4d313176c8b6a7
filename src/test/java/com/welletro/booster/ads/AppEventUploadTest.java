/*
 * Tests two paths of AppEvent under Robolectric. The first sends an event body through an OkHttp
 * client that the caller supplies. The second reads the install referrer from a bound service
 * stub, then checks what AppPrefs stores and what AnalyticsLogger records. The upload test sends
 * every request to a local MockWebServer through an interceptor, so the host the upload code
 * targets has no effect. The referrer test registers a fake package, a resolve entry and an
 * in-process binder, so startConnection can bind without a device, then polls until a stored
 * referrer appears.
 */
package com.welletro.booster.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import app.event.AppEvent;
import app.event.ReferrerListener;
import app.util.AnalyticsLogger;
import app.util.AppPrefs;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Job 15: the event upload and the install referrer. */
@RunWith(RobolectricTestRunner.class)
public class AppEventUploadTest {
  @Test
  public void uploadEventPostsTheParamsOnce() throws Exception {
    try (MockWebServer server = new MockWebServer()) {
      // Only one response is queued, a 500, so any second request would reach the server with no
      // scripted reply behind it.
      server.enqueue(new MockResponse().setResponseCode(500));
      server.start();
      // The client the caller passes in: its requests go to the local server.
      OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
        // Only the scheme, host and port are replaced, so the path the upload code chose survives
        // for the path assertion below; the scheme becomes http because the mock server is started
        // without TLS.
        HttpUrl url = chain.request().url().newBuilder().scheme("http")
            .host(server.getHostName()).port(server.getPort()).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
      }).build();
      AppEvent.INSTANCE.uploadEvent("{\"mnnziev\":\"session\"}", client);
      // A null result after 5 seconds means the upload never reached the server, which
      // assertNotNull reports.
      RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
      assertNotNull(request);
      assertEquals("POST", request.getMethod());
      assertEquals("/amenc/", request.getPath());
      assertEquals("{\"mnnziev\":\"session\"}", request.getBody().readUtf8());
      // Any HTTP status, even 500, ends the retries: nothing comes past the 10 s retry delay.
      assertEquals(null, server.takeRequest(12, TimeUnit.SECONDS));
    }
  }

  @Test
  public void referrerIsStoredAndItsLastUtmMediumLogged() throws Exception {
    String referrer = "utm_source=google&utm_campaign=spring&utm_medium=cpc";
    ComponentName play = new ComponentName("com.android.vending",
        "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
    Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
        .setComponent(play);
    ShadowPackageManager pm =
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    PackageInfo info = new PackageInfo();
    info.packageName = play.getPackageName();
    // Both the long and the int version code are set, so the installed package reports 90,000,000
    // through either accessor.
    info.setLongVersionCode(90_000_000);
    info.versionCode = 90_000_000;
    pm.installPackage(info);
    ResolveInfo resolve = new ResolveInfo();
    resolve.serviceInfo = new ServiceInfo();
    resolve.serviceInfo.packageName = play.getPackageName();
    resolve.serviceInfo.name = play.getClassName();
    // Without this resolve entry the bind intent would match no service and the connection could
    // not start.
    pm.addResolveInfoForIntent(bind, resolve);
    // The Play Store's referrer service, answering in process.
    IGetInstallReferrerService.Stub service = new IGetInstallReferrerService.Stub() {
      // Whatever bundle the client sends in is ignored; the three keys returned here are the
      // values that the assertions on the stored JSON compare.
      @Override public Bundle c(Bundle in) {
        Bundle out = new Bundle();
        out.putString("install_referrer", referrer);
        out.putLong("referrer_click_timestamp_seconds", 11);
        out.putLong("install_begin_timestamp_seconds", 22);
        return out;
      }
    };
    shadowOf(RuntimeEnvironment.getApplication())
        .setComponentNameAndServiceForBindServiceForIntent(bind, play, service);
    // Clears any referrer left from an earlier run, so the poll below can only succeed on a fresh
    // write.
    AppPrefs.INSTANCE.getPrefs().edit().remove("referrer").commit();

    AppEvent.INSTANCE.getReferrerClient().startConnection(new ReferrerListener());
    // At most 50 rounds of 100 ms looper time plus 100 ms sleep; the loop stops as soon as
    // saveReferrer returns a non-empty string.
    for (int i = 0; i < 50 && AppPrefs.INSTANCE.saveReferrer("").isEmpty(); i++) {
      // Idling runs callbacks posted to the main looper, and the sleep gives any background thread
      // time to post them.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(100);
    }
    // The stored JSON keeps the referrer under okc, the click timestamp 11 under iun and the
    // install-begin timestamp 22 under bdw.
    JSONObject stored = new JSONObject(AppPrefs.INSTANCE.saveReferrer(""));
    assertEquals(referrer, stored.getString("okc"));
    assertEquals(11, stored.getLong("iun"));
    assertEquals(22, stored.getLong("bdw"));
    List<FirebaseAnalytics.Event> events = AnalyticsLogger.INSTANCE.getAnalytics().getLoggedEvents();
    // Only the most recent event is checked, so events logged earlier in the process do not
    // matter.
    FirebaseAnalytics.Event last = events.get(events.size() - 1);
    assertEquals("install_referrer", last.name);
    // From "utm_source=google&utm_campaign=spring&utm_medium=cpc" the source param is the whole
    // last pair, "utm_medium=cpc", key included.
    assertEquals("utm_medium=cpc", last.params.getString("source"));
    // Removes the referrer again, so later tests in the same process start without one.
    AppPrefs.INSTANCE.getPrefs().edit().remove("referrer").commit();
  }
}
