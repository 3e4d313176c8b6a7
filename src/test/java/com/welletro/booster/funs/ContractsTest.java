/*
 * Unit-tests the activity-result contracts UninstallApp, OpenApp, UsageAccess and StorageManage,
 * and the two actions that open this app's details page in system settings. Each contract is
 * checked on the intent it builds and on parseResult. For UninstallApp, UsageAccess and
 * StorageManage the result follows the current system state, package presence or app-op mode, not
 * the result code; OpenApp follows the code. The op helper sets an app-op mode for this app's uid
 * so both outcomes can be checked.
 */
package com.welletro.booster.funs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import androidx.appcompat.app.AppCompatActivity;
import app.util.OpenSettingsAction;
import app.util.OpenSettingsFromActivityAction;
import com.welletro.booster.tools.OpenApp;
import com.welletro.booster.tools.StorageManage;
import com.welletro.booster.tools.UninstallApp;
import com.welletro.booster.tools.UsageAccess;
import com.welletro.booster.ui.start.StartActivity;
import java.io.File;
import kotlin.Unit;
import model.AppInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 18: the activity-result contracts and the two open-settings actions. */
@RunWith(RobolectricTestRunner.class)
public class ContractsTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final String pkg = app.getPackageName();

  private void op(String op, int mode) {
    AppOpsManager ops = app.getSystemService(AppOpsManager.class);
    shadowOf(ops).setMode(op, Process.myUid(), pkg, mode);
  }

  @Test
  public void uninstallAsksToDeleteAndSucceedsOnceThePackageIsGone() {
    // Reuses AppsManagerTest.install to register an ordinary user package.
    AppsManagerTest.install("com.example.gone", "Gone", 0);
    UninstallApp contract = new UninstallApp();
    Intent intent = contract.createIntent(app, new AppInfo("com.example.gone", "Gone", null, "1"));
    assertEquals(Intent.ACTION_DELETE, intent.getAction());
    assertEquals("package:com.example.gone", intent.getDataString());
    // The package is still installed, so even RESULT_OK parses to false.
    assertFalse(contract.parseResult(Activity.RESULT_OK, null));
    shadowOf(app.getPackageManager()).deletePackage("com.example.gone");
    // Once the package is deleted, even RESULT_CANCELED parses to true.
    assertTrue(contract.parseResult(Activity.RESULT_CANCELED, null));
  }

  @Test
  public void openAppLaunchesThePackageOrNothing() {
    OpenApp contract = new OpenApp();
    Intent self = contract.createIntent(app, new AppInfo(pkg, "Self", null, "1"));
    // For this app's own package the launch intent points at StartActivity.
    assertEquals(StartActivity.class.getName(), self.getComponent().getClassName());
    Intent none = contract.createIntent(app, new AppInfo("com.example.none", "None", null, "1"));
    // A package with no launch entry still yields an intent, but one with neither component nor
    // action.
    assertNull(none.getComponent());
    assertNull(none.getAction());
    // Unlike the other contracts, OpenApp's result follows the result code alone.
    assertTrue(contract.parseResult(Activity.RESULT_OK, null));
    assertFalse(contract.parseResult(Activity.RESULT_CANCELED, null));
  }

  @Test
  public void usageAndStorageResultsFollowTheGrantedState() {
    // Sets up an external storage directory before the storage-access checks run.
    File storage = ShadowEnvironment.addExternalDir("sdcard");
    ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    UsageAccess usage = new UsageAccess();
    Intent u = usage.createIntent(app, Unit.INSTANCE);
    assertEquals("android.settings.USAGE_ACCESS_SETTINGS", u.getAction());
    assertEquals("package:" + pkg, u.getDataString());
    op(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_IGNORED);
    assertFalse(usage.parseResult(Activity.RESULT_OK, null));
    op(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_ALLOWED);
    assertTrue(usage.parseResult(Activity.RESULT_CANCELED, null));

    StorageManage manage = new StorageManage();
    Intent m = manage.createIntent(app, Unit.INSTANCE);
    assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, m.getAction());
    assertEquals("package:" + pkg, m.getDataString());
    // The all-files-access op is named by its string form here.
    op("android:manage_external_storage", AppOpsManager.MODE_IGNORED);
    assertFalse(manage.parseResult(Activity.RESULT_OK, null));
    op("android:manage_external_storage", AppOpsManager.MODE_ALLOWED);
    assertTrue(manage.parseResult(Activity.RESULT_CANCELED, null));
  }

  @Test
  public void settingsActionsOpenThisAppsDetails() {
    OpenSettingsAction.INSTANCE.invoke();
    Intent fromApp = shadowOf(app).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, fromApp.getAction());
    assertEquals("package:" + pkg, fromApp.getDataString());
    // This action starts from the application context rather than an activity, which requires
    // FLAG_ACTIVITY_NEW_TASK.
    assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

    AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    // The activity variant starts its intent through the host, so the started activity is read
    // from the host's shadow.
    new OpenSettingsFromActivityAction(host).invoke();
    Intent fromActivity = shadowOf(host).getNextStartedActivity();
    assertEquals("package:" + pkg, fromActivity.getDataString());
  }
}
