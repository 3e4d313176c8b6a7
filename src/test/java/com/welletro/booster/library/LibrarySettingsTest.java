/*
 * Robolectric tests that drive four library parts after a setUp that writes an app id into the
 * manifest metadata and points the "welvarix.endpoint" system property at a local MockWebServer.
 * The first part is RestrictiveParamCache, which loads rules from shared preferences keyed by that
 * id. The second is c_2, whose outputs are checked against a SHA-1 hash of the package signature
 * and a hex payload. The third is d_2.a, run on a worker thread against the server. The fourth is
 * a ParcelableModel subclass read from and written back to a Parcel. Static state is reset around
 * each test so results do not leak from one test to the next.
 */
package com.welletro.booster.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import app.cache.restrictive.RestrictiveParamCache;
import com.facebook.internal.o_2;
import com.welvarix.sys.ces.b_2;
import com.welvarix.sys.ces.c_2;
import com.welvarix.sys.ces.d_2;
import guard.CrashGuard;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import model.Metadata;
import model.ParcelableModel;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 19, 22 and 25: library parts that read the app's settings, package and parcels. */
@RunWith(RobolectricTestRunner.class)
public class LibrarySettingsTest {
  /**
   * Used both as the manifest metadata value and as the shared-preferences key that storeRules
   * writes under, so the cache finds the stored settings only while the two match.
   */
  private static final String APP_ID = "1234567890";
  private final Application app = RuntimeEnvironment.getApplication();
  private final MockWebServer server = new MockWebServer();

  @Before
  public void setUp() throws Exception {
    // Robolectric's mutable package info is what the package manager returns for this app, so
    // metadata set on it is what the library reads; signatureSha1OfThePackage changes signatures
    // on the same object.
    PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    Bundle meta = new Bundle();
    meta.putString("com.facebook.sdk.ApplicationId", APP_ID);
    info.applicationInfo.metaData = meta;
    server.start();
    // Set before any test calls d_2.a, because the hourly tests expect their requests at this
    // server's "/ces" path.
    System.setProperty("welvarix.endpoint", server.url("/ces").toString());
    // These statics live for the whole JVM, so each test starts from zero and a null b_2.a().b;
    // hourlyRequestTriesThreeTimesOnFailure later expects d_2.a to read 3, and the payload test
    // sets b_2.a().b itself.
    d_2.c = 0;
    b_2.a().b = null;
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
    // CrashGuard keeps disabled objects in a static set reached here by reflection; without
    // clearing it, RestrictiveParamCache.INSTANCE would stay disabled after
    // anErrorDisablesTheCache and later cache tests would see only nulls.
    Field disabled = CrashGuard.class.getDeclaredField("disabled");
    disabled.setAccessible(true);
    ((Set<?>) disabled.get(null)).clear();
  }

  /**
   * Wraps the rule JSON text as a string field of a settings object and uses commit, which writes
   * synchronously, so the loadConfig call that follows already sees the new value.
   */
  private void storeRules(String rules) throws Exception {
    String settings = new JSONObject().put(o_2.RESTRICTIVE_PARAMS, rules).toString();
    app.getSharedPreferences(o_2.PREFS, 0).edit().putString(APP_ID, settings).commit();
  }

  // Job 19: the app settings stored for the manifest's app id give the rules getParam looks up.
  @Test
  public void restrictiveParamsLoadFromAppSettings() throws Exception {
    // Only "purchase" has a restrictive_param map, so one rule is expected and "view" yields null;
    // both names are expected in processEventNames although one flag is false and the other is 1,
    // so the test checks that the key is present, not what it holds.
    storeRules("{\"purchase\":{\"restrictive_param\":{\"value\":\"1\",\"item\":\"2\"},"
        + "\"process_event_name\":false},\"view\":{\"process_event_name\":1}}");
    RestrictiveParamCache.INSTANCE.loadConfig();
    assertEquals("2", RestrictiveParamCache.INSTANCE.getParam("purchase", "item"));
    assertNull(RestrictiveParamCache.INSTANCE.getParam("purchase", "price"));
    assertNull(RestrictiveParamCache.INSTANCE.getParam("view", "value"));
    assertEquals(1, RestrictiveParamCache.rules.size());
    assertEquals(Set.of("purchase", "view"), Set.copyOf(RestrictiveParamCache.processEventNames));
  }

  @Test
  public void malformedOrEmptySettingsKeepTheLoadedRules() throws Exception {
    // The second load gets truncated JSON and the third an empty string; the test expects the "3"
    // from the first load to survive both.
    storeRules("{\"e\":{\"restrictive_param\":{\"p\":\"3\"}}}");
    RestrictiveParamCache.INSTANCE.loadConfig();
    storeRules("{\"e\":");
    RestrictiveParamCache.INSTANCE.loadConfig();
    storeRules("");
    RestrictiveParamCache.INSTANCE.loadConfig();
    assertEquals("3", RestrictiveParamCache.INSTANCE.getParam("e", "p"));
  }

  @Test
  public void anErrorDisablesTheCache() throws Exception {
    storeRules("{\"e\":{\"restrictive_param\":{\"p\":\"3\"}}}");
    RestrictiveParamCache.INSTANCE.loadConfig();
    // A map whose entrySet throws makes the lookup fail inside the cache; the test expects a null
    // result, the instance marked disabled, and a later reload with "4" still returning null.
    RestrictiveParamCache.rules.get(0).setParams(new AbstractMap<String, String>() {
      @Override public Set<Entry<String, String>> entrySet() { throw new AssertionError("broken"); }
    });
    assertNull(RestrictiveParamCache.INSTANCE.getParam("e", "p"));
    assertTrue(CrashGuard.isDisabled(RestrictiveParamCache.INSTANCE));
    storeRules("{\"e\":{\"restrictive_param\":{\"p\":\"4\"}}}");
    RestrictiveParamCache.INSTANCE.loadConfig();
    assertNull(RestrictiveParamCache.INSTANCE.getParam("e", "p"));
  }

