/*
 * Builds the PendingIntents behind the notification's buttons: the flash action becomes a
 * broadcast to FlashReceiver, any other action opens an activity chosen from the event name, and
 * both kinds share one flag set and take the caller's request code.
 */
package intents

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.welletro.booster.ui.funs.battery.BatteryActivity
import com.welletro.booster.ui.funs.boost.BoostActivity
import com.welletro.booster.ui.funs.cpu.CpuActivity
import com.welletro.booster.ui.main.MainActivity
import com.welletro.booster.ui.main.home.clean.CleanActivity
import core.AppContext

/**
 * The notification buttons: "powerful.clean.Flash" switches the torch through FlashReceiver, any
 * other action opens the screen of the event, which gets the event as its "ACTION" extra.
 */
object PendingIntents {

    /**
     * FLAG_IMMUTABLE exists only from API 23; with FLAG_UPDATE_CURRENT, a later build with the
     * same request code and a matching intent replaces the extras of the earlier one.
     */
    private val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }

    fun build(requestCode: Int, action: String, event: String): PendingIntent {
        val context = AppContext.app
        if (action == "powerful.clean.Flash") {
            val intent = Intent(context, FlashReceiver::class.java).setAction(action)
            return PendingIntent.getBroadcast(context, requestCode, intent, flags)
        }
        // For example "click_noti_cpu" opens CpuActivity, and an unknown event falls back to
        // MainActivity.
        val screen = when (event) {
            "click_noti_ram" -> BoostActivity::class.java
            "click_noti_cpu" -> CpuActivity::class.java
            "click_noti_clean" -> CleanActivity::class.java
            "click_noti_battery" -> BatteryActivity::class.java
            else -> MainActivity::class.java
        }
        val intent = Intent(context, screen).apply {
            this.action = action
            putExtra("ACTION", event)
            // Needed because the start comes from the application context, not from an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return PendingIntent.getActivity(context, requestCode, intent, flags)
    }
}
