/*
 * Robolectric test that drives the clean screen from scan to result, using the storage, wait and
 * file helpers from HomeJobsTest. It writes three sized files into fake shared storage and waits
 * for the scan to list two junk groups. It then unchecks one group, starts the clean, and checks
 * four things: the result screen intent, which files survive, the two stored prefs, and that the
 * clean screen finishes. setUp removes the stored clean time and junk amount, so the assertions on
 * those prefs can only pass if this run wrote them.
 */
package com.welletro.booster.home;

import static com.welletro.booster.home.HomeJobsTest.grantStorage;
import static com.welletro.booster.home.HomeJobsTest.waitFor;
import static com.welletro.booster.home.HomeJobsTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.util.AppPrefs;
import com.welletro.booster.R;
import com.welletro.booster.ui.complete.CompleteActivity;
import com.welletro.booster.ui.main.home.clean.CleanActivity;
import com.welletro.booster.ui.start.StartActivity;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the junk clean screen scans, takes a selection, deletes it and reports the result. */
@RunWith(RobolectricTestRunner.class)
public class CleanJobTest {
  private Application app;
  private File storage;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Total and available memory are both 1 << 30 bytes, so no memory counts as used; the 2.9KB
    // checked below then comes from the two junk files alone.
    storage = grantStorage(app, 1 << 30, 1 << 30);
    AppPrefs.INSTANCE.getPrefs().edit().remove("Clean_Time").remove("Clean_Junk").commit();
    StartActivity.Companion.setStarting(false);
  }

  /**
   * Searches only the child views the RecyclerView has bound and laid out, matching the text of
   * their R.id.name view. Returns null when no bound row has that name, so the wait below treats a
   * missing row as "scan not done yet".
   */
  private static View row(RecyclerView list, String name) {
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView text = list.getChildAt(i).findViewById(R.id.name);
      if (text != null && name.contentEquals(text.getText())) return list.getChildAt(i);
    }
    return null;
  }

  @Test
  public void cleanDeletesSelectedJunkAndOpensResult() throws Exception {
    File temp = write(storage, "a.temp", 1000);
    File log = write(storage, "b.logs", 2000);
    File other = write(storage, "c.txt", 500);
    CleanActivity clean = Robolectric.buildActivity(CleanActivity.class).setup().get();
    RecyclerView list = clean.findViewById(R.id.caches);
    View button = clean.findViewById(R.id.clean);
    // Waits up to 10 s for the scan to end: the clean button enabled, exactly two groups (the
    // .temp and .logs files; c.txt is not junk) and both group rows bound.
    assertTrue(waitFor(() -> button.isEnabled() && list.getAdapter().getItemCount() == 2
        && row(list, "Log Files") != null && row(list, "Temp Files") != null, 10000));
    TextView count = clean.findViewById(R.id.junk_count);
    TextView unit = clean.findViewById(R.id.junk_unit);
    // 1000 + 2000 = 3000 bytes, and 3000 / 1024 ≈ 2.93, shown as "2.9" plus "KB".
    assertEquals("2.9KB", count.getText() + "" + unit.getText());
    // Leave the log files out of the clean.
    row(list, "Log Files").findViewById(R.id.state).performClick();
    // A condition that is never true turns waitFor into a 300 ms delay of looper and real time, so
    // the uncheck is applied before the clean starts.
    waitFor(() -> false, 300);
    // Taken before the click, so the stored clean time must be at least this value.
    long before = System.currentTimeMillis();
    button.performClick();
    // A one-element array lets the lambda hand back the intent it pulled from the queue.
    Intent[] next = new Intent[1];
    waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 15000);
    assertNotNull(next[0]);
    assertEquals(CompleteActivity.class.getName(), next[0].getComponent().getClassName());
    // Only a.temp's 1000 bytes are reported, because the log group was unchecked.
    assertEquals(1000L, next[0].getLongExtra("data", -1));
    assertFalse(temp.exists());
    assertTrue(log.exists());
    assertTrue(other.exists());
    SharedPreferences prefs = AppPrefs.INSTANCE.getPrefs();
    // Both prefs record this clean: a time no earlier than the click and the same 1000 bytes as
    // the result intent.
    assertTrue(prefs.getLong("Clean_Time", 0) >= before);
    assertEquals(1000L, prefs.getLong("Clean_Junk", 0));
    assertTrue(clean.isFinishing());
  }
}
