/*
 * Tests the storage permission flow built on PermissionRequestBuilder. The paths covered are
 * already granted, denied with no rationale, and denied with a PermissionRationale dialog whose
 * buttons ask again, open app settings or cancel. They also cover the entry points that start it:
 * first launch, a "Permission" extra on MainActivity, and the clean screen without storage access.
 * Each test builds a fresh MainActivity as host, and the request helper collects every final
 * answer into the answers list. answer plays the system's reply by calling
 * onRequestPermissionsResult with the chosen grant codes.
 */
package com.welletro.booster.home;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import com.welletro.booster.R;
import com.welletro.booster.ui.main.MainActivity;
import com.welletro.booster.ui.main.home.clean.CleanActivity;
import com.welletro.booster.ui.start.StartActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import permission.PermissionRequestBuilder;
import ui.permission.PermissionsDialog;
import util.PermissionRationale;

/** The storage permission flow of jobs 1, 3 and 5: granted, denied and rationale branches. */
@RunWith(RobolectricTestRunner.class)
public class PermissionFlowRulesTest {
  /**
   * Order matters: answer passes grant codes in this order, write first, then read.
   */
  private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
  private Application app;
  private ActivityController<MainActivity> controller;
  private MainActivity host;
  private final List<Boolean> answers = new ArrayList<>();

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // An external storage directory exists, but no permission is granted, so requests start out
    // denied.
    ShadowEnvironment.setExternalStorageDirectory(ShadowEnvironment.addExternalDir("sdcard").toPath());
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    host = controller.get();
  }

  /**
   * Every final result of the request is appended to answers, so a list of size one proves exactly
   * one answer was given.
   */
  private PermissionRequestBuilder request(PermissionRationale rationale) {
    PermissionRequestBuilder builder = new PermissionRequestBuilder(host).permissions(STORAGE);
    builder.setRationale(rationale);
    builder.request(ok -> {
      answers.add(ok);
      return Unit.INSTANCE;
    });
    return builder;
  }

  /**
   * Checks that the last request was for STORAGE, replies with the given codes and runs the main
   * looper so dialogs or answers posted by the reply happen before the test goes on.
   */
  private ShadowActivity.PermissionsRequest answer(int write, int read) {
    ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
    assertArrayEquals(STORAGE, asked.requestedPermissions);
    host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
        new int[] {write, read});
    shadowOf(Looper.getMainLooper()).idle();
    return asked;
  }

  /**
   * Sets what shouldShowRequestPermissionRationale returns for both permissions, which picks
   * between asking again and sending the user to settings.
   */
  private void setRationale(boolean show) {
    for (String p : STORAGE) {
      shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, show);
    }
  }

  @Test
  public void grantedPermissionsAnswerWithoutAsking() {
    shadowOf(app).grantPermissions(STORAGE);
    request(null);
    assertEquals(Arrays.asList(true), answers);
    // No system request was made because both permissions were already held.
    assertNull(shadowOf(host).getLastRequestedPermission());
  }

  @Test
  public void denialWithoutRationaleAnswersFalse() {
    request(null);
    answer(PERMISSION_DENIED, PERMISSION_DENIED);
    assertEquals(Arrays.asList(false), answers);
  }

  @Test
  public void rationaleGetsOnlyTheDeniedPermissions() {
    List<List<String>> denied = new ArrayList<>();
    PermissionRequestBuilder builder = new PermissionRequestBuilder(host).permissions(STORAGE);
    // The rationale callback receives only the permissions that were refused: read was denied,
    // write was granted.
    builder.setRationale((b, list) -> {
      denied.add(list);
      return Unit.INSTANCE;
    });
    builder.request(ok -> Unit.INSTANCE);
    answer(PERMISSION_GRANTED, PERMISSION_DENIED);
    assertEquals(Arrays.asList(Arrays.asList(READ_EXTERNAL_STORAGE)), denied);
  }

  @Test
  public void rationaleConfirmAsksAgainWhenTheSystemStillAsks() {
    // While the system would still show a rationale, confirming the dialog makes a new permission
    // request rather than opening settings.
    setRationale(true);
    request(new PermissionRationale(true, host));
    ShadowActivity.PermissionsRequest first = answer(PERMISSION_DENIED, PERMISSION_DENIED);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof PermissionsDialog);
    dialog.findViewById(R.id.app_settings).performClick();
    assertNotSame(first, shadowOf(host).getLastRequestedPermission());
    shadowOf(app).grantPermissions(STORAGE);
    answer(PERMISSION_GRANTED, PERMISSION_GRANTED);
    assertEquals(Arrays.asList(true), answers);
  }

  @Test
  public void rationaleConfirmOpensSettingsAndEndsOnReturn() {
    // With no rationale to show, confirming the dialog opens this app's details page in system
    // settings. No answer is given until the activity resumes and the permissions are found
    // granted.
    setRationale(false);
    request(new PermissionRationale(true, host));
    answer(PERMISSION_DENIED, PERMISSION_DENIED);
    // Empties the started-activity queue so the next read is the settings intent.
    while (shadowOf(app).getNextStartedActivity() != null) { }
    ShadowDialog.getLatestDialog().findViewById(R.id.app_settings).performClick();
    Intent settings = shadowOf(app).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    assertEquals("package:" + app.getPackageName(), settings.getDataString());
    assertTrue(answers.isEmpty());
    shadowOf(app).grantPermissions(STORAGE);
    controller.pause().resume();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList(true), answers);
  }

  @Test
  public void rationaleCancelDenies() {
    // Cancelling the rationale dialog ends the request with false.
    setRationale(true);
    request(new PermissionRationale(true, host));
    answer(PERMISSION_DENIED, PERMISSION_DENIED);
    ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList(false), answers);
  }

  @Test
  public void firstStartAsksForStorage() throws Exception {
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
    // Waits up to 15 s for the start screen to ask for both storage permissions.
    assertTrue(HomeJobsTest.waitFor(() -> shadowOf(start).getLastRequestedPermission() != null, 15000));
    assertArrayEquals(STORAGE, shadowOf(start).getLastRequestedPermission().requestedPermissions);
  }

  @Test
  public void permissionIntentAfterRecreationAsksForStorage() {
    // The "Permission" extra must still trigger a request on an activity instance rebuilt by
    // recreate.
    controller.recreate();
    controller.newIntent(new Intent(app, MainActivity.class).putExtra("Permission", true));
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
    assertArrayEquals(STORAGE, asked.requestedPermissions);
  }

  @Test
  public void cleanWithoutStorageAccessReturnsToMainAskingPermission() {
    // Without granted storage the clean screen sends the user back to main with the "Permission"
    // extra set and finishes itself.
    while (shadowOf(app).getNextStartedActivity() != null) { }
    CleanActivity clean = Robolectric.buildActivity(CleanActivity.class).setup().get();
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(next.getBooleanExtra("Permission", false));
    assertTrue(clean.isFinishing());
  }
}
