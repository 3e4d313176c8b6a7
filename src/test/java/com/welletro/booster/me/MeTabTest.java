/*
 * Robolectric tests for the Me tab of MainActivity. Each test seeds AppPrefs values, opens the
 * tab, reads the day-count and cleaned-space texts, clicks the feedback, rate and privacy entries
 * and inspects the intent each click started. Before each test, external storage is pointed at a
 * fake sdcard directory.
 */
package com.welletro.booster.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import app.util.AppPrefs;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import com.welletro.booster.R;
import com.welletro.booster.ui.main.MainActivity;
import com.welletro.booster.ui.main.me.PrivacyActivity;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 11: the Me tab's day count, cleaned total, feedback, rate and privacy entries. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void storage() {
    // Gives the shadow environment a real external storage directory before MainActivity is built.
    File storage = ShadowEnvironment.addExternalDir("sdcard");
    ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
  }

  /**
   * Drains the main looper so work posted by the tab switch finishes, then empties the
   * started-activity queue so that later reads return only what a click started.
   */
  private MainActivity meTab() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.me).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    shadowOf(app).clearNextStartedActivities();
    return main;
  }

  /**
   * Returns null when the click started no activity.
   */
  private Intent click(MainActivity main, int id) {
    main.findViewById(id).performClick();
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void showsDaysAndCleanedAndOpensFeedbackRatePrivacy() {
    // 3 × 24 + 1 = 73 hours before now, for which the test expects "4 Days"; Clean_Junk is 2 << 20
    // = 2,097,152 bytes, expected as "2.0 MB".
    long threeDaysAnHourAgo = System.currentTimeMillis() - (3 * 24 + 1) * 3600_000L;
    AppPrefs.INSTANCE.getPrefs().edit()
        .putLong("First_Use", threeDaysAnHourAgo).putLong("Clean_Junk", 2L << 20).commit();
    MainActivity main = meTab();
    assertEquals("4 Days", ((TextView) main.findViewById(R.id.use_day)).getText().toString());
    assertEquals("2.0 MB", ((TextView) main.findViewById(R.id.save_space)).getText().toString());

    Intent mail = click(main, R.id.feedback);
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto", mail.getData().getScheme());

    Intent rate = click(main, R.id.rate);
    assertEquals(Intent.ACTION_VIEW, rate.getAction());
    // The first try is the market URI aimed at the Play Store package.
    assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
    assertEquals("com.android.vending", rate.getPackage());

    Intent privacy = click(main, R.id.privacy);
    assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
    PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
    WebView web = page.findViewById(R.id.web);
    // Only the https scheme of the loaded page is checked.
    assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://"));
  }

  @Test
  public void rateFallsBackToBrowserThenToast() {
    MainActivity main = meTab();
    // With checkActivities(true), startActivity fails for any intent that no activity resolves;
    // since nothing is registered, neither the market intent nor the web intent resolves, and a
    // toast is expected.
    shadowOf(app).checkActivities(true);
    main.findViewById(R.id.rate).performClick();
    assertEquals("No Google Store and browser", ShadowToast.getTextOfLatestToast());

    // Registering a browser for the web Play Store URL makes the second click expected to open
    // that URL with no package set.
    Intent web = new Intent(Intent.ACTION_VIEW,
        Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "com.example.browser";
    browser.activityInfo.name = "Browser";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
    Intent opened = click(main, R.id.rate);
    assertEquals(web.getData(), opened.getData());
    assertEquals(null, opened.getPackage());
  }
}
