/*
 * Tests that broadcasts sent after NFService is created start popups. Power connected, user
 * present and package removed each start a popup with TYPE and CONTENT extras; tapping its action
 * finishes the popup and starts a screen that carries the same extras. A removal that is part of
 * an update starts nothing. Screen off starts OnePixelActivity, which is expected to finish only
 * after screen on.
 */
package com.welletro.booster.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import com.welletro.booster.R;
import com.welletro.booster.app.notification.NFService;
import com.welletro.booster.app.popup.onepixel.OnePixelActivity;
import com.welletro.booster.app.popup.out.OutChargeActivity;
import com.welletro.booster.app.popup.out.OutCleanActivity;
import com.welletro.booster.app.popup.out.OutSmallActivity;
import com.welletro.booster.ui.funs.battery.BatteryActivity;
import com.welletro.booster.ui.main.home.clean.CleanActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: system broadcasts reach NFService's receivers, which show the out-of-app popups. */
@RunWith(RobolectricTestRunner.class)
public class OutPopupTest {
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Creating the service registers its receivers; no start intent is needed for that.
    Robolectric.buildService(NFService.class).create();
  }

  /**
   * Draining the main looper lets the receivers run before the queue is read; the result is null
   * if nothing was started.
   */
  private Intent broadcast(Intent intent) {
    app.sendBroadcast(intent);
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(app).getNextStartedActivity();
  }

  /** Opens the popup, checks its text, taps its action and returns the screen it opened. */
  private Intent tapAction(Class<? extends Activity> popup, Intent shown, String type) {
    assertEquals(popup.getName(), shown.getComponent().getClassName());
    assertEquals(type, shown.getStringExtra("TYPE"));
    Activity activity = Robolectric.buildActivity(popup, shown).setup().get();
    // The popup's content text must equal the CONTENT extra it was started with.
    assertEquals(shown.getStringExtra("CONTENT"),
        ((TextView) activity.findViewById(R.id.content)).getText().toString());
    activity.findViewById(R.id.action).performClick();
    assertTrue(activity.isFinishing());
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(type, opened.getStringExtra("TYPE"));
    assertEquals(shown.getStringExtra("CONTENT"), opened.getStringExtra("CONTENT"));
    return opened;
  }

  @Test
  public void chargeUnlockAndUninstallShowPopupsThatOpenTheirScreens() {
    Intent charge = broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
    assertEquals(BatteryActivity.class.getName(),
        tapAction(OutChargeActivity.class, charge, "charge_pop").getComponent().getClassName());

    Intent unlock = broadcast(new Intent(Intent.ACTION_USER_PRESENT));
    // For unlock the destination is not fixed, so the expected class name comes from the popup's
    // own TARGET extra.
    assertEquals(unlock.getStringExtra("TARGET"),
        tapAction(OutSmallActivity.class, unlock, "unlock_pop").getComponent().getClassName());

    Intent removed = broadcast(
        new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.some.game")));
    // The removed package's name, taken from the package: URI, is expected in the popup text.
    assertTrue(removed.getStringExtra("CONTENT").contains("com.some.game"));
    assertEquals(CleanActivity.class.getName(),
        tapAction(OutCleanActivity.class, removed, "uninstall_pop").getComponent().getClassName());
  }

  @Test
  public void anUpdateReplacingAPackageShowsNoPopup() {
    // EXTRA_REPLACING marks the removal as part of an update, for which no activity is expected.
    assertNull(broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.a"))
        .putExtra(Intent.EXTRA_REPLACING, true)));
  }

  @Test
  public void screenOffShowsOnePixelWhichFinishesOnScreenOn() throws Exception {
    Intent shown = broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    assertEquals(OnePixelActivity.class.getName(), shown.getComponent().getClassName());
    Activity pixel = Robolectric.buildActivity(OnePixelActivity.class, shown).setup().get();
    // The 200 ms pause shows the activity does not finish on its own; after screen on, the loop
    // polls up to 30 × 100 ms = 3 s, because finishing may be delayed.
    Thread.sleep(200);
    assertTrue(!pixel.isFinishing());
    broadcast(new Intent(Intent.ACTION_SCREEN_ON));
    for (int i = 0; i < 30 && !pixel.isFinishing(); i++) Thread.sleep(100);
    assertTrue(pixel.isFinishing());
  }
}
