package com.welletro.booster;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start (not a test): Robolectric plays the host. It boots the manifest's Application, launches
 * the launcher activity, lets the app run its own flow and, for each activity that comes to the
 * front, prints its class and visible texts and writes a screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // What a user would grant when asked.
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // The device's shared storage.
    File storage = ShadowEnvironment.addExternalDir("sdcard");
    ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    long idle = Long.getLong("start.idleMs", 15000L);
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    for (int hop = 0; intent != null && hop < 5; hop++) {
      Class<? extends Activity> cls =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
      // The app's coroutines run on real threads and post back to the main looper: run both.
      Intent next = null;
      for (long waited = 0; next == null && waited < idle; waited += 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
        next = shadowOf(app).getNextStartedActivity();
      }
      show(activity);
      intent = next;
    }
  }

  private static void show(Activity activity) throws Exception {
    String name = activity.getClass().getSimpleName();
    System.out.println("FRONT ACTIVITY: " + activity.getClass().getName());
    View root = activity.getWindow().getDecorView();
    texts(root);
    root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 320, 470);
    Bitmap bmp = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bmp));
    File dir = new File("target/screens");
    dir.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  private static void texts(View view) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  text: " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i));
    }
  }
}
