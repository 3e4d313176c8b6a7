/*
 * Robolectric tests of AppPrefs: parsing an ad-slot list from JSON, the order loadAdConfig gives
 * AdsLoader's pending configs, counting days since first use, blank referrers and the Android id
 * falling back to a stored UUID. Each test writes shared preferences directly, and tearDown
 * removes the ad and referrer keys and reloads, so the next test starts from the bundled config.
 */
package com.welletro.booster.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ads2.AdConfig;
import ads2.AdsLoader;
import app.util.AppPrefs;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AppPrefs rules (jobs 14, 16): config parsing, weight order, first-use days, referrer. */
@RunWith(RobolectricTestRunner.class)
public class AdPrefsRulesTest {
  @After
  public void tearDown() {
    AppPrefs.INSTANCE.getPrefs().edit().remove("powerful_ad").remove("referrer").commit();
    // Reloading puts AdsLoader's pending configs back to the bundled ones for the tests that
    // follow.
    AppPrefs.INSTANCE.loadAdConfig();
  }

  @Test
  public void parseConfigListKeepsEntriesBeforeAMissingFieldAndAMissingKeyGivesNone()
      throws Exception {
    // Entry b has no weight, so parsing stops there: a is kept with its id trimmed, and c after it
    // is dropped, which leaves one entry.
    JSONObject json = new JSONObject("{\"pow_start\":["
        + "{\"id\":\" a \",\"plt\":\"max\",\"type\":\"inter\",\"time\":5,\"weight\":1},"
        + "{\"id\":\"b\",\"plt\":\"max\",\"type\":\"inter\",\"time\":5},"
        + "{\"id\":\"c\",\"plt\":\"max\",\"type\":\"inter\",\"time\":5,\"weight\":3}]}");
    List<AdConfig> list = AppPrefs.INSTANCE.parseConfigList(json, "pow_start");
    assertEquals(1, list.size());
    assertEquals("a", list.get(0).getId());
    // The slot key becomes each config's pos.
    assertEquals("pow_start", list.get(0).getPos());
    assertTrue(AppPrefs.INSTANCE.parseConfigList(json, "pow_home_native").isEmpty());
  }

  @Test
  public void loadAdConfigMergesSlotsFromPrefsHeaviestFirst() {
    AppPrefs.INSTANCE.getPrefs().edit().putString("powerful_ad", "{"
        + "\"pow_start\":[{\"id\":\"light\",\"plt\":\"max\",\"type\":\"inter\",\"time\":5,\"weight\":5},"
        + "{\"id\":\"heavy\",\"plt\":\"admob\",\"type\":\"open\",\"time\":5,\"weight\":30}],"
        + "\"pow_home_native\":[{\"id\":\"mid\",\"plt\":\"max\",\"type\":\"native\",\"time\":5,\"weight\":10}]}")
        .commit();
    AppPrefs.INSTANCE.loadAdConfig();
    List<String> ids = new ArrayList<>();
    for (AdConfig c : AdsLoader.INSTANCE.getPendingConfigs()) ids.add(c.getId());
    // Weights 30, 10 and 5 give heavy, mid, light, whichever slot each one came from.
    assertEquals(List.of("heavy", "mid", "light"), ids);
  }

  @Test
  public void loadAdConfigFallsBackToTheBundledConfigInWeightOrder() {
    AppPrefs.INSTANCE.loadAdConfig();
    List<AdConfig> configs = AdsLoader.INSTANCE.getPendingConfigs();
    // With no stored override, the bundled config gives twelve entries in non-increasing weight.
    assertEquals(12, configs.size());
    for (int i = 1; i < configs.size(); i++) {
      assertTrue(configs.get(i - 1).getWeights() >= configs.get(i).getWeights());
    }
  }

  @Test
  public void daysSinceFirstUseCountsStartedDays() {
    long hour = 3_600_000L;
    // 49 hours back falls in the third started day, so the count is 3, not the 2 full days; a
    // first use an hour in the future counts as 0.
    AppPrefs.INSTANCE.getPrefs().edit()
        .putLong("First_Use", System.currentTimeMillis() - 49 * hour).commit();
    assertEquals(3, AppPrefs.INSTANCE.getDaysSinceFirstUse());
    AppPrefs.INSTANCE.getPrefs().edit()
        .putLong("First_Use", System.currentTimeMillis() + hour).commit();
    assertEquals(0, AppPrefs.INSTANCE.getDaysSinceFirstUse());
  }

  @Test
  public void saveReferrerKeepsTheStoredValueOnBlankInput() {
    assertEquals("", AppPrefs.INSTANCE.saveReferrer(""));
    assertEquals("{\"okc\":\"x\"}", AppPrefs.INSTANCE.saveReferrer("{\"okc\":\"x\"}"));
    // A blank input returns the value already stored rather than overwriting it.
    assertEquals("{\"okc\":\"x\"}", AppPrefs.INSTANCE.saveReferrer(" "));
  }

  @Test
  public void androidIdFallsBackToOneStoredUuidWhenSettingsCannotBeRead() {
    core.AppContext app = core.AppContext.Companion.getApp();
    AppPrefs.INSTANCE.getPrefs().edit().remove("androidId").commit();
    // An application with no base context: reading ANDROID_ID throws.
    core.AppContext.Companion.setApp(new core.AppContext());
    try {
      String id = AppPrefs.INSTANCE.getAndroidId();
      // Parsing through UUID.fromString checks that the id is a UUID, and the second read must
      // return that same stored id, not a fresh one.
      assertEquals(id, java.util.UUID.fromString(id).toString());
      assertEquals(id, AppPrefs.INSTANCE.getPrefs().getString("androidId", ""));
      assertEquals(id, AppPrefs.INSTANCE.getAndroidId());
    } finally {
      core.AppContext.Companion.setApp(app);
    }
  }
}
