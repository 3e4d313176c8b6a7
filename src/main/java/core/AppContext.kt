/*
 * Application class that publishes itself through a static reference when the process starts. It
 * then records the first launch time once, loads ad settings, reads whether notifications are
 * enabled and starts a foreground service. The registered ActivityMonitor keeps createdActivities
 * matched to created and destroyed activities. It reaches the list through that static reference.
 * The companion also holds shared helpers for permission checks and byte-size formatting.
 */
package core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.util.AppPrefs
import appcontext.ContextHolder
import com.welletro.booster.app.notification.NFService
import java.util.Locale

/**
 * The application: one instance, reached as AppContext.app, with the app-wide helpers.
 */
class AppContext : Application() {
    var adSdkInitialized = false
    var hotStart = false
    /**
     * Read once in onCreate; nothing here refreshes it if the user changes notification settings
     * later.
     */
    var isNotifyPermission = false
    val createdActivities = mutableListOf<Activity>()

    override fun onCreate() {
        super.onCreate()
        // Assigned first because ActivityMonitor and the companion accessors read app. Reading the
        // lateinit before this point throws UninitializedPropertyAccessException.
        app = this
        ContextHolder.set(this)
        registerActivityLifecycleCallbacks(monitor)
        // The contains check keeps the first launch's timestamp, so later launches leave First_Use
        // unchanged.
        if (!AppPrefs.prefs.contains("First_Use")) {
            AppPrefs.prefs.edit().putLong("First_Use", System.currentTimeMillis()).apply()
        }
        AppPrefs.loadAdConfig()
        isNotifyPermission = NotificationManagerCompat.from(this).areNotificationsEnabled()
        // ContextCompat calls startForegroundService on API 26 and later, and startService on
        // older versions.
        ContextCompat.startForegroundService(this, Intent(this, NFService::class.java))
    }

    /** Keeps the live activities; isBusy is true while a full-screen ad is showing. */
    class ActivityMonitor : ActivityLifecycleCallbacks {
        @Volatile
        var isBusy = false

        fun attach(activity: Activity) {
            val list = app.createdActivities
            // The contains guard stops an activity from being added twice. The list is not
            // synchronized; these lifecycle callbacks arrive on the main thread.
            if (!list.contains(activity)) list.add(activity)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = attach(activity)
        override fun onActivityDestroyed(activity: Activity) {
            app.createdActivities.remove(activity)
        }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    /** No billing exists here: nothing but a test sets isPremium. */
    class Config {
        var isPremium = false
    }

    companion object {
        lateinit var app: AppContext
        private val monitor = ActivityMonitor()
        private val config = Config()

        fun app() = app
        fun activityMonitor() = monitor
        fun config() = config

        fun hasPermission(context: Context, permission: String) =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /**
         * Returns a negative, zero or positive Int, which orders scores ascending.
         */
        fun compareScores(a: Int, b: Int) = a.compareTo(b)

        /**
         * The spread copies the elements, so later changes to the returned list do not touch the
         * array.
         */
        fun <T> toArrayList(array: Array<T>) = arrayListOf(*array)

        /** Splits a byte count into a number text and its unit, in steps of 1024. */
        fun formatSize(bytes: Long, block: (String, String) -> Unit) {
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            var value = bytes.toDouble()
            var unit = 0
            // Divides by 1024 until the value drops below 1024 or the unit reaches TB. For
            // example, 1536 gives 1.5 KB, while 2^50 bytes stops at TB with 1024.0. Negative input
            // skips the loop and is shown as bytes.
            while (value >= 1024 && unit < units.size - 1) {
                value /= 1024
                unit++
            }
            // Bytes show as an exact integer, and larger units use one decimal. Locale.US keeps
            // the decimal separator a dot. Rounding can show 1024.0 just below a step: for
            // example, 1048535 bytes gives 1024.0 KB.
            block(if (unit == 0) bytes.toString() else String.format(Locale.US, "%.1f", value), units[unit])
        }
    }
}
