/*
 * Support shared by the stand-ins for the AppLovin MAX and Google Mobile Ads SDKs (there is no ad
 * network here). Loads answer asynchronously on the main thread, with a no-fill error unless a
 * test's own call switches fill on; a filled full-screen ad shows as a plain full-screen dialog
 * with its unit id as text (tap it to click) and a Close button.
 */
package adstandin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class StandInAds {
  /** Whether AppLovin MAX loads fill. Off unless a test's own call switches it on. */
  public static volatile boolean maxFill = false;

  /** Whether Google Mobile Ads loads fill. Off unless a test's own call switches it on. */
  public static volatile boolean admobFill = false;

  public static final String NO_FILL = "No fill";

  private static Application trackedApp;
  private static WeakReference<Activity> resumed = new WeakReference<>(null);

  private StandInAds() {}

  /** Runs r later on the main thread, as the SDKs deliver their callbacks. */
  public static void post(Runnable r) {
    new Handler(Looper.getMainLooper()).post(r);
  }

  /** Keeps the app's resumed activity, for ads shown without one being passed. */
  public static synchronized void trackActivities(Context context) {
    Application app = (Application) context.getApplicationContext();
    if (app == null || app == trackedApp) {
      return;
    }
    trackedApp = app;
    app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override public void onActivityResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
      }
      @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
      @Override public void onActivityStarted(Activity activity) {}
      @Override public void onActivityPaused(Activity activity) {}
      @Override public void onActivityStopped(Activity activity) {}
      @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
      @Override public void onActivityDestroyed(Activity activity) {}
    });
  }

  /** The tracked resumed activity, else fallback when it is an activity; null if neither. */
  public static Activity currentActivity(Context fallback) {
    Activity activity = resumed.get();
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      activity = fallback instanceof Activity ? (Activity) fallback : null;
    }
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      return null;
    }
    return activity;
  }

  /**
   * Shows a filled full-screen ad over activity. onShown follows the show, onClicked a tap on the
   * ad text, onClosed the Close button or back.
   */
  public static Dialog showFullScreen(Activity activity, String adUnitId, Runnable onShown,
      Runnable onClicked, Runnable onClosed) {
    Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    LinearLayout root = new LinearLayout(activity);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setGravity(Gravity.CENTER);
    root.setBackgroundColor(Color.BLACK);
    TextView text = new TextView(activity);
    text.setText(adUnitId);
    text.setTextColor(Color.WHITE);
    text.setOnClickListener(v -> onClicked.run());
    Button close = new Button(activity);
    close.setText("Close");
    close.setOnClickListener(v -> dialog.dismiss());
    root.addView(text);
    root.addView(close);
    dialog.setContentView(root);
    dialog.setOnDismissListener(d -> onClosed.run());
    dialog.show();
    post(onShown);
    return dialog;
  }
}
