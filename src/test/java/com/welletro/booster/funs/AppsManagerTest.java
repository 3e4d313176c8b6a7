/*
 * Drives AppsActivity end to end under Robolectric against a shadow package manager that holds
 * four user apps and one system app. Helpers lay out the RecyclerView so its rows exist as
 * children, poll the main looper until the adapter reaches an expected count, and fetch the dialog
 * fragment tagged "Dialog". Each uninstall is answered by first removing the package from the
 * shadow package manager and then delivering RESULT_OK. The second test edits the model's own
 * AppInfo list and posts it again to check that the adapter keeps its selection and shows the new
 * size.
 */
package com.welletro.booster.funs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.welletro.booster.R;
import com.welletro.booster.ui.funs.app.AppsActivity;
import com.welletro.booster.ui.funs.app.AppsModel;
import com.welletro.booster.ui.funs.app.data.AppAdapter;
import java.io.File;
import model.AppInfo;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job 9: AppsActivity lists installed non-system apps, asks for usage access, shows an app's
 * details and uninstalls one app or a selection through the UninstallApp contract.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsManagerTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    // Gives the shadow environment an external storage directory before any activity is built.
    File storage = ShadowEnvironment.addExternalDir("sdcard");
    ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    install("com.example.alpha", "Alpha", 0);
    install("com.example.beta", "Beta", 0);
    install("com.example.gamma", "Gamma", 0);
    install("com.example.kept", "Kept", 0);
    // This is the fifth package, yet both tests wait for four rows, so the list must leave out the
    // FLAG_SYSTEM app.
    install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
  }

  static void install(String pkg, String label, int flags) {
    ApplicationInfo ai = new ApplicationInfo();
    ai.packageName = pkg;
    ai.nonLocalizedLabel = label;
    ai.flags = flags;
    // Puts each fake app on the default storage volume.
    ai.storageUuid = StorageManager.UUID_DEFAULT;
    PackageInfo pi = new PackageInfo();
    pi.packageName = pkg;
    pi.versionName = "1.0";
    pi.applicationInfo = ai;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
  }

  /**
   * Polls for up to 50 rounds of 100 ms looper time plus a 100 ms sleep, then fails if the
   * condition still does not hold.
   */
  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(100);
    }
    assertTrue(done.getAsBoolean());
    for (int i = 0; i < 3; i++) { // let late size updates land
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(100);
    }
  }

  private static RecyclerView rows(Activity a) {
    RecyclerView rv = a.findViewById(R.id.apps);
    // Robolectric does not lay out views by itself; an exact 480 by 4000 pass binds every row of
    // these short lists, so child i matches adapter position i.
    rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    rv.layout(0, 0, 480, 4000);
    return rv;
  }

  private static String label(RecyclerView rv, int i) {
    return ((TextView) rv.getChildAt(i).findViewById(R.id.name)).getText().toString();
  }

  private static View dialogView(AppsActivity a) {
    // Runs pending fragment transactions so that a dialog opened by the last click is attached
    // before the lookup; if no dialog is shown, requireView is called on null and the test fails.
    shadowOf(Looper.getMainLooper()).idle();
    Fragment dialog = a.getSupportFragmentManager().findFragmentByTag("Dialog");
    return dialog.requireView();
  }

  /** Answers the pending uninstall request for pkg as if the system removed it. */
  private void uninstalled(AppsActivity a, String pkg) {
    // Takes the next request the activity started for a result; the assertions fail unless it is a
    // delete for pkg.
    ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_DELETE, request.intent.getAction());
    assertEquals("package:" + pkg, request.intent.getDataString());
    // The package is removed before the result arrives, so whatever the activity checks on
    // receiving the result already finds it gone.
    shadowOf(app.getPackageManager()).removePackage(pkg);
    shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
  }

  @Test
  public void listsAppsShowsDetailsAndUninstallsOneThenASelection() throws Exception {
    AppOpsManager ops = app.getSystemService(AppOpsManager.class);
    // MODE_IGNORED denies usage access, which is what brings up the request dialog cancelled
    // below.
    shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
        app.getPackageName(), AppOpsManager.MODE_IGNORED);
    AppsActivity a = Robolectric.buildActivity(AppsActivity.class).setup().get();
    RecyclerView list = a.findViewById(R.id.apps);
    // Four rows: Alpha, Beta, Gamma and Kept.
    await(() -> list.getAdapter().getItemCount() == 4);

    // No usage access: the dialog asks for it, and cancelling leaves the bar on screen.
    dialogView(a).findViewById(R.id.cancel).performClick();
    assertEquals(View.VISIBLE, a.findViewById(R.id.usage_permission).getVisibility());

    RecyclerView rv = rows(a);
    assertEquals("Alpha", label(rv, 0));
    rv.getChildAt(0).performClick();
    View details = dialogView(a);
    assertEquals("com.example.alpha", ((TextView) details.findViewById(R.id.pkg)).getText());
    details.findViewById(R.id.uninstall).performClick();
    uninstalled(a, "com.example.alpha");
    await(() -> list.getAdapter().getItemCount() == 3);

    rv = rows(a);
    // With nothing selected, the bulk uninstall button is disabled.
    assertFalse(a.findViewById(R.id.uninstall).isEnabled());
    rv.getChildAt(0).findViewById(R.id.select).performClick();
    rv.getChildAt(1).findViewById(R.id.select).performClick();
    assertTrue(a.findViewById(R.id.uninstall).isEnabled());
    // Beta and Gamma are selected, so two delete requests follow, answered here in row order.
    a.findViewById(R.id.uninstall).performClick();
    uninstalled(a, "com.example.beta");
    uninstalled(a, "com.example.gamma");
    await(() -> list.getAdapter().getItemCount() == 1);
    assertEquals("Kept", label(rows(a), 0));

    // The last user app goes: the list empties and "No apps found" shows.
    rows(a).getChildAt(0).performClick();
    dialogView(a).findViewById(R.id.uninstall).performClick();
    uninstalled(a, "com.example.kept");
    await(() -> list.getAdapter().getItemCount() == 0);
    assertEquals(View.VISIBLE, a.findViewById(R.id.no_apps).getVisibility());
  }

  @Test
  public void sameAppsPostedAgainKeepTheSelectionAndShowNewSizes() throws Exception {
    AppsActivity a = Robolectric.buildActivity(AppsActivity.class).setup().get();
    RecyclerView list = a.findViewById(R.id.apps);
    await(() -> list.getAdapter().getItemCount() == 4);
    AppAdapter adapter = (AppAdapter) list.getAdapter();
    // This is the same list instance the model posted, so the edits below change objects the
    // adapter already holds.
    List<AppInfo> apps = ((AppsModel) a.getModel()).getApps().getValue();
    rows(a).getChildAt(0).findViewById(R.id.select).performClick();

    // The model's size results change the same AppInfo objects and post them again.
    for (AppInfo info : apps) if (info.getLabel().equals("Beta")) info.setAppSize(5L << 20);
    adapter.updateData(apps);
    await(() -> ((TextView) rows(a).getChildAt(1).findViewById(R.id.size)).getText().toString()
        .equals("5.0 MB"));
    // Alpha's selection, made before the repost, is still the only one.
    assertEquals(1, adapter.getSelectList().size());
    rows(a).getChildAt(1).findViewById(R.id.select).performClick();
    assertEquals(2, adapter.getSelectList().size());
    assertTrue(a.findViewById(R.id.uninstall).isEnabled());
  }
}
