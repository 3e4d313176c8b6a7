/*
 * Robolectric tests of AdsLoader's per-slot flow: a slot's configs are tried heaviest first
 * through the matching controller, a loaded ad is shown once and then the slot is empty, unknown
 * types are passed over, AdMob loads run on the main thread, and a premium user or a screen that
 * is not resumed gets the done callback without an ad. Fill is switched per test through the
 * StandInAds flags, and callback events gather in one list so each test can check their order.
 */
package com.welletro.booster.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads2.AdConfig;
import ads2.AdController;
import ads2.AdsLoader;
import ads2.ShowAdCallback;
import adstandin.StandInAds;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.appcompat.app.AppCompatActivity;
import app.util.AppPrefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.welletro.booster.app.popup.out.OutCleanActivity;
import com.welletro.booster.ui.main.me.PrivacyActivity;
import core.AppContext;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import kotlinx.coroutines.Job;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Job 14: slot loading in weight order through the controllers, show / skip / close, premium. */
@RunWith(RobolectricTestRunner.class)
public class AdsLoaderSlotTest {
  /**
   * Holds the callbacks below in call order; JUnit makes a new test object for each test, so every
   * test starts with an empty list.
   */
  private final List<String> events = new ArrayList<>();

  private final ShowAdCallback callback = new ShowAdCallback() {
    @Override public void onSkipped() { events.add("skipped"); }
    @Override public void close() { events.add("close"); }
    @Override public void onShown() { events.add("shown"); }
    @Override public void onShowFailed() { events.add("failed"); }
  };

  @Before
  public void setUp() {
    AdsLoader.INSTANCE.getLoadedAds().clear();
    AdsLoader.INSTANCE.getLoadingJobs().clear();
    AppPrefs.INSTANCE.getPrefs().edit().remove("powerful_ad").commit();
    AppPrefs.INSTANCE.loadAdConfig();
  }

  @After
  public void tearDown() {
    StandInAds.maxFill = false;
    StandInAds.admobFill = false;
    AppContext.Companion.config().setPremium(false);
    AdsLoader.INSTANCE.getLoadedAds().clear();
  }

  /**
   * Waits at most about 5 seconds (50 rounds of 100 ms), running the main looper while the
   * loader's other threads get real time, then drains whatever is still queued. It does not fail
   * on timeout; the asserts that follow do.
   */
  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(100);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void awaitLoad(AppCompatActivity activity, String slot) throws Exception {
    Job job = AdsLoader.INSTANCE.load(activity, slot);
    // A null job means no load was started, for example because the slot already holds an ad.
    if (job != null) waitFor(job::isCompleted);
  }

