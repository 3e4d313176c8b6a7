/*
 * Robolectric tests for the start screen, the main screen's tabs, the home junk summary and the
 * home shortcuts. The class also holds static helpers that the other home tests import:
 * grantStorage fakes storage permissions, all-files access and memory figures; waitFor advances
 * the main looper while background work runs; write makes files of an exact size. setUp grants
 * storage with 3 MB total and 2 MB free memory, removes the stored clean time and clears the start
 * flag before each test. nextStarted and drainStarted read or empty Robolectric's queue of started
 * activity intents.
 */
package com.welletro.booster.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import app.util.AppPrefs;
import com.welletro.booster.R;
import com.welletro.booster.ui.dialog.SpecialPermissionsDialog;
import com.welletro.booster.ui.funs.app.AppsActivity;
import com.welletro.booster.ui.funs.battery.BatteryActivity;
import com.welletro.booster.ui.funs.boost.BoostActivity;
import com.welletro.booster.ui.funs.cpu.CpuActivity;
import com.welletro.booster.ui.main.MainActivity;
import com.welletro.booster.ui.main.home.clean.CleanActivity;
import com.welletro.booster.ui.main.me.MeFragment;
import com.welletro.booster.ui.start.StartActivity;
import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 1-4: start, main tabs, home scan, home shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
  /**
   * One mebibyte, 1024 * 1024 bytes.
   */
  private static final long MB = 1024 * 1024;
  private Application app;
  private File storage;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // 3 MB total and 2 MB available leave 1 MB of used memory, which the home scan adds to the
    // junk shown.
    storage = grantStorage(app, 3 * MB, 2 * MB);
    AppPrefs.INSTANCE.getPrefs().edit().remove("Clean_Time").commit();
    StartActivity.Companion.setStarting(false);
  }

  /** Storage granted (permissions and all-files access) on a fresh shared-storage directory. */
  static File grantStorage(Application app, long totalMem, long availMem) {
    // Each call adds a new "sdcard" external dir and points the external storage directory at it,
    // so files written by one test are not seen by the next.
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    File storage = ShadowEnvironment.addExternalDir("sdcard");
    ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    // Marks the all-files access app op as allowed for this app's uid; a test can call setMode
    // again afterwards to deny it, as scanAfterCancelOnAllFilesDialogShowsItAgain does.
    shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid,
        app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    // Only totalMem and availMem are set; the ActivityManager shadow returns this object to code
    // that asks for memory info.
    ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
    mem.totalMem = totalMem;
    mem.availMem = availMem;
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
    return storage;
  }

  /**
   * Each pass advances the main looper by 100 ms of fake time, tests the condition, then sleeps
   * 100 ms of real time so background threads can move on. For ms = 300 there are three passes and
   * one final check. The result is returned rather than asserted, so callers that ignore it use
   * this as a plain delay.
   */
  static boolean waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
    for (long t = 0; t < ms; t += 100) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      if (cond.getAsBoolean()) return true;
      Thread.sleep(100);
    }
    return cond.getAsBoolean();
  }

  /**
   * Returns null if no activity was started within ms.
   */
  private Intent nextStarted(long ms) throws InterruptedException {
    Intent[] next = new Intent[1];
    waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, ms);
    return next[0];
  }

  /**
   * Empties the queue of started intents so the next read sees only activities started after this
   * point.
   */
  private void drainStarted() {
    while (shadowOf(app).getNextStartedActivity() != null) { }
  }

  /**
   * setLength gives the file exactly size bytes without writing any content; "rw" creates the file
   * if it is missing and truncates or extends it if present.
   */
  static File write(File dir, String name, long size) throws Exception {
    File f = new File(dir, name);
    try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
      raf.setLength(size);
    }
    return f;
  }

  @Test
  public void startSkipsAdAndOpensMain() throws Exception {
    // Starts the start screen with the same launch intent the launcher would send.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class, launch).setup();
    Intent next = nextStarted(15000);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(c.get().isFinishing());
    // Moves the finished start activity through its remaining lifecycle so nothing is left
    // running.
    c.pause().stop().destroy();
  }

  @Test
  public void tabsSwitchPagesAndRestyle() throws Exception {
    // Tapping a tab must switch the pager page and swap the blue and grey text colours of the two
    // tab labels.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ViewPager2 pager = main.findViewById(R.id.pager);
    TextView homeText = main.findViewById(R.id.home_text);
    TextView meText = main.findViewById(R.id.me_text);
    main.findViewById(R.id.me).performClick();
    assertTrue(waitFor(() -> {
      // "f1" is the tag that ViewPager2's FragmentStateAdapter gives the fragment for item id 1,
      // the second page.
      Fragment f = main.getSupportFragmentManager().findFragmentByTag("f1");
      return f instanceof MeFragment && f.isResumed();
    }, 5000));
    assertEquals(1, pager.getCurrentItem());
    assertEquals(Color.parseColor("#2E7DFF"), meText.getCurrentTextColor());
    assertEquals(Color.parseColor("#9AA0A6"), homeText.getCurrentTextColor());
    main.findViewById(R.id.home).performClick();
    assertEquals(0, pager.getCurrentItem());
    assertEquals(Color.parseColor("#2E7DFF"), homeText.getCurrentTextColor());
    assertEquals(Color.parseColor("#9AA0A6"), meText.getCurrentTextColor());
  }

  @Test
  public void homeScanShowsJunkAndScanButtonOpensClean() throws Exception {
    // The 1 MB .temp file counts as junk; the 5 MB notes.txt does not.
    write(storage, "a.temp", MB);
    write(storage, "notes.txt", 5 * MB);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    TextView[] found = new TextView[1];
    waitFor(() -> (found[0] = main.findViewById(R.id.junk_found)) != null
        && found[0].getText().toString().equals("2.0 MB Junk Found"), 10000);
    // 1 MB of junk file plus 1 MB of used memory; notes.txt is not junk.
    assertEquals("2.0 MB Junk Found", found[0].getText().toString());
    // Clears intents started during setup so nextStarted returns the one the scan button starts.
    drainStarted();
    main.findViewById(R.id.scan_normal).performClick();
    Intent next = nextStarted(3000);
    assertEquals(CleanActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void scanAfterCancelOnAllFilesDialogShowsItAgain() throws Exception {
    // Denies the all-files access granted in setUp, so tapping scan must show the
    // special-permissions dialog instead of opening the clean screen.
    shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid,
        app.getPackageName(), AppOpsManager.MODE_ERRORED);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    waitFor(() -> main.findViewById(R.id.scan_normal) != null, 5000);
    // Two rounds check that cancelling the dialog does not stop it from showing on the next tap.
    for (int i = 0; i < 2; i++) {
      main.findViewById(R.id.scan_normal).performClick();
      // Runs the pending fragment transaction so the dialog fragment is added before it is looked
      // up.
      shadowOf(Looper.getMainLooper()).idle();
      Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("Dialog");
      assertTrue(dialog instanceof SpecialPermissionsDialog);
      dialog.requireView().findViewById(R.id.cancel).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("Dialog"));
    }
  }

  @Test
  public void shortcutsOpenTheirScreens() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    waitFor(() -> main.findViewById(R.id.boost) != null, 5000);
    drainStarted();
    // Parallel arrays: tapping ids[i] must start screens[i].
    int[] ids = {R.id.boost, R.id.battery, R.id.cpu, R.id.app};
    Class<?>[] screens = {BoostActivity.class, BatteryActivity.class, CpuActivity.class,
        AppsActivity.class};
    for (int i = 0; i < ids.length; i++) {
      main.findViewById(ids[i]).performClick();
      // Read straight after the click without waiting, so each shortcut must start its screen
      // during the click itself.
      Intent next = shadowOf(app).getNextStartedActivity();
      assertEquals(screens[i].getName(), next.getComponent().getClassName());
    }
    assertFalse(main.isFinishing());
  }
}
