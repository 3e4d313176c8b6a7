/*
 * Runs the Boost, Battery and CPU screens under Robolectric from launch until they start the next
 * screen. run advances the main looper 100 ms at a time, records each change of the state label as
 * its text or "<hidden>", and returns the first activity started on the application. check then
 * asserts that this start targets CompleteActivity with the expected extras, that the source
 * screen is finishing, and that the scan, release and hidden states first appear in that order.
 */
package com.welletro.booster.funs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.welletro.booster.R;
import com.welletro.booster.ui.complete.CompleteActivity;
import com.welletro.booster.ui.funs.battery.BatteryActivity;
import com.welletro.booster.ui.funs.boost.BoostActivity;
import com.welletro.booster.ui.funs.cpu.CpuActivity;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Jobs 6, 7, 8: each screen scans, releases and completes through ScanCleanModel, shows the
 * three state texts in order (scan, release, hidden), then opens CompleteActivity and finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCleanFlowTest {
  @Before
  public void storage() {
    File storage = ShadowEnvironment.addExternalDir("sdcard");
    ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    // Frames run only as the test advances the clock, so each phase takes its real length.
    ShadowChoreographer.setPaused(true);
  }

  /** Runs the screen until it starts the next one; returns that intent, fills the texts seen. */
  private static Intent run(Activity a, List<String> texts) throws Exception {
    TextView state = a.findViewById(R.id.state);
    // 200 steps give 20 seconds of simulated time; if nothing has been started by then, null is
    // returned.
    for (int i = 0; i < 200; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(100);
      String t = state.getVisibility() == View.VISIBLE ? state.getText().toString() : "<hidden>";
      // Only changes are recorded, so the list holds each run of equal texts once.
      if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(t)) texts.add(t);
      // Reads starts recorded on the application's shadow, where Robolectric records the
      // activity's start.
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      if (next != null) return next;
    }
    return null;
  }

  private static void check(Class<? extends Activity> cls, Intent launch, int scanText,
      int releaseText, boolean fromOut, String type) throws Exception {
    Activity a = Robolectric.buildActivity(cls, launch).setup().get();
    List<String> texts = new ArrayList<>();
    Intent next = run(a, texts);
    assertNotNull("no result screen", next);
    assertEquals(CompleteActivity.class.getName(), next.getComponent().getClassName());
    // The default is the opposite of the expected value, so a missing extra fails the check.
    assertEquals(fromOut, next.getBooleanExtra("from_out", !fromOut));
    assertEquals(type, next.getStringExtra("type"));
    assertTrue(a.isFinishing());
    // Formatting with "" leaves only the fixed part of each string, which startsWith then matches
    // against the full label.
    String scan = a.getString(scanText, "");
    String release = a.getString(releaseText, "");
    // Indices of the first scan, first release and first hidden entries; -1 means not seen.
    int s = -1, r = -1, h = -1;
    for (int i = 0; i < texts.size(); i++) {
      String t = texts.get(i);
      if (s < 0 && t.startsWith(scan)) s = i;
      if (r < 0 && t.startsWith(release)) r = i;
      if (h < 0 && t.equals("<hidden>")) h = i;
    }
    // On failure the message prints every recorded text in order.
    assertTrue(texts.toString(), s >= 0 && r > s && h > r);
  }

  @Test
  public void boostFlow() throws Exception {
    check(BoostActivity.class, new Intent(), R.string.clean_complete_des, R.string.start_scan,
        false, CompleteActivity.TYPE_BOOST);
  }

  @Test
  public void batteryFlowFromOutside() throws Exception {
    Intent launch = new Intent().putExtra("CONTENT", "x").putExtra("TYPE", "charge_pop");
    // The CONTENT and TYPE extras make the test expect from_out true on the completion intent.
    check(BatteryActivity.class, launch, R.string.saved_battery, R.string.saving_battery, true,
        CompleteActivity.TYPE_BATTERY);
  }

  @Test
  public void cpuFlow() throws Exception {
    check(CpuActivity.class, new Intent(), R.string.str_complete_release,
        R.string.str_release_state, false, CompleteActivity.TYPE_CPU);
  }
}
