/*
 * Checks four dialogs: the text each shows for given inputs and which callback each button runs.
 * Every callback is a Function0 that appends its name to calls, so assertions compare both the
 * order and the number of calls. Fragment dialogs are shown through the host's fragment manager
 * under tag "d", with the looper idled so their views exist. PermissionsDialog is a plain dialog,
 * shown directly and read through its binding.
 */
package com.welletro.booster.funs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import android.os.Looper;
import com.welletro.booster.R;
import com.welletro.booster.ui.dialog.AppDetailsDialog;
import com.welletro.booster.ui.dialog.SpecialPermissionsDialog;
import com.welletro.booster.ui.dialog.UsageAccessDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import model.AppInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ui.permission.PermissionsDialog;

/** Job 17: the dialogs' texts and which callback each button runs. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
  /**
   * Each test gets a fresh host activity, since JUnit builds a new instance per test.
   */
  private final AppCompatActivity host =
      Robolectric.buildActivity(AppCompatActivity.class).setup().get();
  private final List<String> calls = new ArrayList<>();

  private Function0<Unit> call(String name) {
    // Returns Unit.INSTANCE because a Kotlin Function0<Unit> called from Java must still return a
    // value.
    return () -> { calls.add(name); return Unit.INSTANCE; };
  }

  private View show(DialogFragment dialog) {
    dialog.show(host.getSupportFragmentManager(), "d");
    // show commits the fragment asynchronously; idling runs that commit so requireView has a view.
    shadowOf(Looper.getMainLooper()).idle();
    return dialog.requireView();
  }

  private void click(View root, int id) {
    root.findViewById(id).performClick();
    // Idling after the click lets any dismissal commit before the next assertion.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  @Test
  public void specialPermissionsNamesStoragePermissionsAndOnlySettingsRuns() {
    List<String> perms = Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    View v = show(new SpecialPermissionsDialog(perms, call("go")));
    // Of the three permissions, only the two storage ones get names, joined in input order; CAMERA
    // adds nothing.
    assertEquals("File storage, File management", text(v, R.id.permissions));
    click(v, R.id.cancel);
    assertTrue(calls.isEmpty());
    // Cancel dismisses the dialog without running its callback, and the fragment leaves the
    // manager.
    assertNull(host.getSupportFragmentManager().findFragmentByTag("d"));
    click(show(new SpecialPermissionsDialog(perms, call("go"))), R.id.app_settings);
    assertEquals(Arrays.asList("go"), calls);
  }

  @Test
  public void permissionsDialogConfirmsOrCancels() {
    PermissionsDialog d = new PermissionsDialog(host,
        Arrays.asList(Manifest.permission.MANAGE_EXTERNAL_STORAGE),
        call("go"));
    // The cancel listener records its own entry, separate from the confirm callback.
    d.setOnCancelListener(x -> calls.add("cancel"));
    d.show();
    assertEquals("File management", d.binding.permissions.getText().toString());
    d.binding.cancel.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("cancel"), calls);

    PermissionsDialog other =
        new PermissionsDialog(host, Arrays.asList(Manifest.permission.CAMERA), call("go"));
    other.show();
    // A list with only CAMERA yields empty text.
    assertEquals("", other.binding.permissions.getText().toString());
    // Confirm runs the callback once and dismisses the dialog.
    other.confirmView().performClick();
    assertFalse(other.isShowing());
    assertEquals(Arrays.asList("cancel", "go"), calls);
  }

  @Test
  public void usageAccessCannotBeDismissedAndRunsOneCallback() {
    UsageAccessDialog d = new UsageAccessDialog(call("settings"), call("cancel"));
    View v = show(d);
    // The dialog is not cancelable, so back or an outside tap cannot close it without a button.
    assertFalse(d.isCancelable());
    click(v, R.id.settings);
    // Only the settings callback runs; the cancel callback stays unused.
    assertEquals(Arrays.asList("settings"), calls);
  }

  @Test
  public void appDetailsShowsSizesAndOpensOrSettings() {
    AppInfo self = new AppInfo(host.getPackageName(), "Self", null, "2.1");
    // Three sizes of 1024 bytes each make 3072 bytes, shown as "3.0 KB" in total.
    self.setAppSize(1024);
    self.setCacheSize(1024);
    self.setDataSize(1024);
    View v = show(new AppDetailsDialog(self, open -> { calls.add("open=" + open); return Unit.INSTANCE; }));
    assertEquals("Version: 2.1", text(v, R.id.version));
    assertEquals("Total: 3.0 KB", text(v, R.id.total_size));
    assertEquals("Cache: 1.0 KB", text(v, R.id.cache));
    // This app's own package can be opened, so the callback gets true.
    click(v, R.id.open_app);
    assertEquals(Arrays.asList("open=true"), calls);

    AppInfo none = new AppInfo("com.example.none", "None", null, "1");
    v = show(new AppDetailsDialog(none, open -> { calls.add("open=" + open); return Unit.INSTANCE; }));
    // A package that is not installed leaves the open button disabled.
    assertFalse(v.findViewById(R.id.open_app).isEnabled());
    click(v, R.id.app_settings);
    Intent settings = shadowOf(host).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    assertEquals("package:com.example.none", settings.getDataString());
    // The settings button opens the details page through the host without calling the callback, so
    // calls still holds one entry.
    assertEquals(Arrays.asList("open=true"), calls);
  }
}
