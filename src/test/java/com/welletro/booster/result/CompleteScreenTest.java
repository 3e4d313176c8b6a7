/*
 * Tests CompleteActivity, started with a COMPLETE_TYPE and a DATA size in bytes. The header shows
 * the cleaned size, or hides itself, or shows a history text, depending on type and size. The
 * "more" RecyclerView lists the other features, leaving out the current one and also leaving out
 * clean when AppPrefs' Clean_Time is recent. Clicking an item opens its screen and finishes the
 * activity, and back returns to MainActivity.
 */
package com.welletro.booster.result;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import app.util.AppPrefs;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.welletro.booster.R;
import com.welletro.booster.ui.complete.CompleteActivity;
import com.welletro.booster.ui.funs.cpu.CpuActivity;
import com.welletro.booster.ui.main.MainActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 10: CompleteActivity's cleaned-size text, its recommendations and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class CompleteScreenTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void storage() {
    File storage = ShadowEnvironment.addExternalDir("sdcard");
    ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
  }

  /**
   * Drains the main looper after setup so work posted while the screen loads is done before
   * assertions.
   */
  private CompleteActivity open(String type, long size) {
    Intent intent = new Intent(app, CompleteActivity.class)
        .putExtra(CompleteActivity.COMPLETE_TYPE, type).putExtra(CompleteActivity.DATA, size);
    CompleteActivity a = Robolectric.buildActivity(CompleteActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return a;
  }

  /**
   * RecyclerView creates child views only after measure and layout; 480 × 4000 px is tall enough
   * that every item becomes a child, so getChildCount counts them all.
   */
  private static RecyclerView list(CompleteActivity a) {
    RecyclerView rv = a.findViewById(R.id.more);
    rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    rv.layout(0, 0, 480, 4000);
    return rv;
  }

  /**
   * Names are read in child order, which is the order used later to click an item by index.
   */
  private static List<String> names(CompleteActivity a) {
    RecyclerView rv = list(a);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < rv.getChildCount(); i++) {
      names.add(((TextView) rv.getChildAt(i).findViewById(R.id.name)).getText().toString());
    }
    return names;
  }

  /**
   * Sets Clean_Time to now minus ms, the time of the last clean.
   */
  private void cleanedAgo(long ms) {
    AppPrefs.INSTANCE.getPrefs().edit()
        .putLong("Clean_Time", System.currentTimeMillis() - ms).commit();
  }

  @Test
  public void showsSizeOffersOtherFeaturesAndOpensOne() {
    cleanedAgo(10 * 60_000L);
    // 1536 bytes = 1.5 × 1024, so the header is expected to read "1.5 KB Junk Cleaned!".
    CompleteActivity a = open(CompleteActivity.TYPE_BOOST, 1536L);
    assertEquals("1.5 KB Junk Cleaned!",
        ((TextView) a.findViewById(R.id.junk_clean)).getText().toString());
    List<String> names = names(a);
    // Cleaned 10 minutes ago, so only boost, the current feature, is left out and four entries
    // remain.
    assertEquals(4, names.size());
    assertFalse(names.contains(a.getString(R.string.phone_boost)));
    assertTrue(names.contains(a.getString(R.string.cpu_cooler)));

    RecyclerView rv = list(a);
    // Lays the list out again and clicks the child at the cpu cooler's index in names.
    rv.getChildAt(names.indexOf(a.getString(R.string.cpu_cooler))).performClick();
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(CpuActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(a.isFinishing());
  }

  @Test
  public void cleanIsLeftOutWithinTwoMinutesOfAClean() {
    // The test name states a two-minute window; 1 minute ago must also drop clean (3 entries) and
    // 3 minutes ago must keep it (4 entries).
    cleanedAgo(60_000L);
    CompleteActivity recent = open(CompleteActivity.TYPE_APP, 0L);
    List<String> names = names(recent);
    assertEquals(3, names.size());
    assertFalse(names.contains(recent.getString(R.string.app_manager)));
    // A size of 0 with TYPE_APP hides the header.
    assertEquals(View.GONE, recent.findViewById(R.id.junk_clean).getVisibility());

    cleanedAgo(3 * 60_000L);
    assertEquals(4, names(open(CompleteActivity.TYPE_APP, 0L)).size());
  }

  @Test
  public void cleanWithNothingFreedSaysAlreadyCleanAndBackGoesToMain() {
    // For TYPE_CLEAN, a size of 0 shows the history_clean string instead of a size.
    CompleteActivity a = open(CompleteActivity.TYPE_CLEAN, 0L);
    assertEquals(a.getString(R.string.history_clean),
        ((TextView) a.findViewById(R.id.junk_clean)).getText().toString());
    // Back is expected both to start MainActivity and to finish this screen.
    a.onBackPressed();
    assertEquals(MainActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertTrue(a.isFinishing());
  }
}