  // Job 22: the signing certificate's SHA-1, forty zeros without one.
  @Test
  public void signatureSha1OfThePackage() throws Exception {
    PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    // Four arbitrary bytes serve as the certificate body.
    byte[] cert = {0x30, 0x0a, 0x11, (byte) 0xfe};
    info.signatures = new Signature[] {new Signature(cert)};
    // The digest is read as an unsigned number and "%040X" left-pads it to forty upper-case hex
    // digits, the 160-bit SHA-1 length, so leading zero bytes are not lost.
    String sha1 = String.format("%040X", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(cert)));
    assertEquals(sha1, c_2.a());
    // With no signatures at all, the test expects forty zeros instead of an exception.
    info.signatures = null;
    assertEquals("0000000000000000000000000000000000000000", c_2.a());
  }

  @Test
  public void payloadCarriesInputPackageVersionAndSeconds() {
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.1";
    // Gives b_2 the application for this test only; setUp puts null back before the next one.
    b_2.a().b = app;
    long before = System.currentTimeMillis() / 1000;
    String hex = c_2.a("x");
    // The hex text is parsed as a number and turned back into bytes; because the first character
    // 'x' is 0x78, its top bit is clear, so toByteArray adds no sign byte and the bytes spell the
    // payload exactly.
    String payload = new String(new BigInteger(hex, 16).toByteArray());
    Matcher m = Pattern.compile("x_com\\.welletro\\.booster_3\\.1_(\\d+)").matcher(payload);
    assertTrue(payload, m.matches());
    long seconds = Long.parseLong(m.group(1));
    // The captured seconds must fall between the whole-second clock readings taken before and
    // after the call.
    assertTrue(seconds >= before && seconds <= System.currentTimeMillis() / 1000);
  }

  /** Runs d_2.a(app) on a thread whose pauses between tries are cut short. */
  private void runHourly() throws Exception {
    // The loop polls every 20 ms and interrupts the worker each time it is in a timed wait, so
    // those waits end at once; it gives up after 15 s and then waits at most 1 s more for the
    // thread to end.
    Thread worker = new Thread(() -> d_2.a(app));
    worker.start();
    for (long end = System.currentTimeMillis() + 15000; worker.isAlive() && System.currentTimeMillis() < end; ) {
      if (worker.getState() == Thread.State.TIMED_WAITING) worker.interrupt();
      Thread.sleep(20);
    }
    worker.join(1000);
  }

  @Test
  public void hourlyRequestStopsAfterSuccessAndWaitsTheHour() throws Exception {
    // After one successful response the test expects one request and b_2.d true; a second run with
    // a response queued must add no request, so no new request is sent within the hour.
    server.enqueue(new MockResponse());
    runHourly();
    assertEquals(1, server.getRequestCount());
    assertEquals("/ces", server.takeRequest().getPath());
    assertTrue(b_2.d);
    server.enqueue(new MockResponse());
    runHourly();
    assertEquals(1, server.getRequestCount());
  }

  @Test
  public void hourlyRequestTriesThreeTimesOnFailure() throws Exception {
    // Four failures are queued, but only three requests and a d_2.a of 3 are expected; the fourth
    // response is never consumed.
    for (int i = 0; i < 4; i++) server.enqueue(new MockResponse().setResponseCode(500));
    runHourly();
    assertEquals(3, server.getRequestCount());
    assertEquals(3, d_2.a);
  }

  // Job 25: a model read from a parcel writes itself back the same way.
  static class Note extends ParcelableModel<Note, String> {
    Note(Parcel parcel) { super(parcel); }
  }

  private static Note reread(Parcel parcel) {
    // Reading must start from position 0; after writing, the position sits at the end of the data.
    parcel.setDataPosition(0);
    return new Note(parcel);
  }

  @Test
  public void parcelableModelRoundTrip() {
    Uri uri = Uri.parse("content://notes/7");
    Metadata.Builder options = new Metadata.Builder();
    options.setUri(Uri.parse("content://options/1"));
    // The write order is uri, tags, label, title (null), note and options, which is the order the
    // constructor is expected to read.
    Parcel source = Parcel.obtain();
    source.writeParcelable(uri, 0);
    source.writeStringList(Arrays.asList("a", "b"));
    source.writeString("label");
    source.writeString(null);
    source.writeString("note");
    source.writeParcelable(new Metadata(options), 0);
    Parcel copy = Parcel.obtain();
    // Reading the source, writing it into a copy and then reading the copy passes only if
    // writeToParcel writes the fields in the same order the constructor reads them.
    reread(source).writeToParcel(copy, 0);
    Note note = reread(copy);
    assertEquals(uri, note.getUri());
    assertEquals(Arrays.asList("a", "b"), note.getTags());
    assertEquals("label", note.getLabel());
    assertNull(note.getTitle());
    assertEquals("note", note.getNote());
    assertEquals(Uri.parse("content://options/1"), note.getOptions().getUri());
  }

  @Test
  public void emptyTagsAndMissingOptionsReadBackAsNullAndDefaults() {
    Parcel source = Parcel.obtain();
    source.writeParcelable(null, 0);
    // An empty list is expected to come back as null tags, and a null options parcelable as a
    // default Metadata whose uri is null, not as null options.
    source.writeStringList(Collections.emptyList());
    source.writeString("l");
    source.writeString("t");
    source.writeString("n");
    source.writeParcelable(null, 0);
    Note note = reread(source);
    assertNull(note.getTags());
    assertNull(note.getOptions().getUri());
  }
}
