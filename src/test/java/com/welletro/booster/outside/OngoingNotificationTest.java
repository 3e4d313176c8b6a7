/*
 * A single test of the ongoing notification. Starting the application is expected to have queued
 * an NFService start, and creating the service is expected to register the power, screen and
 * uninstall receivers. It must also post an ongoing foreground notification with id 110011. Each
 * of its four buttons must open its own screen with an ACTION extra naming the click.
 */
package com.welletro.booster.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import com.welletro.booster.R;
import com.welletro.booster.app.notification.NFService;
import com.welletro.booster.app.receiver.PowerReceiver;
import com.welletro.booster.app.receiver.ScreenReceiver;
import com.welletro.booster.app.receiver.UninstallReceiver;
import com.welletro.booster.ui.funs.battery.BatteryActivity;
import com.welletro.booster.ui.funs.boost.BoostActivity;
import com.welletro.booster.ui.funs.cpu.CpuActivity;
import com.welletro.booster.ui.main.home.clean.CleanActivity;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Job 12: the app starts NFService, whose foreground notification buttons open the screens. */
@RunWith(RobolectricTestRunner.class)
public class OngoingNotificationTest {
  @Test
  public void appStartsTheServiceWhoseNotificationButtonsOpenScreens() {
    Application app = RuntimeEnvironment.getApplication();
    // Robolectric creates the Application before the test body runs, so the service start it asked
    // for is already queued here.
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(NFService.class.getName(), started.getComponent().getClassName());
    NFService service = Robolectric.buildService(NFService.class, started).create().get();

    Set<Class<?>> receivers = new HashSet<>();
    // Receiver classes are collected and checked with containsAll, so other registered receivers
    // do not fail the test.
    for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
      receivers.add(w.getBroadcastReceiver().getClass());
    }
    assertTrue(receivers.containsAll(
        Set.of(PowerReceiver.class, ScreenReceiver.class, UninstallReceiver.class)));

    assertEquals(110011, shadowOf(service).getLastForegroundNotificationId());
    Notification notification = shadowOf(service).getLastForegroundNotification();
    assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    // Inflating the RemoteViews into real views lets performClick fire each button's pending
    // intent.
    View view = notification.contentView.apply(app, new FrameLayout(app));
    // The host has no camera flash.
    assertEquals(View.GONE, view.findViewById(R.id.flashlight_image).getVisibility());
    // The three arrays are parallel: button i must open screens[i] carrying actions[i], so their
    // orders must stay aligned.
    int[] buttons = {R.id.clean_image, R.id.boost_image, R.id.board, R.id.battery_image};
    Class<?>[] screens = {BoostActivity.class, CpuActivity.class, CleanActivity.class,
        BatteryActivity.class};
    String[] actions = {"click_noti_ram", "click_noti_cpu", "click_noti_clean",
        "click_noti_battery"};
    for (int i = 0; i < buttons.length; i++) {
      view.findViewById(buttons[i]).performClick();
      Intent opened = shadowOf(app).getNextStartedActivity();
      assertEquals(screens[i].getName(), opened.getComponent().getClassName());
      assertEquals(actions[i], opened.getStringExtra("ACTION"));
    }
  }
}