  private static Button closeButton(View view) {
    // Depth-first, so the test clicks whichever Button comes first in the dialog's view tree.
    if (view instanceof Button) return (Button) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        Button b = closeButton(((ViewGroup) view).getChildAt(i));
        if (b != null) return b;
      }
    }
    return null;
  }

  @Test
  public void outPopupLoadsTheNextConfigWhenTheHeavierFailsAndShowsItOnce() throws Exception {
    // The bundled config puts MAX (weight 20) before AdMob (10) in "pow_ou_clean_inter".
    StandInAds.admobFill = true;
    Intent intent = new Intent().putExtra("CONTENT", "x").putExtra("TYPE", "uninstall_pop");
    OutCleanActivity activity =
        Robolectric.buildActivity(OutCleanActivity.class, intent).setup().get();
    // Both conditions are needed: an ad is stored and the loading job has ended, so the MAX
    // attempt (no fill) was made before AdMob filled.
    waitFor(() -> AdsLoader.INSTANCE.getLoadedAds().get("pow_ou_clean_inter") != null
        && AdsLoader.INSTANCE.getLoadingJobs().get("pow_ou_clean_inter") == null);
    AdController ad = AdsLoader.INSTANCE.getLoadedAds().get("pow_ou_clean_inter");
    assertTrue(ad instanceof ads3.InterstitialAdController);
    // The id shows that the lighter AdMob config is the one that loaded.
    assertEquals("out_clean_inter_admob", ad.getConfig().getId());

    AdsLoader.INSTANCE.showAd(activity, "pow_ou_clean_inter", callback);
    waitFor(() -> events.contains("shown"));
    Dialog dialog = ShadowDialog.getLatestDialog();
    closeButton(dialog.getWindow().getDecorView()).performClick();
    waitFor(() -> events.contains("close"));
    assertEquals(List.of("shown", "close"), events);

    // Showing emptied the slot, so a second show is skipped at once without waiting.
    AdsLoader.INSTANCE.showAd(activity, "pow_ou_clean_inter", callback);
    assertEquals(List.of("shown", "close", "skipped"), events);
    assertNull(AdsLoader.INSTANCE.getLoadedAds().get("pow_ou_clean_inter"));
  }

  @Test
  public void unknownTypeIsPassedOverAndNoFillLeavesTheSlotEmpty() throws Exception {
    // Weight 99 puts the banner config first; the loader passes over its type and moves on to m.
    AdsLoader.INSTANCE.getPendingConfigs().add(0, new AdConfig("odd", "max", "banner", 5, 99, "slot_t"));
    AdsLoader.INSTANCE.getPendingConfigs().add(new AdConfig("m", "max", "inter", 5, 1, "slot_t"));
    AppCompatActivity activity = Robolectric.buildActivity(OutCleanActivity.class,
        new Intent().putExtra("CONTENT", "x")).setup().get();
    awaitLoad(activity, "slot_t");
    // m gets no fill either, so nothing is stored.
    assertNull(AdsLoader.INSTANCE.getLoadedAds().get("slot_t"));

    StandInAds.maxFill = true;
    awaitLoad(activity, "slot_t");
    assertEquals("m", AdsLoader.INSTANCE.getLoadedAds().get("slot_t").getConfig().getId());
    // A loaded slot starts no second load.
    assertNull(AdsLoader.INSTANCE.load(activity, "slot_t"));
  }

  /** Notes the thread that an AdMob interstitial load runs on, and answers no fill. */
  @Implements(InterstitialAd.class)
  public static class LoadThread {
    /**
     * Written on the loading thread and read on the test thread after waitFor.
     */
    static Thread thread;

    @Implementation
    protected static void load(Context context, String id, AdRequest request,
        InterstitialAdLoadCallback callback) {
      thread = Thread.currentThread();
      // Answers no fill at once, so the load job ends without an ad.
      callback.onAdFailedToLoad(new LoadAdError("none"));
    }
  }

  @Test
  @Config(shadows = LoadThread.class, instrumentedPackages = "com.google.android.gms.ads.")
  public void slotsLoadOnTheMainThread() throws Exception {
    AdsLoader.INSTANCE.getPendingConfigs().add(new AdConfig("a", "admob", "inter", 5, 1, "slot_m"));
    PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
    awaitLoad(activity, "slot_m");
    // The AdMob load call must have run on the main looper's thread.
    assertSame(Looper.getMainLooper().getThread(), LoadThread.thread);
  }

  @Test
  public void premiumAndNotResumedSkipALoadedCleanAd() throws Exception {
    StandInAds.maxFill = true;
    StandInAds.admobFill = true;
    // Created only (no onStart), so the screen stays out of the resumed state.
    PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).create().get();
    awaitLoad(activity, "pow_clean_inter");
    assertEquals("clean_inter_admob",
        AdsLoader.INSTANCE.getLoadedAds().get("pow_clean_inter").getConfig().getId());

    // The activity is not resumed yet, so the ad is skipped and done runs.
    AdsLoader.INSTANCE.showCleanAd(activity, () -> { events.add("done"); return kotlin.Unit.INSTANCE; });
    activity.setResumed(true);
    AppContext.Companion.config().setPremium(true);
    // Now resumed but premium, so the ad is skipped again.
    AdsLoader.INSTANCE.showCleanAd(activity, () -> { events.add("done"); return kotlin.Unit.INSTANCE; });
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("done", "done"), events);
    // Neither call showed a dialog, and the loaded ad stays in its slot for later.
    assertNull(ShadowDialog.getLatestDialog());
    assertTrue(AdsLoader.INSTANCE.getLoadedAds().get("pow_clean_inter").isLoaded());
  }
}
